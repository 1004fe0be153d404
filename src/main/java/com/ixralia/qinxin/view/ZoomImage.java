/*
 * Scales the whole view about its centre with a pinch, kept between 1 and 4 times, and passes all
 * other touches to ImageView.
 */
package com.ixralia.qinxin.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image that two fingers zoom, from its own size up to four times; taps still click.
 */
public class ZoomImage extends ImageView {
	private ScaleGestureDetector scaleDetector;

	public ZoomImage(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamped: at scale 3.5, a factor of 1.2 would give 4.2, so the scale becomes 4.
				float scale = Math.max(1f, Math.min(getScaleX() * detector.getScaleFactor(), 4f));
				setScaleX(scale);
				setScaleY(scale);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// The detector sees every event; while a pinch is running the event is consumed, and
		// otherwise ImageView handles it, so clicks still work.
		return scaleDetector.isInProgress() || super.onTouchEvent(event);
	}
}
