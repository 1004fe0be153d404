/*
 * Gives every screen a common start and end. onCreate sets ctx and registers the activity in
 * Constant.activitys, and onDestroy removes it, so the list holds exactly the screens between
 * those two calls. A subclass must call setContentView with a layout holding the title bar before
 * any setTop* helper, because those look up top_back, top_title, top_setting and top_rigntimg. Two
 * progress dialogs are made lazily and kept in separate fields, so either can be closed without
 * touching the other.
 */
package com.ixralia.qinxin.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixralia.qinxin.R;

/**
 * Base of every screen: ctx, the title bar of layout toplayout, the waiting indicators and the
 * screen transition. Each live screen stands in Constant.activitys from onCreate to onDestroy.
 */
public class BaseActivity extends FragmentActivity {
	protected Activity ctx;
	private Dialog waitingDialog;
	private Dialog waitingDialog2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ctx is set first, so subclass code and callbacks can use it as soon as super.onCreate
		// returns.
		ctx = this;
		super.onCreate(savedInstanceState);
		Constant.activitys.add(this);
	}

	@Override
	protected void onDestroy() {
		Constant.activitys.remove(this);
		super.onDestroy();
	}

	/** Shows the back label "返回"; a click on it finishes the screen. */
	public void setTopBack() {
		setTopBack("");
	}

	/** Shows the back label, the previous screen's name ("返回" when empty); a click finishes. */
	public void setTopBack(String backLabel) {
		TextView top_back = (TextView) findViewById(R.id.top_back);
		// Must not be null, since isEmpty is called on it.
		top_back.setText(backLabel.isEmpty() ? getString(R.string.back) : backLabel);
		top_back.setVisibility(View.VISIBLE);
		top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void setTopTitle(String title) {
		((TextView) findViewById(R.id.top_title)).setText(title);
	}

	/** Shows the right-hand text of the title bar; the caller handles its clicks. */
	public TextView setTopRightTitle(String title) {
		TextView top_setting = (TextView) findViewById(R.id.top_setting);
		top_setting.setText(title);
		top_setting.setVisibility(View.VISIBLE);
		return top_setting;
	}

	/** Shows the right-hand image of the title bar; the caller handles its clicks. */
	public ImageView setTopRightImg(int drawableRes) {
		ImageView top_rigntimg = (ImageView) findViewById(R.id.top_rigntimg);
		top_rigntimg.setImageResource(drawableRes);
		top_rigntimg.setVisibility(View.VISIBLE);
		return top_rigntimg;
	}

	public void showWaiting() {
		// show returns the dialog it used, so the first call creates it and later calls reuse the
		// same one.
		waitingDialog = show(waitingDialog);
	}

	/** Safe to call twice, or without showWaiting. */
	public void hideWaiting() {
		hide(waitingDialog);
	}

	/** The second indicator, for the sign-in at start, apart from the first. */
	public void showWaiting2() {
		waitingDialog2 = show(waitingDialog2);
	}

	public void hideWaiting2() {
		hide(waitingDialog2);
	}

	private Dialog show(Dialog dialog) {
		// Made once per field, with a bare ProgressBar as its only content; a touch outside does
		// not close it.
		if (dialog == null) {
			dialog = new Dialog(this, R.style.CommonDialog);
			dialog.setContentView(new ProgressBar(this));
			dialog.setCanceledOnTouchOutside(false);
		}
		// The isShowing check stops a repeated call from calling show again on a dialog already
		// up.
		if (!dialog.isShowing()) {
			dialog.show();
		}
		return dialog;
	}

	private void hide(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/** Closes the soft keyboard opened for the view's window. */
	public void hideInputIME(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// v must be attached to a window, because the token comes from it.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/** Starts the screen, sliding in from the right. */
	public void startMyActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
		// overridePendingTransition must come straight after startActivity to apply to this start.
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/** Starts the screen; animType 0 slides it in over the old one instead. */
	public void startMyActivity(Activity activity, Intent intent, int animType) {
		// Any animType other than 0 falls back to the right-side slide.
		if (animType == 0) {
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		} else {
			startMyActivity(activity, intent);
		}
	}
}
