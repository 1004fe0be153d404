package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stands in for ShareSDK's ShareSDK (share and WeChat sign-in services: plain stand-in). The
 * stand-in's platforms need no set-up, so starting and stopping the SDK do nothing.
 */
public class ShareSDK {

	/**
	 * Does nothing here, while ShareSDK's initSDK sets the SDK up for use.
	 */
	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}
}
