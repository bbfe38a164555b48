package com.eldanex.live.sdk.media;

import android.widget.TextView;

import java.util.Locale;

/** Shows a length of time, given in seconds, in a text view. */
public class TimeFormatter {

    public enum TimeFormat {
        /** minutes:seconds, e.g. 01:05 */
        NORMAL
    }

    public static void showTime(long seconds, TextView view, TimeFormat format) {
        if (view != null) {
            view.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        }
    }
}
