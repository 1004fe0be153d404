/*
 * Implements a double-press exit: one timestamp, shared by every caller, decides whether a press
 * only warns or actually closes the app.
 */
package com.ixralia.qinxin.util;

import android.app.Activity;

import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.SzApplication;

/**
 * Back pressed twice within two seconds closes the app.
 */
public class ExitAppUtil {
	/**
	 * Static, so the two presses may come from different activities; 0 means no press is pending.
	 */
	private static long lastPress = 0;

	public static void ExitApp(Activity activity) {
		long now = System.currentTimeMillis();
		if (now - lastPress > 2000) {
			lastPress = now;
			LogUtil.ToastShow(activity, "再按一次退出程序");
		} else {
			// Reset so that the press after an exit starts a fresh two-second window.
			lastPress = 0;
			Constant.removeActicityElseSelf(activity);
			SzApplication.getInstance().clearMainTabNumShow();
			activity.finish();
		}
	}
}
