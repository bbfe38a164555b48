/*
 * Opens TimePickerDialog on a Robolectric activity and turns its three wheels, day, hour and
 * minute, by index. It then presses R.id.btn_dialog and reads the string handed to the listener.
 * Expected strings are built from tomorrow's date, since index 1 of the day wheel is tomorrow. A
 * time passed to setAnchorOccupied makes the confirm hand nothing to the listener.
 */
package com.eldanex.qiqi.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.LinearLayout;

import com.eldanex.qiqi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import kankan.wheel.widget.WheelView;

/** The booking time of a companion order (FillOrderActivity): three wheels give yyyyMMddHHmm. */
@RunWith(RobolectricTestRunner.class)
public class TimePickerDialogTest {

    /**
     * Stays null unless the listener runs, and it starts null in every test because each test has
     * a new test object.
     */
    private String picked;

    private TimePickerDialog open(Activity activity) {
        TimePickerDialog dialog = new TimePickerDialog(activity, 3);
        // The listener field is set directly, before show, so it is in place before any click.
        dialog.listener = new TimePickerDialog.TimeSelectListener() {
            @Override
            public void onTimeSelected(String timeStr) {
                picked = timeStr;
            }
        };
        dialog.show();
        return dialog;
    }

    private static WheelView wheel(TimePickerDialog dialog, int index) {
        LinearLayout wheels = (LinearLayout) dialog.findViewById(R.id.qiqi_wheel_container);
        // The wheels are the container's children in order: 0 is the day, 1 the hour, 2 the
        // minute.
        return (WheelView) wheels.getChildAt(index);
    }

    private static String tomorrowAt(String hourMinute) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        // Locale.US keeps the digits ASCII whatever the device locale is, so the text matches the
        // dialog's output.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime()) + hourMinute;
    }

    @Test
    public void confirmGivesTheChosenDayHourAndHalfHour() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TimePickerDialog dialog = open(activity);
        // Day index 1 is tomorrow, hour index 9 gives 09 and minute index 1 gives 30, which
        // together make the trailing 0930.
        wheel(dialog, 0).setCurrentItem(1);
        wheel(dialog, 1).setCurrentItem(9);
        wheel(dialog, 2).setCurrentItem(1);
        dialog.findViewById(R.id.btn_dialog).performClick();
        assertEquals(tomorrowAt("0930"), picked);
    }

    @Test
    public void aTimeTheAnchorIsBookedAtIsRefused() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TimePickerDialog dialog = open(activity);
        ArrayList<String> occupied = new ArrayList<String>();
        occupied.add(tomorrowAt("2000"));
        dialog.setAnchorOccupied(occupied);
        wheel(dialog, 0).setCurrentItem(1);
        // Day 1 and hour 20, with the minute wheel left at index 0, give tomorrow at 2000, the
        // occupied slot, so the listener is never called.
        wheel(dialog, 1).setCurrentItem(20);
        dialog.findViewById(R.id.btn_dialog).performClick();
        assertNull(picked);
    }
}
