package com.eldanex.qiqi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.eldanex.qiqi.ui.personal.MidasPayActivity;
import com.eldanex.qiqi.ui.personal.OnePayActivity;
import com.eldanex.qiqi.ui.personal.RechargeActivity;

/**
 * Opens the recharge (coin purchase) screen, remembering which page asked for it; with an amount
 * given, its payment.
 */
public class ChargeNavigator {
    /** MidasPayActivity's purchase type for coins. */
    public static final int PURCHASE_COINS = 2;
    private static final ChargeNavigator instance = new ChargeNavigator();
    private static Integer pageSource = 0;

    public static ChargeNavigator getInstance() {
        return instance;
    }

    public static Class<? extends Activity> getChargeActivityClass() {
        return RechargeActivity.class;
    }

    /** The code of the page that opened the recharge screen last. */
    public static Integer getPageSource() {
        return pageSource;
    }

    public static Integer getSource() {
        return pageSource;
    }

    /** Opens the recharge screen for the page with this code. */
    public static void openRecharge(Context context, int source) {
        open(context, source, null, null);
    }

    /** Opens the recharge screen with this many coins chosen. */
    public static void openRecharge(Context context, int source, int coins) {
        open(context, source, String.valueOf(coins), null);
    }

    /** Opens the recharge screen for the page with this code, from the anchor with this id. */
    public static void openRecharge(Context context, int source, long anchorId) {
        open(context, source, null, null);
    }

    public static void openCharge(Context context) {
        open(context, 0, null, null);
    }

    public static void openCharge(Context context, int source) {
        open(context, source, null, null);
    }

    /** Opens the recharge screen from the room with this id. */
    public static void openCharge(Context context, String roomId) {
        open(context, 0, null, roomId);
    }

    public static void openCharge(Context context, int source, String roomId) {
        open(context, source, null, roomId);
    }

    public static void startCharge(Context context, int source) {
        open(context, source, null, null);
    }

    public static void startRecharge(Context context, int source) {
        open(context, source, null, null);
    }

    public static void navigate(Context context, int source) {
        open(context, source, null, null);
    }

    /** The first payment was made: the one-yuan offer is done. */
    public static void onFirstPayFinished() {
        OnePayActivity.markPayFinished();
    }

    private static void open(Context context, int source, String coins, String roomId) {
        if (context == null) {
            return;
        }
        pageSource = source;
        Intent intent = new Intent(context, coins == null ? getChargeActivityClass() : MidasPayActivity.class);
        intent.putExtra("extra_type", PURCHASE_COINS);
        if (coins != null) {
            intent.putExtra("extra_coin", coins);
        }
        if (roomId != null) {
            intent.putExtra("extra_room_id", roomId);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
