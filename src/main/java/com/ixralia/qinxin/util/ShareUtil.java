/*
 * Opens share flows for a given URL through the OnekeyShare helper, covering SinaWeibo, QZone, QQ,
 * Wechat and WechatMoments. showShare and showShare2 fill one instance with default content and
 * show it with no platform pinned, using a ShareContentCustomizeCallback to swap text and image
 * per platform at share time. showShare1 and showShare3 instead open a ShareDialog whose buttons
 * each fill the instance and pin it to one platform before showing it. Every method stores its
 * instance in the oks field and uses the context for resource strings and for show. showShare2 and
 * showShare3 report completed shares to an OnSuccessListener passed in.
 */
package com.ixralia.qinxin.util;

import android.content.Context;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixralia.qinxin.R;
import com.ixralia.qinxin.common.Constant;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.dialog.widget.ShareDialog;
import com.ixralia.sharesdk.onekeyshare.OnekeyShare;
import com.ixralia.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import com.ixralia.sharesdk.onekeyshare.ShareContentCustomizeDemo;

import java.util.HashMap;

/**
 * Each method below starts from a new OnekeyShare, which its dialog buttons share, so a platform,
 * hidden platform or callback that one call sets doesn't reach a later call.
 */
public class ShareUtil {
	
	/**
	 * Used for the app-name string resource and as the host for every show call.
	 */
	private Context context = null;
	/**
	 * Reassigned by each share method; dialog click handlers read this field at click time.
	 */
	private OnekeyShare oks = null;
	private OnSuccessListener onSuccessListener = null;
	
	/**
	 * The OnekeyShare made here is replaced by each share method before it is used.
	 */
	public ShareUtil(Context context)
	{
		this.context = context;
		oks = new OnekeyShare();
	}
	
	/**
	 * Opens the share panel with all platforms.
	 * @param url
	 */
	public void showShare(String url,final String username,String type) {
		 oks = new OnekeyShare();
		 oks.disableSSOWhenAuthorize(); 
	        // These are defaults; the callback below replaces text and image for the five named
	        // platforms at share time.
	        oks.setTitle("\u60c5\u4fe1");
	       oks.setTitleUrl(url);
	       oks.setText("\u751f\u6d3b\u7528\u5fae\u4fe1\uff0c\u7231\u60c5\u7528\u60c5\u4fe1\uff0c\u6821\u56ed\u5bfb\u627e\u7231\u60c5\u96c6\u7ed3\u4ee4\uff01\u9644\u8fd1\u5355\u8eab\u7684\u4ed6/\u5979\uff0c\u9700\u8981\u4f60\u7684\u8f6c\u53d1www.app-site.example");
	       // getUserBean() must return non-null here, or this line throws; the avatar URL it
	       // yields is read again inside the callback.
	       oks.setImageUrl(SzApplication.getInstance().getUserBean().getUserimg());
	       oks.setUrl(url);
	        oks.setComment("\u8bc4\u8bba");        
		oks.setSite(""+context.getString(R.string.app_name));
	       oks.setSiteUrl(url);
	        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {   
                @Override   
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {   
                    // per-platform text and image
                    if (SinaWeibo.NAME.equals(platform.getName())) { 
                    	  // Weibo keeps the default text but takes a fixed image under
                    	  // Constant.URL_WEB_PATH instead of the avatar.
                    	  paramsToShare.setText("\u751f\u6d3b\u7528\u5fae\u4fe1\uff0c\u7231\u60c5\u7528\u60c5\u4fe1\uff0c\u6821\u56ed\u5bfb\u627e\u7231\u60c5\u96c6\u7ed3\u4ee4\uff01\u9644\u8fd1\u5355\u8eab\u7684\u4ed6/\u5979\uff0c\u9700\u8981\u4f60\u7684\u8f6c\u53d1www.app-site.example");
                          paramsToShare.setImageUrl(Constant.URL_WEB_PATH+"/images/callicon.png");
                    }else if (QZone.NAME.equals(platform.getName())) {                     
                        // QZone, WechatMoments, Wechat and QQ get text built around username: with
                        // username "Ana", the text is a fixed prefix, then "Ana", then a fixed
                        // suffix.
                        paramsToShare.setText("\u5206\u4eab\u4e86" + username + "\u7684\u60c5\u4fe1\uff0c\u5feb\u6765\u770b\u4e00\u4e0b>>>");
                        paramsToShare.setImageUrl(SzApplication.getInstance().getUserBean().getUserimg());
                    }else if (WechatMoments.NAME.equals(platform.getName())) {                     
                        paramsToShare.setImageUrl(SzApplication.getInstance().getUserBean().getUserimg());
                        paramsToShare.setText("\u5206\u4eab\u4e86" + username + "\u7684\u60c5\u4fe1\uff0c\u5feb\u6765\u770b\u4e00\u4e0b>>>");
                    }else if (Wechat.NAME.equals(platform.getName())) {                     
                        paramsToShare.setImageUrl(SzApplication.getInstance().getUserBean().getUserimg());
                        paramsToShare.setText("\u5206\u4eab\u4e86" + username + "\u7684\u60c5\u4fe1\uff0c\u5feb\u6765\u770b\u4e00\u4e0b>>>");
                    }else if (QQ.NAME.equals(platform.getName())) {                     
                        paramsToShare.setImageUrl(SzApplication.getInstance().getUserBean().getUserimg());
                        paramsToShare.setText("\u5206\u4eab\u4e86" + username + "\u7684\u60c5\u4fe1\uff0c\u5feb\u6765\u770b\u4e00\u4e0b>>>");
                    } else{
                        // Any other platform falls back to the default text and the avatar,
                        // matching the values set before the callback.
                        paramsToShare.setImageUrl(SzApplication.getInstance().getUserBean().getUserimg());
                        paramsToShare.setText("\u751f\u6d3b\u7528\u5fae\u4fe1\uff0c\u7231\u60c5\u7528\u60c5\u4fe1\uff0c\u6821\u56ed\u5bfb\u627e\u7231\u60c5\u96c6\u7ed3\u4ee4\uff01\u9644\u8fd1\u5355\u8eab\u7684\u4ed6/\u5979\uff0c\u9700\u8981\u4f60\u7684\u8f6c\u53d1www.app-site.example");
                    }
                }   
		    });
		  
		// The callback runs later, when a platform is shared to, so username and the user bean are
		// read at that time, not now.
		oks.show(context);
	}
	/**
	 * Opens the share panel and reports a completed share to the listener.
	 * @param url
	 */
	public void showShare2(String url,final String username,String type,final OnSuccessListener onSuccessListener) {
		 oks = new OnekeyShare();
		 oks.disableSSOWhenAuthorize();
	       // This longer title is also the text the callback gives QZone and WechatMoments.
	       oks.setTitle("\u60c5\u4fe1-\u751f\u6d3b\u7528\u5fae\u4fe1\uff0c\u7231\u60c5\u7528\u60c5\u4fe1");
	       oks.setTitleUrl(url);
	       oks.setText("\u751f\u6d3b\u7528\u5fae\u4fe1\uff0c\u7231\u60c5\u7528\u60c5\u4fe1\uff0c\u6821\u56ed\u5bfb\u627e\u7231\u60c5\u96c6\u7ed3\u4ee4\uff01\u9644\u8fd1\u5355\u8eab\u7684\u4ed6/\u5979\uff0c\u9700\u8981\u4f60\u7684\u8f6c\u53d1www.app-site.example");
	        oks.setImageUrl(SzApplication.getInstance().getUserBean().getUserimg());
	        oks.setUrl(url);
	        oks.setComment("\u8bc4\u8bba");
	       oks.setSite(""+context.getString(R.string.app_name));
	       oks.setSiteUrl(url);	
	       // type "1" hides Wechat and QQ
	       if(type.equals("1")){
	    	   oks.addHiddenPlatform(Wechat.NAME);
	           oks.addHiddenPlatform(QQ.NAME);
	       }
	       // Only onComplete reacts; errors and cancels are dropped, so the listener hears only of
	       // success, and a null listener turns completion into a no-op.
	       oks.setCallback(new PlatformActionListener() {
			
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				
			}
			
			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				if(onSuccessListener!=null)
					onSuccessListener.onSuccess();
			}
			
			@Override
			public void onCancel(Platform arg0, int arg1) {
				
			}
		});
	        // Unlike showShare, only Weibo, QZone and WechatMoments are rewritten; Wechat, QQ and
	        // any other platform keep the defaults set above.
	        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {   
                @Override   
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {   
                    if (SinaWeibo.NAME.equals(platform.getName())) { 
                    	  paramsToShare.setText("\u751f\u6d3b\u7528\u5fae\u4fe1\uff0c\u7231\u60c5\u7528\u60c5\u4fe1\uff0c\u6821\u56ed\u5bfb\u627e\u7231\u60c5\u96c6\u7ed3\u4ee4\uff01\u9644\u8fd1\u5355\u8eab\u7684\u4ed6/\u5979\uff0c\u9700\u8981\u4f60\u7684\u8f6c\u53d1www.app-site.example");
                          paramsToShare.setImageUrl(Constant.URL_WEB_PATH+"/images/callicon.png");
                    }else if(QZone.NAME.equals(platform.getName())){
                    	paramsToShare.setText("\u60c5\u4fe1-\u751f\u6d3b\u7528\u5fae\u4fe1\uff0c\u7231\u60c5\u7528\u60c5\u4fe1");
                    	 paramsToShare.setImageUrl(SzApplication.getInstance().getUserBean().getUserimg());
                    }else if(WechatMoments.NAME.equals(platform.getName())){
                    	paramsToShare.setText("\u60c5\u4fe1-\u751f\u6d3b\u7528\u5fae\u4fe1\uff0c\u7231\u60c5\u7528\u60c5\u4fe1");
                    	 paramsToShare.setImageUrl(SzApplication.getInstance().getUserBean().getUserimg());
                    }
                } 
		    });
	        
		oks.show(context);
	}
	
	/**
	 * Shows the custom share dialog; each button shares directly to one platform.
	 * @param url
	 */
	public void showShare1(String url,final String username,final String userimg) {
			// Each button reconfigures the shared instance and pins it to one platform with
			// setPlatform before show, so the share goes straight to that platform. Buttons set
			// only some fields, on the dialog's own new instance, so nothing an earlier call set is
			// left on it.
			oks = new OnekeyShare();
			// Handlers read the oks field when clicked, not when built, so a later share call that
			// reassigns oks changes the instance an open dialog acts on.
			new ShareDialog(context).builder()
			.setWechatMoments(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 oks.disableSSOWhenAuthorize();  
				     // The WechatMoments button puts the username text in the title and sets no
				     // text, title URL or site.
				     oks.setTitle("\u5206\u4eab\u4e86" + username + "\u7684\u60c5\u4fe1\uff0c\u5feb\u6765\u770b\u4e00\u4e0b>>>");
					 oks.setImageUrl(userimg);
			         oks.setUrl(url);
			         oks.setPlatform(WechatMoments.NAME);
			         oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
			         oks.show(context);
				}
			})
			.setQZone(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					oks.disableSSOWhenAuthorize(); 
				    oks.setTitle("\u5206\u4eab\u4e86" + username + "\u7684\u60c5\u4fe1\uff0c\u5feb\u6765\u770b\u4e00\u4e0b>>>");
					oks.setTitleUrl(url);
					oks.setText("\u751f\u6d3b\u7528\u5fae\u4fe1\uff0c\u7231\u60c5\u7528\u60c5\u4fe1");
					oks.setImageUrl(userimg);
					oks.setComment("\u8bc4\u8bba");
					oks.setSite(""+ context.getString(R.string.app_name));	
					oks.setSiteUrl(url);
					oks.setPlatform(QZone.NAME);
					oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
					 oks.show(context);
				}
			})
			.setSinaWeibo(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The Weibo and QQ buttons skip disableSSOWhenAuthorize, unlike the other
					// three, and Weibo uses a fixed image under Constant.URL_WEB_PATH instead of
					// userimg.
					oks.setTitle("\u60c5\u4fe1-\u751f\u6d3b\u7528\u5fae\u4fe1\uff0c\u7231\u60c5\u7528\u60c5\u4fe1");
					oks.setTitleUrl(url);
					oks.setText("\u751f\u6d3b\u7528\u5fae\u4fe1\uff0c\u7231\u60c5\u7528\u60c5\u4fe1\uff0c\u6821\u56ed\u5bfb\u627e\u7231\u60c5\u96c6\u7ed3\u4ee4\uff01\u9644\u8fd1\u5355\u8eab\u7684\u4ed6/\u5979\uff0c\u9700\u8981\u4f60\u7684\u8f6c\u53d1 http://www.app-site.example @\u60c5\u4fe1APP");
			 		oks.setImageUrl(Constant.URL_WEB_PATH+"/images/385x385.png");
					oks.setUrl(url);
					oks.setComment("\u8bc4\u8bba");
					oks.setSite(""+ context.getString(R.string.app_name));		
					oks.setSiteUrl(url);
					oks.setPlatform(SinaWeibo.NAME);
					oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
					oks.show(context);
				}
			})
			.setWechat(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					oks.disableSSOWhenAuthorize();
					// The Wechat button reverses WechatMoments: a short fixed title, with the
					// username text placed in the text field.
					oks.setTitle("\u60c5\u4fe1");
					oks.setText("\u5206\u4eab\u4e86" + username + "\u7684\u60c5\u4fe1\uff0c\u5feb\u6765\u770b\u4e00\u4e0b>>>");
					oks.setImageUrl(userimg);
					oks.setUrl(url);
					oks.setPlatform(Wechat.NAME);
					oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
					oks.show(context);
				}
			})
			.setQQ(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					oks.setTitle("\u5206\u4eab\u4e86" + username + "\u7684\u60c5\u4fe1\uff0c\u5feb\u6765\u770b\u4e00\u4e0b>>>");
					oks.setTitleUrl(url);
					oks.setText("\u751f\u6d3b\u7528\u5fae\u4fe1\uff0c\u7231\u60c5\u7528\u60c5\u4fe1");
					oks.setImageUrl(userimg);
					oks.setComment("\u8bc4\u8bba");
					oks.setSite(""+context.getString(R.string.app_name));
					oks.setSiteUrl(url);
					oks.setPlatform(QQ.NAME);
					oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
					oks.show(context);
				}
			}).show();
	}
	
	/**
	 * Shows the custom share dialog (Moments, QZone, Weibo) and reports a completed share to the listener.
	 * @param url
	 */
	public void showShare3(String url,final String username,final OnSuccessListener onSuccessListener) {
		oks = new OnekeyShare();
		// Only WechatMoments, QZone and SinaWeibo get handlers, and setTtem_lay2Gone is applied to
		// the builder before show.
		new ShareDialog(context).builder()
		.setWechatMoments(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 oks.setTitle("\u60c5\u4fe1-\u751f\u6d3b\u7528\u5fae\u4fe1\uff0c\u7231\u60c5\u7528\u60c5\u4fe1");
				 oks.setText("\u60c5\u4fe1-\u751f\u6d3b\u7528\u5fae\u4fe1\uff0c\u7231\u60c5\u7528\u60c5\u4fe1");
				 // All three buttons here use the fixed image under Constant.URL_WEB_PATH rather
				 // than any user avatar.
				 oks.setImageUrl(Constant.URL_WEB_PATH+"/images/385x385.png");
		         oks.setUrl(url);
		         oks.setPlatform(WechatMoments.NAME);
		         // Each click attaches a new PlatformActionListener that calls onSuccess only on
		         // completion; errors and cancels are ignored.
		         oks.setCallback(new PlatformActionListener() {
					
					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
						
					}
					
					@Override
					public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
						if(onSuccessListener!=null)
							onSuccessListener.onSuccess();
					}
					
					@Override
					public void onCancel(Platform arg0, int arg1) {
						
					}
				});
		         oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		         oks.show(context);
			}
		})
		.setQZone(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oks.setTitle("");
				oks.setTitleUrl(url);
				oks.setText("\u60c5\u4fe1-\u751f\u6d3b\u7528\u5fae\u4fe1\uff0c\u7231\u60c5\u7528\u60c5\u4fe1");
				oks.setImageUrl(Constant.URL_WEB_PATH+"/images/385x385.png");
				oks.setComment("\u8bc4\u8bba");
				oks.setSite(""+context.getString(R.string.app_name));
				oks.setSiteUrl(url);
				oks.setPlatform(QZone.NAME);
				// Same listener shape as WechatMoments; a null onSuccessListener makes completion
				// do nothing.
				oks.setCallback(new PlatformActionListener() {
					
					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
						
					}
					
					@Override
					public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
						if(onSuccessListener!=null)
							onSuccessListener.onSuccess();
					}
					
					@Override
					public void onCancel(Platform arg0, int arg1) {
						
					}
				});
				oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
				oks.show(context);
			}
		})
		.setSinaWeibo(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oks.setTitle("\u60c5\u4fe1-\u751f\u6d3b\u7528\u5fae\u4fe1\uff0c\u7231\u60c5\u7528\u60c5\u4fe1");
				oks.setTitleUrl(url);
				oks.setText("\u751f\u6d3b\u7528\u5fae\u4fe1\uff0c\u7231\u60c5\u7528\u60c5\u4fe1\uff0c\u6821\u56ed\u5bfb\u627e\u7231\u60c5\u96c6\u7ed3\u4ee4\uff01\u9644\u8fd1\u5355\u8eab\u7684\u4ed6/\u5979\uff0c\u9700\u8981\u4f60\u7684\u8f6c\u53d1 http://www.app-site.example @\u60c5\u4fe1APP");
				oks.setImageUrl(Constant.URL_WEB_PATH+"/images/385x385.png");
				oks.setUrl(url);
				oks.setComment("\u8bc4\u8bba");
				oks.setSite(""+context.getString(R.string.app_name));		
				oks.setSiteUrl(url);
				
				oks.setPlatform(SinaWeibo.NAME);
				oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
				// Weibo sets no PlatformActionListener of its own and hands the listener to
				// setCanBack instead.
				oks.setCanBack(onSuccessListener);
				oks.show(context);
			}
		})
		.setTtem_lay2Gone().show();
	}
	

	
	/**
	 * Callback with no arguments, run after a share completes in showShare2 and showShare3, and
	 * handed to setCanBack for Weibo.
	 */
	public interface OnSuccessListener{
		public void onSuccess();
	}

	/**
	 * Replaces any listener held in the field; null is stored as is.
	 */
	public void setOnSuccessListener(OnSuccessListener onSuccessListener) {
		this.onSuccessListener = onSuccessListener;
	}

}
