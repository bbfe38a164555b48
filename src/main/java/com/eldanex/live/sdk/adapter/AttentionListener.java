package com.eldanex.live.sdk.adapter;

/**
 * Told that the user followed or unfollowed someone from a list row.
 */
public interface AttentionListener {

    void onAttentionChanged(boolean isAttention, long userId);
}
