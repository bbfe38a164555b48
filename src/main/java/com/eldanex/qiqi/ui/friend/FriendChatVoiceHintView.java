/*
 * Displays the recording hint with three mutually exclusive states: a volume level together with
 * the slide-up hint, the finger-up hint, or the too-short hint. Each show method sets the
 * visibility of all three hint views, so only the one it chose stays visible.
 */
package com.eldanex.qiqi.ui.friend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldanex.qiqi.R;

public class FriendChatVoiceHintView extends RelativeLayout {

    private Context context;
    private ImageView levelImage;
    private View slideUpHint, fingerUpHint, shortHint;
    /**
     * Level n uses entry n - 1, so the valid levels are 1 to 5.
     */
    int[] levelDrawables = new int[] { R.drawable.qiqi_friend_chat_voice_hint_1,
            R.drawable.qiqi_friend_chat_voice_hint_2, R.drawable.qiqi_friend_chat_voice_hint_3,
            R.drawable.qiqi_friend_chat_voice_hint_4, R.drawable.qiqi_friend_chat_voice_hint_5 };

    public FriendChatVoiceHintView(Context context) {
        super(context);
        initViews(context);
    }

    public FriendChatVoiceHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.qiqi_view_friend_chat_voice_hint, this);
        slideUpHint = findViewById(R.id.hint_slideup);
        fingerUpHint = findViewById(R.id.hint_fingerup);
        shortHint = findViewById(R.id.hint_short);
        levelImage = (ImageView) findViewById(R.id.level);
    }

    /**
     * Example: level 3 uses the third drawable. Level 0, a negative level or level 7 falls back to
     * the first drawable instead of throwing an index error.
     */
    public void showLevel(int level) {
        slideUpHint.setVisibility(View.VISIBLE);
        fingerUpHint.setVisibility(View.GONE);
        shortHint.setVisibility(View.GONE);
        if (level < 1 || level > levelDrawables.length) {
            levelImage.setImageResource(levelDrawables[0]);
        } else {
            levelImage.setImageResource(levelDrawables[level - 1]);
        }
    }

    public void showFingerUpHint() {
        slideUpHint.setVisibility(View.GONE);
        fingerUpHint.setVisibility(View.VISIBLE);
        shortHint.setVisibility(View.GONE);
    }

    public void showShortHint() {
        slideUpHint.setVisibility(View.GONE);
        fingerUpHint.setVisibility(View.GONE);
        shortHint.setVisibility(View.VISIBLE);
    }

}
