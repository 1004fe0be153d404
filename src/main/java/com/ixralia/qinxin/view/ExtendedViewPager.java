/*
 * A ViewPager with only the XML constructor and no behaviour of its own; it pages exactly as its
 * base class does.
 */
package com.ixralia.qinxin.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the photo screens, one ZoomImage a page.
 */
public class ExtendedViewPager extends ViewPager {

	public ExtendedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
