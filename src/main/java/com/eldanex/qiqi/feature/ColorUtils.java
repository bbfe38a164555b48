/*
 * Picks the chat text color for the current user. It also converts between six-digit hex strings
 * and packed ints whose byte order is reversed relative to the string.
 */
package com.eldanex.qiqi.feature;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.room.RoomManager;
import com.eldanex.qiqi.room.packet.extended.DetailPacket;
import com.eldanex.qiqi.room.packet.extended.LongLongIntPacket;

public class ColorUtils {
    private static String TAG = ColorUtils.class.getSimpleName();

    /**
     * 获取幻彩的颜色
     */
    public static int getFansColor() {
        try {
            DetailPacket dp = RoomManager.getInstance().getCachedRoomInfo(RoomManager.getInstance().getFocusUid());
            LongLongIntPacket roomUser = RoomManager.getInstance().getUserInfo(RoomManager.getInstance().getRoomUser().id);
            // The fans-group check applies only when the room detail's user id matches the first
            // field of the room user's info.
            if (dp != null && roomUser != null && dp.userId == roomUser.first) {
                if ((FansGroupHelper.getInstance().isHighLevel((int) roomUser.second))) {
                    return parseColor("fb9b28");
                }
            }

            if (LoginState.resolveStoredLong(RoomManager.getInstance().getRoomUser().id) > 100) {
                return parseColor("474747");
            }

            // Noble levels fall in bands of seven, and (level - 1) / 7 gives the band: 0 for 1 to
            // 7, 1 for 8 to 14, 2 for 15 to 21 and 3 for 22 to 28. E.g. level 9 gives band 1. A
            // level above 28 or of 0, or a chosen chat font color, falls through to the default.
            int privilege = Integer.valueOf(LoginState.getCachedUserInfo().nobleLevel);
            if (SettingsPrefs.getChatFontColor() == -1 && privilege > 0) {
                switch ((privilege - 1) / 7) {
                    case 0:
                        return parseColor("00b1bc");
                    case 1:
                        return parseColor("ff4532");
                    case 2:
                        return parseColor("ee00ae");
                    case 3:
                        return parseColor("7e37d9");
                }
            }

            return parseColor("474747");
        } catch (Exception e) {
            return parseColor("474747");
        }
    }

    /**
     * Reads the first hex pair into the low byte and the last pair into the high byte, so '123456'
     * returns 0x563412; the string needs at least six hex digits.
     */
    public static int parseColor(String color) {
        String toRed = color.substring(0, 2);
        String toGreen = color.substring(2, 4);
        String toBlue = color.substring(4, 6);
        int red = Integer.parseInt(toBlue, 16);
        int green = Integer.parseInt(toGreen, 16);
        int blue = Integer.parseInt(toRed, 16);
        return red << 16 | green << 8 | blue;
    }

    /**
     * Inverse of parseColor: it pads to six digits, keeps the low six and reverses the pairs, so
     * 0x563412 gives '#123456'.
     */
    public static String formatColor(long c) {
        String padded = "000000" + Long.toHexString(c);
        String hex = padded.substring(padded.length() - 6);
        String r = hex.substring(4, 6);
        String g = hex.substring(2, 4);
        String b = hex.substring(0, 2);
        Logger2.debug(TAG, "color----" + r + g + b);
        return "#" + r + g + b;
    }
}
