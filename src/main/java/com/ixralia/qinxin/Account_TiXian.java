/*
 * Runs the first step of a withdrawal: it shows the user's balance, takes an account in the edit
 * field and an amount picked from fixed choices, then validates them. Only the sheet items set
 * money, while checkInput fills account and usermobile. The confirm dialog reads those fields, so
 * checkInput must succeed before the intent is built. After confirmation, the phone number, amount
 * and account go to Account_TiXianYanZen and this screen closes.
 */
package com.ixralia.qinxin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.dialog.widget.ActionSheetDialog;
import com.ixralia.qinxin.dialog.widget.AlertDialog;
import com.ixralia.qinxin.util.LogUtil;

public class Account_TiXian extends BaseActivity implements View.OnClickListener {

	private EditText myac_haoma = null;
	private TextView myac_money = null;
	private TextView myac_selset = null;
	private Button myac_bt = null;
	/**
	 * Empty until an amount is chosen; checkInput rejects the empty value.
	 */
	private String money = "";
	private String account = "";//账户，支付宝
	private String usermobile = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaccount);
		findView();
	}

	private void findView() {
		setTopBack();
		setTopTitle("收入提现");

		myac_haoma = (EditText) findViewById(R.id.myac_haoma);
		myac_money = (TextView) findViewById(R.id.myac_money);
		myac_selset = (TextView) findViewById(R.id.myac_selset);
		myac_bt = (Button) findViewById(R.id.myac_bt);

		myac_selset.setOnClickListener(this);
		myac_bt.setOnClickListener(this);
		//设置显示控件的内容
		myac_money.setText(SzApplication.getInstance().getUserBean().getAccountBalance()+"元");
		// The account field starts filled with the bound mobile number; whatever text it holds at
		// submit time is used as the account.
		myac_haoma.setText(SzApplication.getInstance().getUserBean().getUserMobile());
	}

	@Override
	@SuppressLint("InflateParams")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myac_selset:
			// Each item sets money to plain digits, which Float.parseFloat can read, and shows the
			// same amount on the label.
			new ActionSheetDialog(ctx).builder().setCancelable(false)
					.setTitle("请选择提现金额").setCanceledOnTouchOutside(false)
					.addSheetItem("10元", ActionSheetDialog.SheetItemColor.Black,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									money = "10";
									myac_selset.setText("10元");
								}
							})
					.addSheetItem("20元", ActionSheetDialog.SheetItemColor.Black,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									money = "20";
									myac_selset.setText("20元");
								}
							})
					.addSheetItem("50元", ActionSheetDialog.SheetItemColor.Black,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									money = "50";
									myac_selset.setText("50元");
								}
							})
					.addSheetItem("100元", ActionSheetDialog.SheetItemColor.Black,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									money = "100";
									myac_selset.setText("100元");
								}
							})
					.addSheetItem("500元", ActionSheetDialog.SheetItemColor.Black,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									money = "500";
									myac_selset.setText("500元");
								}
							}).show();
			break;
		case R.id.myac_bt:
			// checkInput fills account and usermobile, which the dialog message and the intent
			// then use.
			if (checkInput()) {
				new AlertDialog(ctx)
						.builder()
						.setTitle("提示")
						.setMsg("我们将发送验证码到绑定的手机："+usermobile)
						.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								//跳转到验证界面，传递手机号、金额和账户过去
								Intent intent = new Intent(ctx,Account_TiXianYanZen.class);
								intent.putExtra("phone", usermobile);
								intent.putExtra("money", money);
								intent.putExtra("account", account);
								startMyActivity(ctx, intent);
								// Finishing here means pressing back on the verification screen
								// skips this screen.
								finish();
							}
						}).show();
				
			}
			break;
		default:
			break;
		}
	}

	private boolean checkInput() {
		boolean isok = false;
		account = myac_haoma.getText().toString().trim();
		usermobile = SzApplication.getInstance().getUserBean().getUserMobile();
		// The checks run in order: account, amount, balance, then bound mobile; the first one that
		// fails shows a toast and the method returns false.
		if (account.equals("")) {
			LogUtil.ToastShow(ctx, "支付宝账户不能为空！");
		} else if (money.equals("")) {
			LogUtil.ToastShow(ctx, "请选择提现金额！");
		} else {
			try {
				float mmm1 = Float.parseFloat(money);
				String useryue = SzApplication.getInstance().getUserBean().getAccountBalance();
				// An empty balance counts as 0, so every offered amount (10 or more) fails as
				// insufficient.
				if (useryue.isEmpty()) {
					useryue = "0";
				}
				float mmm2 = Float.parseFloat(useryue);
				// For example, a balance of "35.5" with money "50" gives 50 > 35.5 and fails,
				// while a balance of "20" with money "20" passes because equal amounts are
				// allowed.
				if (mmm1 > mmm2) {
					LogUtil.ToastShow(ctx, "账户余额不足！");
					return isok;
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.ToastShow(ctx, "余额有误！");
				return isok;
			}

			if (usermobile.equals("")) {
				LogUtil.ToastShow(ctx, "用户还没绑定手机！");
			} else {
				isok = true;
			}
		}
		return isok;
	}
}
