/*
 * Converts density-independent sizes to pixels and reads the screen width, both from the display
 * metrics of the given context or activity.
 */
package com.ixralia.qinxin.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncation rounds positive sizes to the nearest pixel: 3 dp at density
		// 1.5 is 4.5, plus 0.5 truncates to 5 px.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The screen's width in pixels. */
	public static int getScreenWidth(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}
}
