/*
 * Gives the main screen's tab fragments two helpers. One sets the title inside the tab's own root
 * view, which must contain top_title. The other starts another screen with the same right-slide
 * transition as BaseActivity.
 */
package com.ixralia.qinxin.common;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ixralia.qinxin.R;

/**
 * Base of the main screen's tabs: the title of the tab's own title bar and the screen transition.
 */
public class BaseFragment extends Fragment {

	/** Sets the top_title text inside the tab's root view. */
	public void setTopTitle(View root, String title) {
		((TextView) root.findViewById(R.id.top_title)).setText(title);
	}

	/** Starts the screen, sliding in from the right, as BaseActivity does. */
	public void startMyActivity(Activity activity, Intent intent) {
		// The activity passed in makes both calls, so the transition applies to its window.
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
