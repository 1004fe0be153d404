/*
 * Composes and sends a post of at most nine images, with optional text and an optional place name.
 * Images come back through onActivityResult and are kept in two static lists that other screens
 * can also reach: imgs holds the display URIs plus the add-image tile shown by the grid, and
 * imgspath holds the bare local paths that are uploaded. The place name lives in the static
 * locationStr and isShowLocation, which the location screens write before they finish. Sending
 * posts the form fields and imgspath as a multipart upload, and the handler toasts the reply and
 * closes the screen when the message's what is 1.
 */
package com.ixralia.qinxin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixralia.qinxin.adapter.MyGridAdapter;
import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.util.ChooseImage;
import com.ixralia.qinxin.util.LogUtil;
import com.ixralia.qinxin.util.upload.HttpMultipartPost;
import com.ixralia.qinxin.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FaShuoShuo extends BaseActivity implements View.OnClickListener{
	private TextView fasong=null;
	private TextView weizhi=null;
	private EditText shuoshuo=null;
	private MyGridView  gridView=null;
	private MyGridAdapter adapter=null;
	private ChooseImage chooseImage=null;
	String type="";
	//所在位置
	public static boolean isShowLocation=false;
	/**
	 * Written by FaShuoShuoWeiZhi and FaShuoShuoWeiZhiSearch. It is sent as the location field
	 * only while isShowLocation is true; otherwise an empty string is sent.
	 */
	public static String locationStr="";
	
	private HttpMultipartPost httpMultipartPost=null;
	/**
	 * Created once and refilled on every send, so each key is overwritten rather than accumulated.
	 */
	private Map<String, String>  paramMap=null;
	
	public static ArrayList<String> imgs = null;//用于显示的图片地址
	public static ArrayList<String> imgspath = null;//存储本地地址的imgspath
	
	private boolean canSelect=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fashuoshuo);
		type=getIntent().getStringExtra("type");
		findView();
		//调用腾讯定位：
		SzApplication.getInstance().getTencentLocation();
		/**
		 *  获取到type，直接赋予---启动相机或图库选择图片；
		 */
		if(type.equals("camear")&&canSelect){
			chooseImage.toCamear();
		}else if(type.equals("phone")&&canSelect){
			chooseImage.toGetFromPhone();
		}
		canSelect=false;
	}
	
	private void findView() {
		setTopBack("");
		setTopTitle("发布照片");
		fasong = setTopRightTitle("发送");
		fasong.setTextColor(Color.parseColor("#0baa10"));
		fasong.setOnClickListener(this);
		paramMap=new HashMap<String, String>();
		shuoshuo=(EditText) findViewById(R.id.persign_ed);
		weizhi=(TextView) findViewById(R.id.me_item1);
		gridView=(MyGridView) findViewById(R.id.noScrollgridview);
		weizhi.setOnClickListener(this);
		imgs=new ArrayList<String>();
		imgspath=new ArrayList<String>();
		// This entry is the add-image tile. It has no counterpart in imgspath, and the item click
		// handler recognises taps on it by comparing against the same string.
		imgs.add("drawable://" + R.drawable.shuo_addimg);
		adapter=new MyGridAdapter(ctx,imgs);
		gridView.setAdapter(adapter);
		chooseImage=new ChooseImage(ctx);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap on the tile opens the camera/gallery chooser. A tap on an image opens the
				// pager on the whole imgs list at that index, with type "hasdelte".
				if(imgs.get(position).equals("drawable://" + R.drawable.shuo_addimg)){
					//拍照-图库-显示Popupwindow
					chooseImage.showChooseMImage();
				}else{
					Intent intent =new Intent(ctx, ViewPagerExampleActivity.class);
					intent.putExtra("strings",imgs);
					intent.putExtra("index", position);
					intent.putExtra("type", "hasdelte");
					startMyActivity(ctx, intent);
				}
			}
		});
		
		shuoshuo.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The send button's state is only set after the first edit; it is not disabled
				// beforehand. The text is optional, so chosen images keep it enabled.
				if (s.length() > 0 || imgspath.size() > 0) {
					fasong.setEnabled(true);
					fasong.setAlpha(1);
				}else {
					fasong.setEnabled(false);
					fasong.setAlpha(0.6f);
				}
			}
		});
	}
	//gridview 刷新；
	@Override
	protected void onResume() {
		// imgs is static and may have changed while another screen was in front, so the grid is
		// refreshed here, and images chosen there enable the send button.
		adapter.notifyDataSetChanged();
		if (imgspath.size() > 0) {
			fasong.setEnabled(true);
			fasong.setAlpha(1);
		}
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.me_item1:
			Intent intent=new Intent(ctx,FaShuoShuoWeiZhi.class);
			startMyActivity(ctx, intent);
			break;
		case R.id.top_setting://发送
			// Text alone is not enough to send: at least one image is required, even though typing
			// enables the button.
			if(imgspath.size()>0){
				hideInputIME(v);
				// isvedio "0" and isimage "1" are fixed for this screen, and thubmpath is always
				// sent empty.
				paramMap.put("userid", SzApplication.getInstance().getUserBean().getUserid());
				paramMap.put("isvedio", "0");
				paramMap.put("isimage", "1");
				paramMap.put("message", shuoshuo.getText().toString());
				paramMap.put("thubmpath", "");
				if(isShowLocation){
					paramMap.put("location",locationStr);
				}else{
					paramMap.put("location","");
				}
				httpMultipartPost=new HttpMultipartPost(ctx, Constant.URL_FaShuoShuo, paramMap, imgspath, handler);
				httpMultipartPost.execute();
			}else{
				LogUtil.ToastShow(ctx, "还没选择图片！");
			}
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				LogUtil.ToastShow(ctx, msg.obj.toString());
				break;
			// what 1 toasts the reply text and closes the screen. what 0 only toasts and leaves
			// the form as it was.
			case 1:
				LogUtil.ToastShow(ctx, msg.obj.toString());
				finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 8 returns several paths under "imgs". Adding stops once imgspath holds 9, with
		// one toast for each extra path. Removing before adding avoids duplicates: a repeated path
		// moves to the front of imgs and of imgspath, so both keep the same order. Inserting at 0
		// keeps the marker last.
		if (requestCode == 8 && resultCode == RESULT_OK
				&& data.hasExtra("imgs")) {
			ArrayList<String> str = data.getStringArrayListExtra("imgs");
			// For example, with 8 paths already held and 3 picked, the first is added (making 9)
			// and the other two each raise the toast.
			for (int i = 0; i < str.size(); i++) {
				if (imgspath.size() < 9) {
					imgs.remove("file://" + str.get(i));
					imgs.add(0, "file://" + str.get(i));
					imgspath.remove(str.get(i));
					imgspath.add(0, str.get(i));
				} else {
					LogUtil.ToastShow(ctx, "最多上传9张");
				}
			}
			// onResume runs after this callback and enables the send button now that imgspath is
			// non-empty.
			adapter.notifyDataSetChanged();
		} else if (requestCode == 6 && resultCode == RESULT_OK) {
			/**
			 * 拍照/打开相册获取图片：--返回值，赋值；
			 */
			if (!chooseImage.IMGABSPATH.trim().isEmpty()) {
				if (imgspath.size() < 9) {
					imgs.remove("file://" + chooseImage.IMGABSPATH);
					imgs.add(0, "file://" + chooseImage.IMGABSPATH);
					imgspath.remove(chooseImage.IMGABSPATH);
					imgspath.add(0, chooseImage.IMGABSPATH);
				} else {
					LogUtil.ToastShow(ctx, "最多上传9张");
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Only the place name is cleared. The location screen reads it when created, so the next
		// post starts with no address shown.
		locationStr="";
		super.onDestroy();
	}
}
