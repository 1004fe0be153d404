/*
 * Posts a text-only message. The send button stays disabled until the field holds non-blank text,
 * and a tap sends the user id, the trimmed text and an empty location. A waiting indicator is
 * shown for the request and hidden in both callbacks. A non-null reply in the ok state is toasted
 * and closes the screen.
 */
package com.ixralia.qinxin;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixralia.qinxin.common.BaseActivity;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.DataApi;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.net.getHttpDataInterface;
import com.ixralia.qinxin.util.DataContentUtil;
import com.ixralia.qinxin.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class FaShuoShuoWenZi extends BaseActivity implements View.OnClickListener{
	private EditText fashuoshuo_wenzi=null;
	private TextView fasong=null;
	private Map<String, String>  paramMap=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fashuoshuowenzi);
		findView();
	}


	private void findView() {
		setTopBack("");
		setTopTitle("发表文字");
		paramMap=new HashMap<String, String>();
		fasong=setTopRightTitle("发送");
		fasong.setTextColor(Color.parseColor("#04be02"));
		fasong.setOnClickListener(this);
		// Unlike the image screen, the button starts disabled, so an untouched empty field cannot
		// be sent.
		fasong.setEnabled(false);
		fasong.setAlpha(0.6f);
		fashuoshuo_wenzi=(EditText) findViewById(R.id.fashuoshuo_wenzi);
		
		fashuoshuo_wenzi.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Because the text is trimmed, a field of only spaces or line breaks keeps the
				// button disabled.
				if (s.toString().trim().length() > 0) {
					fasong.setEnabled(true);
					fasong.setAlpha(1);
				}else {
					fasong.setEnabled(false);
					fasong.setAlpha(0.6f);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_setting:
			// The text is sent trimmed; the button is enabled only while the trimmed text isn't empty.
			String message = fashuoshuo_wenzi.getText().toString().trim();
			showWaiting();
			hideInputIME(v);
			paramMap.put("userid", SzApplication.getInstance().getUserBean().getUserid());
			paramMap.put("message", message);
			// Location is always sent empty, since this screen offers no place choice.
			paramMap.put("location", "");
			DataApi.getInstance().getReport(Constant.URL_FaShuoShuoWenZi, paramMap,new getHttpDataInterface<String>() {

				@Override
				public void setHttpErrorBackString(int httpState, String str_err_back) {
					// The error text from the request is toasted as it is.
					hideWaiting();
					LogUtil.ToastShow(ctx, str_err_back);
				}

				@Override
				public void setHttpBackData(int httpState, String bean) {
					hideWaiting();
					DataContentUtil.setDefault(ctx, httpState);
					// Any other state leaves the screen open. A null reply in the ok state also
					// keeps it open, with the indicator already hidden.
					if(R.id.http_ok == httpState){
						if(bean!=null){
							LogUtil.ToastShow(ctx, bean);
							finish();
						}
					}
				}
			});
			break;

		default:
			break;
		}
	}
}
