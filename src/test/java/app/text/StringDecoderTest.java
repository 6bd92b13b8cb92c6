package app.text;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class StringDecoderTest {

    // Lays text and trailer at buf[at], turned right by one place, which the placeholder
    // unshuffle turns back.
    private static void putBlock(byte[] buf, int at, byte[] text, byte[] trailer) {
        int n = text.length + trailer.length;
        for (int k = 0; k < n; k++) {
            buf[at + (k + 1) % n] = k < text.length ? text[k] : trailer[k - text.length];
        }
    }

    @Test
    public void decodesFullAndShortBlockWithPlaceholderKeys() {
        StringDecoder decoder = new StringDecoder();
        String first = "a".repeat(998) + "é";
        String last = "Grüße";
        byte[] lastBytes = last.getBytes(StandardCharsets.UTF_8);
        byte[] buf = new byte[1024 + lastBytes.length + 24];
        putBlock(buf, 0, first.getBytes(StandardCharsets.UTF_8), decoder.trailerBytes);
        putBlock(buf, 1024, lastBytes, decoder.trailerBytes);

        assertEquals(first + last, decoder.decodeString(buf));
    }

    @Test
    public void keyIndexIsOneBasedAndShortBlockKeepsEntriesBelowItsLength() {
        StringDecoder decoder = new StringDecoder();
        // test values only: each block's position r swaps with r + 1, the last with 0
        for (int j = 0; j < 1024; j++) {
            decoder.shuffleIndex[j] = (j + 1) % 1024;
        }
        decoder.xorKeyEarly[1] = 'B' ^ 'a'; // bytes 0 and 1024
        decoder.xorKeyEarly[0] = 'C' ^ 'a'; // byte 1023
        decoder.xorKeyLate[1] = 'D' ^ 'B'; // bytes 0 and 1024 after the unshuffle
        byte[] buf = new byte[1024 + 26];
        Arrays.fill(buf, (byte) 'a');
        buf[1049] = 'z';

        // Each block comes out as its bytes 0, n - 1, 1, 2, ..., so byte 1023 and the short
        // block's last byte land in second place.
        assertEquals("DC" + "a".repeat(998) + "Dz", decoder.decodeString(buf));
    }
}
