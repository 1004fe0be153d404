/*
 * A plain class with only NAME, while ShareSDK's QQ extends Platform.
 */
package cn.sharesdk.tencent.qq;

/**
 * Stands in for ShareSDK's QQ platform (shares: plain stand-in). Only its name is used: a
 * share to it is made by OnekeyShare, on a Platform of this name.
 */
public class QQ {
	public static final String NAME = "QQ";
}
