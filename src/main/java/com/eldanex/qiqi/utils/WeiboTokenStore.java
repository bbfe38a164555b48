/*
 * Saves and restores a Weibo SDK token object in the shared preferences file
 * com_weibo_sdk_android, under the keys uid, access_token, refresh_token and expires_in.
 */
package com.eldanex.qiqi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 微博token保存类
 *
 */
public class WeiboTokenStore {

    public static void saveToken(Context context, com.sina.weibo.sdk.a.b_2 accessToken) {
        // A null context or token returns without writing anything.
        if (context == null) {
            return ;
        }
        if (accessToken == null) {
            return ;
        }
        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("uid", accessToken.b());
        editor.putString("access_token", accessToken.c());
        editor.putString("refresh_token", accessToken.d());
        editor.putLong("expires_in", accessToken.e());
        // commit() writes synchronously, so the values are stored when saveToken returns.
        editor.commit();
    }

    public static com.sina.weibo.sdk.a.b_2 loadToken(Context context) {
        if (context == null) {
            return null;
        }
        // A token is always returned for a non-null context; missing keys yield empty strings and
        // 0.
        com.sina.weibo.sdk.a.b_2 token = new com.sina.weibo.sdk.a.b_2();
        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        token.setUid(pref.getString("uid", ""));
        token.setToken(pref.getString("access_token", ""));
        token.setRefreshToken(pref.getString("refresh_token", ""));
        token.a(pref.getLong("expires_in", 0));

        return token;
    }

}
