/*
 * Holds one report reason's display name and id, both set by the constructor. The empty defaults
 * are always overwritten with whatever the constructor is given.
 */
package com.ixralia.qinxin.bean;

/**
 * One reason a user can be reported for.
 */
public class AllReportType {
	private String reportTypeName = "";
	private String id = "";

	public AllReportType(String reportTypeName, String id) {
		this.reportTypeName = reportTypeName;
		this.id = id;
	}

	public String getReportTypeName() {
		return reportTypeName;
	}

	public String getId() {
		return id;
	}
}
