/*
 * Callback contract for medal results carried as RspBody; MedalCmdHandler's handler calls
 * onMedalAdded for message code 1 and onMedalRemoved for code 5.
 */
package com.eldanex.qiqi.room.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.eldanex.qiqi.room.medal.RspBody;

/**
 * Receives responses from the medal server.
 */
public interface IMedalListener extends IInterface {

    void onMedalAdded(RspBody rspBody);
    void onMedalRemoved(RspBody rspBody);

    /**
     * Both callbacks are empty, so a subclass overrides only the one it needs.
     */
    public class Stub extends Binder implements IMedalListener {
        @Override
        public IBinder asBinder() {
            return null;
        }
        @Override
        public void onMedalAdded(RspBody rspBody) {

        }
        @Override
        public void onMedalRemoved(RspBody rspBody) {

        }
    }

}
