/*
 * Reads the map service key that the app declares as manifest meta-data, so the key can be looked
 * up at runtime.
 */
package com.ixralia.qinxin.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class DemoUtils {
	/** The map web service key, from the manifest's meta-data "TencentMapSDK"; "" if there is none. */
	public static String getKey(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// An app with no meta-data at all has a null bundle, and a missing entry gives the
			// default, so the caller gets "" in both cases rather than null.
			return info.metaData == null ? "" : info.metaData.getString("TencentMapSDK", "");
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
