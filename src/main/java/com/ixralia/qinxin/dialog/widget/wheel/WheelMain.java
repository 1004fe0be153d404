/*
 * Builds a year, month and day picker from one inflated layout and sets them to today's date. A
 * shared listener on the year and month pickers recomputes how many days the day picker allows.
 * getTime() then reads the three current values. getView() returns the layout for a dialog, such
 * as AlertWheelDialog, to host.
 */
package com.ixralia.qinxin.dialog.widget.wheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.ixralia.qinxin.R;

import java.util.Calendar;

/**
 * Date wheel: year, month and day pickers, starting at today. getTime() gives the picked date as
 * "yyyy-MM-dd".
 */
public class WheelMain {

	private View view;
	private NumberPicker wv_year;
	private NumberPicker wv_month;
	private NumberPicker wv_day;

	@SuppressLint("InflateParams")
	public WheelMain(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.wheel_date_picker, null);
		Calendar calendar = Calendar.getInstance();
		// Years run from 1900 to the current year, so a future year can't be picked; the wheel
		// starts on the current year.
		wv_year = init(R.id.year, 1900, calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, so 1 is added to match the 1 to 12 range.
		wv_month = init(R.id.month, 1, 12, calendar.get(Calendar.MONTH) + 1);
		// The first day limit comes from today's month, for example 30 in April.
		wv_day = init(R.id.day, 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		// The day wheel follows the length of the picked month.
		NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				Calendar c = Calendar.getInstance();
				// clear() drops the time and other fields, so only the picked year and month (day
				// 1) decide the maximum. For example, month value 2 in a leap year gives set(y, 1,
				// 1) and a maximum of 29.
				c.clear();
				c.set(wv_year.getValue(), wv_month.getValue() - 1, 1);
				// When the maximum drops below the current day, NumberPicker moves the value down
				// to the new maximum; for example, 31 becomes 30 on switching to April.
				wv_day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
			}
		};
		// The day picker needs no listener, because changing the day never changes the month
		// length.
		wv_year.setOnValueChangedListener(listener);
		wv_month.setOnValueChangedListener(listener);
	}

	private NumberPicker init(int id, int min, int max, int value) {
		NumberPicker picker = (NumberPicker) view.findViewById(id);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		return picker;
	}

	public View getView() {
		return view;
	}

	public String getTime() {
		// %02d zero-pads, so year 1999, month 7, day 3 becomes "1999-07-03".
		return String.format("%04d-%02d-%02d", wv_year.getValue(), wv_month.getValue(), wv_day.getValue());
	}
}
