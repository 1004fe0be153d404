/*
 * Builds Universal Image Loader display options with one set of placeholder drawables, a choice of
 * memory caching and an optional rounded-corner display. Both methods end in the five-argument
 * one, and the short form caches in memory.
 */
package com.ixralia.qinxin.common;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Image loader options: the same placeholders while loading, for an empty URI and on failure.
 * Images are always kept in the disk cache, which the avatar upload reads back.
 */
public class Constant_DisPlayImageOptions {

	/** rounded gives the rounded-corner avatar; the image is kept in memory too. */
	public static DisplayImageOptions getDefaultOption(int loadingRes, int emptyUriRes, int failRes, boolean rounded) {
		return getDefaultOption(loadingRes, emptyUriRes, failRes, rounded, true);
	}

	/** cacheInMemory false suits the large images of the album and the photo pager. */
	public static DisplayImageOptions getDefaultOption(int loadingRes, int emptyUriRes, int failRes, boolean rounded,
			boolean cacheInMemory) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingRes)
				.showImageForEmptyUri(emptyUriRes)
				.showImageOnFail(failRes)
				.cacheInMemory(cacheInMemory)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
		// RGB_565 above keeps two bytes per pixel and no transparency, half the memory of
		// ARGB_8888.
		if (rounded) {
			// Corners are rounded with a radius of 20 pixels.
			builder.displayer(new RoundedBitmapDisplayer(20));
		}
		return builder.build();
	}
}
