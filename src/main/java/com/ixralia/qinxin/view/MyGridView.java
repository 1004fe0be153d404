/*
 * Measures itself tall enough to show every row, so that an outer scrolling parent does the
 * scrolling.
 */
package com.ixralia.qinxin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid that does not scroll itself: it grows to show every cell, for use in list rows and scroll
 * views.
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a measure spec can hold beside its mode bits,
		// so this AT_MOST leaves the height practically unbounded.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
