/*
 * Holds one comment line on a feed post: its kind, the writer's name, the text and, for a reply,
 * the name replied to. Fields start empty and have only getters.
 */
package com.ixralia.qinxin.bean;

/**
 * A comment on a feed post. type "0": a comment; otherwise a reply to username2.
 */
public class QinXinQuanPinLun {
	private String type = "";
	private String username = "";
	private String usercontent = "";
	private String username2 = "";

	public QinXinQuanPinLun() {
	}

	public String getType() {
		return type;
	}

	public String getUsername() {
		return username;
	}

	public String getUsercontent() {
		return usercontent;
	}

	public String getUsername2() {
		return username2;
	}
}
