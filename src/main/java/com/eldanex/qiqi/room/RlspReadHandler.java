/*
 * Decodes incoming rlsp room packets: onPacket reads a leading short type code, builds the
 * matching RoomPacket subclass, reads its body from the buffer, and forwards it to the inherited
 * Handler as a Message whose what is that type code. Some types are also pushed to RoomManager or
 * signalled through EventBusHelper. Type 110 instead carries a wrapped payload that
 * dispatchSvrData routes by its flags field to one of the three dispatchers set through the
 * setters, back into onPacket, or through JSON parsing into Handler messages. Type 102 stores its
 * room id into the static RlspCommandHandler.roomId, which RlspWriteHandler writes into every
 * outgoing header.
 */
package com.eldanex.qiqi.room;

import android.os.Handler;
import android.os.Message;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.room.bean.GiftQingmengBean;
import com.eldanex.qiqi.room.bean.DragonPostBean;
import com.eldanex.qiqi.room.bean.GlobalMessage;
import com.eldanex.qiqi.room.bean.HeroPostBean;
import com.eldanex.qiqi.room.bean.JoinTeamBean;
import com.eldanex.qiqi.room.bean.NamePendantBean;
import com.eldanex.qiqi.room.bean.RoomEventBean;
import com.eldanex.qiqi.room.bean.SrpAddMoneyBean;
import com.eldanex.qiqi.room.bean.SrpExplodeBean;
import com.eldanex.qiqi.room.bean.UserInfoBean;
import com.eldanex.qiqi.room.protocol.ProtocolConstants;
import com.eldanex.qiqi.room.protocol.RoomPacket;
import com.eldanex.qiqi.room.message.structure.ByteArrayMessage;
import com.eldanex.qiqi.room.message.structure.ChannelMessage;
import com.eldanex.qiqi.room.message.structure.CodeMessage;
import com.eldanex.qiqi.room.message.structure.CountMessage;
import com.eldanex.qiqi.room.message.structure.IntValueMessage;
import com.eldanex.qiqi.room.message.structure.ListEntryMessage;
import com.eldanex.qiqi.room.message.structure.LongValueMessage;
import com.eldanex.qiqi.room.message.structure.MicEntryList;
import com.eldanex.qiqi.room.message.structure.MicStateList;
import com.eldanex.qiqi.room.message.structure.PlayerList;
import com.eldanex.qiqi.room.message.structure.RangeMessage;
import com.eldanex.qiqi.room.message.structure.SeatListMessage;
import com.eldanex.qiqi.room.message.structure.SeqIntMessage;
import com.eldanex.qiqi.room.message.structure.ShortValueMessage;
import com.eldanex.qiqi.room.message.structure.TimedMessage;
import com.eldanex.qiqi.room.message.structure.TimestampMessage;
import com.eldanex.qiqi.room.message.structure.UserStampedMessage;
import com.eldanex.qiqi.room.message.mic.ItemListA;
import com.eldanex.qiqi.room.message.mic.ItemListB;
import com.eldanex.qiqi.room.message.mic.LongArrayMessage;
import com.eldanex.qiqi.room.message.mic.LongPairMessage;
import com.eldanex.qiqi.room.message.mic.MicItemList;
import com.eldanex.qiqi.room.message.mic.MicSeatInfo;
import com.eldanex.qiqi.room.message.mic.SingleMicInfo;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 解析 rlsp 数据包并通过 Handler 分发
 */
public class RlspReadHandler extends PackFrameReader implements ProtocolConstants {
    /**
     * Receives payloads whose wrapper flags are 1613; while it is null those payloads are skipped.
     */
    private LrdcCmdHandler lrdcCmdHandler;
    /**
     * Receives payloads whose wrapper flags are 1605; while it is null those payloads are skipped.
     */
    private RrdcDispatcher rrdcCmdHandler;

    /**
     * Receives payloads with flags 1602 and 1607, which both go to the same dispatch call.
     */
    private RlsPacketDispatcher roomUser;

    public RlspReadHandler(Handler handler) {
        super(handler);
    }

    /**
     * Stores the dispatcher that dispatchSvrData uses for flags 1602 and 1607; it can be set or
     * replaced at any time, and payloads arriving while it is null are dropped.
     */
    public void setRlsCmdHandler(RlsPacketDispatcher roomUser) {
        this.roomUser = roomUser;
    }

    public void setLrdcCmdHandler(LrdcCmdHandler lrdcCmdHandler) {
        this.lrdcCmdHandler = lrdcCmdHandler;
    }

    public void setRrdcCmdHandler(RrdcDispatcher rrdcCmdHandler) {
        this.rrdcCmdHandler = rrdcCmdHandler;
    }

    /**
     * Any exception, such as a buffer shorter than the packet class expects, is caught and
     * printed, so a bad packet only stops its own processing and no Handler message is sent for
     * it.
     */
    @Override
    public void onPacket(byte[] data) {
        ByteArrayBuffer buff = new ByteArrayBuffer(data);
        try {
            // The first two bytes choose the packet class; the remaining bytes are that packet's
            // body.
            short unpackType = buff.readShort();
            RoomPacket message = null;
            // Marks that a case has already read the body, so the shared read after the switch is
            // skipped; reading twice would try to consume bytes that are not there.
            boolean readin = false;

            // Cases that only construct the object leave readin false and rely on the shared read
            // after the switch; cases that need the decoded fields at once read in place.
            switch (unpackType) {
                case 102:
                    message = new TimedMessage();
                    ((TimedMessage) message).read(buff);
                    // Saves the room id from the packet header into shared static state, which
                    // RlspWriteHandler.writeHeader puts into each later outgoing packet.
                    RlspCommandHandler.roomId = ((TimedMessage) message).header.roomId;
                    readin = true;
                    break;
                case 104:
                    message = new SeqIntMessage();
                    break;
                case 106:
                    message = new ListEntryMessage();
                    break;
                case 107:
                    message = new CodeMessage();
                    break;
                case 108:
                    message = new MicEntryList();
                    break;
                case 118:
                    message = new IntValueMessage();
                    break;
                case 120:
                    message = new CountMessage();
                    break;
                case 122:
                    message = new PlayerList();
                    break;
                case 124:
                    message = new RangeMessage();
                    break;
                case 126:
                    message = new LongValueMessage();
                    break;
                case 130:
                    message = new TimestampMessage();
                    break;
                case 132:
                    message = new ShortValueMessage();
                    break;
                case 140:
                    message = new ChannelMessage();
                    ((ChannelMessage) message).read(buff);
                    // Posts a PacketKey event after the body is read; types 250 and 307 post
                    // theirs before the body is read, and 250 uses the constructor that takes
                    // true.
                    EventBusHelper.getInstance().post(new PacketKey());
                    readin = true;
                    break;
                case 142:
                    message = new ChannelMessage();
                    ((ChannelMessage) message).read(buff);
                    readin = true;
                    break;

                // Types 110 and 112 leave message null, so they reach the rest of the app only
                // through dispatchSvrData or RoomManager, never through the shared Handler send
                // below.
                case 110:
                    ByteArrayMessage svrData = new ByteArrayMessage();
                    svrData.read(buff);
                    dispatchSvrData(svrData);
                    break;
                case 112:
                    SeatListMessage userList = new SeatListMessage();
                    userList.read(buff);
                    RoomManager.getInstance().handleUserList(userList);
                    break;
                case 116:
                    message = new MicStateList();
                    ((MicStateList) message).read(buff);
                    // RoomManager gets the decoded list before the Handler does, because the
                    // Handler message is queued only after the switch.
                    RoomManager.getInstance().handleFocusUser((MicStateList) message);
                    readin = true;
                    break;
                case 250:
                    message = new UserStampedMessage();
                    EventBusHelper.getInstance().post(new PacketKey(true));
                    break;

                case 301:
                    message = new ItemListB();
                    ((ItemListB) message).read(buff);
                    RoomManager.getInstance().handleItemListB((ItemListB) message);
                    readin = true;
                    break;
                case 302:
                    message = new LongArrayMessage();
                    ((LongArrayMessage) message).read(buff);
                    RoomManager.getInstance().handleLongArrayMessage((LongArrayMessage) message);
                    readin = true;
                    break;
                case 303:
                    message = new ItemListA();
                    ((ItemListA) message).read(buff);
                    RoomManager.getInstance().handleUserUpdate((ItemListA) message);
                    readin = true;
                    break;
                case 304:
                    message = new MicSeatInfo();
                    ((MicSeatInfo) message).read(buff);
                    RoomManager.getInstance().handleFocusChange((MicSeatInfo) message);
                    readin = true;
                    break;
                case 305:
                    message = new SingleMicInfo();
                    break;

                case 306:
                    message = new MicItemList();
                    break;
                case 307:
                    message = new LongPairMessage();
                    EventBusHelper.getInstance().post(new PacketKey());
                    break;
                case 308:
                    message = new com.eldanex.qiqi.room.message.mic.LongValueMessage();
                    break;
                case 309:
                    message = new com.eldanex.qiqi.room.message.mic.IntValueMessage();
                    break;

                // Unknown types are logged and otherwise ignored; message stays null, so nothing
                // is sent.
                default:
                    Logger2.debug("RlspReadData", "qiqi rlsp unpackType:" + unpackType);
                    break;
            }

            if (message != null) {
                // 分支内未读取的包在这里统一读取
                if (!readin) {
                    message.read(buff);
                }
                // With no Handler, decoded packets are dropped after any RoomManager or event-bus
                // side effects have already run.
                if (handler != null) {
                    // The message's what is the packet type; for example, a type 122 packet
                    // arrives as what 122 with a PlayerList in obj.
                    Message msg = handler.obtainMessage(unpackType);
                    msg.what = unpackType;
                    msg.obj = message;
                    handler.sendMessage(msg);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Routes the body of a type 110 packet by its flags field, and flags with no case are ignored.
     * The 1631 branch runs outside any local try, so its exceptions propagate to the catch in
     * onPacket.
     */
    private void dispatchSvrData(ByteArrayMessage msg) throws IOException {
        if (msg == null) {
            return;
        }
        byte[] bytes = null;
        int flags = msg.flags;
        switch (flags) {
            case 1602:
                if (roomUser != null) {
                    roomUser.dispatch(msg.payload);
                }
                break;
            case 1605:
                if (rrdcCmdHandler != null) {
                    rrdcCmdHandler.dispatchMessage(msg.payload);
                }
                break;
            case 1607:
                if (roomUser != null) {
                    roomUser.dispatch(msg.payload);
                }
                break;
            // The nested payload must start with its own short type code, like any buffer given to
            // onPacket; errors inside it are caught by that nested call and do not affect the
            // outer packet.
            case 1608:
                // 内嵌的数据包，重新解析
                onPacket(msg.payload);
                break;
            case 1613:
                if (lrdcCmdHandler != null) {
                    lrdcCmdHandler.onPacket(msg.payload);
                }
                break;
            // Flags 33333 and 1632 both carry a UTF-8 JSON object whose integer message_type picks
            // the bean and the Handler what code; bad JSON or a missing key is logged and the
            // packet dropped.
            case 33333:
            case 1632:
                try {
                    bytes = msg.payload;
                    String jsonstring = new String(bytes, "utf-8");
                    Logger2.debug("RlspReadData", "jsonstring=" + jsonstring);
                    JSONObject JObject = new JSONObject(jsonstring);
                    int message_type = JObject.getInt("message_type");
                    Logger2.debug("RlspReadData", "dispatchSvrData message type :" + message_type);
                    // Types without a case produce no message. Each case builds its bean from the
                    // whole JSON string, except type 2, which reads the nested message.data
                    // object.
                    switch (message_type) {
                        case 2:
                            // msgType 0 sends what 299 with a SrpAddMoneyBean, and msgType 1 sends
                            // what 298 with a SrpExplodeBean. Any other msgType still sends a
                            // message, with what 0 and a null obj.
                            Message msgG = null;
                            JSONObject jo = JObject.getJSONObject("message");
                            int msgType = jo.getInt("msgType");
                            Object entity = null;
                            JSONObject josedata = jo.getJSONObject("data");
                            int what = 0;
                            if (msgType == 0) {
                                entity = new SrpAddMoneyBean(josedata);
                                what = 299;
                            } else if (msgType == 1) {
                                entity = new SrpExplodeBean(josedata);
                                what = 298;
                            }
                            if (handler != null) {
                                // The what passed to obtainMessage is overwritten on the next
                                // line, here and in the cases below, so the code the Handler sees
                                // is the one assigned to what.
                                msgG = handler.obtainMessage(298);
                                msgG.what = what;
                                msgG.obj = entity;
                                handler.sendMessage(msgG);
                            }
                            break;
                        case 1:
                            // Type 1 maps to what 280 and type 19 to what 300; as in cases 106,
                            // 6000, 8004 and 8005, the bean is built before the handler check, so
                            // a parse failure is logged even when no Handler is set.
                            UserInfoBean userInfoBean = new UserInfoBean(jsonstring);
                            if (handler != null) {
                                Message msgg = handler.obtainMessage(298);
                                msgg.what = 280;
                                msgg.obj = userInfoBean;
                                handler.sendMessage(msgg);

                            }
                            break;

                        case 19:
                            JoinTeamBean joinTeamBean = new JoinTeamBean(jsonstring);
                            if (handler == null) break;
                            Message msg19 = handler.obtainMessage(299);
                            msg19.what = 300;
                            msg19.obj = joinTeamBean;
                            handler.sendMessage(msg19);
                            break;
                        case 106:
                            RoomEventBean roomEventBean106 = new RoomEventBean(jsonstring);
                            if (handler == null) break;
                            Message msg106 = handler.obtainMessage(299);
                            msg106.what = 290;
                            msg106.obj = roomEventBean106;
                            handler.sendMessage(msg106);
                            break;
                        case 6000:
                            GiftQingmengBean giftQingmengBean6000 = new GiftQingmengBean(jsonstring);
                            if (handler == null) break;
                            Message msg6000 = handler.obtainMessage(299);
                            msg6000.what = 296;
                            msg6000.obj = giftQingmengBean6000;
                            handler.sendMessage(msg6000);
                            break;
                        case 22:
                            // Case 22 builds HeroPostBean only when a Handler exists; cases 20 and
                            // 21 send a bare what of 295 or 294 with a null obj.
                            if (handler != null) {
                                HeroPostBean heroPostBean = new HeroPostBean(jsonstring);
                                Message msg22 = handler.obtainMessage(299);
                                msg22.what = 281;
                                msg22.obj = heroPostBean;
                                handler.sendMessage(msg22);
                            }
                            break;
                        case 20:
                            if (handler != null) {
                                Message msg22 = handler.obtainMessage(299);
                                msg22.what = 295;
                                handler.sendMessage(msg22);
                            }
                            break;
                        case 21:
                            if (handler != null) {
                                Message msg22 = handler.obtainMessage(299);
                                msg22.what = 294;
                                handler.sendMessage(msg22);
                            }
                            break;
                        case 8004:
                            DragonPostBean dragonPostBean = new DragonPostBean(jsonstring);
                            if (handler == null) break;
                            Message msg8004 = handler.obtainMessage(299);
                            msg8004.what = 282;
                            msg8004.obj = dragonPostBean;
                            handler.sendMessage(msg8004);
                            break;
                        case 8005: {
                            NamePendantBean namePendantBean = new NamePendantBean(jsonstring);
                            if (handler == null) break;
                            Message msg8005 = handler.obtainMessage(299);
                            msg8005.what = 400;
                            msg8005.obj = namePendantBean;
                            handler.sendMessage(msg8005);
                            break;
                        }
                        // These four message types share what 291 and pass the raw JSON string
                        // instead of a bean, leaving parsing to the receiver.
                        case 8006:
                        case 8007:
                        case 8008:
                        case 8009:
                        {
                            if (handler == null) break;
                            Message msg8006 = handler.obtainMessage(299);
                            msg8006.what = 291;
                            msg8006.obj = jsonstring;
                            handler.sendMessage(msg8006);
                            break;
                        }
                    }
                } catch (Exception ex) {
                    Logger2.error("RlspReadData", ex.getMessage().toString());
                }
                break;
            // Flags 1631 decode the payload as a UTF-8 string into a GlobalMessage, which is sent
            // as what 297.
            case 1631:
                bytes = msg.payload;
                String jsonstring = new String(bytes, "utf-8");
                GlobalMessage globalMessage = new GlobalMessage(jsonstring);
                if (handler != null) {
                    Message msgg = handler.obtainMessage(299);
                    msgg.what = 297;
                    msgg.obj = globalMessage;
                    handler.sendMessage(msgg);
                }
                break;
        }
    }

}
