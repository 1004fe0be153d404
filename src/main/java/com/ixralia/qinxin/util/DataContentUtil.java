/*
 * Maps response codes to toast messages and turns a user JSON object into a UserBean. setDefault
 * shows one of three string resources chosen by an R.id code and ignores any other code.
 * jsonStrToUserBean reads every field with opt methods, so missing keys give empty strings or
 * false instead of exceptions. Only malformed JSON makes the JSONObject constructor throw
 * JSONException.
 */
package com.ixralia.qinxin.util;

import android.content.Context;

import com.ixralia.qinxin.R;
import com.ixralia.qinxin.bean.UserBean;
import com.ixralia.qinxin.common.Constant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 和后台交互，默认数据
 * 
 */
public class DataContentUtil {
	/**
	 * 数据出错的默认提示语
	 * 
	 * @param context
	 * @param code
	 */
	public static void setDefault(Context context, int code) {
		// Codes are compared against R.id values, so callers must pass those identifiers; any
		// other code shows nothing.
		switch (code) {
		case R.id.http_error:
			LogUtil.ToastShow(context, context.getResources().getString(R.string.http_dataerror));
			break;
		case R.id.http_nodata:
			LogUtil.ToastShow(context, context.getResources().getString(R.string.http_nodata));
			break;
		case R.id.http_net:
			LogUtil.ToastShow(context, context.getResources().getString(R.string.http_netfailed));
			break;
		default:
			break;
		}
	}

	public static UserBean jsonStrToUserBean(String json) throws JSONException {
		// A null, empty or "[]" response is replaced by "{}", so the constructor does not throw
		// and every field comes out empty or false.
		if (json == null || json.equals("[]") || json.equals("")) {
			json = "{}";
		}
		JSONObject jsonObject = new JSONObject(json);
		// The avatar and background URLs below are built as URL_WEB_PATH + "/upload/images/" + id
		// + "/" + file name, e.g. id 42 and userHeaderImg a.jpg give
		// URL_WEB_PATH/upload/images/42/a.jpg.
		UserBean bean = new UserBean();
		// 用户id
		bean.setUserid((jsonObject.optString("id")));
		// 用户名
		bean.setUsername(jsonObject.optString("userName"));
		// 用户头像
		bean.setUserimg(Constant.URL_WEB_PATH + "/upload/images/" + jsonObject.optString("id") + "/" + jsonObject.optString("userHeaderImg"));
		// 用户性别
		bean.setUsersex(jsonObject.optString("userSex"));
		// 用户生日，也就是年龄
		bean.setUserBir(jsonObject.optString("userBir"));
		// 用户被点赞的总数
		bean.setUserLovepraiseNum(jsonObject.optString("userLovepraiseNum"));
		// 用户被赠送的花朵总数
		bean.setUserRosepraiseNum(jsonObject.optString("userRosepraiseNum"));
		bean.setTodayLovepraiseNum(jsonObject.optString("todayLovepraiseNum"));
		bean.setTodayRosepraiseNum(jsonObject.optString("todayRosepraiseNum"));
		// 用户签名
		bean.setUserSignature(jsonObject.optString("userSignature"));
		// 我的魅力数量
		bean.setRoseLeave(jsonObject.optString("roseLeave"));
		// 我的钱数
		bean.setAccountBalance(jsonObject.optString("AccountBalance"));
		// 定价
		bean.setUserPrice(jsonObject.optString("userPrice"));
		// 兴趣爱好
		bean.setInstrest(jsonObject.optString("Instrest"));
		// 情感状态
		bean.setEmotional(jsonObject.optString("Emotional"));
		// 职业
		bean.setCareer(jsonObject.optString("Career"));
		// 星座
		bean.setConstellation(jsonObject.optString("userBir"));
		// 我的关注数量
		bean.setUserAttensionNum(jsonObject.optString("userAttensionNum"));
		// 关注我的数量
		bean.setUserAttensionedNum(jsonObject.optString("userAttensionedNum"));
		// 通话次数
		bean.setCallTotalNum(jsonObject.optString("callTotalNum"));
		// 通话次数格式化过后的
		bean.setCallTotalNumFormat(jsonObject.optString("callTotalNumFormat"));
		// 用户背景图片
		bean.setBgImgPath(Constant.URL_WEB_PATH + "/upload/images/" + jsonObject.optString("id") + "/", jsonObject.optString("bgImgPath"));
		// 用户的token
		bean.setUserToken(jsonObject.optString("userToken"));
		// 用户的联系方式
		bean.setUserMobile(jsonObject.optString("userMobile"));
		// 用户的年龄
		bean.setUserage(jsonObject.optString("userBir"));
		// 用户的地区
		bean.setArea(jsonObject.optString("area"));
		// 用户的微信绑定信息
		bean.setWxName(jsonObject.optString("wxName"));
		bean.setLength(jsonObject.optString("length"));
		bean.setContent(jsonObject.optString("content"));
		bean.setApplyCount(jsonObject.optString("applyCount"));

		//用户的推送id
		bean.setPushId(jsonObject.optString("pushId"));
		//用户是否查看花朵信息
		bean.setIsToUserRead(jsonObject.optString("isToUserRead"));

		// Here the default is passed explicitly; the other optString calls use the one-argument
		// form, whose default is also an empty string.
		bean.setRemark(jsonObject.optString("remark", ""));

		bean.setClientNumber(jsonObject.optString("clientNumber"));
		bean.setClientPass(jsonObject.optString("clientPass"));
		bean.setIsOnline(jsonObject.optString("isOnline"));
		bean.setRoseNum(jsonObject.optString("RoseNum"));
		bean.setUserLocationJing(jsonObject.optString("userLocationJing"));
		bean.setUserLocationWei(jsonObject.optString("userLocationWei"));

		// Each flag is false when its key is missing or its value cannot be read as a boolean.
		bean.setAttensioned(jsonObject.optBoolean("isAttensioned", false));
		bean.setBlack(jsonObject.optBoolean("isBlack", false));
		bean.setCanCall(jsonObject.optBoolean("canCall", false));

		// userMediaPath is set only when the key is present; a present value that is not a JSON
		// array is passed as "[]", together with the user id.
		if (jsonObject.has("userMediaPath")) {
			String mediaPaths = "[]";
			if (jsonObject.optJSONArray("userMediaPath") != null) {
				mediaPaths = jsonObject.optJSONArray("userMediaPath").toString();
			}
			bean.setUserMediaPath(jsonObject.optString("id"), mediaPaths);
		}
		return bean;
	}

}
