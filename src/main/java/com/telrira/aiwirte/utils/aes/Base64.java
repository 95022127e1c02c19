package com.telrira.aiwirte.utils.aes;

public class Base64 {

    /**
     * Mask used to extract 6 bits, used when encoding
     */
    private static final int MASK_6BITS = 0x3f;

    /*
     * byte used to pad output.
     */
    private static final byte PAD = (byte) '=';

    // Create arrays to hold the base64 characters and a
    // lookup for base64 chars
    public static final byte[] decodeTable = new byte[0xff];
    public static final byte[] encodeTable = new byte[64];

    // Populating the lookup and character arrays
    static {
        // Fill decode array with -1
        for (int i = 0; i < 0xff; i++) {
            decodeTable[i] = -1;
        }
        // Fill in upper-case characters
        for (int i = 'Z'; i >= 'A'; i--) {
            decodeTable[i] = (byte) (i - 'A');
        }
        // Fill in lower-case characters
        for (int i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }

        // Fill in digits
        for (int i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte) (i - '0' + 52);
        }

        // Fill in + and /
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        // Fill in encodeTable
        int i = 0;
        for (i = 0; i <= 25; i++) {
            encodeTable[i] = (byte) ('A' + i);
        }

        int j = 0;
        for (i = 26, j = 0; i <= 51; i++, j++) {
            encodeTable[i] = (byte) ('a' + j);
        }

        for (i = 52, j = 0; i <= 61; i++, j++) {
            encodeTable[i] = (byte) ('0' + j);
        }

        encodeTable[62] = (byte) '+';
        encodeTable[63] = (byte) '/';
    }

    /**
     * encode method
     *
     * @param dataToEncode byte[]
     *
     * @return byte[]
     */
    public static byte[] encode(byte[] dataToEncode) {
        int lengthInBits = dataToEncode.length * 8;
        int fewerThan24Bits = lengthInBits % 24;
        int tripletCount = lengthInBits / 24;

        // Output size: number of sextets rounded up to the nearest group of 4
        byte[] encodedData = new byte[fewerThan24Bits != 0 ? (tripletCount + 1) * 4 : tripletCount * 4];

        int tripletIndex = 0;
        int encodedIndex = 0;

        for (; tripletIndex < tripletCount; tripletIndex++) {
            int dataIndex = tripletIndex * 3;
            byte b1 = dataToEncode[dataIndex];
            byte b2 = dataToEncode[dataIndex + 1];
            byte b3 = dataToEncode[dataIndex + 2];

            byte low4 = (byte) (b2 & 0xf);
            byte low2 = (byte) (b1 & 3);

            // Shift right while clearing the sign bits of negative bytes
            byte val1 = (byte) ((b1 & ~0x7f) != 0 ? (b1 >> 2) ^ 0xc0 : b1 >> 2);
            byte val2 = (byte) ((b2 & ~0x7f) != 0 ? (b2 >> 4) ^ 0xf0 : b2 >> 4);
            byte val3 = (byte) ((b3 & ~0x7f) != 0 ? (b3 >> 6) ^ 0xfc : b3 >> 6);

            encodedData[encodedIndex] = encodeTable[val1];
            encodedData[encodedIndex + 1] = encodeTable[val2 | low2 << 4];
            encodedData[encodedIndex + 2] = encodeTable[low4 << 2 | val3];
            encodedData[encodedIndex + 3] = encodeTable[b3 & MASK_6BITS];
            encodedIndex += 4;
        }

        // Now mess with the extra bytes that are still
        // in the input buffer. Add padding as needed.
        int dataIndex = tripletIndex * 3;
        if (fewerThan24Bits == 8) {
            byte b1 = dataToEncode[dataIndex];
            byte low2 = (byte) (b1 & 3);
            byte val1 = (byte) ((b1 & ~0x7f) != 0 ? (b1 >> 2) ^ 0xc0 : b1 >> 2);

            encodedData[encodedIndex] = encodeTable[val1];
            encodedData[encodedIndex + 1] = encodeTable[low2 << 4];

            // Encode pad
            encodedData[encodedIndex + 2] = PAD;
            encodedData[encodedIndex + 3] = PAD;
        } else if (fewerThan24Bits == 16) {
            byte b1 = dataToEncode[dataIndex];
            byte b2 = dataToEncode[dataIndex + 1];
            byte low4 = (byte) (b2 & 0xf);
            byte low2 = (byte) (b1 & 3);
            byte val1 = (byte) ((b1 & ~0x7f) != 0 ? (b1 >> 2) ^ 0xc0 : b1 >> 2);
            byte val2 = (byte) ((b2 & ~0x7f) != 0 ? (b2 >> 4) ^ 0xf0 : b2 >> 4);

            encodedData[encodedIndex] = encodeTable[val1];
            encodedData[encodedIndex + 1] = encodeTable[val2 | low2 << 4];
            encodedData[encodedIndex + 2] = encodeTable[low4 << 2];

            // Encode pad
            encodedData[encodedIndex + 3] = PAD;
        }

        return encodedData;
    }
}
