package com.ixralia.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.ixralia.qinxin.util.ShareUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Stands in for the app's share module (onekeyshare), which is missing, and its share page: a
 * plain stand-in that hands a share pinned to one platform (setPlatform) straight on to the
 * ShareSDK stand-in. The text and image go into the share params, which the customize callback
 * sees; the title, links, comment and site only dress the share page, which is not shown here.
 * The platform reports completion to the callback; a Sina Weibo share also tells setCanBack's
 * listener, on the main thread. Without a platform (the page with every platform) nothing is
 * shared.
 */
public class OnekeyShare {
	private String text;
	private String imageUrl;
	private String platform;
	private final Set<String> hiddenPlatforms = new HashSet<String>();
	private ShareContentCustomizeCallback customizeCallback;
	private PlatformActionListener callback;
	private ShareUtil.OnSuccessListener canBack;

	public void disableSSOWhenAuthorize() {
	}

	/**
	 * Dropped here, while in ShareSDK's onekeyshare the title goes into the share params.
	 */
	public void setTitle(String title) {
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	public void addHiddenPlatform(String platformName) {
		hiddenPlatforms.add(platformName);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setPlatform(String platformName) {
		this.platform = platformName;
	}

	public void setCanBack(ShareUtil.OnSuccessListener canBack) {
		this.canBack = canBack;
	}

	public void show(Context context) {
		// With no platform set, ShareSDK's onekeyshare opens a page of platforms to pick from;
		// here the call returns and nothing is shared.
		if (platform == null || hiddenPlatforms.contains(platform)) {
			return;
		}
		Platform plat = new Platform(context, platform);
		Platform.ShareParams params = new Platform.ShareParams();
		params.setText(text);
		params.setImageUrl(imageUrl);
		if (customizeCallback != null) {
			customizeCallback.onShare(plat, params);
		}
		plat.setPlatformActionListener(callback);
		plat.share(params);
		final ShareUtil.OnSuccessListener weiboListener = SinaWeibo.NAME.equals(platform) ? canBack : null;
		if (weiboListener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					weiboListener.onSuccess();
				}
			});
		}
	}
}
