/*
 * A plain class with only NAME, while ShareSDK's WechatMoments extends Platform.
 */
package cn.sharesdk.wechat.moments;

/**
 * Stands in for ShareSDK's WeChat Moments platform (shares: plain stand-in). Only its name is used: a
 * share to it is made by OnekeyShare, on a Platform of this name.
 */
public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
