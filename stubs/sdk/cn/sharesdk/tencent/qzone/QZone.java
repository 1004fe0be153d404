/*
 * A plain class with only NAME, while ShareSDK's QZone extends Platform.
 */
package cn.sharesdk.tencent.qzone;

/**
 * Stands in for ShareSDK's QZone platform (shares: plain stand-in). Only its name is used: a
 * share to it is made by OnekeyShare, on a Platform of this name.
 */
public class QZone {
	public static final String NAME = "QZone";
}
