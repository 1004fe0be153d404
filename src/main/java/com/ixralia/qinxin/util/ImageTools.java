/*
 * Bitmap helpers: one decodes a file at reduced resolution to bound memory use, and the other
 * masks a bitmap to rounded corners on a new ARGB bitmap.
 */
package com.ixralia.qinxin.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class ImageTools {
	/** The longest side an uploaded image keeps. */
	private static final int MAX_SIDE = 800;

	/** The image at path, scaled down by powers of two until it fits MAX_SIDE; null if it can't be read. */
	public static Bitmap getimage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Halve until the longer side fits: a 3000x2000 photo gives 1500 at 2 and 750 at 4, so
		// sample is 4 and the result is about 750x500.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** A copy of the bitmap with its corners rounded to a circle's. */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Half the shorter side, so a square bitmap comes out as a circle and an oblong one as a
		// pill.
		float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f;
		paint.setAntiAlias(true);
		// The rounded rectangle is drawn first as a mask; SRC_IN then keeps the bitmap's pixels
		// only where that mask is opaque.
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
