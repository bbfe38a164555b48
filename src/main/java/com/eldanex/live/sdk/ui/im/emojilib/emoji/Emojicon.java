/*
 * Value type for one emoji's text, built from a code point, a single char or a string, and grouped
 * into fixed sets looked up by type number. It is Parcelable: writeToParcel writes kind, symbol
 * and text in that order, and the Parcel constructor reads them back in the same order, so the two
 * must change together. Equality and hashing use only the text.
 */
package com.eldanex.live.sdk.ui.im.emojilib.emoji;

import android.os.Parcel;
import android.os.Parcelable;

public class Emojicon implements Parcelable {

    private String text = null;

    private  int kind;
    private  char symbol;

    /**
     * Types 1 to 5 map to the five sets, and any other number throws IllegalArgumentException. The
     * static array itself is returned, not a copy.
     */
    public static Emojicon[] getEmojisByType(int emojiType) {
        switch (emojiType) {
            case 1:
                return DefaultEmojis.EMOJIS;
            case 2:
                return AnimalEmojis.EMOJIS;
            case 3:
                return ObjectEmojis.EMOJIS;
            case 4:
                return NatureEmojis.EMOJIS;
            case 5:
                return PlacesEmojis.EMOJIS;
            default:
                throw new IllegalArgumentException("Invalid emojicon type: " + emojiType);
        }
    }

    private Emojicon() { }

    public Emojicon(Parcel in) {
        kind = in.readInt();
        // The symbol was written as an int and is narrowed back to a char here.
        symbol = (char) in.readInt();
        text = in.readString();
    }

    public static Emojicon fromCodePoint(int code) {
        Emojicon e = new Emojicon();
        e.text = toCodePointString(code);
        return e;
    }

    public static Emojicon fromChar(char ch) {
        Emojicon e = new Emojicon();
        e.text = Character.toString(ch);
        return e;
    }

    public static Emojicon fromString(String str) {
        Emojicon e = new Emojicon();
        e.text = str;
        return e;
    }

    public static final String toCodePointString(int codePoint) {
        // A code point above the Basic Multilingual Plane needs a surrogate pair: 0x1F436 becomes
        // two chars, while 0x2600 fits in one.
        return Character.charCount(codePoint) == 1 ? String.valueOf((char) codePoint) : new String(Character.toChars(codePoint));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(kind);
        dest.writeInt(symbol);
        dest.writeString(text);

    }

    public static final Creator<Emojicon> CREATOR = new Creator<Emojicon>() {

        @Override
        public Emojicon createFromParcel(Parcel in) {
            return fromParcel(in);
        }

        @Override
        public Emojicon[] newArray(int size) {
            return newEmojiconArray(size);
        }

        public Emojicon fromParcel(Parcel in) {
            return new Emojicon(in);
        }

        public Emojicon[] newEmojiconArray(int size) {
            return new Emojicon[size];
        }
    };

    public String getEmoji() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Emojicon) {
            return text.equals(((Emojicon) o).text);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }
}
