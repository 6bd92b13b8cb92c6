/*
 * Decodes a byte array into a UTF-8 string in four in-place passes over the caller's array: an XOR
 * with xorKeyEarly, a per-block reversal of the shuffleIndex swaps, an XOR with xorKeyLate, then
 * dropping each 1024-byte block's last 24 bytes.
 */
package app.text;

import java.io.UnsupportedEncodingException;

public class StringDecoder {

    // placeholder key
    byte[] xorKeyLate = new byte[1024];

    // placeholder key
    int[] shuffleIndex = new int[1024];

    byte[] trailerBytes = {65, 16, -116, 44, 51, -46, -85, -53, -75, -2, -96, 1, 100, -120, -128, 109, 93, -79, -50, -123, 13, 5,
            23, -12};


    // placeholder key
    byte[] xorKeyEarly = new byte[1024];

    public String decodeString(byte[] encBuf) {
        int sz = encBuf.length;
        int[] tempIdx = new int[1024];
        int i;

        // first XOR pass, key index is the 1-based position wrapped into 0..1023
        for (i = 1; i <= sz; i++) {
            // The index is 1-based before wrapping, so byte 0 uses key entry 1 and byte 1023 uses
            // entry 0.
            int keyIndex = i;
            while (keyIndex >= 1024) {
                keyIndex -= 1024;
            }
            encBuf[i - 1] ^= xorKeyEarly[keyIndex];
        }

        int blockStart = 0;
        int pointer;
        int cnt = 0;

        // undo the per-block byte shuffle, one 1024-byte block at a time
        for (pointer = 0; pointer < sz; pointer += 1024, cnt = 0) {
            int remaining = sz - pointer;
            remaining = remaining > 1024 ? 1024 : remaining;
            // Keeps, in shuffleIndex order, only positions inside this block, so a short final
            // block uses the table limited to its length.
            for (int j = 0; j <= 1023; j++) {
                if (shuffleIndex[j] < remaining) {
                    tempIdx[cnt] = shuffleIndex[j];
                    cnt++;
                }
            }
            remaining--;

            // Swaps run from the block's last position down to position 0, each with the position
            // tempIdx lists for it.
            for (; remaining >= 0; remaining--) {
                byte temp = encBuf[pointer + remaining];
                encBuf[pointer + remaining] = encBuf[pointer + tempIdx[remaining]];
                encBuf[pointer + tempIdx[remaining]] = temp;
            }
        }

        // second XOR pass
        for (i = 1; i <= sz; i++) {
            int keyIndex = i;
            while (keyIndex >= 1024) {
                keyIndex -= 1024;
            }
            encBuf[i - 1] ^= xorKeyLate[keyIndex];
        }

        // every block ends with 24 bytes that are not part of the text
        int blockIdx = (sz - 1) / 1024;
        // For sz = 1100 there are two blocks, so 48 bytes are dropped and decBuf holds 1052: 1000
        // from the first block, 52 from the second.
        byte[] decBuf = new byte[sz - (24 + 24 * blockIdx)];
        int ind = 0;

        for (i = 0; i < sz; i++) {
            blockStart = i / 1024 * 1024;
            int blocksize = sz - blockStart;
            blocksize = blocksize > 1024 ? 1024 : blocksize;
            if (i < blockStart + blocksize - 24) {
                decBuf[ind] = encBuf[i];
                ind++;
            }
        }

        // This text is returned only if the UTF-8 charset is unsupported.
        String out = "error while decoding";
        try {
            out = new String(decBuf, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            //do nothing
        }

        return out;
    }
}
