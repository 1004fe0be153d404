/*
 * Counts down for the given time and, when it ends, sends an empty message with what 0 to the
 * handler passed to the two-argument constructor, if there is one.
 */
package com.ixralia.qinxin.util;

import android.os.CountDownTimer;
import android.os.Handler;

public class CallTimeCountTime extends CountDownTimer {
	private Handler handler = null;

	public CallTimeCountTime(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	public CallTimeCountTime(long time, Handler handler) {
		super(time, 1000);
		this.handler = handler;
	}

	@Override
	public void onFinish() {
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}

}
