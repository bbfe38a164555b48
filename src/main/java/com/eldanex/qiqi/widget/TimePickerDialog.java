package com.eldanex.qiqi.widget;

import android.app.Activity;

import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Picks a time for a booking on three wheels: the day (today and the six days after), the hour
 * and the half hour. On confirm the listener hears it as yyyyMMddHHmm, unless the anchor is
 * already booked at that time (setAnchorOccupied, same form), which a toast tells instead.
 */
public class TimePickerDialog extends WheelDialog<String> {

	public interface TimeSelectListener {
		void onTimeSelected(String timeStr);
	}

	private static final int DAYS = 7;
	private static final String[] MINUTES = { "00", "30" };

	public TimeSelectListener listener;
	private final String[] dayValues = new String[DAYS];
	private final String[] hours = new String[24];
	private final int[] chosen = new int[3];
	private List<String> occupied = new ArrayList<String>();

	public TimePickerDialog(final Activity context, int wheelCount) {
		super(context, wheelCount);
		String[] dayLabels = new String[DAYS];
		SimpleDateFormat valueFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
		SimpleDateFormat labelFormat = new SimpleDateFormat("M月d日", Locale.CHINA);
		Calendar day = Calendar.getInstance();
		for (int i = 0; i < DAYS; i++) {
			dayValues[i] = valueFormat.format(day.getTime());
			dayLabels[i] = labelFormat.format(day.getTime());
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		for (int i = 0; i < hours.length; i++) {
			hours[i] = String.format(Locale.US, "%02d", i);
		}
		setItems(0, dayLabels);
		setItems(1, hours);
		setItems(2, MINUTES);
		itemListener = new OnWheelItemSelectedListener<String>() {
			@Override
			public void onItemSelected(int wheelIndex, int itemIndex) {
				if (wheelIndex >= 0 && wheelIndex < chosen.length) {
					chosen[wheelIndex] = itemIndex;
				}
			}
		};
		confirmListener = new OnConfirmListener() {
			@Override
			public void onConfirm() {
				String time = dayValues[chosen[0]] + hours[chosen[1]] + MINUTES[chosen[2]];
				if (occupied.contains(time)) {
					ToastUtils.show(context, R.string.qiqi_friend_time_occupied);
					return;
				}
				if (listener != null) {
					listener.onTimeSelected(time);
				}
			}
		};
	}

	/** The times (yyyyMMddHHmm) at which the anchor is already booked. */
	public void setAnchorOccupied(ArrayList<String> list) {
		occupied = list == null ? new ArrayList<String>() : list;
	}
}
