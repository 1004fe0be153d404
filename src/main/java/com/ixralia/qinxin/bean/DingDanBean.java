/*
 * Holds one order row as text fields with getters and setters: its kind, description, order
 * number, time, state and amount. Every field starts empty, so an unset value reads back as "" and
 * not null.
 */
package com.ixralia.qinxin.bean;

/**
 * An order. type: "1" recharge, "2" spending, "3" withdrawal.
 */
public class DingDanBean {
	private String type = "";
	private String content = "";
	private String orderNum = "";
	private String time = "";
	private String state = "";
	/**
	 * The amount is text; parse it before summing or comparing.
	 */
	private String num = "";

	public DingDanBean() {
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

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
