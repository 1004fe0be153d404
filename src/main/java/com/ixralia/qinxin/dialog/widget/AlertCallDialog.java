/*
 * Builder-style call dialog with two image slots, a text field and two buttons. The caller
 * constructs it, calls builder() to inflate item_call and create the Dialog, then chains the
 * setters and finally show(). builder() must come first, since every setter and show() use the
 * views and dialog it creates. Each button runs the caller's listener and then dismisses the
 * dialog.
 */
package com.ixralia.qinxin.dialog.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixralia.qinxin.R;
import com.ixralia.qinxin.common.Constant_DisPlayImageOptions;
import com.ixralia.qinxin.util.DensityUtil;

public class AlertCallDialog {
	
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private EditText editText;

	private Button btn_neg;
	private Button btn_pos;
	private ImageView icon1;
	private ImageView icon2;
	
	/**
	 * The view fields stay null until builder() fills them from the inflated layout.
	 */
	public AlertCallDialog(Context context) {
		this.context = context;
		btn_neg = null;
		btn_pos =null;
		icon1 =null;
		icon2 =null;
	}

	@SuppressLint("InflateParams")
	public AlertCallDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context)
				.inflate(R.layout.item_call, null);

		// 获取自定义Dialog布局中的控件
		lLayout_bg = (LinearLayout) view.findViewById(R.id.itemlLayout_bg);
		icon1 = (ImageView) view.findViewById(R.id.lv_img);
		icon2 = (ImageView) view.findViewById(R.id.lv_img2);
		editText = (EditText) view.findViewById(R.id.item_edid);

		btn_neg = (Button) view.findViewById(R.id.bt_cancel);
		btn_pos = (Button) view.findViewById(R.id.bt_ok);
		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);

		dialog.setContentView(view);

		// 调整dialog背景大小
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (DensityUtil.getScreenWidth((Activity) context) * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

		return this;
	}

	public AlertCallDialog setCancelable(boolean b) {
		dialog.setCancelable(b);
		return this;
	}
	public AlertCallDialog setIcon1(String imgurl) {
		// Loads the URL into the view through the application-wide ImageLoader, showing the
		// default_img drawable for the option states.
		ImageLoader.getInstance().displayImage(imgurl, icon1, Constant_DisPlayImageOptions.getDefaultOption(R.drawable.default_img, R.drawable.default_img, R.drawable.default_img, true));
		return this;
	}
	public AlertCallDialog setIcon2(String imgurl) {
		ImageLoader.getInstance().displayImage(imgurl, icon2, Constant_DisPlayImageOptions.getDefaultOption(R.drawable.default_img, R.drawable.default_img, R.drawable.default_img, true));
		return this;
	}
	public AlertCallDialog setPositiveButton(String msgtext,
			final View.OnClickListener listener) {
		// Only an empty string gets the default label; any other text, null included, goes to
		// setText unchanged.
		if ("".equals(msgtext)) {
			btn_pos.setText("确定");
		} else {
			btn_pos.setText(msgtext);
		}
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss, so it can still read getEditString from the
				// open dialog.
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}
	/**
	 * Returns an empty string when builder() has not yet created the field.
	 */
	public String getEditString() {
		String editstr="";
		if(editText!=null){
			editstr=editText.getText().toString();
		}
		return editstr;
	}
	
	
	public AlertCallDialog setNegativeButton(String msgtext,
			final View.OnClickListener listener) {
		if ("".equals(msgtext)) {
			btn_neg.setText("取消");
		} else {
			btn_neg.setText(msgtext);
		}
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}
}
