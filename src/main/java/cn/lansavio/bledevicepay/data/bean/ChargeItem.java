/*
 * Bean for one charge record. Each field is a String, even amounts, times and status flags, so
 * callers compare codes such as "0" or "1" as text rather than numbers. Every field except saveCmd
 * has a getter and a setter. Being Serializable, a whole record can be put into a Bundle or
 * Intent.
 */
package cn.lansavio.bledevicepay.data.bean;

import java.io.Serializable;

/**
 * 充值记录。由Gson直接解析，字段名即接口返回的JSON键（userAdrr按接口拼写）；可放入Intent传递
 */
public class ChargeItem implements Serializable {
	private String userNo;// 用户编号
	private String userName;// 用户名称
	private String userAdrr;// 用户地址
	private String mobile;// 登录用户手机号
	private String deviceNo;// 设备编号
	/**
	 * Compared as the text codes in the trailing comment; any other value matches neither type.
	 */
	private String deviceType;// 设备类型 meter:燃气表 card:卡表
	private String writeTime;// 写入时间
	/**
	 * Kept as text as parsed, so any arithmetic needs an explicit conversion, and an absent key
	 * leaves null.
	 */
	private String paymentFee;// 支付金额
	private String tradeNo;// 支付流水号
	private String writeRandNo;// 写入随机数
	/**
	 * Stays null when the key is absent, which is distinct from "0".
	 */
	private String writeStatus;// 写入状态 0:未写 1:已写
	private String createTime;// 创建时间
	private String writeFee;// 写卡气量
	/**
	 * Carries the method names as plain strings.
	 */
	private String paymentMethod;// 支付方式 ALIPAY WECHAT
	private String paymentTime;// 充值时间
	private String paymentOrderNo;// 支付订单号
	/**
	 * The only code listed in its comment is "1"; anything else, including null, is some other
	 * state.
	 */
	private String paymentStatus;// 支付状态 1:已支付
	/**
	 * Has a setter but no getter in this class, so it can be written but not read back through an
	 * accessor.
	 */
	private String saveCmd;// 燃气表离线写表指令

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

	public String getUserAdrr() {
		return userAdrr;
	}

	public void setUserAdrr(String userAdrr) {
		this.userAdrr = userAdrr;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDeviceNo() {
		return deviceNo;
	}

	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getWriteTime() {
		return writeTime;
	}

	public void setWriteTime(String writeTime) {
		this.writeTime = writeTime;
	}

	public String getPaymentFee() {
		return paymentFee;
	}

	public void setPaymentFee(String paymentFee) {
		this.paymentFee = paymentFee;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public String getWriteRandNo() {
		return writeRandNo;
	}

	public void setWriteRandNo(String writeRandNo) {
		this.writeRandNo = writeRandNo;
	}

	public String getWriteStatus() {
		return writeStatus;
	}

	public void setWriteStatus(String writeStatus) {
		this.writeStatus = writeStatus;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getWriteFee() {
		return writeFee;
	}

	public void setWriteFee(String writeFee) {
		this.writeFee = writeFee;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public String getPaymentTime() {
		return paymentTime;
	}

	public void setPaymentTime(String paymentTime) {
		this.paymentTime = paymentTime;
	}

	public String getPaymentOrderNo() {
		return paymentOrderNo;
	}

	public void setPaymentOrderNo(String paymentOrderNo) {
		this.paymentOrderNo = paymentOrderNo;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public void setSaveCmd(String saveCmd) {
		this.saveCmd = saveCmd;
	}
}
