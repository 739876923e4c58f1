/*
 * Plain holder for one user entry: card number, device number, write time, user number, name,
 * write fee and address, all as Strings. It has only the default constructor, so every field is
 * null until its setter runs.
 */
package cn.lansavio.bledevicepay.data.bean;

public class UserItem {
	private String icCardNo;//IC卡号
	private String deviceNo;//表号
	private String writeTime;//写卡时间
	private String userNo;//用户编号
	private String userName;//用户名称
	/**
	 * Held as text; parse it before comparing or adding amounts.
	 */
	private String writeFee;//账户余额(充值金额)
	private String userAddr;//用户地址

	public String getIcCardNo() {
		return icCardNo;
	}
	public void setIcCardNo(String icCardNo) {
		this.icCardNo = icCardNo;
	}
	public String getDeviceNo() {
		return deviceNo;
	}
	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}
	public String getWriteTime() {
		return writeTime;
	}
	public void setWriteTime(String writeTime) {
		this.writeTime = writeTime;
	}
	public String getUserNo() {
		return userNo;
	}
	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getWriteFee() {
		return writeFee;
	}
	public void setWriteFee(String writeFee) {
		this.writeFee = writeFee;
	}
	public String getUserAddr() {
		return userAddr;
	}
	public void setUserAddr(String userAddr) {
		this.userAddr = userAddr;
	}
}
