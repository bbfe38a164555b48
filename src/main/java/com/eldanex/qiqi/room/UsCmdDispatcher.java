/*
 * Decodes incoming binary room commands and encodes outgoing ones. dispatch reads a short type
 * code and picks a packet class for that code. It reads the packet from the buffer and, for most
 * codes, hands it straight to the RoomManager singleton. Packets that are kept are then posted as
 * Messages to a Handler, which passes them to each weakly held listener on the handler's thread.
 * The listener list is the caller's own ArrayList object, held by reference and read again each
 * time a message is handled. Each build method returns a new buffer that starts with a short
 * command code followed by the request fields.
 */
package com.eldanex.qiqi.room;

import android.os.Handler;
import android.os.Message;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.room.callback.IRoomEventListener;
import com.eldanex.qiqi.room.packet.extended.ChildPacket;
import com.eldanex.qiqi.room.packet.extended.FourLongPacket;
import com.eldanex.qiqi.room.packet.extended.GroupPacket;
import com.eldanex.qiqi.room.packet.extended.LongArrayPacket;
import com.eldanex.qiqi.room.packet.extended.LongIntPacket;
import com.eldanex.qiqi.room.packet.extended.LongIntPairPacket;
import com.eldanex.qiqi.room.packet.extended.NestedFlagPacket;
import com.eldanex.qiqi.room.packet.extended.NestedMPacket;
import com.eldanex.qiqi.room.packet.extended.OptionalListPacket;
import com.eldanex.qiqi.room.packet.extended.OptionalTriplePacket;
import com.eldanex.qiqi.room.packet.extended.SizedBytesPacket;
import com.eldanex.qiqi.room.packet.extended.ByteArrayPacket;
import com.eldanex.qiqi.room.protocol.ProtocolConstants;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class UsCmdDispatcher implements ProtocolConstants {
    /**
     * The same list object the constructor received. Entries whose listener has been
     * garbage-collected stay in it and are skipped when dispatching.
     */
    private ArrayList<WeakReference<IRoomEventListener>> listeners;
    private DispatchHandler handler;

    public UsCmdDispatcher(ArrayList<WeakReference<IRoomEventListener>> listeners) {
        this.listeners = listeners;
        // A Handler built without a Looper binds to the looper of the current thread. So every
        // listener callback runs on the thread that built the dispatcher, and that thread must
        // have a looper.
        this.handler = new DispatchHandler(this);
    }

    /**
     * Expects data to start with a short type code followed by that type's body. Example: a buffer
     * starting with 225 is read as a LongIntPacket and given to handleUserEnter. It is then posted
     * with what=225, so each live listener gets onLongIntPacket.
     */
    public void dispatch(byte[] data) {
        RoomPacket packet = null;
        short pt;
        ByteArrayBuffer is = new ByteArrayBuffer(data);
        try {
            pt = is.readShort();
            // true when the packet has already been read and passed to the room manager
            boolean handle = false;
            switch (pt) {
                // Code 202 goes to the room manager only. packet stays null, so nothing is posted
                // to listeners.
                case 202: {
                    OptionalListPacket notice = new OptionalListPacket();
                    notice.read(is);
                    RoomManager.getInstance().handleMedalNotice(notice);
                }
                break;
                case 214: {
                    // Set before reading, so the shared read after the switch skips this packet
                    // and its body is not read a second time.
                    handle = true;
                    packet = new GroupPacket();
                    packet.read(is);
                    RoomManager.getInstance().handleUserInfo((GroupPacket) packet);
                }
                break;
                case 216: {
                    handle = true;
                    packet = new ByteArrayPacket();
                    packet.read(is);
                    RoomManager.getInstance().handleSeatResult((ByteArrayPacket) packet);
                }
                break;
                case 225: {
                    handle = true;
                    packet = new LongIntPacket();
                    packet.read(is);
                    RoomManager.getInstance().handleUserEnter((LongIntPacket) packet);
                }
                break;
                case 227: {
                    handle = true;
                    packet = new LongArrayPacket();
                    packet.read(is);
                    RoomManager.getInstance().handleUserIdList((LongArrayPacket) packet);
                }
                break;
                case 229: {
                    handle = true;
                    packet = new ChildPacket();
                    packet.read(is);
                    RoomManager.getInstance().handleItemUpdate((ChildPacket) packet);
                }
                break;
                case 231: {
                    handle = true;
                    packet = new NestedMPacket();
                    packet.read(is);
                    RoomManager.getInstance().handleRoomInfo((NestedMPacket) packet);
                }
                break;
                case 233: {
                    handle = true;
                    packet = new LongIntPairPacket();
                    packet.read(is);
                    RoomManager.getInstance().handleUserExit((LongIntPairPacket) packet);
                }
                break;
                // Codes 245 and 247 are posted like the others, but DispatchHandler has no case
                // for them, so they reach only the room manager.
                case 245: {
                    handle = true;
                    packet = new NestedFlagPacket();
                    packet.read(is);
                    RoomManager.getInstance().handleFansCheckInStatus((NestedFlagPacket) packet);
                }
                break;
                case 247: {
                    handle = true;
                    packet = new OptionalTriplePacket();
                    packet.read(is);
                    RoomManager.getInstance().onFansCheckIn((OptionalTriplePacket) packet);
                }
                break;
                // Code 270 is the only kept packet not read inside the switch. handle stays false,
                // so the read after the switch fills it, and it goes to listeners without passing
                // through RoomManager.
                case 270:
                    packet = new FourLongPacket();
                    break;
                default:
                    // Unknown codes leave packet null, so they are only logged.
                    Logger2.log("UsCmdHandler", "qiqitcp us unpackType:" + pt);
                    break;
            }
            if (packet != null) {
                if (!handle)
                    packet.read(is);
                if (handler != null) {
                    // obtainMessage takes a pooled Message already tagged with pt. The packet
                    // travels as obj and is cast back in handleMessage by its code.
                    Message msg = handler.obtainMessage(pt);
                    msg.what = pt;
                    msg.obj = packet;
                    handler.sendMessage(msg);
                }
            }
        } catch (IOException e) {
            // Read failures are logged. Any other exception, including one thrown by a RoomManager
            // handler, is dropped and nothing is posted.
            Logger2.log(e);
        } catch (Exception e) {
        }

    }

    /**
     * Command 201 writes the uid as a long, the id count as a short, then each id as an int in
     * order. Example: buildQueryRequest(5, 10, 20) writes 201, 5, 2, 10, 20. A count above 32767
     * does not fit the short cast and wraps.
     */
    public ByteArrayBuffer buildQueryRequest(long uid, int... ids) {
        ByteArrayBuffer os = new ByteArrayBuffer();
        os.writeShort((short) 201);
        os.writeLong(uid);
        os.writeShort((short) ids.length);
        for (int i = 0; i < ids.length; i++) {
            os.writeInt(ids[i]);
        }
        return os;
    }

    /**
     * Same layout as buildQueryRequest, under command 213.
     */
    public ByteArrayBuffer buildListRequest(long uid, int... ids) {
        ByteArrayBuffer os = new ByteArrayBuffer();
        os.writeShort((short) 213);
        os.writeLong(uid);
        os.writeShort((short) ids.length);
        for (int i = 0; i < ids.length; i++) {
            os.writeInt(ids[i]);
        }
        return os;
    }

    /**
     * Command 215 writes a short item count, then each item through its own writeTo, in array
     * order.
     */
    public ByteArrayBuffer buildSendItems(SizedBytesPacket... items) {
        ByteArrayBuffer os = new ByteArrayBuffer();
        os.writeShort((short) 215);
        os.writeShort((short) items.length);
        for (int i = 0; i < items.length; i++) {
            items[i].writeTo(os);
        }
        return os;
    }

    /**
     * Command 226 carries only the given long.
     */
    public ByteArrayBuffer buildAckRequest(long aid) {
        ByteArrayBuffer os = new ByteArrayBuffer();
        os.writeShort((short) 226);
        os.writeLong(aid);
        return os;
    }

    /**
     * Command 228 carries only the given long.
     */
    public ByteArrayBuffer buildCancelRequest(long aid) {
        ByteArrayBuffer os = new ByteArrayBuffer();
        os.writeShort((short) 228);
        os.writeLong(aid);
        return os;
    }

    /**
     * Command 230 writes aid then uid, in that order.
     */
    public ByteArrayBuffer buildPairRequest(long aid, long uid) {
        ByteArrayBuffer os = new ByteArrayBuffer();
        os.writeShort((short) 230);
        os.writeLong(aid);
        os.writeLong(uid);
        return os;
    }

    /**
     * Command 244 writes uid1 then uid2.
     */
    public ByteArrayBuffer buildSwapRequest(long uid1, long uid2) {
        ByteArrayBuffer os = new ByteArrayBuffer();
        os.writeShort((short) 244);
        os.writeLong(uid1);
        os.writeLong(uid2);
        return os;
    }

    /**
     * Command 246 writes uid1 then uid2.
     */
    public ByteArrayBuffer buildLinkRequest(long uid1, long uid2) {
        ByteArrayBuffer os = new ByteArrayBuffer();
        os.writeShort((short) 246);
        os.writeLong(uid1);
        os.writeLong(uid2);
        return os;
    }

    /**
     * A static nested class has no implicit outer reference, so the dispatcher is reached only
     * through the explicit field.
     */
    private static class DispatchHandler extends Handler {
        private UsCmdDispatcher dispatcher;

        private DispatchHandler(UsCmdDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        @Override
        public void handleMessage(Message msg) {
            if (dispatcher != null) {
                // The list is read when the message is handled, so listeners added between posting
                // and handling are included.
                ArrayList<WeakReference<IRoomEventListener>> listeners = dispatcher.listeners;
                Object o = msg.obj;
                // Each cast depends on dispatch having created the matching packet class for the
                // same code.
                switch (msg.what) {
                    case 214:
                        for (int i = 0; i < listeners.size(); i++) {
                            // get() returns null once the listener has been collected. Such
                            // entries are skipped, not removed.
                            IRoomEventListener l = listeners.get(i).get();
                            if (l != null)
                                l.onGroupPacket((GroupPacket) o);
                        }
                        break;
                    case 216:
                        for (int i = 0; i < listeners.size(); i++) {
                            IRoomEventListener l = listeners.get(i).get();
                            if (l != null)
                                l.onByteArrayPacket((ByteArrayPacket) o);
                        }
                        break;
                    case 225:
                        for (int i = 0; i < listeners.size(); i++) {
                            IRoomEventListener l = listeners.get(i).get();
                            if (l != null)
                                l.onLongIntPacket((LongIntPacket) o);
                        }
                        break;
                    case 227:
                        for (int i = 0; i < listeners.size(); i++) {
                            IRoomEventListener l = listeners.get(i).get();
                            if (l != null)
                                l.onLongArrayPacket((LongArrayPacket) o);
                        }
                        break;
                    case 229:
                        for (int i = 0; i < listeners.size(); i++) {
                            IRoomEventListener l = listeners.get(i).get();
                            if (l != null)
                                l.onChildPacket((ChildPacket) o);
                        }
                        break;
                    case 231:
                        for (int i = 0; i < listeners.size(); i++) {
                            IRoomEventListener l = listeners.get(i).get();
                            if (l != null)
                                l.onNestedMPacket((NestedMPacket) o);
                        }
                        break;
                    case 233:
                        for (int i = 0; i < listeners.size(); i++) {
                            IRoomEventListener l = listeners.get(i).get();
                            if (l != null)
                                l.onLongIntPairPacket((LongIntPairPacket) o);
                        }
                        break;
                    case 270:
                        for (int i = 0; i < listeners.size(); i++) {
                            IRoomEventListener l = listeners.get(i).get();
                            if (l != null)
                                l.onFourLongPacket((FourLongPacket) o);
                        }
                        break;
                }
            }
        }
    }
}
