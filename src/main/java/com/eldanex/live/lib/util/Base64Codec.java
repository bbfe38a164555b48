/*
 * Converts between byte arrays and standard Base64 text, using the '+' and '/' alphabet with '='
 * padding. A static initializer builds both lookup tables once: DECODE_TABLE maps ASCII codes to
 * 6-bit values or -1, and ENCODE_TABLE maps 6-bit values back to characters. encode packs every 3
 * input bytes into 4 characters and pads a 1- or 2-byte tail. decode first compacts away
 * whitespace, then reverses the packing group by group, checking each character and the padding of
 * the last group. Both methods return null for null input.
 */
package com.eldanex.live.lib.util;

public final class Base64Codec {

    /**
     * Indexed by char code below 128, with -1 marking characters outside the alphabet;
     * isValidBase64Char relies on this, so the -1 fill must run before the alphabet entries are
     * set.
     */
    private static final byte[] DECODE_TABLE = new byte[128];

    /** Mapping table from 6 bit words to ASCII characters. */
    private static final char[] ENCODE_TABLE = new char[64];

    static {
        // Fill decode table with -1.
        for (int i = 0; i < 128; i++) {
            DECODE_TABLE[i] = (byte)-1;
        }

        // Uppercase letters
        for (int i = 'Z'; i >= 'A'; i--) {
            // 'A'..'Z' map to 0..25, e.g. 'T' is 19.
            DECODE_TABLE[i] = (byte)(i - 'A');
        }

        // Lowercase letters
        for (int i = 'z'; i >= 'a'; i--) {
            // 'a'..'z' map to 26..51.
            DECODE_TABLE[i] = (byte)(i - 'a' + 26);
        }

        // Numbers
        for (int i = '9'; i >= '0'; i--) {
            // '0'..'9' map to 52..61.
            DECODE_TABLE[i] = (byte)(i - '0' + 52);
        }

        // Symbols
        DECODE_TABLE['+'] =  62;
        DECODE_TABLE['/'] =  63;
        // Fill the mapping table from 6 bit words to ASCII characters.

        for (int i = 0; i <= 25; i++) {
            // ENCODE_TABLE is the inverse of DECODE_TABLE: index 19 gives 'T', 26 gives 'a' and 52
            // gives '0'.
            ENCODE_TABLE[i] = (char)('A' + i);
        }

        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char)('a' + j);
        }

        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char)('0' + j);
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * Only these four characters are dropped by stripWhitespace; any other character outside the
     * alphabet makes decode return null.
     */
    private static boolean isWhitespace(char ch) {
        return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
    }

    private static boolean isPadding(char ch) {
        return ch == '=';
    }

    /**
     * The ch < 128 test keeps chars beyond ASCII from indexing past the 128-entry table. '=' is
     * not valid here, so padding is tested separately.
     */
    private static boolean isValidBase64Char(char ch) {
        return ch < 128 && DECODE_TABLE[ch] != -1;
    }

    /**
     * Returns null for null input and an empty string for an empty array.
     */
    public static String encode(byte[] bytes){
        if (bytes == null) {
            return null;
        } else if (bytes.length * 8 == 0) {
            return "";
        } else {
            // n counts bits, mo is the bits left over after whole 24-bit groups (0, 8 or 16), and
            // validBytes is the number of complete 3-byte groups. Example: 4 bytes give n = 32, mo
            // = 8 and validBytes = 1, so dataLength = 8: four characters for the full group plus
            // four for the padded tail.
            int n = bytes.length * 8;
            int mo = n % 24;
            int validBytes = n / 24;
            int dataLength = mo != 0?(validBytes + 1) * 4:validBytes * 4;
            char[] out = new char[dataLength];
            int index = 0;
            int out_index = 0;
            int dataIndex = 0;

            // Each pass turns 3 bytes into 4 six-bit indexes. These are the first byte's top 6
            // bits, its low 2 bits with the second byte's top 4, the second's low 4 with the
            // third's top 2, and the third's low 6. Example: "Man" (77, 97, 110) yields 19, 22, 5
            // and 46, i.e. "TWFu".
            for(; index < validBytes; ++index) {
                byte first = bytes[dataIndex++];
                byte second = bytes[dataIndex++];
                byte third = bytes[dataIndex++];
                byte secondLow = (byte)(second & 15);
                byte firstLow = (byte)(first & 3);
                byte firstHigh;
                // Java bytes are signed, so >> copies the sign bit into the high bits. For a
                // negative byte, the XOR with 192 clears the two bits that sign extension set,
                // leaving the unsigned top 6 bits. Example: byte -1 gives -1 >> 2 = -1, and -1 ^
                // 192 cast to byte is 63.
                if((first & -128) == 0) {
                    firstHigh = (byte)(first >> 2);
                } else {
                    firstHigh = (byte)(first >> 2 ^ 192);
                }
                byte secondHigh;
                // Same correction for the top 4 bits: 240 clears the four sign-extended bits above
                // them.
                if((second & -128) == 0) {
                    secondHigh = (byte)(second >> 4);
                } else {
                    secondHigh = (byte)(second >> 4 ^ 240);
                }
                byte thirdHigh;
                // 252 clears the six sign-extended bits, leaving only the third byte's top 2 bits.
                if((third & -128) == 0) {
                    thirdHigh = (byte)(third >> 6);
                } else {
                    thirdHigh = (byte)(third >> 6 ^ 252);
                }

                out[out_index++] = ENCODE_TABLE[firstHigh];
                out[out_index++] = ENCODE_TABLE[firstLow << 4 | secondHigh];
                out[out_index++] = ENCODE_TABLE[secondLow << 2 | thirdHigh];
                // No sign correction is needed here, because the 63 mask already drops the high
                // bits.
                out[out_index++] = ENCODE_TABLE[third & 63];
            }

            // One leftover byte makes two characters plus two '=' pads; the second character holds
            // the byte's low 2 bits moved to the top of the 6-bit index. E.g. the single byte 77
            // encodes as "TQ==".
            if(mo == 8) {
                byte first = bytes[dataIndex];
                byte firstLow = (byte)(first & 3);
                byte firstHigh;
                if((first & -128) == 0) {
                    firstHigh = (byte)(first >> 2);
                } else {
                    firstHigh = (byte)(first >> 2 ^ 192);
                }

                out[out_index++] = ENCODE_TABLE[firstHigh];
                out[out_index++] = ENCODE_TABLE[firstLow << 4];
                out[out_index++] = '=';
                out[out_index++] = '=';
            } else if(mo == 16) {
                byte first = bytes[dataIndex];
                byte second = bytes[dataIndex + 1];
                byte secondLow = (byte)(second & 15);
                byte firstLow = (byte)(first & 3);
                byte firstHigh;
                if((first & -128) == 0) {
                    firstHigh = (byte)(first >> 2);
                } else {
                    firstHigh = (byte)(first >> 2 ^ 192);
                }
                byte secondHigh;
                if((second & -128) == 0) {
                    secondHigh = (byte)(second >> 4);
                } else {
                    secondHigh = (byte)(second >> 4 ^ 240);
                }

                out[out_index++] = ENCODE_TABLE[firstHigh];
                out[out_index++] = ENCODE_TABLE[secondHigh | firstLow << 4];
                out[out_index++] = ENCODE_TABLE[secondLow << 2];
                out[out_index++] = '=';
            }

            return new String(out);
        }
    }

    /**
     * Decodes characters into bytes according to the Base64 algorithm.
     * Whitespace is ignored; returns null for invalid input.
     */
    public static byte[] decode(String data) {
        // Stays null for null input; otherwise only the padded-tail branches assign it.
        byte[] result = null;

        if (data != null) {
            // Works on a copy of the characters so stripWhitespace can compact them in place.
            // dataLength then counts only the non-whitespace characters at the front of charData.
            char[] charData = data.toCharArray();
            int dataLength = stripWhitespace(charData);

            // Once whitespace is gone, the length must be a multiple of 4, so e.g. "TQ=" is
            // rejected.
            if (dataLength % 4 != 0) {
                return null;
            }

            int numberGroups = dataLength / 4;
            // Empty or whitespace-only input decodes to an empty array.
            if (numberGroups == 0) {
                return new byte[0];
            }

            // Sized for full groups; the padded endings copy into a shorter array below.
            byte[] rawData = new byte[numberGroups * 3];
            char c1, c2, c3, c4;
            byte b1, b2, b3, b4;
            int dataIndex = 0, rawDataIndex = 0;
            int group;

            // Every group except the last is decoded here and must hold only alphabet characters,
            // so an '=' in one of them returns null. The last group is left for the padding
            // checks.
            for (group = 0; group < numberGroups - 1; group++) {
                c1 = charData[dataIndex++];
                if (!isValidBase64Char(c1)) {
                    return null;
                }
                c2 = charData[dataIndex++];
                if (!isValidBase64Char(c2)) {
                    return null;
                }
                c3 = charData[dataIndex++];
                if (!isValidBase64Char(c3)) {
                    return null;
                }
                c4 = charData[dataIndex++];
                if (!isValidBase64Char(c4)) {
                    return null;
                }

                b1 = DECODE_TABLE[c1];
                b2 = DECODE_TABLE[c2];
                b3 = DECODE_TABLE[c3];
                b4 = DECODE_TABLE[c4];

                // Reverses the encoder's packing: "TWFu" gives indexes 19, 22, 5 and 46, and bytes
                // 77, 97 and 110. In the middle byte, >> binds before &, so the 0xf mask applies
                // to b3 >> 2.
                rawData[rawDataIndex++] = (byte) (b1 << 2 | b2 >> 4);
                rawData[rawDataIndex++] = (byte) ((b2 & 0xf) << 4 | b3 >> 2 & 0xf);
                // The byte cast drops bits above 8, e.g. 5 << 6 | 46 = 366 becomes 110.
                rawData[rawDataIndex++] = (byte) (b3 << 6 | b4);
            }

            // Handle final group of characters which may include padding.
            c1 = charData[dataIndex++];
            // The first two characters of the last group are needed in every case, since even a
            // single output byte spans both of them.
            if (!isValidBase64Char(c1)) {
                return null;
            }

            c2 = charData[dataIndex++];
            if (!isValidBase64Char(c2)) {
                return null;
            }

            b1 = DECODE_TABLE[c1];
            b2 = DECODE_TABLE[c2];
            c3 = charData[dataIndex++];
            c4 = charData[dataIndex++];
            // Four alphabet characters make a full final group, so rawData already has the right
            // length.
            if (isValidBase64Char(c3) && isValidBase64Char(c4)) {
                // no pad chars in last group

                b3 = DECODE_TABLE[c3];
                b4 = DECODE_TABLE[c4];
                rawData[rawDataIndex++] = (byte) (b1 << 2 | b2 >> 4);
                rawData[rawDataIndex++] = (byte) ((b2 & 0xf) << 4 | b3 >> 2 & 0xf);
                rawData[rawDataIndex++] = (byte) (b3 << 6 | b4);

                return rawData;

            } else if (isPadding(c3) && isPadding(c4)) {
                // 2 pad chars in last group

                if ((b2 & 0xf) != 0) {
                    // With two pads, only the top 2 bits of b2 belong to the output byte. Nonzero
                    // low 4 bits are rejected, so "TR==" returns null while "TQ==" decodes to 77.
                    return null;
                }

                // At this point group equals numberGroups - 1 and rawDataIndex equals group * 3.
                // The full groups are copied and the single tail byte lands right after them.
                result = new byte[group * 3 + 1];
                System.arraycopy(rawData, 0, result, 0, group * 3);

                result[rawDataIndex] = (byte) (b1 << 2 | b2 >> 4);

            } else if (isValidBase64Char(c3) && isPadding(c4)) {
                // 1 pad char in last group

                b3 = DECODE_TABLE[c3];
                // With one pad, b3 gives only its top 4 bits to the second byte, so its low 2 bits
                // must be zero.
                if ((b3 & 3) != 0) {
                    return null;
                }

                // Full groups plus two tail bytes.
                result = new byte[group * 3 + 2];
                System.arraycopy(rawData, 0, result, 0, group * 3);

                result[rawDataIndex] = (byte) (b1 << 2 | b2 >> 4);

                result[rawDataIndex + 1] = (byte) ((b2 & 0xf) << 4 | b3 >> 2 & 0xf);

            } else {
                // invalid padding

                return null;
            }
        }

        return result;
    }

    /**
     * Moves every non-whitespace char toward the front of the same array, keeping order, and
     * returns how many were kept; decode ignores the chars after that count. Example: T, space, Q,
     * =, newline, = becomes T, Q, =, = with count 4.
     */
    private static int stripWhitespace(char chars[]) {
        int out = 0;
        if (chars != null) {

            for (int in = 0; in < chars.length; in++) {
                if (!isWhitespace(chars[in])) {
                    chars[out++] = chars[in];
                }
            }
        }

        return out;
    }
}
