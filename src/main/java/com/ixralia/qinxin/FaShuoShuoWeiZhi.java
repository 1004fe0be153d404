/*
 * Lets the user choose the place name attached to an image post, writing the result into
 * FaShuoShuo's static locationStr and isShowLocation and then closing. Each time it resumes, it
 * asks the geocoder web service about the current coordinates, taken from the location library or
 * from built-in defaults, and fills the list with the returned points of interest. A tapped list
 * row, the row that keeps the address already chosen, the row that turns the location off, or a
 * result returned under request 100 each sets the shared fields before finish(). The search field
 * instead hands over to the search screen.
 */
package com.ixralia.qinxin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ixralia.qinxin.view.CenterEditText;
import com.ixralia.qinxin.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 所在位置
 */
public class FaShuoShuoWeiZhi extends BaseActivity implements View.OnClickListener{
	private TextView my_address=null;
	private MyListView listView=null;
	private FaShuoWeiZhiAdapter adapter=null;
	private ArrayList<Pois> beans=null;
	private CenterEditText centerEditText=null;
	private Map<String, String> paramMap=null;
	private LinearLayout item1;
	private LinearLayout item2;
	private ImageView item1img;
	private ImageView item2img;
	private TencentLocation location=null;
	private boolean isweizhi=true;
	/**
	 * Fallback coordinates, kept as strings because they are only concatenated into the request
	 * URL. onCreate replaces them when a location is available.
	 */
	String lat="31.811691";
	String lnt="119.99349";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fashuoshuoweizhi);
		location=SzApplication.getInstance().getTencentLocation();
		if(location!=null){
			lat=location.getLatitude()+"";
			lnt=location.getLongitude()+"";
		}
		findView();
	}
	
	private void findView() {
		setTopBack("");
		setTopTitle("所在位置");
		my_address=(TextView) findViewById(R.id.my_address);
		listView=(MyListView) findViewById(R.id.id_listview);
		item1=(LinearLayout) findViewById(R.id.fashuowz_item1);
		item2=(LinearLayout) findViewById(R.id.fashuowz_item2);
		item1img=(ImageView) findViewById(R.id.fashuo_show);
		item2img=(ImageView) findViewById(R.id.fashuo_show2);
		centerEditText=(CenterEditText) findViewById(R.id.editText1);
		beans=new ArrayList<Pois>();
		paramMap=new HashMap<String, String>();
		adapter=new FaShuoWeiZhiAdapter(ctx,beans);
		listView.setAdapter(adapter);
		item1.setOnClickListener(this);
		item2.setOnClickListener(this);
		centerEditText.setOnClickListener(this);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row id, cast to int, is used as the index into beans. The chosen title
				// becomes the post's place, and showing it is switched on.
				LogUtil.ToastShow(ctx, beans.get((int)id).getTitle());
				FaShuoShuo.locationStr=beans.get((int)id).getTitle();
				FaShuoShuo.isShowLocation=true;
				finish();
			}
		});
		
		// A place chosen earlier is shown in item2 and ticked. With none, item2 is removed from
		// the layout and the no-location row item1 is ticked.
		if(!FaShuoShuo.locationStr.isEmpty()){
			my_address.setText(FaShuoShuo.locationStr);
			item2.setVisibility(View.VISIBLE);
			item1img.setVisibility(View.INVISIBLE);
			item2img.setVisibility(View.VISIBLE);
		}else{
			item2.setVisibility(View.GONE);
			item1img.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editText1://搜索；
			Intent intent=new Intent(ctx,FaShuoShuoWeiZhiSearch.class);
			startMyActivity(ctx, intent);
			// This screen closes right after opening the search, so the search screen, not this
			// one, writes the choice into FaShuoShuo's shared fields.
			finish();
			break;
		case R.id.fashuowz_item1:
			item1img.setVisibility(View.VISIBLE);
			item2img.setVisibility(View.INVISIBLE);
			LogUtil.ToastShow(ctx, "不显示位置！");
			// Turning the location off also clears the stored name, so a later visit shows item2
			// removed.
			FaShuoShuo.locationStr="";
			FaShuoShuo.isShowLocation=false;
			finish();
			break;
		case R.id.fashuowz_item2:
			item1img.setVisibility(View.INVISIBLE);
			item2img.setVisibility(View.VISIBLE);
			// Keeps the existing locationStr and only switches it back on. item2 can only be
			// tapped when that string was non-empty at creation.
			FaShuoShuo.isShowLocation=true;
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, so the list is fetched again each time this screen comes back to
		// the front. get_poi=1 asks for nearby points of interest along with the address.
		String url="http://apis.map.qq.com/ws/geocoder/v1/?location="+lat+","+lnt+"&key="+DemoUtils.getKey(ctx)+"&get_poi=1";
		getData(url);
		super.onResume();
	}
	
	
	private void getData(String murl) {
		DataApi.getInstance().FaShuoWeiZhi(murl,paramMap,new getHttpDataInterface<ArrayList<Pois>>() {
			
			@Override
			public void setHttpErrorBackString(int httpState, String str_err_back) {
				
			}
			
			@Override
			public void setHttpBackData(int httpState, final ArrayList<Pois> mbeans) {
				// DataContentUtil.setDefault gets the state of every reply, but only the ok state
				// replaces the list.
				DataContentUtil.setDefault(ctx, httpState);
				if(R.id.http_ok == httpState){
					// Posting to the list view moves the swap of beans and the adapter refresh
					// onto the view's thread.
					listView.post(new Runnable() {
						@Override
						public void run() {
							beans=mbeans;
							adapter.setData(beans);
							adapter.notifyDataSetChanged();
						}
					});
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//选择地址完成
		if (requestCode == 100&&resultCode==RESULT_OK) {
			// Request 100 returns a Serializable Pois under "pois". Its title replaces the stored
			// place and switches showing it on.
			Pois pois=(Pois) data.getSerializableExtra("pois");
			isweizhi=false;
			my_address.setText(pois.getTitle());
			FaShuoShuo.locationStr=pois.getTitle();
			FaShuoShuo.isShowLocation=true;
			finish();
		}
	}

}
