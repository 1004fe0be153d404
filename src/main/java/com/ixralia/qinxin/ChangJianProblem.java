/*
 * Shows the static FAQ layout under a back button and the title "常见问题"; it loads no data and
 * handles no input.
 */
package com.ixralia.qinxin;

import android.os.Bundle;

import com.ixralia.qinxin.common.BaseActivity;

/**
 * 常见问题
 * 
 */
public class ChangJianProblem extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changjianproblem);
		findView();
	}

	private void findView() {
		setTopBack();
		setTopTitle("常见问题");
	}
}
