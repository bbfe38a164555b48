package com.eldanex.qiqi.room.util;

/**
 * Address and key conversions of the room protocol.
 */
public class IpConverter {

    /**
     * An even-length hex string as raw bytes, e.g. "0a1b" gives 0x0a, 0x1b. An odd length or a
     * non-hex digit throws NumberFormatException or StringIndexOutOfBoundsException.
     */
    public static byte[] toBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * The low byte is the first octet, as the servers send it: 0x0100007F gives "127.0.0.1".
     */
    public static String toIpString(int ip) {
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "."
                + ((ip >>> 24) & 0xff);
    }
}
