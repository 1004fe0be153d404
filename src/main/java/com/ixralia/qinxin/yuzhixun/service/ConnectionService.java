/*
 * Ties the UCSService login to this service's lifetime. onCreate registers the re-login receiver
 * and logs in with the app's key and token plus the current user's client number and password.
 * onDestroy undoes both, and the service itself is the connection listener that forwards drops.
 */
package com.ixralia.qinxin.yuzhixun.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.ixralia.qinxin.Manifest;
import com.ixralia.qinxin.bean.UserBean;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.SzApplication;
import com.yzx.api.UCSService;

/**
 * Keeps the VoIP connection. Created, it logs in to UCSService as the signed-in user; the
 * "com.yzx.login" broadcast (cliend_id, cliend_pwd, sid, sid_pwd) logs in again. A lost session
 * is told to the app as "com.yzx.logout" with its int "reason". Stopping the service logs out.
 */
public class ConnectionService extends Service implements UCSService.ConnectionListener {

	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The argument order is sid, sid_pwd, client id, client password, the same slots
			// onCreate fills with the key, the token and the user's credentials.
			UCSService.login(intent.getStringExtra("sid"), intent.getStringExtra("sid_pwd"),
					intent.getStringExtra("cliend_id"), intent.getStringExtra("cliend_pwd"),
					ConnectionService.this);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Only broadcasts from senders holding VOIP_SESSION reach the receiver, and a null
		// scheduler runs it on the main thread.
		registerReceiver(loginReceiver, new IntentFilter("com.yzx.login"), Manifest.permission.VOIP_SESSION, null);
		UserBean user = SzApplication.getInstance().getUserBean();
		UCSService.login(Constant.YunZhiXunKey, Constant.YunZhiXunToken, user.getClientNumber(),
				user.getClientPass(), this);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(loginReceiver);
		UCSService.logout();
		super.onDestroy();
	}

	@Override
	public void onConnectionLost(int reason) {
		// setPackage keeps the drop notice inside this app.
		sendBroadcast(new Intent("com.yzx.logout").setPackage(getPackageName())
				.putExtra("reason", reason));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
