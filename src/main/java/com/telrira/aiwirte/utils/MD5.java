/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or an empty string when no
 * MD5 provider can be obtained.
 */
package com.telrira.aiwirte.utils;

import java.security.MessageDigest;

public class MD5 {
    public static String toMd5Hex(String key) {

        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        char[] charArray = key.toCharArray();
        byte[] byteArray = new byte[charArray.length];
        for (int i = 0; i < charArray.length; i++) {
            // Each char keeps only its low 8 bits, so 'A' (0x41) and U+0141 both become byte 0x41.
            byteArray[i] = (byte) charArray[i];
        }
        byte[] md5Bytes = messageDigest.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            int val = md5Bytes[i] & 0xff;
            // Pads single-digit values, so 0x0A becomes "0a" rather than "a", which keeps two
            // characters per byte and 32 in total.
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }
}
