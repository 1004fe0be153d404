/*
 * Shows the user agreement screen with a back label and the title 用户协议. The text is whatever the
 * qinxinargeement layout holds, and nothing is loaded.
 */
package com.ixralia.qinxin;

import android.os.Bundle;

import com.ixralia.qinxin.common.BaseActivity;

/**
 * 情信用户协议: the agreement's text, which the layout holds.
 */
public class AboutQinXinAgreement extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qinxinargeement);
		setTopBack();
		setTopTitle("用户协议");
	}
}
