/*
 * Carries one gift-effect entry: gift id, sender and receiver ids and nicks, animType, num,
 * effectLevel, unit, resPath, count, a stored Bitmap, and mutable selected, finished and
 * retryCount state. equals and hashCode use only giftId, sender, receiver, unit, animType, num and
 * effectLevel, so entries that differ only in nicks, count, resPath, index, bitmap or state count
 * as the same key.
 */
package com.eldanex.qiqi.gifteffect;

import android.graphics.Bitmap;
import android.text.TextUtils;

public class SceneInfo {
    public String giftId;
    public String sender;
    public String receiver;
    public String senderNick;
    public String receiverNick;
    public int animType;
    public int num;
    public int effectLevel;
    public String resPath;
    public int count;
    /**
     * These start as false, false and 0 and take no part in equality, so changing them on an entry
     * held in a hash set leaves it findable.
     */
    public boolean selected = false;
    public boolean finished = false;
    public int retryCount = 0;

    public String unit;


    public void setGiftBitmap(Bitmap giftBitmap) {
        this.giftBitmap = giftBitmap;
    }

    public Bitmap getGiftBitmap() {

        return giftBitmap;
    }

    private Bitmap giftBitmap;

    @Override
    public String toString() {
        return "SceneInfo{" +
                "sender='" + sender + '\'' +
                ", unit='" + unit + '\'' +
                ", giftid='" + giftId + '\'' +
                ", animType=" + animType +
                ", num=" + num +
                ", effectLevel=" + effectLevel +
                ", resPath='" + resPath + '\'' +
                ", count=" + count +
                ", index=" + index +
                ", receiver='" + receiver + '\'' +
                '}';
    }

    protected int index;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SceneInfo sceneInfo = (SceneInfo) o;
        if (this.animType == sceneInfo.animType) {
            if (this.num == sceneInfo.num && this.effectLevel == sceneInfo.effectLevel) {
                if (TextUtils.equals(this.sender, sceneInfo.sender) && TextUtils.equals(this.receiver, sceneInfo.receiver) && TextUtils.equals(this.unit, sceneInfo.unit)) {
                    // A null giftId makes this false for every object except this same instance,
                    // even one whose fields all match.
                    if (this.giftId != null && TextUtils.equals(this.giftId, sceneInfo.giftId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Needs sender, receiver, unit and giftId non-null; any null one throws
        // NullPointerException here, although equals accepts nulls.
        int result = sender.hashCode();
        result = 31 * result + receiver.hashCode();
        result = 31 * result + unit.hashCode();
        result = 31 * result + giftId.hashCode();
        result = 31 * result + animType;
        result = 31 * result + num;
        result = 31 * result + effectLevel;
        return result;
    }
}
