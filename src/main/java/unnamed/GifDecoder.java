package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Decodes every frame of a GIF stream into a full logical-screen Image and applies each frame's
 * disposal method to the next frame. frameImage and previousImage are static, so all instances
 * share them.
 */
final class GifDecoder {
  private static Image frameImage;
  private static Image previousImage;
  private DataInputStream input;
  private int status;
  private int width;
  private int height;
  private boolean hasGlobalColorTable;
  private int globalColorCount;
  private int[] globalColors;
  private int[] localColors;
  private int[] activeColors;
  
  private int backgroundIndex;
  private int bgColor;
  private int prevBgColor;
  
  private boolean hasLocalColorTable;
  private boolean interlaced;
  private int localColorCount;
  
  private int frameLeft;
  private int frameTop;
  private int frameWidthPx;
  private int frameHeightPx;

  private int prevLeft;
  private int prevTop;
  private int prevWidth;
  private int prevHeight;

  private int disposal = 0;
  private int prevDisposal = 0;
  private boolean transparencyFlag = false;
  private int delay = 0;
  private int transparentIndex;
  private byte[] blockBuffer = new byte[256]; // current data block
  private int blockSize = 0; // block size
  private short[] prefix; // LZW decoder working arrays
  private byte[] suffix;
  private byte[] pixelStack;
  private byte[] indexBuffer;
  private int[] pixels;
  private int[] prevPixels;
  private Vector frames;
  private int frameCount;

  /**
   * Returns -1 outside 0..frameCount-1. The result is also stored in the delay field.
   */
  public final int getDelay(int n) {
    delay = -1;
    if ((n >= 0) && (n < frameCount)) {
      delay = ((Frame) frames.elementAt(n)).delay;
    }
    return delay;
  }

  public final int getFrameCount() {
    return frameCount;
  }

  public final Image getFirstFrame() {
    return getFrame(0);
  }

  public final Image getFrame(int n) {
    Image im = null;
    if ((n >= 0) && (n < frameCount)) {
      im = ((Frame) frames.elementAt(n)).image;
    }
    return im;
  }

  //decodes the whole stream and returns the status code
  public final int read(DataInputStream is) {
    // Status 0 means success, 1 a format or read error, 2 a null stream. A non-null stream is
    // always closed.
    status = 0;
    frameCount = 0;
    frames = new Vector();
    globalColors = null;
    localColors = null;
    prevDisposal = 0;
    previousImage = null;
    if (is != null) {
      input = is;
      readHeader();
      if (!hasError()) {
        readContents();
        if (frameCount < 0) {
          status = 1;
        }
      }
    } 
    else {
      status = 2;
    }
    try {
      if (is != null) {
        is.close();
      }
    } catch (IOException e) {
    }
    return status;
  }

  //test current status
  private boolean hasError() {
    return status != 0;
  }

  //	reads single byte return as read
  private int readByte() {
    int curByte = 0;
    try {
      curByte = input.read();
    } catch (IOException e) {
      status = 1;
    }
    return curByte;
  }

  //read gif info
  private int readBlock() {

    // The first byte is the sub-block length, where 0 means the terminator. A short read sets
    // status 1.
    blockSize = readByte();
    int n = 0;
    if (blockSize > 0) {
      try {
        int count = 0;
        while (n < blockSize ) {
          count = input.read(blockBuffer, n, blockSize - n);
          
          if (count == -1) {
            break;
          }
          n += count;
        }
      } catch (IOException ex) {
      }

      if (n < blockSize) {
        status = 1;
      }
    }
    return n; //number of bytes read
  }

  /**
   * The table always has 256 entries, so any byte index stays in range. Entries at or above
   * ncolors stay 0. For example, 4 colours read 12 bytes.
   */
  private int[] readColorTable(int ncolors) {

    int nBytes = 3 * ncolors; 
    int[] tab = null;
    byte[] colorBytes = new byte[nBytes];
    int i = 0;
    try {
      for (i = 0; i < nBytes; i++) {
        colorBytes[i] = input.readByte();
      }
    } 
    catch (IOException e) {
    }
 
    if (i < nBytes) {
      status = 1;
    } 
    else {
      tab = new int[256]; 
      int j = 0;
      int temp = 0;
      while (j < ncolors ) {
        int r = ((int) colorBytes[temp++]) & 0xFF;
        int g = ((int) colorBytes[temp++]) & 0xFF;
        int b = ((int) colorBytes[temp++]) & 0xFF;
        tab[j++] =
            0xFF000000 | // alpha
            (r << 16) | (g << 8) | b; // ARGB
      }
    }
    return tab;
  }

  private void readContents() {

    boolean done = false;
    while (!(done || hasError())) {
      int blockCode = readByte();
      switch (blockCode) {

        case 0x3b: // gif terminator
          done = true;
          break;
        case 0x21: // extension
          blockCode = readByte();
          switch (blockCode) {
            case 0xf9: // graphics control extension
              readByte();
              int packed = readByte();
              // Bits 2-4 hold the disposal method. For example, packed 0x09 gives disposal 2 with
              // transparency on.
              disposal = (packed & 0x1c) >> 2; // disposal method
              if (disposal == 0) {
                disposal = 1; // elect to keep old image if discretionary
            }
              transparencyFlag = (packed & 1) != 0;
              // The delay is stored in hundredths of a second, so 5 becomes 50 ms.
              delay = readShort() * 10; // delay in milliseconds
              transparentIndex = readByte();
              readByte();
              break;

            case 0xff: // application extension
              readBlock();
                           String app = "";
              for (int i = 0; i < 11; i++) {
                // The block's first 11 bytes name the application. For NETSCAPE2.0 the loop data
                // is skipped.
                app += (char)blockBuffer[i]; // attempt to read application identifier

              }
              if (app.equals("NETSCAPE2.0")) {
                skipLoopBlocks();
              } else {
                skipBlocks(); // don't care
              }
              break;

            default: // uninteresting extension
              skipBlocks();
          }
          break;
        case 0x2c: // image separator
          frameLeft = readShort();
          frameTop = readShort();
          frameWidthPx = readShort();
          frameHeightPx = readShort();
          int bitValue = readByte();
          hasLocalColorTable = (bitValue & 0x80) != 0;
          interlaced = (bitValue & 0x40) != 0;
         //These values are stored as sizes of 2n where n stands for the number of bits for each pixel
          //(which is subsequently increased by 1).
          
          /**
           * Interlacing is a way to transmit image data while it is being
           * downloaded so that even though the entire image has not been
           * received, the entire image is displayed in varying levels of
           * detail. As the remainder of the image is received, the level of
           * detail increases until the entire image is displayed at the highest
           * level of detail.
           * In an interlaced GIF, the first image row is, for example, row 0. The second is displayed in the fifth row. See chart below:
           *  Interlace Pass Description      Starting Row Every nth line thereafter
             1                Every 8th row, starting with row 0       0                          8
             2                Every 8th row, starting with row 4       4                          8
             3                Every 4th row, starting with row 2       2                          4
             4                Every 2nd row, starting with row 1       1                          2
           */
          localColorCount = 2 << (bitValue & 0x7);

          // The table size is 2 << (bits 0-2), so 0 gives 2 colours and 7 gives 256.
          if (hasLocalColorTable) {
            localColors = readColorTable(localColorCount);
            
            activeColors = localColors;
          } 
          else {
            activeColors = globalColors;
            // With the global table, a background index equal to the transparent index clears to
            // 0.
            if (backgroundIndex == transparentIndex) {
              bgColor = 0;
            }
          }

          int save = 0;
          // The transparent entry is set to 0 for this frame and restored after the frame is
          // built. Table colours always carry alpha 0xFF, so only transparent or unused entries
          // equal 0, and the copy loop skips those.
          if (transparencyFlag && activeColors != null) {
            save = activeColors[transparentIndex];
            activeColors[transparentIndex] = 0;
          }

          if (activeColors == null) {
            status = 1; // no color table defined
          }

          if (hasError()) {
            break;
          }
          //============================================================
          // Decode GIF pixel stream.
          //============================================================
          int npix = frameWidthPx * frameHeightPx;
          if ((indexBuffer == null) || (indexBuffer.length < npix)) {
            indexBuffer = new byte[npix]; // allocate new pixel array
          }
          if (prefix == null) {
            prefix = new short[4096];
          }
          if (suffix == null) {
            suffix = new byte[4096];
          }
          if (pixelStack == null) {
            // 4097 leaves room for the longest chain of 4096 plus the extra first pixel pushed for
            // a code not yet in the table.
            pixelStack = new byte[4097];
          }

        // Initialize GIF data stream decoder.
          int dataSize = readByte();
          // Example: dataSize 8 gives clear 256, end 257, first free code 258, 9-bit codes and
          // mask 0x1FF.
          int clearCode = 1 << dataSize;
          int endOfInformationCode = clearCode + 1;
          int availableCode = clearCode + 2;
          int oldCode = -1;
          int codeSize = (dataSize + 1);
          int codeMask = (1 << codeSize) - 1;
          for (int j = 0; j < clearCode; j++) {
            prefix[j] = 0; // XXX ArrayIndexOutOfBoundsException
            suffix[j] = (byte) j;
          }
          // Decode GIF pixel stream.
          int csi = 0;
          int sizeOfCodeStack = 0;
          int firstPixel = 0;
          int bi = 0;
          int bits = 0;
          int datum = 0;
          int i = 0;

          while (i < npix) {

            if (sizeOfCodeStack == 0) {
              if (bits < codeSize) {
                if (bi == 0) {
                  bi = readBlock();
                  if (bi <= 0) {
                    break;
                  }
                  csi = 0;
                }
                // Codes are packed least significant bit first across data sub-blocks. A
                // zero-length sub-block ends the data.
                datum += (((int) blockBuffer[csi]) & 0xff) << bits;
                bits += 8;
                csi++;
                bi--;
                continue;
              }
              int code = datum & codeMask;
              datum >>= codeSize;
              bits -= codeSize;
              // A code above the next free code, or the end code, stops decoding. Pixels not yet
              // filled are set to index 0 below.
              if (code > availableCode || code == endOfInformationCode) {
                break;
              }
              if (code == clearCode) {
                codeSize = dataSize + 1;
                codeMask = (1 << codeSize) - 1;
                availableCode = clearCode + 2;
                oldCode = -1;
                continue;
              }
              if (oldCode == -1) {
                pixelStack[sizeOfCodeStack++] = suffix[code];
                oldCode = code;
                firstPixel = code;
                continue;
              }
              int inCode = code;
              // This is the case where a code is not in the table yet. Its string is the previous
              // string plus that string's first pixel.
              if (code == availableCode) {
                pixelStack[sizeOfCodeStack++] = (byte) firstPixel;
                code = oldCode;
              }
              while (code > clearCode) {
                pixelStack[sizeOfCodeStack++] = suffix[code];
                code = prefix[code];
              }
              firstPixel = ((int) suffix[code]) & 0xff;
              // The table is full at 4096 entries, so decoding stops here.
              if (availableCode >= 4096) {
                break;
              }
              pixelStack[sizeOfCodeStack++] = (byte) firstPixel;
              prefix[availableCode] = (short) oldCode;
              suffix[availableCode] = (byte) firstPixel;
              availableCode++;
              // When the next free code reaches a power of two, codes widen by one bit. For
              // example, at 512 the width becomes 10 bits with mask 0x3FF. The width stops growing
              // at 12 bits (4096 codes).
              if ((availableCode & codeMask) == 0 && availableCode < 4096) {
                codeSize++;
                codeMask += availableCode;
              }
              oldCode = inCode;
            }
            // Strings are pushed back to front, so popping emits the pixels in forward order.
            sizeOfCodeStack--;
            indexBuffer[i++] = pixelStack[sizeOfCodeStack];
          }
          for (int count = i; count < npix; count++) {
            indexBuffer[count] = 0;
          }

          // This reads past the remaining sub-blocks and the terminator, so the next readByte sees
          // the next block code.
          skipBlocks();

          // Make sure data block terminator is present.
          if (hasError()) {
            break;
          }

          frameCount++;
          // Each frame starts from a new blank canvas the size of the logical screen.
          frameImage = Image.createImage(width, height);
          try {
            pixels = new int[width * height];
            frameImage.getRGB(pixels, 0, width, 0, 0, width, height);
          } catch (Exception iOOBE) {
          }
          // Create new image to receive frame data.
          if (prevDisposal > 0) {
            // Disposal 3 restores the frame before the previous one. For the fourth frame
            // (frameCount 4) that is index 1. For the second frame nothing exists, so the canvas
            // stays blank.
            if (prevDisposal == 3) {
              int n = (frameCount - 2);
              if (n > 0) {
                previousImage = getFrame(n - 1);
              }
              else {
                previousImage = null;
              }
            }
            if (previousImage != null) {
              try {
                prevPixels = new int[width * height];
                previousImage.getRGB(prevPixels, 0, width, 0, 0, width, height);
              } catch (Exception OOBE) {
              }
              System.arraycopy(prevPixels, 0, pixels, 0, (width * height));
              // Disposal 2 clears the previous frame's rectangle to the background colour, or to 0
              // when this frame uses transparency.
              if (prevDisposal == 2) {
                int c = 0;
                if (!transparencyFlag) {
                  c = prevBgColor;
                }
                // Like drawing, rows below the canvas are dropped and rows are cut at its right
                // edge.
                for (int m = 0; m < prevHeight && (prevTop + m) < height; m++) {
                  int n1 = ((prevTop + m) * width) + prevLeft;
                  int n2 = n1 + prevWidth;
                  if (((prevTop + m) * width) + width < n2) {
                    n2 = ((prevTop + m) * width) + width; // past dest edge
                  }
                  for (int k = n1; k < n2; k++) {
                    pixels[k] = c;
                  }
                }
              }
            }
          }

          //Transfer pixel data to image.

          int pass = 1;
          int offset = 8;
          int iline = 0;
          // Interlaced rows come in four passes: start rows 0, 4, 2, 1 with steps 8, 8, 4, 2. For
          // example, a height of 10 maps to rows 0, 8, 4, 2, 6, 1, 3, 5, 7, 9.
          for (int y = 0; y < frameHeightPx; y++) {
            int line = y;
            if (interlaced) {
              if (iline >= frameHeightPx) {
                pass++;
                switch (pass) {
                  case 2:
                    iline = 4;
                    break;
                  case 3:
                    iline = 2;
                    offset = 4;
                    break;
                  case 4:
                    iline = 1;
                    offset = 2;

                    break;
                }
              }
              line = iline;
              iline += offset;
            }
            int k = line + frameTop;
            // Rows below the canvas are dropped. Rows wider than the canvas are cut at its right
            // edge.
            if (k < height) {
              int dy = k * width;
              int dx = dy + frameLeft;
              int index = dx + frameWidthPx; // end of dest line
              if ((dy + width) < index) {
                index = dy + width; // past dest edge
              }
              int sx = (y * frameWidthPx);
                while (dx < index) {
                int cindex =((int) indexBuffer[sx++]) & 0xff;
	        int ncol = activeColors[cindex];
                if (ncol != 0) {
                  pixels[dx] = ncol;
                }
                dx++;
              }
            }
          }
          // With processAlpha false, every pixel is treated as opaque.
          frameImage = Image.createRGBImage(pixels, width, height, false);
          frames.addElement(new Frame(frameImage, delay));

          if (transparencyFlag) {
            activeColors[transparentIndex] = save;
          }
          // Saved so the next frame can apply this frame's disposal.
          prevDisposal = disposal;
          prevLeft = frameLeft;
          prevTop = frameTop;
          prevWidth = frameWidthPx;
          prevHeight = frameHeightPx;
          previousImage = frameImage;
          prevBgColor = bgColor;
          localColors = null;

          break;

        // Stray zero bytes between blocks are skipped.
        case 0x00: // empty code: try not to lose everything
          break;

        default:
          // Any other byte ends decoding. Frames already decoded are kept.
          status = 1;
      }
    }
  }

  private void readHeader() {
    String id = "";
    for (int i = 0; i < 6; i++) {
      id += (char) readByte(); // read first 6 bytes - GIF triplet of GIF and version nr.

    }
    if (!id.startsWith("GIF")) {
      status = 1;
      return;
    }

    width = readShort();
    height = readShort();

    int packed = readByte(); 
    hasGlobalColorTable = (packed & 0x80) != 0; 
    
    globalColorCount = 2 << (packed & 7); 
    backgroundIndex = readByte(); 
    readByte(); // pixel aspect ratio

    if (hasGlobalColorTable && !hasError()) {
      globalColors = readColorTable(globalColorCount); 
      if (globalColors != null) {
        bgColor = globalColors[backgroundIndex];
      }
    }
  }

  private void skipLoopBlocks() {
    do {
      readBlock();
    } while ((blockSize > 0) && !hasError());
  }

  /**
   * Little-endian order: bytes 0x40 0x01 give 320.
   */
  private int readShort() {
    // read 16-bit value, LSB first
    return readByte() | (readByte() << 8);
  }

  private void skipBlocks() {
    do {
      readBlock();
    } while ((blockSize > 0) && !hasError());
  }
}
