/*
 * Encodes and writes request frames. send takes a ReqBody, encodeFrame wraps it with a Head from
 * buildHead using the same layout PacketReader parses, and the bytes go to the TcpClient. A head
 * can only be built while RoomManager holds a login payload, so before that send writes nothing
 * and returns false. The user set through setRoomUser supplies the uid in every head.
 */
package com.eldanex.qiqi.room.medal;

import com.eldanex.modules.util.Logger2;
import com.eldanex.net.TcpClient;
import com.eldanex.qiqi.room.RoomCmdHandler;
import com.eldanex.qiqi.room.RoomManager;
import com.eldanex.qiqi.room.bean.RankItem;
import com.eldanex.qiqi.room.navigate.CSHead;
import com.eldanex.qiqi.room.navigate.ENUM_CS_HEAD_COMMAND;
import com.eldanex.qiqi.room.navigate.ENUM_HEAD_TYEP;
import com.eldanex.qiqi.room.navigate.Head;
import com.eldanex.qiqi.room.navigate.LoginSig;
import com.eldanex.qiqi.room.protocol.ProtocolConstants;

import okio.ByteString;

public class PacketSender implements ProtocolConstants {
    /**
     * Static, so the sequence is shared by every PacketSender in the process. It advances only
     * when a head is actually built.
     */
    private static int seqCounter = 0;

    protected RankItem roomUser;
    private int roomId;

    protected TcpClient sink;

    public PacketSender(TcpClient sink) {
        this.sink = sink;
    }

    public void setRoomUser(RankItem user) {
        this.roomUser = user;
    }

    public void setRoomId(int id) {
        this.roomId = id;
    }

    /**
     * Returns true only when a frame was built and handed to sink without an exception. A null
     * body, a null sink, a missing payload or any logged exception gives false.
     */
    protected boolean send(ReqBody obj) {
        boolean ret = false;
        if (obj != null && sink != null) {
            try {
                byte[] b = encodeFrame(obj);
                if (b != null) {
                    sink.send(b);
                    ret = true;
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }

        return ret;
    }

    /**
     * 组合, 获取待发送的完整数据帧
     */
    private byte[] encodeFrame(ReqBody reqBody)
            throws Exception {

        byte[] b = null;

        byte[] h = buildHead(reqBody.cmd);
        if (h != null) {

            byte[] body = ReqBody.ADAPTER.encode(reqBody);

            // 帧头(1) | 头长度(4) | 身体长度(4) | 头 | 身体 | 帧尾(1)
            b = new byte[h.length + body.length + 10];
            int index = 0;
            // The start and end marker values written here sit at the first and last index, and
            // PacketReader skips both by position.
            b[index++] = 40;
            writeInt32(b, h.length, index);
            index += 4;
            writeInt32(b, body.length, index);
            index += 4;
            System.arraycopy(h, 0, b, index, h.length);
            index += h.length;
            System.arraycopy(body, 0, b, index, body.length);
            index += body.length;
            b[index] = 41;
        }

        return b;
    }

    private byte[] buildHead(int cmd) {
        byte[] b = null;

        // Read afresh on every call, so a payload set later takes effect on the next send. While
        // it is null, no head and no frame are produced.
        byte[] sig = RoomManager.getInstance().payload;
        if (sig != null) {
            Head.Builder builder = new Head.Builder();
            builder.uint32_head_type(ENUM_HEAD_TYEP.enum_cs_head_type_cs
                    .getValue());

            // 构建签名
            LoginSig.Builder sigBuilder = new LoginSig.Builder();
            sigBuilder.uint32_type(1);
            sigBuilder.bytes_sig(ByteString.of(sig));
            builder.msg_login_sig(sigBuilder.build());

            // 构建CSHead
            CSHead.Builder csBuilder = new CSHead.Builder();
            // Falls back to uid 0 when no user has been set.
            csBuilder.uint64_uid(roomUser != null ? roomUser.id : 0L);
            csBuilder.uint32_command(ENUM_CS_HEAD_COMMAND.enum_cs_head_cmd_medal.getValue());
            csBuilder.uint32_seq(seqCounter++);
            csBuilder.uint32_version(17891584);
            csBuilder.uint32_client_ip(0);
            csBuilder.uint32_client_port(0);
            csBuilder.uint64_session_id(RoomCmdHandler.sessionKey);

            builder.msg_cs_head(csBuilder.build());

            Head head = builder.build();

            b = Head.ADAPTER.encode(head);
        }

        return b;
    }

    private final void writeInt32(byte[] buffer, int v, int offset) {
        // Big-endian, the mirror of PacketReader.readInt32. For example, 300 is written as 00 00
        // 01 2C.
        buffer[offset] = (byte) (v >>> 24);
        buffer[offset + 1] = (byte) (v >>> 16);
        buffer[offset + 2] = (byte) (v >>> 8);
        buffer[offset + 3] = (byte) (v >>> 0);
    }

}
