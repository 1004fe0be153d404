/*
 * Holds one rose task, set in full by the constructor. Only the id and the state can be read back,
 * and the state tells whether the task can be claimed.
 */
package com.ixralia.qinxin.bean;

/**
 * A rose task. state: "1" not done, "2" done and claimable, "3" claimed.
 */
public class GetMeiGui {
	private String id = "";
	private String userId = "";
	private String userName = "";
	private String taskType = "";
	private String state = "";

	public GetMeiGui(String id, String userId, String userName, String taskType, String state) {
		this.id = id;
		this.userId = userId;
		this.userName = userName;
		this.taskType = taskType;
		this.state = state;
	}

	public String getId() {
		return id;
	}

	public String getState() {
		return state;
	}
}
