/*
 * Builds outgoing rlsp packets and hands them to the inherited sendPacket for the TcpClient. Every
 * packet starts with a short type code, followed by writeHeader's int counter and the room id that
 * the reader last stored in RlspCommandHandler.roomId. The enter-room and user-update packets read
 * id, remark and title from the RankItem given to setRoomUser, so that call must come first. Each
 * send method catches its own exceptions, so the declared IOException does not reach callers.
 */
package com.eldanex.qiqi.room;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.modules.util.Logger2;
import com.eldanex.net.TcpClient;
import com.eldanex.qiqi.room.bean.RankItem;
import com.eldanex.qiqi.room.util.IpConverter;

import java.io.IOException;

public class RlspWriteHandler extends PackWriter {

    /**
     * Source of the user id, address string and title for the enter-room and update packets; it is
     * null until setRoomUser is called, and a send before then fails inside the try and sends
     * nothing.
     */
    private RankItem roomUser;

    public RlspWriteHandler(TcpClient client) {
        super(client);
    }

    /**
     * 写入包头
     */
    private void writeHeader(ByteArrayBuffer buff) throws IOException {
        // Post-increments the static RlspCommandHandler.userId, so each packet gets the next
        // value: if it holds 7, this header carries 7 and the field becomes 8.
        buff.writeInt((int) RlspCommandHandler.userId++);
        // Uses the room id saved from the last type 102 packet, not the roomId argument of the
        // send methods.
        buff.writeLong(RlspCommandHandler.roomId);
    }

    @Override
    public void setRoomUser(RankItem user) {
        roomUser = user;
    }


    /**
     * 发送进入房间的包
     */
    public void sendEnterRoom(long roomId, String password, String packet) throws IOException {
        try {
            Logger2.debug("RlspWriteData", "RoomManager.PRODUCT_ID :" + RoomManager.flags);
            int flags_enterRoom = RoomManager.flags;
            long user_id = roomUser.id;
            final String TWEET = "00000000000000000000000000000000";
            byte[] tweet_byte = TWEET.getBytes();
            // IpConverter turns the remark string into raw bytes, which are sent after a 2-byte
            // length prefix.
            byte[] ip_byte = IpConverter.toBytes(roomUser.remark);
            short ip_length = (short) ip_byte.length;
            byte[] language_byte;
            if (password == null) {
                password = "";
            }
            // A null password is sent as zero bytes after a zero length prefix.
            language_byte = password.getBytes("UTF-8");
            short language_length = (short) language_byte.length;
            // The title is encoded as UTF-16LE and its prefix later counts characters rather than
            // bytes; for example, "ab" becomes 4 bytes with a prefix of 2.
            byte[] appId_byte = roomUser.title.getBytes("UTF-16LE");
            short appId_length = (short) appId_byte.length;

            ByteArrayBuffer buff = new ByteArrayBuffer();
            buff.writeShort((short) 139);
            writeHeader(buff);
            // Three zero ints fill fixed fields before the flags value.
            buff.writeInt(0);
            buff.writeInt(0);
            buff.writeInt(0);
            buff.writeInt(flags_enterRoom);    // productId
            buff.writeLong(user_id); // userId
            buff.writeLong(roomId);   // roomId
            // A fixed 32-byte block written with no length prefix, so the receiver can find the
            // following fields by fixed offset.
            buff.write(tweet_byte, 0, tweet_byte.length);
            buff.writeShort(ip_length);
            buff.write(ip_byte, 0, ip_byte.length);
            buff.writeShort(language_length);
            buff.write(language_byte, 0, language_byte.length);
            buff.writeShort((short) (appId_length / 2));            // UTF-16 字符数
            buff.write(appId_byte, 0, appId_byte.length);
            sendPacket(buff);
        } catch (Exception e) {
            Logger2.printException(e);
        }
    }

    /**
     * 发送房间用户更新的包
     */
    public void sendRoomUserUpdate(long roomId, String upassword, String upacket) throws IOException {
        // Writes the same layout as sendEnterRoom; only the type code differs, 141 in place of
        // 139.
        try {
            int flags_enterRoom = RoomManager.flags;
            long user_id = roomUser.id;
            final String TWEET = "00000000000000000000000000000000";
            byte[] tweet_byte = TWEET.getBytes();
            byte[] ip_byte = IpConverter.toBytes(roomUser.remark);
            short ip_length = (short) ip_byte.length;
            byte[] language_byte;
            if (upassword == null) {
                upassword = "";
            }
            language_byte = upassword.getBytes("UTF-8");
            short language_length = (short) language_byte.length;
            byte[] appId_byte = roomUser.title.getBytes("UTF-16LE");
            short appId_length = (short) appId_byte.length;

            ByteArrayBuffer buff = new ByteArrayBuffer();
            buff.writeShort((short) 141);
            writeHeader(buff);
            buff.writeInt(0);
            buff.writeInt(0);
            buff.writeInt(0);
            buff.writeInt(flags_enterRoom);    // productId
            buff.writeLong(user_id); // userId
            buff.writeLong(roomId);   // roomId
            buff.write(tweet_byte, 0, tweet_byte.length);
            buff.writeShort(ip_length);
            buff.write(ip_byte, 0, ip_byte.length);
            buff.writeShort(language_length);
            buff.write(language_byte, 0, language_byte.length);
            buff.writeShort((short) (appId_length / 2));            // UTF-16 字符数
            buff.write(appId_byte, 0, appId_byte.length);
            sendPacket(buff);
        } catch (Exception e) {
            Logger2.printException(e);
        }
    }

    public void sendLogin() throws IOException {
        try {
            ByteArrayBuffer buff = new ByteArrayBuffer();
            buff.writeShort((short) 103);    // 包的类型
            writeHeader(buff);

            sendPacket(buff);
        } catch (Exception ex) {
            Logger2.printException(ex);

        }
    }

    public void sendLogout() throws IOException {
        try {
            ByteArrayBuffer buff = new ByteArrayBuffer();
            buff.writeShort((short) 105);    // 包的类型
            writeHeader(buff);
            // The boolean from sendPacket is only logged, and exceptions in this method are
            // swallowed without any log.
            boolean isSend = sendPacket(buff);
            Logger2.error("Nav", "Rlsp send logout!!! isSend = " + isSend);
        } catch (Exception ex) {
        }
    }

    /**
     * Wraps caller data as type 110: the header, then the header int, then a 2-byte length and the
     * bytes; a null data array throws inside the try and nothing is sent.
     */
    public void sendRoomCmd(int header, byte[] data) throws IOException {
        try {
            ByteArrayBuffer buff = new ByteArrayBuffer();
            buff.writeShort((short) 110);
            writeHeader(buff);
            buff.writeInt(header);
            // The length is written as a short, so data longer than 32767 bytes does not fit the
            // prefix.
            buff.writeShort((short) data.length);
            buff.write(data, 0, data.length);
            sendPacket(buff);
        } catch (Exception ex) {
            Logger2.printException(ex);

        }
    }

    /**
     * Type 111 carries only the standard header and the header int, with no payload.
     */
    public void sendRoomRequest(int header) throws IOException {
        try{
            ByteArrayBuffer buff = new ByteArrayBuffer();
            buff.writeShort((short) 111);
            writeHeader(buff);
            buff.writeInt(header);
            sendPacket(buff);
        }catch (Exception ex){
            Logger2.printException(ex);
            
        }
    }

}
