/*
 * Shows a screen with a back label, the title 关于情信 and one line made of the app's name, a space,
 * "V" and the version name held by SzApplication.
 */
package com.ixralia.qinxin;

import android.os.Bundle;
import android.widget.TextView;

import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.SzApplication;

/**
 * 关于情信: the app's version.
 */
public class About extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		setTopBack();
		setTopTitle("关于情信");
		((TextView) findViewById(R.id.about_tv)).setText(getString(R.string.app_name) + " V"
				+ SzApplication.getInstance().getVersionName());
	}
}
