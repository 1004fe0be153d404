package cn.sharesdk.framework;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.HashMap;

/**
 * Stands in for ShareSDK's Platform (share and WeChat sign-in services: plain stand-in). Signing
 * in makes a local account of this device: its ANDROID_ID is the openid and user id, its model
 * the user name, with no icon and no gender. A share always succeeds. Both report onComplete to
 * the listener, posted to the main thread as the real services answer later.
 */
public class Platform {
	public static final int ACTION_USER_INFOR = 1;
	static final int ACTION_SHARE = 2;

	private final Context context;
	private final String name;
	private PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	public Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void removeAccount() {
		db = new PlatformDb();
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Single sign-on through an installed client; there is none here, so nothing changes. */
	public void SSOSetting(boolean disabled) {
	}

	/** Signs in as this device's local account (account null: the own one) and reports its data. */
	public void showUser(String account) {
		// No sign-in or network call, unlike ShareSDK, which authorizes with the platform and
		// fetches the profile from it; here the data come from this device.
		db.userId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		db.userName = Build.MODEL;
		db.userIcon = "";
		db.userGender = "";
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("openid", db.userId);
		complete(ACTION_USER_INFOR, res);
	}

	/** Called by the share UI (OnekeyShare) with the params it made. */
	public void share(ShareParams params) {
		// Always reports onComplete, while ShareSDK's share can also end in onError or onCancel.
		complete(ACTION_SHARE, new HashMap<String, Object>());
	}

	private void complete(final int action, final HashMap<String, Object> res) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(Platform.this, action, res);
				}
			}
		});
	}

	public static class ShareParams {
		private String text;
		private String imageUrl;

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
	}
}
