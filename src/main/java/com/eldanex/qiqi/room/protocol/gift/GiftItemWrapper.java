/*
 * Decodes a 1-byte type, then a RoomNameRecord that reads itself from the same buffer directly
 * after the type byte.
 */
package com.eldanex.qiqi.room.protocol.gift;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;
import com.eldanex.qiqi.room.message.battle.RoomNameRecord;

import java.io.IOException;

public class GiftItemWrapper extends RoomPacket {

    private static final long serialVersionUID = 1L;

    public byte type;
    public RoomNameRecord detail;

    @Override
    public void read(ByteArrayBuffer source) throws IOException {
        type = source.readByte();
        detail = new RoomNameRecord();
        detail.read(source);
    }

}
