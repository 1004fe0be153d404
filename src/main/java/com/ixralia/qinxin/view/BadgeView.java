/*
 * Puts a rounded red label over another view by inserting a FrameLayout between that view and its
 * parent. The constructor does this re-parenting once. After that, position, margins and
 * visibility change only the badge's own layout parameters, which every setter reapplies.
 */
package com.ixralia.qinxin.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Red counter on top of a target view. The target is wrapped in a frame that also holds the
 * badge, in the target's place. The badge stays hidden until show().
 */
public class BadgeView extends TextView {
	/** Positions 1 to 6: top left, top right, bottom left, bottom right, centre, right middle. */
	private static final int[] GRAVITIES = { Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT,
			Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT, Gravity.CENTER,
			Gravity.RIGHT | Gravity.CENTER_VERTICAL };

	/**
	 * Shared by the constructor and the setters; it starts at GRAVITIES[1], top right.
	 */
	private FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, GRAVITIES[1]);

	public BadgeView(Context context, View target) {
		super(context);
		GradientDrawable background = new GradientDrawable();
		// A radius far larger than a small label's height gives the label pill-shaped ends.
		background.setCornerRadius(100);
		background.setColor(Color.RED);
		setBackground(background);
		setTextColor(Color.WHITE);
		setTextSize(10);
		setGravity(Gravity.CENTER);
		setPadding(8, 0, 8, 0);
		setVisibility(GONE);

		// The target must already sit inside a ViewGroup before the badge is built.
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams targetParams = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		// The frame takes the target's index and layout params, so the parent lays it out exactly
		// where the target was.
		parent.addView(container, index, targetParams);
		// The target is added before the badge, so the badge draws on top of it.
		container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		container.addView(this, params);
	}

	public void setBadgePosition(int position) {
		// Positions count from 1: 4 maps to GRAVITIES[3], bottom right, and values outside 1 to 6
		// throw.
		params.gravity = GRAVITIES[position - 1];
		setLayoutParams(params);
	}

	public void setBadgeMargin(int left, int top, int right, int bottom) {
		params.setMargins(left, top, right, bottom);
		setLayoutParams(params);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
