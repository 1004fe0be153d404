/*
 * Shows the signed-in user's balance in 元 and roses in 朵. The figures are first read from the
 * UserBean held by SzApplication, then refreshed from the GetUserInfo endpoint each time the
 * screen resumes. A successful reply replaces that shared UserBean and redraws both figures, so
 * other screens see the new values too. The withdraw button and the right-hand 订单 text open the
 * withdrawal and orders screens.
 */
package com.ixralia.qinxin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixralia.qinxin.bean.UserBean;
import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.DataApi;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.DataContentUtil;
import com.ixralia.qinxin.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的账户: the balance and the roses in stock, fresh from the server on each showing; the way to
 * withdraw and to the orders.
 */
public class Account extends BaseActivity implements View.OnClickListener {
	private TextView acc_money = null;
	private TextView acc_meigui = null;
	private Map<String, String> paramMap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account);
		findView();
	}

	private void findView() {
		setTopBack();
		setTopTitle("我的账户");
		setTopRightTitle("订单").setOnClickListener(this);
		acc_money = (TextView) findViewById(R.id.acc_money);
		acc_meigui = (TextView) findViewById(R.id.acc_meigui);
		findViewById(R.id.acc_tixian).setOnClickListener(this);
		// Created in onCreate, which always runs before onResume, so UpdateUserInfo never finds it
		// null. The same map is reused, and its two keys are overwritten on each refresh.
		paramMap = new HashMap<String, String>();
		setMyText();
	}

	@Override
	protected void onResume() {
		// Withdrawals and roses change the account elsewhere, so it is read again on each return.
		UpdateUserInfo();
		super.onResume();
	}

	private void setMyText() {
		UserBean userBean = SzApplication.getInstance().getUserBean();
		acc_money.setText(userBean.getAccountBalance() + "元");
		acc_meigui.setText(userBean.getRoseLeave() + "朵");
	}

	private void UpdateUserInfo() {
		// Both ids are the user's own, so the request asks for the user's own profile.
		paramMap.put("fromid", SzApplication.getInstance().getUserBean().getUserid());
		paramMap.put("toid", SzApplication.getInstance().getUserBean().getUserid());
		DataApi.getInstance().getUserInfo(Constant.URL_GetUserInfo, paramMap, new getHttpDataInterface<UserBean>() {
			@Override
			public void setHttpErrorBackString(int code, String errorString) {
				LogUtil.ToastShow(ctx, errorString);
			}

			@Override
			public void setHttpBackData(int code, UserBean data) {
				DataContentUtil.setDefault(ctx, code);
				// An error code or a null body leaves the shared bean and the shown figures as
				// they were.
				if (R.id.http_ok == code && data != null) {
					SzApplication.getInstance().setUserBean(data);
					setMyText();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acc_tixian:
			startMyActivity(ctx, new Intent(ctx, Account_TiXian.class));
			break;
		// The 订单 text set in findView is the view with the top_setting id, so its clicks arrive
		// here.
		case R.id.top_setting:
			startMyActivity(ctx, new Intent(ctx, DingDanList.class));
			break;
		default:
			break;
		}
	}
}
