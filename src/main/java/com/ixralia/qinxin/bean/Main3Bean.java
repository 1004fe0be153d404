/*
 * Holds two counts and two user records, keeping each count both as the received string and as a
 * parsed int. The string setters also update the int copies, but the int setters write only the
 * ints, so the two forms can differ after an int setter is used.
 */
package com.ixralia.qinxin.bean;

public class Main3Bean {
	String priseNum = "";
	UserBean attensionInfo = null;
	String newAttensionNum = "";
	UserBean newAttensionMenInfo = null;

	int mpriseNum = 0;
	int mnewAttensionNum = 0;

	public int getMpriseNum() {
		return mpriseNum;
	}

	public void setMpriseNum(int mpriseNum) {
		this.mpriseNum = mpriseNum;
	}

	public int getMnewAttensionNum() {
		return mnewAttensionNum;
	}

	public void setMnewAttensionNum(int mnewAttensionNum) {
		this.mnewAttensionNum = mnewAttensionNum;
	}

	public String getPriseNum() {
		return priseNum;
	}

	/**
	 * Parses before storing: on unparsable text such as "", the stack trace is printed and
	 * mpriseNum keeps its previous value, while the string is still stored.
	 */
	public void setPriseNum(String priseNum) {
		try {
			mpriseNum = Integer.parseInt(priseNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.priseNum = priseNum;
	}

	public UserBean getAttensionInfo() {
		return attensionInfo;
	}

	public void setAttensionInfo(UserBean attensionInfo) {
		this.attensionInfo = attensionInfo;
	}

	public String getNewAttensionNum() {
		return newAttensionNum;
	}

	/**
	 * Same pattern as setPriseNum, applied to the new-attention count and mnewAttensionNum.
	 */
	public void setNewAttensionNum(String newAttensionNum) {
		try {
			mnewAttensionNum = Integer.parseInt(newAttensionNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.newAttensionNum = newAttensionNum;
	}

	public UserBean getNewAttensionMenInfo() {
		return newAttensionMenInfo;
	}

	public void setNewAttensionMenInfo(UserBean newAttensionMenInfo) {
		this.newAttensionMenInfo = newAttensionMenInfo;
	}

}
