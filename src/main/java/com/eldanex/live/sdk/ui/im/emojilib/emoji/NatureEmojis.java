/*
 * Holds the fixed nature emoji group as one static array of Emojicon values, built once when the
 * class is first initialized and read through the public field.
 */
package com.eldanex.live.sdk.ui.im.emojilib.emoji;

/**
 * Emoji set returned for type 4 by Emojicon.getEmojisByType: weather, sky and plants.
 */
public class NatureEmojis {

    /**
     * 39 entries in the order shown. The first six values fit in a single Java char, so they go
     * through fromChar. The other 33 lie above 0xFFFF, beyond what a char literal can hold, so
     * they are passed to fromCodePoint as int code points.
     */
    public static final Emojicon[] EMOJIS = {
            Emojicon.fromChar('\u2600'),
            Emojicon.fromChar('\u2601'),
            Emojicon.fromChar('\u2614'),
            Emojicon.fromChar('\u26C4'),
            Emojicon.fromChar('\u26A1'),
            Emojicon.fromChar('\u2744'),
            Emojicon.fromCodePoint(0x1F300),
            Emojicon.fromCodePoint(0x1F301),
            Emojicon.fromCodePoint(0x1F302),
            Emojicon.fromCodePoint(0x1F308),
            Emojicon.fromCodePoint(0x1F30A),
            Emojicon.fromCodePoint(0x1F30B),
            Emojicon.fromCodePoint(0x1F30C),
            Emojicon.fromCodePoint(0x1F30D),
            Emojicon.fromCodePoint(0x1F311),
            Emojicon.fromCodePoint(0x1F313),
            Emojicon.fromCodePoint(0x1F315),
            Emojicon.fromCodePoint(0x1F319),
            Emojicon.fromCodePoint(0x1F31B),
            Emojicon.fromCodePoint(0x1F31F),
            Emojicon.fromCodePoint(0x1F320),
            Emojicon.fromCodePoint(0x1F331),
            Emojicon.fromCodePoint(0x1F332),
            Emojicon.fromCodePoint(0x1F333),
            Emojicon.fromCodePoint(0x1F334),
            Emojicon.fromCodePoint(0x1F335),
            Emojicon.fromCodePoint(0x1F337),
            Emojicon.fromCodePoint(0x1F338),
            Emojicon.fromCodePoint(0x1F339),
            Emojicon.fromCodePoint(0x1F33A),
            Emojicon.fromCodePoint(0x1F33B),
            Emojicon.fromCodePoint(0x1F33C),
            Emojicon.fromCodePoint(0x1F33E),
            Emojicon.fromCodePoint(0x1F33F),
            Emojicon.fromCodePoint(0x1F340),
            Emojicon.fromCodePoint(0x1F341),
            Emojicon.fromCodePoint(0x1F342),
            Emojicon.fromCodePoint(0x1F343),
            Emojicon.fromCodePoint(0x1F344)
    };
}
