/*
 * Runs one outgoing call from dial to end. UCSService reports states back through onCallState,
 * which updates the status text, starts the paid-time countdown when the call is answered and
 * closes the screen on any other state. The countdown posts to the handler, which hangs up.
 * onDestroy stops the countdown and hangs up, so leaving the screen by any route ends the call.
 */
package com.ixralia.qinxin.yuzhixun.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixralia.qinxin.R;
import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant_DisPlayImageOptions;
import com.ixralia.qinxin.util.CallTimeCountTime;
import com.ixralia.qinxin.util.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yzx.api.UCSService;

/**
 * The voice call screen: the callee's avatar, name and price, and the call's state. It dials
 * "call_client" through UCSService; hang-up ends the call, and an ended call closes the screen. A
 * paid call is hung up when its "calltime" seconds from the answer are used up; a free one
 * (calltime -1) runs until hung up.
 */
public class AudioConverseActivity extends BaseActivity implements UCSService.CallListener {
	private TextView information;
	/**
	 * Allowed seconds; -1 marks a free call, and since -1 is exactly representable as a float the
	 * comparison below holds.
	 */
	private float calltime;
	private CallTimeCountTime countTime;

	/** Message 0 comes from CallTimeCountTime when the paid time has run out. */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message is handled the same way, whatever its what.
			LogUtil.ToastShow(ctx, "通话时间已用完");
			UCSService.hangUp();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_converse);
		Intent intent = getIntent();
		// A missing extra defaults to -1, a free call.
		calltime = intent.getFloatExtra("calltime", -1);
		ImageLoader.getInstance().displayImage(intent.getStringExtra("userheadimg"),
				(ImageView) findViewById(R.id.converse_head), Constant_DisPlayImageOptions
						.getDefaultOption(R.drawable.default_img, R.drawable.default_img, R.drawable.default_img, true));
		((TextView) findViewById(R.id.converse_client)).setText(intent.getStringExtra("userheadname"));
		((TextView) findViewById(R.id.converse_price)).setText(intent.getStringExtra("callprice"));
		information = (TextView) findViewById(R.id.converse_information);
		findViewById(R.id.audio_call_hangup).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UCSService.hangUp();
			}
		});
		// This activity is the listener, so call states arrive in onCallState.
		UCSService.dial(intent.getStringExtra("call_client"), this);
	}

	@Override
	public void onCallState(int state) {
		if (state == UCSService.CALL_DIALING) {
			information.setText("正在呼叫...");
		} else if (state == UCSService.CALL_ANSWERED) {
			information.setText("通话中");
			// Counting starts only at the answer, so ringing time is not counted: 90.5 seconds
			// become a 90500 ms countdown.
			if (calltime != -1) {
				countTime = new CallTimeCountTime((long) (calltime * 1000), handler);
				countTime.start();
			}
		} else {
			// Every state other than dialing and answered, including failures, is treated as the
			// end of the call.
			information.setText("通话结束");
			// finish leads to onDestroy, which cancels the countdown and hangs up again.
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Null when the call was never answered or is free.
		if (countTime != null) {
			countTime.cancel();
		}
		UCSService.hangUp();
		super.onDestroy();
	}
}
