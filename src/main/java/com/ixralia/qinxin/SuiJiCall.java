/*
 * Shows one user returned by a random-call request and lets the viewer open that user's detail
 * screen. onCreate binds the views through findView, which also creates paramMap, so findView has
 * to run before the map is filled. The request then sends the viewer's own sex and the longitude
 * and latitude of the stored location, or 120 and 35 when no location is stored. The network
 * callbacks hide the waiting indicator. On the success code with non-null data they keep the user
 * in userBean and fill the views through setMyText, and the item click reads that same field.
 */
package com.ixralia.qinxin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.map.geolocation.TencentLocation;
import com.ixralia.qinxin.bean.UserBean;
import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.Constant_DisPlayImageOptions;
import com.ixralia.qinxin.common.DataApi;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.DataContentUtil;
import com.ixralia.qinxin.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 随机通话
 * 
 */
public class SuiJiCall extends BaseActivity {
	private LinearLayout suijicall_item = null;
	private ImageView mes_img = null;
	private TextView mes_name = null;
	private TextView mes_age = null;
	private TextView mes_content = null;
	private TextView mes_distance = null;
	private TextView mes_pri = null;
	private Map<String, String> paramMap = null;
	private String sex = "0";
	/**
	 * Longitude and latitude are kept as strings because paramMap holds only strings, and the
	 * defaults stay in place when the application has no location.
	 */
	private String jing ="120";
	private String wei = "35";
	private TencentLocation location = null;
	private UserBean userBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suijicall);
		// 查找控件
		findView();
		showWaiting();
		// The request carries the logged-in user's own sex value, taken from the application-wide
		// user bean.
		sex=SzApplication.getInstance().getUserBean().getUsersex();
		// 获取当前位置
		if (SzApplication.getInstance().getTencentLocation() != null) {
			location = SzApplication.getInstance().getTencentLocation();
			// Concatenating with an empty string turns the double coordinates into text for the
			// request map.
			jing =location.getLongitude()+"";
			wei = location.getLatitude()+"";
		} 
		paramMap.put("sex", sex);
		paramMap.put("jing", jing);
		paramMap.put("wei", wei);
		
		DataApi.getInstance().getSuiJiCall(Constant.URL_SuiJiCall, paramMap,
				new getHttpDataInterface<UserBean>() {
					@Override
					public void setHttpErrorBackString(int errorCode,
							final String errorString) {
						// Both callbacks post their work through runOnUiThread so that
						// hideWaiting, the toast and the view updates run on the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideWaiting();
								LogUtil.ToastShow(ctx, errorString);
							}
						});
					}

					@Override
					public void setHttpBackData(final int code,
							final UserBean data) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideWaiting();
								// Every result code goes to DataContentUtil.setDefault first. Only
								// R.id.http_ok with non-null data changes the screen, so a
								// successful empty reply leaves the views blank.
								DataContentUtil.setDefault(ctx, code);
								if (code == R.id.http_ok) {
									if ( data!= null) {
										userBean = data;
										setMyText(userBean);
									}
								}
							}
						});
					}
				});
	}

	private void setMyText(UserBean userBean) {
		ImageLoader.getInstance()
				.displayImage(
						userBean.getUserimg(),
						mes_img,
						Constant_DisPlayImageOptions.getDefaultOption(R.drawable.default_headicon,
								R.drawable.default_headicon,
								R.drawable.default_headicon, true));
		mes_name.setText(userBean.getUsername());
		mes_content.setText(userBean.getUserSignature());
		mes_distance.setText(userBean.getLength());
		// The price is shown as the value followed by the yuan-per-minute unit, for example 2
		// becomes "2元/分钟".
		mes_pri.setText(userBean.getUserPrice()+"元/分钟");
		// Sex "0" picks the red background and the female icon, and any other value picks the blue
		// background and the male icon.
		if(userBean.getUsersex().equals("0")){
			mes_age.setBackgroundResource(R.drawable.button_redbg);
			mes_age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sex_nvicon, 0, 0, 0);
		}else{
			mes_age.setBackgroundResource(R.drawable.button_bulebg);
			mes_age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sex_nanicon, 0, 0, 0);
		}
		mes_age.setText(userBean.getUserage());
	}

	private void findView() {
		setTopBack("发现");
		setTopTitle("随机通话");
		mes_img = (ImageView) findViewById(R.id.mes_img);
		mes_name = (TextView) findViewById(R.id.mes_name);
		mes_content = (TextView) findViewById(R.id.mes_content);
		mes_distance = (TextView) findViewById(R.id.mes_distance2);
		mes_pri = (TextView) findViewById(R.id.mes_pri);
		mes_age = (TextView) findViewById(R.id.mes_age2);
		paramMap = new HashMap<String, String>();
		suijicall_item = (LinearLayout) findViewById(R.id.suijicall_item);
		suijicall_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap before a result arrives is ignored because userBean is still null. After
				// that the detail screen gets the viewer's id as "fromid" and the shown user's id
				// as "toid".
				if (userBean != null) {
					Intent intent = new Intent(ctx, PersonDetalInfo.class);
				 
					intent.putExtra("fromid", SzApplication.getInstance().getUserBean().getUserid());
					 
					intent.putExtra("toid", userBean.getUserid());
					intent.putExtra("backType", "随机通话");
					startMyActivity(ctx, intent);
				}
			}
		});
	}
}
