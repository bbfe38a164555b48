package com.eldanex.qiqi.room.protocol;

import okio.ByteString;

/**
 * Bytes fields of the navigate Wire messages are okio ByteStrings.
 */
public class UnknownFields {

    public static ByteString wrap(byte[] bytes) {
        return ByteString.of(bytes);
    }
}
