/*
 * Animates the view's scale and translation between a thumbnail's screen rectangle and the view's
 * own laid-out place. setOriginalInfo must be called before either transform. The view's own
 * screen location is read each time a transform is computed.
 */
package com.ixralia.qinxin.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * Full-screen image that grows out of a thumbnail's place on screen (transformIn) and shrinks
 * back into it (transformOut). The listener gets mode 1 after the first and 2 after the second.
 */
public class SmoothImageView extends ImageView {
	/**
	 * In milliseconds, for both directions.
	 */
	private static final int DURATION = 300;

	public interface TransformListener {
		void onTransformComplete(int mode);
	}

	private int originalWidth;
	private int originalHeight;
	private int originalLocX;
	private int originalLocY;
	private TransformListener transformListener;

	public SmoothImageView(Context context) {
		super(context);
	}

	/** The thumbnail's size and its place on screen. */
	public void setOriginalInfo(int width, int height, int locX, int locY) {
		originalWidth = width;
		originalHeight = height;
		originalLocX = locX;
		originalLocY = locY;
	}

	public void setOnTransformListener(TransformListener listener) {
		transformListener = listener;
	}

	/** Starts at the thumbnail once laid out, then grows to full size. */
	public void transformIn() {
		// Posted so that the view has a size and a screen location when the start values are
		// computed.
		post(new Runnable() {
			@Override
			public void run() {
				// Jumps to the thumbnail without animating, then animates back to full size.
				toThumbnail(false);
				transform(1, 1, 0, 0);
			}
		});
	}

	public void transformOut() {
		toThumbnail(true);
	}

	/** Sets, or with animate moves to, the scale and offset that put the view on the thumbnail. */
	private void toThumbnail(boolean animate) {
		int[] loc = new int[2];
		getLocationOnScreen(loc);
		float scale = getWidth() > 0 && getHeight() > 0 && originalWidth > 0 && originalHeight > 0
				? Math.min((float) originalWidth / getWidth(), (float) originalHeight / getHeight()) : 1;
		// Moves the view's centre onto the thumbnail's centre, since scaling pivots on the centre.
		// Example: a 1080x1920 view at (0, 0) and a 216x216 thumbnail at (100, 500) give scale
		// min(0.2, 0.1125) = 0.1125, tx = 100 + 108 - 540 = -332 and ty = 500 + 108 - 960 = -352.
		float tx = originalWidth > 0 ? originalLocX + originalWidth / 2f - loc[0] - getWidth() / 2f : 0;
		float ty = originalHeight > 0 ? originalLocY + originalHeight / 2f - loc[1] - getHeight() / 2f : 0;
		if (animate) {
			transform(2, scale, tx, ty);
		} else {
			setScaleX(scale);
			setScaleY(scale);
			setTranslationX(tx);
			setTranslationY(ty);
		}
	}

	private void transform(final int mode, float scale, float tx, float ty) {
		animate().scaleX(scale).scaleY(scale).translationX(tx).translationY(ty).setDuration(DURATION)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						if (transformListener != null) {
							transformListener.onTransformComplete(mode);
						}
					}
				});
	}
}
