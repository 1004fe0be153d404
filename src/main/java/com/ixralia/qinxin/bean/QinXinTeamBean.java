/*
 * Holds one message in the team chat: id, side, text, time, sender name and image, all text with
 * empty defaults. Only type, content and time can be read back; the others have setters only.
 */
package com.ixralia.qinxin.bean;

/**
 * A team message. type: "left" from the team, "right" from the user.
 */
public class QinXinTeamBean {
	private String id = "";
	/**
	 * Chooses the side of the chat on which the message is drawn.
	 */
	private String type = "";
	private String content = "";
	private String time = "";
	private String name = "";
	private String img = "";

	public QinXinTeamBean() {
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
