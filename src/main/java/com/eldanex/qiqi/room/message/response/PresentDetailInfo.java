/*
 * Decodes a present detail record in one forward pass: room and goods ids, sender and receiver
 * ids, two length-prefixed nicknames, then two pack ids.
 */
package com.eldanex.qiqi.room.message.response;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;
import com.eldanex.qiqi.room.protocol.user.LengthPrefixedString;

import java.io.IOException;

public class PresentDetailInfo extends RoomPacket {

    private static final long serialVersionUID = 1L;

    public long roomId;
    public int goodsId;
    public long sendUserId;
    public long recvUserId;
    public LengthPrefixedString sendNick;
    public LengthPrefixedString recvNick;
    public long packId;
    public long recvPackId;

    @Override
    public void read(ByteArrayBuffer source) throws IOException {
        // roomId takes 4 bytes here and goodsId 2 bytes, each sign-extended into a wider field;
        // these widths fix where the sender id begins.
        roomId = source.readInt();
        goodsId = source.readShort();
        sendUserId = source.readLong();
        recvUserId = source.readLong();
        sendNick = new LengthPrefixedString();
        sendNick.read(source);
        recvNick = new LengthPrefixedString();
        recvNick.read(source);
        packId = source.readLong();
        recvPackId = source.readLong();
    }

}
