/*
 * Reads a channel string stored inside the installed APK. It scans the package file for the first
 * META-INF entry whose name starts with an underscore, Base64-decodes the text after that
 * underscore, and on success records it with the app's version code in the default
 * SharedPreferences. getChannel scans on every call and returns "52" when nothing is found.
 */
package com.eldanex.live.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelReader {

    private static String channel;

    public static String getChannel(Context context) {
        channel = readChannelFromApk(context);
        if(!TextUtils.isEmpty(channel)){
            saveChannel(context, channel);
            return channel;
        }else {
            return "52";//当读不到渠道的时候统一给52
        }
    }


    private static String readChannelFromApk(Context context) {
        // sourceDir is the path of the installed APK, which ZipFile opens as a zip archive.
        String sourceDir = context.getApplicationInfo().sourceDir;
        String channelEntryName = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Only the first matching entry is used, because the loop stops there.
                if (entryName.startsWith("META-INF/_")) {
                    channelEntryName = entryName;
                    break;
                }
            }
        } catch (IOException io) {
            // An unreadable archive leaves channelEntryName empty, so the method returns "".
            io.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The split only checks that the underscore is followed by text. The substring keeps
        // everything after the first underscore, including any later underscores, and "META-INF/_"
        // alone splits into one element and gives "".
        String[] split = channelEntryName.split("_");
        if (null != split && split.length >= 2) {
            String encodedChannel = channelEntryName.substring(split[0].length() + 1);
            return new String(Base64Codec.decode(encodedChannel));
        }
        return "";
    }

    /**
     * apply() writes in the background instead of blocking as commit() would.
     */
    private static void saveChannel(Context context, String channel){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("qiqi", channel);
        editor.putInt("qiqichannel_version", getVersionCode(context));
        editor.apply();
    }

    /**
     * Returns -1 if the package manager cannot find this app's own package.
     */
    private static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
