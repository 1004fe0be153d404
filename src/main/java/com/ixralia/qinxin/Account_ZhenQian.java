/*
 * Lets the user view and change their per-minute call price. On creation it starts two requests
 * without waiting between them: one for the server's list of selectable prices, and one for the
 * current user record. The user record replaces the application-wide user bean and shows its price
 * as "X元/分钟". Tapping the price opens an action sheet built from the fetched list, or from four
 * fixed options when that list is empty, and picking one only changes the displayed text. The save
 * button parses that text back into a number string and posts it to the price-change endpoint.
 */
package com.ixralia.qinxin;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixralia.qinxin.bean.UserBean;
import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.DataApi;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.dialog.widget.ActionSheetDialog;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.DataContentUtil;
import com.ixralia.qinxin.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我要赚钱（通话价格设置）
 * 
 */
public class Account_ZhenQian extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds the price as display text, and toUpdatePrice reads the value back from it, so its
	 * wording ("免费" or "…元/分钟") decides what gets sent.
	 */
	private TextView myac_money = null;
	private Button myac_bt = null;
	/**
	 * One map is shared by all three requests, so keys put by an earlier request stay in it for
	 * later ones.
	 */
	private Map<String, String> paramMap = null;
	/**
	 * Last price string sent to the server, e.g. "0.3" taken from "0.3元/分钟"; "0.0" stands for
	 * free.
	 */
	private String price = "0.0";
	/**
	 * Sheet options, replaced as a whole by the server list on success, or filled with defaults on
	 * the first tap while still empty.
	 */
	private ArrayList<String> pricelist = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_zhenqian);
		findView();
	}

	private void findView() {
		setTopBack("我");
		setTopTitle("我要赚钱");
		myac_money = (TextView) findViewById(R.id.myac_selset);
		myac_bt = (Button) findViewById(R.id.myac_bt);
		myac_money.setOnClickListener(this);
		myac_bt.setOnClickListener(this);
		paramMap = new HashMap<String, String>();
		pricelist = new ArrayList<String>();
		// Both requests run asynchronously and their callbacks can arrive in either order; each
		// hides the waiting indicator when it returns.
		addData();
		UpdateUserInfo();
	}

	// 更新用户信息（通话价格）
	private void UpdateUserInfo() {
		showWaiting();
		paramMap.put("fromid", SzApplication.getInstance().getUserBean().getUserid());
		paramMap.put("toid", SzApplication.getInstance().getUserBean().getUserid());
		DataApi.getInstance().getUserInfo(Constant.URL_GetUserInfo, paramMap, new getHttpDataInterface<UserBean>() {
			@Override
			public void setHttpErrorBackString(int code, final String errorString) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideWaiting();
						LogUtil.ToastShow(ctx, errorString);
					}
				});
			}

			@Override
			public void setHttpBackData(final int code, final UserBean data) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DataContentUtil.setDefault(ctx, code);
						hideWaiting();
						// setDefault runs for every code, but only an OK code with a non-null body
						// replaces the global user and updates the label.
						if (R.id.http_ok == code && data != null) {
							SzApplication.getInstance().setUserBean(data);
							myac_money.setText(SzApplication.getInstance().getUserBean().getUserPrice() + "元/分钟");
						}
					}
				});
			}
		});
	}

	private void addData() {
		showWaiting();
		paramMap.put("fromid", SzApplication.getInstance().getUserBean().getUserid());
		// 通话价格列表
		DataApi.getInstance().getCallPriceList(Constant.URL_CallPriceList, paramMap,
				new getHttpDataInterface<ArrayList<String>>() {
					@Override
					public void setHttpErrorBackString(int code, final String errorString) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideWaiting();
								LogUtil.ToastShow(ctx, errorString);
							}
						});
					}

					@Override
					public void setHttpBackData(final int code, final ArrayList<String> data) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideWaiting();
								DataContentUtil.setDefault(ctx, code);
								if (R.id.http_ok == code && data != null) {
									// Keeps the returned list object itself; an empty list leaves
									// onClick to supply the defaults.
									pricelist = data;
								}
							}
						});
					}
				});
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myac_selset:
			// 用户价格
			if (pricelist.size()<1) {
				pricelist.clear();
				pricelist.add("免费");
				pricelist.add("0.1元/分钟");
				pricelist.add("0.2元/分钟");
				pricelist.add("0.3元/分钟");
			}
			ActionSheetDialog actionSheetDialog = new ActionSheetDialog(ctx).builder().setCancelable(false).setTitle("通话价格")
					.setCanceledOnTouchOutside(false);
			for (int i = 0; i < pricelist.size(); i++) {
				// Copied into a final local on each pass, so every sheet item's listener sets its
				// own label.
				final String title = pricelist.get(i);
				actionSheetDialog.addSheetItem(title, ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// Choosing an option changes only the text; nothing reaches the server
						// until the button is pressed.
						myac_money.setText(title);
					}
				});
			}
			actionSheetDialog.show();
			
			break;
		case R.id.myac_bt:
			toUpdatePrice();
			break;
		default:
			break;
		}
	}
	
	private void toUpdatePrice() {
		showWaiting();
		String pricestr = myac_money.getText().toString().trim();
		// "免费" maps to "0.0" and "0.2元/分钟" becomes "0.2"; any other text, such as the label before
		// user info loads, hides the waiting indicator shown above and stops with a toast.
		if (pricestr.equals("免费")) {
			price = "0.0";
		}else if (pricestr.contains("元/分钟")) {
			price = pricestr.replace("元/分钟", "");			
		}else{
			hideWaiting();
			LogUtil.ToastShow(ctx, "用户价格获取失败！");
			return;
		}
		paramMap.put("fromid", SzApplication.getInstance().getUserBean().getUserid());
		paramMap.put("price", price);
		DataApi.getInstance().getReport(Constant.URL_ChangeUserPrice, paramMap,
				new getHttpDataInterface<String>() {
					@Override
					public void setHttpErrorBackString(int code, final String errorString) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								LogUtil.ToastShow(ctx, errorString);
								hideWaiting();
							}
						});
					}

					@Override
					public void setHttpBackData(final int code, final String data) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideWaiting();
								DataContentUtil.setDefault(ctx, code);
								// On success the server's reply text is itself shown as the toast.
								if (R.id.http_ok == code && !data.isEmpty()) {
									LogUtil.ToastShow(ctx, data);
								}
							}
						});
					}
				});
	}
}
