/*
 * Two fixed two-byte sequences are shared as constants, named as header and footer tags.
 */
package com.eldanex.qiqi.room.protocol;

public interface ProtocolConstants {
    public static final byte HEADER_TAG[] = {0x03, 0x02};
    public static final byte FOOTER_TAG[] = {0x05, 0x04};
}
