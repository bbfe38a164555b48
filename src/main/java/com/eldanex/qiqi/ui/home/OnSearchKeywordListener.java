package com.eldanex.qiqi.ui.home;

/**
 * Told when a keyword is picked for a search (hot word, history, prompt).
 */
public interface OnSearchKeywordListener {
    void onSearchKeyword(String keyword, boolean reported);
}
