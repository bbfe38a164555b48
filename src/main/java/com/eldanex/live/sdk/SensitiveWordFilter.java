/*
 * Normalizes the word list once when built, then answers whether a text contains any of those
 * words anywhere inside it, ignoring case.
 */
package com.eldanex.live.sdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Tells whether a text contains one of the sensitive words (case-insensitive).
 */
public class SensitiveWordFilter {
    private final List<String> words = new ArrayList<>();

    public SensitiveWordFilter(Collection<String> words) {
        for (String word : words) {
            // The root locale keeps lower-casing the same on every device language. Blank words
            // are dropped, because an empty word would be contained in every text.
            String w = word.trim().toLowerCase(Locale.ROOT);
            if (!w.isEmpty()) {
                this.words.add(w);
            }
        }
    }

    public boolean isSensitive(String text) {
        // A null text counts as clean rather than failing.
        if (text == null) {
            return false;
        }
        String t = text.toLowerCase(Locale.ROOT);
        for (String word : words) {
            // This is a plain substring test, so the word "ad" also matches "loading".
            if (t.contains(word)) {
                return true;
            }
        }
        return false;
    }

    public boolean containsBlockedWord(String text) {
        return isSensitive(text);
    }
}
