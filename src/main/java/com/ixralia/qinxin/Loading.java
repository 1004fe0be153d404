/*
 * Runs the first login screen, which offers WeChat login through ShareSDK, a link to the
 * account-name login screen, and a silent auto-login when saved credentials exist. Auto-login
 * reads the name and password that LoadingQinXin saves after a successful login and hands them to
 * SzApplication.toloadUser. WeChat login authorizes the platform, gets the openid, then asks the
 * server via DataApi.getCheckWX whether that openid is already bound. A bound account goes to
 * MainActivity and an unbound one goes to LoadInfo. A static reference to the live instance lets
 * other screens close this one once a login succeeds.
 */
package com.ixralia.qinxin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.DataApi;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.DataContentUtil;
import com.ixralia.qinxin.util.LogUtil;
import com.ixralia.qinxin.util.SharedPrefUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class Loading extends BaseActivity implements View.OnClickListener,
		PlatformActionListener, Handler.Callback {
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at the dying instance, so a
	 * newer Loading is never unset by an older one.
	 */
	private static Loading loadingcontext = null;
	private Button load = null;
	private Button load2 = null;
	private SharedPrefUtil prefUtil = null;
	private Map<String, String> paramMap = null;

	/**
	 * Empty when nothing is saved, which skips auto-login.
	 */
	private String name = "";
	private String pwd = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A launch that only brought an existing task to the front closes this copy at once, so no
		// second login screen stacks over the running app.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		// Paired with ShareSDK.stopSDK in onDestroy.
		ShareSDK.initSDK(ctx);
		setContentView(R.layout.loading);
		loadingcontext = Loading.this;
		prefUtil = new SharedPrefUtil(ctx);
		findView();
		
		JPushInterface.clearAllNotifications(ctx);
		JPushInterface.clearLocalNotifications(ctx);

		// Both keys are written by LoadingQinXin on success, and the password key is blanked there
		// on a failed login.
		name = prefUtil.getString("qinxin_qxname", "");
		pwd = prefUtil.getString("qinxin_qxpwdd", "");
		// Auto-login needs both values non-empty; a saved name alone only prefills the field on
		// the account-name screen.
		if (!name.isEmpty() && !pwd.isEmpty()) {
			showWaiting2();
			SzApplication.getInstance().toloadUser(ctx, name, pwd,
					new SzApplication.loadStateInterface() {
						@Override
						public void setLoadState(final boolean isloadok) {
							// The result is posted to the main thread because it starts activities
							// and changes the waiting view.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (isloadok) {
										Intent intent = new Intent(ctx,
												MainActivity.class);
										startMyActivity(ctx, intent, 0);
										if (Loading.getIntance() != null) {
											Loading.getIntance().finish();
										}
										Loading.this.finish();
									}
									// Runs on success and failure alike; on failure the user
									// simply stays here to pick a login method, with no message.
									hideWaiting2();
								}
							});
						}
					});
		}
	}

	public static Activity getIntance() {
		return loadingcontext;
	}

	private void findView() {
		load = (Button) findViewById(R.id.load_bt);
		load2 = (Button) findViewById(R.id.load_bt2);
		load.setOnClickListener(this);
		load2.setOnClickListener(this);

		// A single map is reused for every WeChat check, so repeated attempts overwrite the same
		// two keys.
		paramMap = new HashMap<String, String>();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.load_bt:
			showWaiting();
			authorize(new Wechat(ctx));
			break;
		case R.id.load_bt2:
			intent = new Intent(ctx, LoadingQinXin.class);
			startMyActivity(ctx, intent);
			break;

		default:
			break;
		}
	}

	private void authorize(Platform plat) {
		System.out.println("-------authorize------");
		// Dropping any stored account forces a fresh authorization instead of reusing cached
		// WeChat credentials.
		plat.removeAccount();
		System.out.println("-------setPlatformActionListener------");
		plat.setPlatformActionListener(this);
		// 关闭SSO授权
		plat.SSOSetting(false);
		// Requests the current user's profile, which reports back through onComplete, onError or
		// onCancel with ACTION_USER_INFOR.
		plat.showUser(null);
	}

	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		System.out.println("---onComplete------------");
		// Only the user-info action is handled; the profile result must contain an openid, which
		// becomes the login key and is also saved under the platform's user id.
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_COMPLETE);
			login(platform, res.get("openid").toString(), res);
			prefUtil.putString(platform.getDb().getUserId(), res.get("openid")
					.toString());
		}
	}

	public void onError(Platform platform, int action, Throwable t) {
		System.out.println("-----onError-------");
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		// Clearing the account here means the next tap starts authorization from scratch.
		platform.removeAccount();
		hideWaiting();
		t.printStackTrace();
	}

	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
		hideWaiting();
	}

	/**
	 * The message is sent through the handler, so it is handled on the thread that built the
	 * handler.
	 */
	private void login(final Platform platform, final String openid,
			final HashMap<String, Object> userInfo) {
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = platform.getName();
		handler.sendMessage(msg);

		paramMap.put("wxname", openid);
		paramMap.put("udid", JPushInterface.getUdid(ctx));
		// Sends the openid and the JPush device id; the callback decides whether the openid is
		// already linked to an account.
		DataApi.getInstance().getCheckWX(Constant.URL_CheckWX, paramMap,
				new getHttpDataInterface<String>() {
					@Override
					public void setHttpErrorBackString(int code,
							final String errorString) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								LogUtil.ToastShow(ctx, errorString);
								// A failed check also forgets the WeChat account, so the next try
								// authorizes again.
								platform.removeAccount();
								hideWaiting();
							}
						});
					}

					@Override
					public void setHttpBackData(final int code, final String data) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideWaiting();
								// A non-empty body holds the user as JSON: it is parsed into the
								// application's user bean and kept raw under userbean before
								// MainActivity opens.
								if (code == R.id.http_ok && !data.isEmpty()) {
									try {
										SzApplication.getInstance()
												.setUserBean(
														DataContentUtil
																.jsonStrToUserBean(data));
										prefUtil.putString("userbean", data);
										Intent intent = new Intent(ctx,
												MainActivity.class);
										startMyActivity(ctx, intent);
										finish();
									} catch (JSONException e) {
										e.printStackTrace();
										DataContentUtil.setDefault(ctx, R.id.http_error);
									}
								} else if (code == R.id.http_ok) {
									Intent intent = new Intent(ctx,
											LoadInfo.class);
									intent.putExtra("openid", openid);
									intent.putExtra("username", platform
											.getDb().getUserName());
									intent.putExtra("usericon", platform
											.getDb().getUserIcon());
									intent.putExtra("usersex", platform.getDb()
											.getUserGender());
									startMyActivity(ctx, intent);
								} else {
									LogUtil.ToastShow(ctx, "数据有误！");
								}
							}
						});
					}
				});
	}

	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;

	/**
	 * Created while the activity is built, so its toasts run on the main thread even when ShareSDK
	 * callbacks arrive on another thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_USERID_FOUND:
				Toast.makeText(ctx, R.string.userid_found, Toast.LENGTH_SHORT)
						.show();
				break;
			case MSG_LOGIN:
				System.out.println("------MSG_LOGIN---------");
				break;
			case MSG_AUTH_CANCEL:
				Toast.makeText(ctx, R.string.auth_cancel, Toast.LENGTH_SHORT)
						.show();
				System.out.println("-------MSG_AUTH_CANCEL--------");
				break;
			case MSG_AUTH_ERROR:
				Toast.makeText(ctx, R.string.auth_error, Toast.LENGTH_SHORT)
						.show();
				System.out.println("-------MSG_AUTH_ERROR--------");
				break;
			case MSG_AUTH_COMPLETE:
				Toast.makeText(ctx, R.string.auth_complete, Toast.LENGTH_SHORT)
						.show();
				System.out.println("--------MSG_AUTH_COMPLETE-------");
				break;
			}
		}
	};

	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(ctx);
		super.onPause();
	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(ctx);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Only clears the static reference when it still belongs to this instance.
		if (loadingcontext == this) {
			loadingcontext = null;
		}
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

}
