/*
 * Decodes a failed-present notification: three 1-byte codes, goods id and count, then a UTF-16LE
 * reason whose 1-byte prefix counts characters. The decoded reason is passed to Logger2.log.
 */
package com.eldanex.qiqi.room.message.response;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

public class PresentFailNotify extends RoomPacket {

    private static final long serialVersionUID = 1L;

    public int resultCode;
    public int roomType;
    public int presentType;
    public int goodsId;
    public int goodsCount;
    public int reasonLength;
    public String reason;

    @Override
    public void read(ByteArrayBuffer source) throws IOException {
        resultCode = source.readByte();
        roomType = source.readByte();
        presentType = source.readByte();
        goodsId = source.readInt();
        goodsCount = source.readInt();
        // reasonLength is an int, but the doubled byte passes through a short cast first. A
        // doubled byte lies between -256 and 254, so the cast never changes it.
        reasonLength = (short) (source.readByte() * 2);
        if (reasonLength < 0) {
            throw new IOException("Invalid reason length: " + reasonLength);
        }
        byte buf[] = new byte[reasonLength];
        source.read(buf, 0, reasonLength);
        reason = new String(buf, "UTF-16LE");
        Logger2.log("", "QIQIAV: m_wzReason: " + reason);
    }

}
