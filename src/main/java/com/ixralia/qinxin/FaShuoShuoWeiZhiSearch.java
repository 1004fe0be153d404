/*
 * Searches for places near the current position by keyword and hands the tapped result's title to
 * FaShuoShuo through its static fields before closing. A search starts either from the keyboard's
 * search or enter action, or from the right-hand button. That button searches while the field has
 * text, and closes the screen as a cancel button while the field is empty. Results come from the
 * map web service's nearby search and replace the list on the view's thread.
 */
package com.ixralia.qinxin;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tencent.map.geolocation.TencentLocation;
import com.ixralia.qinxin.adapter.FaShuoWeiZhiAdapter;
import com.ixralia.qinxin.bean.Pois;
import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.DataApi;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.DataContentUtil;
import com.ixralia.qinxin.util.DemoUtils;
import com.ixralia.qinxin.util.LogUtil;
import com.ixralia.qinxin.view.MyEditText;
import com.ixralia.qinxin.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description: 搜索
 */
public class FaShuoShuoWeiZhiSearch extends BaseActivity{
	
	private MyListView listView=null;
	private FaShuoWeiZhiAdapter adapter=null;
	private ArrayList<Pois> beans=null;
	private TextView sear_cancel=null;
	private MyEditText myEditText=null;
	private TencentLocation location=null;
	/**
	 * True while the field holds at least one character. It decides whether the right-hand button
	 * searches or closes.
	 */
	private boolean issearch=false;
	/**
	 * Fallback coordinates used when onCreate finds no location. They are only concatenated into
	 * the URL.
	 */
	String lat="31.811691";
	String lnt="119.99349";
	String keyword="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fashuoshuoweizhisearch);
		location=SzApplication.getInstance().getTencentLocation();
		if(location!=null){
			lat=location.getLatitude()+"";
			lnt=location.getLongitude()+"";
		}
		findView();
	}
	
	private void findView() {
		listView=(MyListView) findViewById(R.id.list_view);
		sear_cancel=(TextView) findViewById(R.id.sear_cancel);
		myEditText=(MyEditText) findViewById(R.id.edit_text);
		beans=new ArrayList<Pois>();
		adapter=new FaShuoWeiZhiAdapter(ctx,beans);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// As in FaShuoShuoWeiZhi, the row id is the index into beans. Picking a row stores
				// its title and switches the location on.
				LogUtil.ToastShow(ctx, beans.get((int)id).getTitle());
				FaShuoShuo.locationStr=beans.get((int)id).getTitle();
				FaShuoShuo.isShowLocation=true;
				finish();
			}
		});
		
		myEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's search action, or a hardware ENTER once (on its down event), searches.
				// Returning false leaves default handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					hideInputIME(v);
					keyword=v.getText().toString();
					// An empty keyword sends nothing. The text is not trimmed, so a keyword made
					// only of spaces is still sent.
					if(!keyword.isEmpty()){
						// Searches within a 10000 radius of lat/lnt: 20 results, first page,
						// ordered by distance. The keyword is percent-encoded.
						String murl="http://apis.map.qq.com/ws/place/v1/search?boundary=nearby("+lat+","+lnt+",10000)&keyword="+Uri.encode(keyword)+"&page_size=20&page_index=1&orderby=_distance&key="+DemoUtils.getKey(ctx);
						getData(murl);
					}
				}
				return false;
			}
		});
		
		myEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The label switches between two string resources on every edit, together with
				// issearch.
				if (s.length() < 1) {
					issearch=false;
					sear_cancel.setText(getResources().getString(R.string.setphone_str4));
				}
				else {
					sear_cancel.setText(getResources().getString(R.string.setphone_str5));
					issearch=true;
				}
			}
		});
		sear_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(issearch){
					// Same query as the keyboard path, but built from the field's current text.
					// The keyword field is not updated here.
					String murl="http://apis.map.qq.com/ws/place/v1/search?boundary=nearby("+lat+","+lnt+",10000)&keyword="+Uri.encode(myEditText.getText().toString())+"&page_size=20&page_index=1&orderby=_distance&key="+DemoUtils.getKey(ctx);
					getData(murl);
				}else{
					finish();
				}
			}
		});
	}

	private void getData(String murl) {
		// A fresh empty map on each call, because the whole query travels in the URL.
		HashMap<String, String> paramMap=new HashMap<String, String>();
		DataApi.getInstance().FaShuoWeiZhiSearch(murl, paramMap, new getHttpDataInterface<ArrayList<Pois>>() {
			@Override
			public void setHttpErrorBackString(int httpState, String str_err_back) {
				
			}
			
			@Override
			public void setHttpBackData(int httpState, final ArrayList<Pois> newBeans) {
				DataContentUtil.setDefault(ctx, httpState);
				if(R.id.http_ok == httpState){
					listView.post(new Runnable() {
						@Override
						public void run() {
							// The list is replaced from a second post queued by the first. The
							// update therefore runs on the view's thread, after anything already
							// queued there.
							listView.post(new Runnable() {
								
								@Override
								public void run() {
									beans=newBeans;
									adapter.setData(beans);
									adapter.notifyDataSetChanged();
								}
							});
						}
					});
				}
			}
		});
	}
}
