/*
 * Holds the fixed places emoji group as one static array of Emojicon values, built once when the
 * class is first initialized and read through the public field.
 */
package com.eldanex.live.sdk.ui.im.emojilib.emoji;

/**
 * Emoji set returned for type 5 by Emojicon.getEmojisByType: buildings, sights and vehicles.
 */
public class PlacesEmojis {

    /**
     * 43 entries in the order shown, with the two factories mixed. Five values below 0x10000 fit a
     * Java char and use fromChar; the rest exceed 0xFFFF and go through fromCodePoint as int code
     * points. An entry can move to fromChar only if its value fits in a char, since a char literal
     * cannot hold a value above 0xFFFF.
     */
    public static final Emojicon[] EMOJIS = {
            Emojicon.fromCodePoint(0x1F3E0),
            Emojicon.fromCodePoint(0x1F3E1),
            Emojicon.fromCodePoint(0x1F3E2),
            Emojicon.fromCodePoint(0x1F3E3),
            Emojicon.fromCodePoint(0x1F3E5),
            Emojicon.fromCodePoint(0x1F3E6),
            Emojicon.fromCodePoint(0x1F3E8),
            Emojicon.fromCodePoint(0x1F3E9),
            Emojicon.fromCodePoint(0x1F3EA),
            Emojicon.fromCodePoint(0x1F3EB),
            Emojicon.fromCodePoint(0x1F3EC),
            Emojicon.fromCodePoint(0x1F3ED),
            Emojicon.fromCodePoint(0x1F3EF),
            Emojicon.fromCodePoint(0x1F3F0),
            Emojicon.fromCodePoint(0x1F492),
            Emojicon.fromCodePoint(0x1F5FB),
            Emojicon.fromCodePoint(0x1F5FC),
            Emojicon.fromCodePoint(0x1F5FD),
            Emojicon.fromChar('\u26EA'),
            Emojicon.fromChar('\u26F2'),
            Emojicon.fromChar('\u26FA'),
            Emojicon.fromCodePoint(0x1F3A1),
            Emojicon.fromCodePoint(0x1F3A2),
            Emojicon.fromCodePoint(0x1F680),
            Emojicon.fromCodePoint(0x1F681),
            Emojicon.fromCodePoint(0x1F682),
            Emojicon.fromCodePoint(0x1F683),
            Emojicon.fromCodePoint(0x1F684),
            Emojicon.fromCodePoint(0x1F685),
            Emojicon.fromCodePoint(0x1F687),
            Emojicon.fromCodePoint(0x1F68C),
            Emojicon.fromCodePoint(0x1F68D),
            Emojicon.fromCodePoint(0x1F691),
            Emojicon.fromCodePoint(0x1F692),
            Emojicon.fromCodePoint(0x1F693),
            Emojicon.fromCodePoint(0x1F695),
            Emojicon.fromCodePoint(0x1F697),
            Emojicon.fromCodePoint(0x1F699),
            Emojicon.fromCodePoint(0x1F6A2),
            Emojicon.fromCodePoint(0x1F6A4),
            Emojicon.fromChar('\u2708'),
            Emojicon.fromChar('\u26F5'),
            Emojicon.fromCodePoint(0x1F6B2)
    };
}
