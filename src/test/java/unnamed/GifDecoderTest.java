package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Arrays;

import org.junit.Test;

import com.dortavex.template.MidletHarness;

public class GifDecoderTest {

    /** A 1x1 GIF, with a global table of two colours where colours is set, and the frames. */
    private static byte[] gif(boolean colours, byte[][] frames) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] head = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) (colours ? 0x80 : 0), 0, 0};
        out.write(head, 0, head.length);
        if (colours) {
            out.write(new byte[] {0, 0, 0, -1, -1, -1}, 0, 6);
        }
        for (int i = 0; i < frames.length; i++) {
            out.write(frames[i], 0, frames[i].length);
        }
        out.write(0x3B);
        return out.toByteArray();
    }

    /**
     * A frame of size by size pixels, after a control block with its packed byte (disposal and
     * transparency) and its delay in hundredths of a second.
     */
    private static byte[] frame(int packed, int delay, int size) {
        return new byte[] {0x21, (byte) 0xF9, 4, (byte) packed, (byte) delay, 0, 0, 0,
            0x2C, 0, 0, 0, 0, (byte) size, 0, (byte) size, 0, 0, 2, 2, 0x44, 1, 0};
    }

    private static int read(GifDecoder decoder, byte[] data) {
        return decoder.read(new DataInputStream(new ByteArrayInputStream(data)));
    }

    @Test
    public void decodesEveryFrameWithItsDelayAndFailsOnBadData() {
        MidletHarness.startToMenu();
        GifDecoder decoder = new GifDecoder();
        assertEquals(0, read(decoder, gif(true, new byte[][] {frame(0, 5, 1), frame(0, 12, 1)})));
        assertEquals(2, decoder.getFrameCount());
        assertEquals(50, decoder.getDelay(0));
        assertEquals(120, decoder.getDelay(1));
        assertEquals(1, decoder.getFrame(1).getWidth());

        // A frame past the screen's right and bottom edges, cleared by disposal 2 for the next.
        assertEquals(0, read(decoder, gif(true, new byte[][] {frame(0x08, 5, 2), frame(0, 5, 1)})));
        assertEquals(2, decoder.getFrameCount());

        assertEquals(1, read(decoder, "no gif".getBytes()));
        byte[] cut = gif(true, new byte[][] {frame(0, 5, 1)});
        assertEquals(1, read(decoder, Arrays.copyOf(cut, cut.length - 5)));
        assertEquals(1, read(decoder, Arrays.copyOf(cut, 16)));
        // A transparent frame with no colour table at all.
        assertEquals(1, read(decoder, gif(false, new byte[][] {frame(0x01, 5, 1)})));
    }
}
