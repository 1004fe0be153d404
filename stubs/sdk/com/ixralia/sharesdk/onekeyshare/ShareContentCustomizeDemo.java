package com.ixralia.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * Stands in for the app's share module (onekeyshare), which is missing: the customizer its
 * callers set on a share pinned to one platform. The callers already set that platform's text and
 * image, so the params go on as they are.
 */
public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
	}
}
