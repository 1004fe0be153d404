/*
 * Builds its one message from the intent's int "reason" and gives its single button the sign-out,
 * in a fixed order: SzApplication's user and tab state are cleared first, then Loading is started,
 * then Constant.removeActicityElseSelf runs and this screen finishes.
 */
package com.ixralia.qinxin.yuzhixun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.ixralia.qinxin.Loading;
import com.ixralia.qinxin.R;
import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.SzApplication;

/**
 * The notice that the VoIP session was lost (the account signed in elsewhere), with its "reason".
 * Its button signs out (the saved password goes too) and returns to Loading.
 */
public class TerminalLoginDialogActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_myalertdialog);
		((TextView) findViewById(R.id.alertdialog_msg)).setText("您的账号已在其他终端登录，请重新登录。（"
				+ getIntent().getIntExtra("reason", 0) + "）");
		findViewById(R.id.alertdialog_pos).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SzApplication.getInstance().setUserDown();
				SzApplication.getInstance().clearMainTabNumShow();
				startMyActivity(ctx, new Intent(ctx, Loading.class));
				Constant.removeActicityElseSelf(ctx);
				finish();
			}
		});
	}
}
