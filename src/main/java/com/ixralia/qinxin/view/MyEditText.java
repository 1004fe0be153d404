/*
 * A plain EditText with only the XML constructor, so it behaves exactly like its base class.
 */
package com.ixralia.qinxin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The search field of the search screens.
 */
public class MyEditText extends EditText {

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
