/*
 * A plain class with only NAME, while ShareSDK's SinaWeibo extends Platform.
 */
package cn.sharesdk.sina.weibo;

/**
 * Stands in for ShareSDK's Sina Weibo platform (shares: plain stand-in). Only its name is used: a
 * share to it is made by OnekeyShare, on a Platform of this name.
 */
public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
