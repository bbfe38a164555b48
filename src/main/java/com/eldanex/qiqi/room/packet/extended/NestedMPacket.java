package com.eldanex.qiqi.room.packet.extended;

/**
 * Reply 231 of the user server: a user id, a result code and that user's info record, read as a
 * NestedLongLongIntPacket.
 */
public class NestedMPacket extends NestedLongLongIntPacket {
    private static final long serialVersionUID = 1L;
}
