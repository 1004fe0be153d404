/*
 * Shows a map marker for the coordinates passed in the intent as the "lat" and "lng" strings, by
 * loading a map page in a WebView with JavaScript and zoom controls on. Links open inside the same
 * WebView, and load errors are toasted. Back steps through the WebView history before it leaves
 * the screen.
 */
package com.ixralia.qinxin;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.util.LogUtil;

/**
 * 显示位置
 * showlocation
 */
public class ShowLocation extends BaseActivity {
	private WebView webView;
	private String backtype = "";
	private String lat = "";
	private String lng = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showlocation);
		lat = getIntent().getStringExtra("lat");
		lng = getIntent().getStringExtra("lng");
		// The presence of backType only changes the back label.
		if (getIntent().hasExtra("backType")) {
			backtype = getIntent().getStringExtra("backType");
			setTopBack("情信圈");
		} else {
			setTopBack("");
		}
		setTopTitle("位置");

		webView = (WebView) findViewById(R.id.webview);
		// 启用支持javascript
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// Empty or "0" values skip loading and show a toast. The URL puts longitude first, so lat
		// "30.5" and lng "114.3" give coord:114.3,30.5.
		if (!lat.isEmpty() && !lng.isEmpty() && !"0".equals(lat)
				&& !"0".equals(lng)) {

			String uri = "http://apis.map.qq.com/uri/v1/marker?marker=coord:"
					+ lng + "," + lat;
			LogUtil.Mylog(uri);
			webView.loadUrl(uri);
		} else {
			LogUtil.ToastShow(ctx, "位置获取失败!");
		}
		// 本地网页视图默认不打开本地浏览器，设置WebView客户端
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in this view and returning true keeps navigation inside the
				// WebView rather than an external browser.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(ShowLocation.this,
						"Oh no! " + description,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 设置返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back goes one page back while the WebView has history. Other keys, and Back with no
		// history, get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
