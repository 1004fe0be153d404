package com.ixralia.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * Stands in for the app's share module (onekeyshare), which is missing: lets the caller change
 * the params of a share for the platform it goes to, just before OnekeyShare hands it on.
 */
public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
