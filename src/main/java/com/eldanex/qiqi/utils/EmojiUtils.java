/*
 * Each face is an emoji from 0x1F600 upward with the app's own picture for it. init fills the face
 * list, one face for each picture in FACE_RES, and reads the size in pixels. replaceEmoji then
 * walks a text by code points and puts an image span over each code point in that range. Before
 * init, replaceEmoji does nothing and getFaceItems gives an empty list.
 */
package com.eldanex.qiqi.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.eldanex.qiqi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The faces of private chat: each is an emoji character shown with the app's own picture.
 */
public class EmojiUtils {

    /** One face: its character, its picture and its code (the code point in hex). */
    public static class FaceItem {
        public final int codePoint;
        public final int resId;
        public final String code;

        public FaceItem(int codePoint, int resId, String code) {
            this.codePoint = codePoint;
            this.resId = resId;
            this.code = code;
        }
    }

    /**
     * Order matters: the picture at index i is shown for code point FIRST_CODE_POINT + i.
     */
    private static final int[] FACE_RES = {
            R.drawable.qiqi_face_1f600, R.drawable.qiqi_face_1f601, R.drawable.qiqi_face_1f602,
            R.drawable.qiqi_face_1f603, R.drawable.qiqi_face_1f604, R.drawable.qiqi_face_1f605,
            R.drawable.qiqi_face_1f606, R.drawable.qiqi_face_1f607 };
    private static final int FIRST_CODE_POINT = 0x1F600;

    private static final List<FaceItem> faceItems = new ArrayList<FaceItem>();
    private static Context appContext;
    private static int faceSize;

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        // getDimension gives pixels as a float; the cast drops the fraction.
        faceSize = (int) appContext.getResources().getDimension(R.dimen.qiqi_faceWidth);
        faceItems.clear();
        for (int i = 0; i < FACE_RES.length; i++) {
            int codePoint = FIRST_CODE_POINT + i;
            // e.g. i = 2 gives code point 0x1F602 and code "1f602".
            faceItems.add(new FaceItem(codePoint, FACE_RES[i], Integer.toHexString(codePoint)));
        }
    }

    public static synchronized List<FaceItem> getFaceItems() {
        // A copy, so callers can't change the list that replaceEmoji indexes.
        return new ArrayList<FaceItem>(faceItems);
    }

    /** Shows each face character of the text as its picture. */
    public static synchronized void replaceEmoji(SpannableStringBuilder text) {
        if (appContext == null || text == null) {
            return;
        }
        // Steps by code point, not by char: these faces lie outside the 16-bit range, so each is a
        // surrogate pair and charCount gives 2.
        for (int i = 0; i < text.length(); ) {
            int codePoint = Character.codePointAt(text, i);
            int length = Character.charCount(codePoint);
            // e.g. 0x1F601 gives index 1; code points below the first face give a negative index
            // and those past the last give one at or over the size, so they stay text.
            int index = codePoint - FIRST_CODE_POINT;
            if (index >= 0 && index < faceItems.size()) {
                Drawable drawable = appContext.getResources().getDrawable(faceItems.get(index).resId);
                // ImageSpan takes its size from the drawable's bounds, so each face is drawn
                // faceSize square.
                drawable.setBounds(0, 0, faceSize, faceSize);
                // The span covers the whole pair, so both chars are drawn as one picture.
                text.setSpan(new ImageSpan(drawable), i, i + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += length;
        }
    }

    public static void replaceFaces(SpannableStringBuilder text) {
        replaceEmoji(text);
    }
}
