/*
 * Decodes standard Base64 text (A–Z, a–z, 0–9, '+', '/', with '=' padding) into bytes and returns
 * null on any malformed input. Static lookup tables are filled once at class load. decode first
 * compacts whitespace out in place, then turns each group of four characters into three bytes,
 * treating the final group separately to handle padding.
 */
package com.veltezo.paysdk.thirdparty.pay.alipay;

/**
 * Provides Base64 decoding as defined by RFC 2045.
 *
 */
public final class Base64 {

    /**
     * Indexed by character code below 128; entries left at 0xff mark characters outside the
     * alphabet, which isData uses to reject input.
     */
    private static final byte[] decodeTable = new byte[128];
    private static final char[] encodeTable = new char[64];
    static {
        for (int i = 0; i < 128; i++) {
            decodeTable[i] = (byte) 0xff;
        }

        // Letters and digits map to consecutive values: 'A' is 0, 'a' is 26, '0' is 52, so 'c'
        // becomes 2 + 26 = 28.
        for (int i = 'Z'; i >= 'A'; i--) {
            decodeTable[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte) (i - '0' + 52);
        }

        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        for (int i = 0; i <= 25; i++) {
            encodeTable[i] = (char) ('A' + i);
        }

        for (int i = 0, j = 26; i + j <= 51; i++) {
            encodeTable[i + j] = (char) ('a' + i);
        }

        for (int i = 0, j = 52; i + j <= 61; i++) {
            encodeTable[i + j] = (char) ('0' + i);
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    private static boolean isWhiteSpace(final char octect) {
        switch (octect) {
            case 0x09: // horizontal tab
            case 0x0A: // linefeed
            case 0x0D: // carriage return
            case 0x20: // space
                return true;

            default:
                return false;
        }
    }

    private static boolean isPad(final char octect) {
        return (octect == '=');
    }

    private static boolean isData(final char octect) {
        // The < 128 test comes first so the table is never indexed out of bounds; '=' counts as
        // non-data because it keeps the 0xff marker.
        return (octect < 128) && (decodeTable[octect] != (byte) 0xff);
    }

    /**
     * Decodes a String containing characters in the Base64 alphabet.
     *
     * @param string A String containing Base64 character data
     * @return A byte array containing binary data, or null if the data is invalid
     */
    public static byte[] decode(final String string) {
        if (string == null) {
            return null;
        }
        final char[] characters = string.toCharArray();
        final int len = stripWhitespace(characters);

        // Checked after whitespace removal, so "QU JD" counts as four characters and passes.
        if ((len % 4) != 0) {
            // Length must be a multiple of 4
            return null;
        }

        final int tripletCount = len / 4;
        // Empty or whitespace-only input decodes to an empty array, not null.
        if (tripletCount == 0) {
            return new byte[0];
        }

        int index = 0;
        final byte[] temp = new byte[tripletCount * 3];

        // Every group except the last must be four data characters, so an '=' anywhere earlier
        // makes the result null.
        for (int i = 0; i < tripletCount - 1; i++) {
            final char c1 = characters[index++];
            final char c2 = characters[index++];
            final char c3 = characters[index++];
            final char c4 = characters[index++];

            if (!isData(c1) || !isData(c2)) {
                // Should have at least 2 bytes of data
                return null;
            }
            if (!isData(c3) || !isData(c4)) {
                return null;
            }

            final byte b1 = decodeTable[c1];
            final byte b2 = decodeTable[c2];
            final byte b3 = decodeTable[c3];
            final byte b4 = decodeTable[c4];

            // Each character carries 6 bits: byte one is b1 plus the top 2 bits of b2, byte two
            // the low 4 bits of b2 plus the top 4 of b3, and byte three the low 2 bits of b3 plus
            // b4; the casts drop the excess high bits.
            temp[i * 3] = (byte) ((b1 << 2) | (b2 >> 4));
            temp[i * 3 + 1] = (byte) ((b2 & 0xf) << 4 | ((b3 >> 2) & 0xf));
            temp[i * 3 + 2] = (byte) (b3 << 6 | b4);
        }

        // Handle last block taking care of padding
        final int lastIndex = (tripletCount - 1) * 3;
        // The final group allows "xx==" (one byte), "xxx=" (two bytes) or four data characters
        // (three bytes); any other shape, such as "xx=x", returns null.
        final char c1 = characters[index++];
        final char c2 = characters[index++];
        if (!isData(c1) || !isData(c2)) {
            // Must have at least 2 bytes of data
            return null;
        }
        final byte b1 = decodeTable[c1];
        final byte b2 = decodeTable[c2];

        final char c3 = characters[index++];
        final char c4 = characters[index++];

        if (isData(c3) && isData(c4)) {
            // No padding
            final byte b3 = decodeTable[c3];
            final byte b4 = decodeTable[c4];
            temp[lastIndex] = (byte) ((b1 << 2) | (b2 >> 4));
            temp[lastIndex + 1] = (byte) ((b2 & 0xf) << 4 | ((b3 >> 2) & 0xf));
            temp[lastIndex + 2] = (byte) (b3 << 6 | b4);
            return temp;
        }

        if (isPad(c3) && isPad(c4)) {
            // With one output byte, the low 4 bits of b2 are unused, so nonzero bits there are
            // rejected as non-canonical.
            if ((b2 & 0xf) != 0) {
                // last 4 bits should be zero
                return null;
            }

            final byte[] output = new byte[lastIndex + 1];
            System.arraycopy(temp, 0, output, 0, lastIndex);
            output[lastIndex] = (byte) ((b1 << 2) | (b2 >> 4));
            return output;
        }

        if (!isPad(c3) && isPad(c4)) {
            final byte b3 = decodeTable[c3];
            // With two output bytes, only the top 4 bits of b3 are used, so its low 2 bits must be
            // zero.
            if ((b3 & 0x3) != 0) {
                // 2 last bits should be zero.
                return null;
            }
            final byte[] output = new byte[lastIndex + 2];
            System.arraycopy(temp, 0, output, 0, lastIndex);
            output[lastIndex] = (byte) ((b1 << 2) | (b2 >> 4));
            output[lastIndex + 1] = (byte) ((b2 & 0xf) << 4 | ((b3 >> 2) & 0xf));
            return output;
        }

        return null;
    }


    /**
     * Remove WhiteSpace from MIME containing encoded <code>Base64</code> data.
     *
     * @param data the char array of base64 data (with WS), compacted in place
     * @return the length of the base64 data without WS
     */
    private static int stripWhitespace(final char[] data) {
        if(data == null) return 0;
        // Moves non-whitespace characters toward the front of the same array; decode ignores
        // anything past the returned length.
        int index = 0;
        for (final char element : data) {
            if (!isWhiteSpace(element)) {
                data[index++] = element;
            }
        }
        return index;
    }
}
