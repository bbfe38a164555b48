/*
 * Decodes already framed packets by their leading short command into a gift item list (210), a
 * gift package list (212) or a single gift wrapper (216). onPacket parses in the caller's thread
 * and posts the result to LrdcHandler. LrdcHandler runs on the Looper of the thread that built
 * this object and calls one IRoomDataListener method for each command. Unknown commands and parse
 * errors produce no callback.
 */
package com.eldanex.qiqi.room;

import android.os.Handler;
import android.os.Message;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.callback.IRoomDataListener;
import com.eldanex.qiqi.room.protocol.ProtocolConstants;
import com.eldanex.qiqi.room.protocol.RoomPacket;
import com.eldanex.qiqi.room.protocol.gift.GiftItemList;
import com.eldanex.qiqi.room.protocol.gift.GiftItemWrapper;
import com.eldanex.qiqi.room.protocol.gift.GiftPackageList;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class LrdcCmdHandler implements ProtocolConstants {
    private LrdcHandler handler;

    /**
     * Held weakly so the listener can be collected. LrdcHandler checks for both an unset and a
     * collected listener before every dispatch.
     */
    private WeakReference<IRoomDataListener> lrdcCallBack;

    public LrdcCmdHandler() {
        handler = new LrdcHandler(this);
    }

    public void setLrdcCallBack(IRoomDataListener mCallBack) {
        this.lrdcCallBack = new WeakReference(mCallBack);
    }

    public void onPacket(byte[] packet) {
        ByteArrayBuffer rsp = new ByteArrayBuffer(packet);
        try {
            short command = rsp.readShort();
            RoomPacket response = null;
            switch (command) {
                case 210:
                    response = new GiftItemList();
                    break;
                case 212:
                    response = new GiftPackageList();
                    break;
                case 216:

                    response = new GiftItemWrapper();
                    break;
            }
            // Only the three known commands create a response, so other commands never reach the
            // handler.
            if (response != null) {
                response.read(rsp);
                if (handler != null) {
                    Message msg = handler.obtainMessage(command);
                    msg.what = command;
                    msg.obj = response;
                    handler.sendMessage(msg);
                }
            }
        } catch (IOException eio) {
        } catch (Exception e) {
        }
    }

    private class LrdcHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (cmdHandler == null || cmdHandler.lrdcCallBack == null) {
                return;
            }
            IRoomDataListener callBack = cmdHandler.lrdcCallBack.get();
            if (callBack == null) {
                return;
            }

            Object result = msg.obj;
            switch (msg.what) {
                case 216:
                    callBack.onGiftItem((GiftItemWrapper) result);
                    break;
                case 210:
                    // For 210 the listener receives only the inner items list, and for 212 only
                    // the packages list, not the wrapper objects.
                    callBack.onRoomNameInfos(((GiftItemList) result).items);
                    break;
                case 212:
                    callBack.onRoomNameInfoAlts(((GiftPackageList) result).packages);
                    break;



            }
        }

        private LrdcHandler(LrdcCmdHandler cmdHandler) {
            this.cmdHandler = cmdHandler;
        }

        private LrdcCmdHandler cmdHandler;
    }

}
