/*
 * Unannotated copy of a Bluetooth operation log entry holding eleven String fields. The
 * BleLogTable constructor copies every field the two classes share. It leaves out user code, user
 * name and IC card number, which exist only on the table class. The no-argument constructor and
 * the setters allow building an entry field by field instead.
 */
package cn.lansavio.bledevicepay.data.bean;

public class BleLog extends BaseTable {
	private String mobile;// 常用手机号
	private String operTime;// 操作时间
	private String companyCode;// 所属公司编号
	private String operContent;// 操作内容
	private String operDesc;// 操作描述
	private String bleName;// 蓝牙名称
	private String operType;// 操作类型
	private String bleType;// 蓝牙类型
	private String osType;// 移动终端操作系统
	private String productName;// 产品名称
	private String appVersion;// 应用版本号

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getBleName() {
		return bleName;
	}

	public void setBleName(String bleName) {
		this.bleName = bleName;
	}

	public String getBleType() {
		return bleType;
	}

	public void setBleType(String bleType) {
		this.bleType = bleType;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getOperContent() {
		return operContent;
	}

	public void setOperContent(String operContent) {
		this.operContent = operContent;
	}

	public String getOperDesc() {
		return operDesc;
	}

	public void setOperDesc(String operDesc) {
		this.operDesc = operDesc;
	}

	public String getOperTime() {
		return operTime;
	}

	public void setOperTime(String operTime) {
		this.operTime = operTime;
	}

	public String getOperType() {
		return operType;
	}

	public void setOperType(String operType) {
		this.operType = operType;
	}

	public String getOsType() {
		return osType;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
	public BleLog() {
	}

	/**
	 * Copies field for field, so nulls in the table pass through unchanged; the table argument
	 * itself must be non-null. Because Strings are immutable, later setter calls on the table do
	 * not change this object.
	 */
	public BleLog(BleLogTable table) {
		this.appVersion = table.getAppVersion();
		this.bleName=table.getBleName();
		this.bleType=table.getBleType();
		this.companyCode=table.getCompanyCode();
		this.mobile=table.getMobile();
		this.operContent=table.getOperContent();
		this.operDesc=table.getOperDesc();
		this.operTime=table.getOperTime();
		this.operType=table.getOperType();
		this.osType=table.getOsType();
		this.productName=table.getProductName();
	}
}
