package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import org.junit.Test;

import com.dortavex.template.MidletHarness;

public class GifDecoderTest {

    /** A 1x1 GIF of two colours with one frame for each delay, in hundredths of a second. */
    private static byte[] gif(int[] delays) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] head = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, -1, -1, -1};
        out.write(head, 0, head.length);
        for (int i = 0; i < delays.length; i++) {
            byte[] frame = {0x21, (byte) 0xF9, 4, 0, (byte) delays[i], 0, 0, 0,
                0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0};
            out.write(frame, 0, frame.length);
        }
        out.write(0x3B);
        return out.toByteArray();
    }

    private static int read(GifDecoder decoder, byte[] data) {
        return decoder.read(new DataInputStream(new ByteArrayInputStream(data)));
    }

    @Test
    public void decodesEveryFrameWithItsDelayAndFailsOnBadData() {
        MidletHarness.startToMenu();
        GifDecoder decoder = new GifDecoder();
        assertEquals(0, read(decoder, gif(new int[] {5, 12})));
        assertEquals(2, decoder.getFrameCount());
        assertEquals(50, decoder.getDelay(0));
        assertEquals(120, decoder.getDelay(1));
        assertEquals(1, decoder.getFrame(1).getWidth());

        assertEquals(1, read(decoder, "no gif".getBytes()));
        byte[] cut = gif(new int[] {5});
        byte[] shorter = new byte[cut.length - 5];
        System.arraycopy(cut, 0, shorter, 0, shorter.length);
        assertEquals(1, read(decoder, shorter));
    }
}
