/*
 * Serializable record of one image or video entry; every field is a string that starts empty,
 * except type, which starts as "1", plus a boolean that starts false. The int helpers parse the
 * stored counter strings and return adjusted values without writing them back, so a caller must
 * pass the result to the matching setter to keep the change. Parse failures print a stack trace
 * and are swallowed, never thrown.
 */
package com.ixralia.qinxin.bean;

import java.io.Serializable;

public class ImgBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public ImgBean() {

	}

	String imgid = "";
	String imginfo = "";
	String imglink = "";
	String imgurl = "";
	String imgbigurl = "";
	String imgtitle = "";
	String imghua = "";
	String imgzhan = "";
	String type = "1";

	String imgwidth = "";
	String imghigh = "";

	String thumbPath = "";
	String videopath = "";
	boolean isPrised = false;
	private String pubtime = "";

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public boolean isPrised() {
		return isPrised;
	}

	public void setPrised(boolean isPrised) {
		this.isPrised = isPrised;
	}

	public String getVideopath() {
		return videopath;
	}

	public void setVideopath(String videopath) {
		this.videopath = videopath;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	public String getImgwidth() {
		return imgwidth;
	}

	public void setImgwidth(String imgwidth) {
		this.imgwidth = imgwidth;
	}

	public String getImghigh() {
		return imghigh;
	}

	public void setImghigh(String imghigh) {
		this.imghigh = imghigh;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImghua() {
		return imghua;
	}

	/**
	 * Returns imghua plus huanum as ints; num keeps whatever it held when a parse fails, so imghua
	 * "5" with huanum "x" gives 5, and an empty imghua gives 0 whatever huanum is.
	 */
	public int getImghuaIntDir(String huanum) {
		int num = 0;
		try {
			num = Integer.parseInt(getImghua());
			int num2 = Integer.parseInt(huanum);
			num += num2;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}

	public void setImghua(String imghua) {
		this.imghua = imghua;
	}

	public String getImgzhan() {
		return imgzhan;
	}

	/**
	 * Returns the count one lower but never below zero: "3" gives 2, "0" gives 0 rather than -1,
	 * and unparsable text gives 0.
	 */
	public int getImgzhanintDir() {
		int num = 0;
		try {
			num = Integer.parseInt(getImgzhan());
			num -= 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (num < 0)
			num = 0;
		return num;
	}

	/**
	 * Returns the count one higher, so "2" gives 3, but unparsable text gives 0 rather than 1
	 * because the increment is skipped.
	 */
	public int getImgzhanintAdd() {
		int num = 0;
		try {
			num = Integer.parseInt(getImgzhan());
			num += 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}

	public void setImgzhan(String imgzhan) {
		this.imgzhan = imgzhan;
	}

	public String getImgtitle() {
		return imgtitle;
	}

	public void setImgtitle(String imgtitle) {
		this.imgtitle = imgtitle;
	}

	public String getImgid() {
		return imgid;
	}

	public void setImgid(String imgid) {
		this.imgid = imgid;
	}

	public String getImginfo() {
		return imginfo;
	}

	public void setImginfo(String imginfo) {
		this.imginfo = imginfo;
	}

	public String getImglink() {
		return imglink;
	}

	public void setImglink(String imglink) {
		this.imglink = imglink;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getImgbigurl() {
		return imgbigurl;
	}

	public void setImgbigurl(String imgbigurl) {
		this.imgbigurl = imgbigurl;
	}
}
