/*
 * Hashes a string with MD5 and returns the digest as lowercase hex.
 */
package com.eldanex.live.lib.util;

import java.security.MessageDigest;

public class Md5Util {
    /*
    *MD5加密
    */
    public static String md5(String source) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            // An unavailable algorithm yields the empty string rather than an exception.
            return "";
        }
        char[] charArray = source.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++)
            byteArray[i] = (byte) charArray[i];
        byte[] md5Bytes = md.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            int val = (md5Bytes[i]) & 0xff;
            // Pads small bytes, e.g. 0x0a becomes "0a", so 16 digest bytes always give 32 hex
            // characters.
            if (val < 16)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }
}
