/*
 * Drives a resend button's text. Each tick shows the remaining whole seconds and dims and disables
 * the TextView; on finish it re-enables the view at full opacity with a resend label.
 */
package com.ixralia.qinxin.util;

import android.os.CountDownTimer;
import android.widget.TextView;

public class MyCountDownTime extends CountDownTimer {
	private TextView textView;

	public MyCountDownTime(long time, TextView textView) {
		super(time, 1000);
		this.textView = textView;
	}
	public MyCountDownTime(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
	@Override
	public void onFinish() {
	    if(textView!=null){
	        textView.setText("重新发送");
	        textView.setEnabled(true);
	        textView.setAlpha(1f);
	    }
	}

	@Override
	public void onTick(long millisUntilFinished) {
	    // Integer division truncates, e.g. 59,700 ms left shows 59.
	    int mtime = (int)(millisUntilFinished / 1000);
	    if(textView!=null){
	        textView.setText("可在" + mtime + "s之后重新发送");
	        textView.setEnabled(false);
	        textView.setAlpha(0.6f);
	    }
	}

}
