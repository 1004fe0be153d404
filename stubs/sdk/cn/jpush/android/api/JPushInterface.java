package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;

import java.security.SecureRandom;

/**
 * Stands in for the JPush push SDK's JPushInterface (a push service: plain stand-in). No push
 * service runs and no notification is posted, so there is nothing to clear; the device's
 * ANDROID_ID serves as its udid and registration id.
 */
public class JPushInterface {

	public static void setDebugMode(boolean debug) {
	}

	/**
	 * A device has had its ANDROID_ID since its first start; one that has none yet (Robolectric's)
	 * is given one as Android makes it, 64 random bits in hex.
	 */
	public static void init(Context context) {
		if (getUdid(context) == null) {
			Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID,
					String.format("%016x", new SecureRandom().nextLong()));
		}
	}

	public static String getUdid(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getRegistrationID(Context context) {
		// Gives ANDROID_ID at once, while JPush's gives the id its server assigned, empty until
		// registration ends.
		return getUdid(context);
	}

	public static void clearAllNotifications(Context context) {
	}

	public static void clearLocalNotifications(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
