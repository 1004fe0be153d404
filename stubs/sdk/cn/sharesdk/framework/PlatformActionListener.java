package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stands in for ShareSDK's PlatformActionListener: hears how a platform's sign-in or share ended.
 * The stand-in's platforms call it on the main thread.
 */
public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
