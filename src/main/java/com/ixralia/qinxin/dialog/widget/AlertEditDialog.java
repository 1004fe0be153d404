/*
 * Builds a Dialog whose panel holds a title, a view the caller supplies and up to two buttons.
 * builder() inflates the layout, creates the Dialog and fills the fields that all later calls
 * read. Because of that, builder() must run first, and setCancelable() also needs the Dialog it
 * creates. The setters chain by returning this. Each button forwards its click to the caller's
 * listener and then dismisses the dialog.
 */
package com.ixralia.qinxin.dialog.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixralia.qinxin.R;
import com.ixralia.qinxin.util.DensityUtil;

/**
 * Dialog with a title, a caller's content view (such as a text field) and two buttons. builder()
 * must come before any setter or show(). A button runs its listener, then closes the dialog.
 */
public class AlertEditDialog {

	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private Button btn_neg;
	private Button btn_pos;
	private ImageView img_line;

	public AlertEditDialog(Context context) {
		this.context = context;
	}

	@SuppressLint("InflateParams")
	public AlertEditDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(R.layout.view_alerteditdialog, null);

		// 获取自定义Dialog布局中的控件
		lLayout_bg = (LinearLayout) view.findViewById(R.id.alerteditlLayout_bg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		img_line = (ImageView) view.findViewById(R.id.img_line);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		// 调整dialog背景大小
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (DensityUtil.getScreenWidth((Activity) context) * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public AlertEditDialog setTitle(String title) {
		txt_title.setText(title);
		return this;
	}

	/** Puts the content view between the title and the buttons. */
	public AlertEditDialog setMsg(View view) {
		// Index 1 inserts the view right after the panel's first child. Calling setMsg twice puts
		// the second view above the first. A view that already has a parent makes addView throw
		// IllegalStateException.
		lLayout_bg.addView(view, 1);
		return this;
	}

	public AlertEditDialog setCancelable(boolean cancel) {
		// Dialog.setCancelable(false) stops the back key from closing the dialog, so the buttons
		// become the only way out.
		dialog.setCancelable(cancel);
		return this;
	}

	public AlertEditDialog setPositiveButton(String text, final View.OnClickListener listener) {
		btn_pos.setVisibility(View.VISIBLE);
		// An empty text gets the default label; null is passed through unchanged.
		btn_pos.setText("".equals(text) ? "确定" : text);
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public AlertEditDialog setNegativeButton(String text, final View.OnClickListener listener) {
		btn_neg.setVisibility(View.VISIBLE);
		img_line.setVisibility(View.VISIBLE);
		// The divider is shown together with the negative button, so it appears only when both
		// buttons are set.
		btn_neg.setText("".equals(text) ? "取消" : text);
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The caller's listener runs first and must be non-null; the dialog closes only
				// after it returns normally.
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
