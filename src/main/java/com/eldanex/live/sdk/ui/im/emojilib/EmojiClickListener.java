/*
 * Receives a chosen emoji or a press on the delete cell.
 */
package com.eldanex.live.sdk.ui.im.emojilib;

import com.eldanex.live.sdk.ui.im.emojilib.emoji.Emojicon;

public interface EmojiClickListener {

    void onEmojiSelected(Emojicon emojicon);

    void onDeleteClicked();

}
