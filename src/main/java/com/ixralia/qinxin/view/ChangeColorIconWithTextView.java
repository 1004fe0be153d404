/*
 * Draws an icon square above a one-line label and paints each one twice: first in opaque gray,
 * then in the tab color at the opacity set through setIconAlpha. Values between 0 and 1 therefore
 * blend the two colors.
 */
package com.ixralia.qinxin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ixralia.qinxin.R;

/**
 * Tab indicator: an icon over a label, both in gray that turn to the given color as the alpha set
 * by setIconAlpha goes from 0 to 1. Attributes (styleable ChangeColorIconView): icon, color,
 * text, text_size.
 */
public class ChangeColorIconWithTextView extends View {
	private Drawable icon;
	/**
	 * The default tint, used when the color attribute is absent.
	 */
	private int color = 0xFF45C01A;
	private String text = "";
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float iconAlpha;

	public ChangeColorIconWithTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChangeColorIconView);
		icon = a.getDrawable(R.styleable.ChangeColorIconView_icon);
		color = a.getColor(R.styleable.ChangeColorIconView_color, color);
		// If the text attribute is missing, the label stays empty.
		if (a.getString(R.styleable.ChangeColorIconView_text) != null) {
			text = a.getString(R.styleable.ChangeColorIconView_text);
		}
		// The size defaults to 10sp, converted to pixels.
		textPaint.setTextSize(a.getDimension(R.styleable.ChangeColorIconView_text_size,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics())));
		a.recycle();
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** 0 shows the tab gray, 1 in its color. */
	public void setIconAlpha(float alpha) {
		this.iconAlpha = alpha;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rounded up: an alpha of 0.5 gives ceil(127.5) = 128.
		int colorAlpha = (int) Math.ceil(255 * iconAlpha);
		float textHeight = textPaint.descent() - textPaint.ascent();
		// The icon is the largest square that fits in the content width and in the height left
		// after the label.
		int side = (int) Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom() - textHeight);
		int left = (getWidth() - side) / 2;
		// Example: a 100x120 view with no padding and a 14 px label gives side = min(100, 106) =
		// 100, left = 0 and top = (120 - 100 - 14) / 2 = 3, so icon and label are centred as a
		// block.
		int top = (int) (getHeight() - side - textHeight) / 2;
		if (icon != null && side > 0) {
			icon.setBounds(left, top, left + side, top + side);
			icon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
			// Reset because the previous frame left the icon at the colored alpha.
			icon.setAlpha(255);
			icon.draw(canvas);
			icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
			icon.setAlpha(colorAlpha);
			icon.draw(canvas);
		}
		// ascent is negative, so this puts the top of the label directly under the icon.
		float baseline = top + side - textPaint.ascent();
		// setColor also replaces the alpha, so the gray pass is opaque again after the previous
		// frame's setAlpha.
		textPaint.setColor(Color.GRAY);
		canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
		textPaint.setColor(color);
		// This comes after setColor, which would otherwise overwrite this alpha.
		textPaint.setAlpha(colorAlpha);
		canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
	}
}
