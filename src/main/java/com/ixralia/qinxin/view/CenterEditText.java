/*
 * An edit text that centres its content and hint both horizontally and vertically; it has only the
 * attribute constructor, so it is built from layout XML.
 */
package com.ixralia.qinxin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

/**
 * Search entry with its hint in the centre; a tap on it opens the search screen.
 */
public class CenterEditText extends EditText {

	public CenterEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}
}
