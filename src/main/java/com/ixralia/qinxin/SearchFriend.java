/*
 * Searches users by name and lists the matches. Tapping a row opens the user's own profile page,
 * or another user's detail page with both ids attached. A text watcher keeps issearch and the
 * cancel button label in step with whether the box holds text, so the same button either runs the
 * search or closes the screen. addData sends the trimmed name, the user id and a
 * longitude/latitude pair, then swaps the adapter's list on success.
 */
package com.ixralia.qinxin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixralia.qinxin.adapter.MainTab2Adapter;
import com.ixralia.qinxin.bean.UserBean;
import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.DataApi;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.DataContentUtil;
import com.ixralia.qinxin.util.LogUtil;
import com.ixralia.qinxin.view.MyEditText;
import com.ixralia.qinxin.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 搜索用户
 */
public class SearchFriend extends BaseActivity {
	private MainTab2Adapter adapter = null;

	private MyListView listView = null;
	private ArrayList<UserBean> beans = null;

	private TextView sear_cancel = null;
	private MyEditText myEditText = null;
	/**
	 * True while the search box holds at least one character. afterTextChanged sets it and the
	 * sear_cancel click reads it.
	 */
	private boolean issearch = false;

	private Map<String, String> paramMap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchfriend);
		findView();
	}

	private void findView() {
		listView = (MyListView) findViewById(R.id.list_view);
		sear_cancel = (TextView) findViewById(R.id.sear_cancel);
		myEditText = (MyEditText) findViewById(R.id.edit_text);

		beans = new ArrayList<UserBean>();
		paramMap = new HashMap<String, String>();
		adapter = new MainTab2Adapter(ctx, beans);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The row id is used as an index into beans. If it matches the signed-in user's
				// id, the own-profile screen opens instead of the detail screen.
				if (SzApplication.getInstance().getUserBean().getUserid()
						.equals(beans.get((int) id).getUserid())) {// 自己
					intent.setClass(ctx, PersonInfo.class);
				} else {
					intent.setClass(ctx, PersonDetalInfo.class);
					// The detail screen receives the viewer as fromid and the tapped user as toid.
					intent.putExtra("fromid", SzApplication.getInstance()
							.getUserBean().getUserid());
					intent.putExtra("toid", beans.get((int) id).getUserid());
				}
				startMyActivity(ctx, intent);
			}
		});
		myEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// A null event, such as an IME action sent without a key event, does nothing.
				// Returning false lets the default editor handling run as well.
				if (event != null) {
					if (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
						hideInputIME(v);
						if (!v.getText().toString().isEmpty()) {
							addData();
						}
					}
				}
				return false;
			}
		});
		myEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty box sets the label to setphone_str4 and makes the button close the
				// screen. Any text sets setphone_str5 and makes it search.
				if (s.length() < 1) {
					issearch = false;
					sear_cancel.setText(getResources().getString(
							R.string.setphone_str4));
				} else {
					sear_cancel.setText(getResources().getString(
							R.string.setphone_str5));
					issearch = true;
				}
			}
		});
		sear_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (issearch) {
					addData();
				} else {
					finish();
				}
			}
		});
	}

	private void addData() {
		showWaiting();
		// The username is trimmed here, after the emptiness checks in the listeners.
		paramMap.put("username", myEditText.getText().toString().trim());
		paramMap.put("fromid",
				SzApplication.getInstance().getUserBean().getUserid());
		// Fallback coordinate strings, sent only when the application has no location.
		String jing = "120";
		String wei = "35";
		if (SzApplication.getInstance().getTencentLocation() != null) {
			// Concatenating with "" turns the numeric longitude and latitude into the string
			// values the map requires.
			paramMap.put("jing", SzApplication.getInstance()
					.getTencentLocation().getLongitude() + "");// 经度
			paramMap.put("wei", SzApplication.getInstance().getTencentLocation()
					.getLatitude() + "");// 纬度
		} else {
			paramMap.put("jing", jing);
			paramMap.put("wei", wei);
		}

		DataApi.getInstance().getArountUsers(Constant.URL_SearchUserFromName,
				paramMap, new getHttpDataInterface<ArrayList<UserBean>>() {
					@Override
					public void setHttpErrorBackString(int requestcode,
							final String error) {
						LogUtil.ToastShow(ctx, error);
						hideWaiting();
					}

					@Override
					public void setHttpBackData(final int requestcode,
							final ArrayList<UserBean> data) {
						// setDefault runs for every reply before the result is checked. It is
						// given only the request code.
						DataContentUtil.setDefault(ctx, requestcode);
						hideWaiting();
						if (R.id.http_ok == requestcode && data != null) {// 获取数据正常
							// The list swap is posted to the list view, so the adapter changes on
							// the UI thread.
							listView.post(new Runnable() {
								@Override
								public void run() {
									beans = data;
									adapter.setData(beans);
									adapter.notifyDataSetChanged();
								}
							});
						}
					}
				});
	}
}
