/*
 * ORMLite-mapped row for one Bluetooth operation log entry. It has fourteen String fields, each
 * bound by @DatabaseField to a column name from CstColumn.BleCardLogColumn. Rows are built either
 * by the twelve-argument constructor, which fills product name and app version itself, or by the
 * fourteen-argument one, which takes both from the caller. The no-argument constructor lets
 * ORMLite create instances when reading rows.
 */
package cn.lansavio.bledevicepay.data.bean;

import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.constant.CstColumn;

import com.j256.ormlite.field.DatabaseField;

/**
 *
 * 蓝牙操作日志表
 *
 */
public class BleLogTable extends BaseTable {
	/**
	 * Column names come from the shared constants, so this mapping and any query using
	 * BleCardLogColumn name the same columns; changing a constant renames the column.
	 */
	@DatabaseField(columnName = CstColumn.BleCardLogColumn.MOBILE)
	private String mobile;// 常用手机号
	@DatabaseField(columnName = CstColumn.BleCardLogColumn.OPERTIME)
	private String operTime;// 操作时间
	@DatabaseField(columnName = CstColumn.BleCardLogColumn.COMPANYCODE)
	private String companyCode;// 所属公司编号
	@DatabaseField(columnName = CstColumn.BleCardLogColumn.USERCODE)
	private String userCode;// 用户编号
	@DatabaseField(columnName = CstColumn.BleCardLogColumn.USERNAME)
	private String userName;// 用户姓名
	@DatabaseField(columnName = CstColumn.BleCardLogColumn.OSTYPE)
	private String osType;// 移动终端操作系统
	@DatabaseField(columnName = CstColumn.BleCardLogColumn.ICCARD)
	private String icCard;// IC卡号
	@DatabaseField(columnName = CstColumn.BleCardLogColumn.BLENAME)
	private String bleName;// 蓝牙名称
	@DatabaseField(columnName = CstColumn.BleCardLogColumn.OPERTYPE)
	private String operType;// 操作类型
	@DatabaseField(columnName = CstColumn.BleCardLogColumn.OPERDESC)
	private String operDesc;// 操作描述
	@DatabaseField(columnName = CstColumn.BleCardLogColumn.OPERCONTENT)
	private String operContent;// 操作内容
	@DatabaseField(columnName = CstColumn.BleCardLogColumn.BLETYPE)
	private String bleType;// 蓝牙类型
	@DatabaseField(columnName = CstColumn.BleCardLogColumn.PRODUCTNAME)
	private String productName;// 产品名称
	@DatabaseField(columnName = CstColumn.BleCardLogColumn.APPVERSION)
	private String appVersion;// 应用版本号

	/**
	 * Left empty for ORMLite, which creates instances through it and then fills the fields from
	 * the row.
	 */
	public BleLogTable() {
	}

	/**
	 * All twelve parameters are Strings, and their order (company code, mobile, time, user code,
	 * user name, OS, IC card, BLE name, type, description, content, BLE type) differs from the
	 * field order, so swapped arguments still compile and land in the wrong columns. Product name
	 * is set to a fixed text. App version is read from BlePayApplication.mAppInfo at construction,
	 * so mAppInfo must be non-null before this constructor runs.
	 */
	public BleLogTable(String companyCode, String mobile, String operTime,
					   String userCode, String userName, String osType, String icCard,
					   String bleName, String operType, String operDesc, String operContent,
					   String bleType) {
		this.bleName = bleName;
		this.bleType = bleType;
		this.companyCode = companyCode;
		this.mobile = mobile;
		this.operContent = operContent;
		this.operDesc = operDesc;
		this.operTime = operTime;
		this.operType = operType;
		this.osType = osType;

		this.icCard = icCard;
		this.userCode = userCode;
		this.userName = userName;
		//设置产品名称
		productName = "蓝牙充值易";
		//设置当前应用版本号
		appVersion = BlePayApplication.mAppInfo.getVersionName();
	}

	/**
	 * Nothing is filled in automatically here: product name and app version come from the caller,
	 * and null arguments stay null.
	 */
	public BleLogTable(String companyCode, String mobile, String operTime,
					   String userCode, String userName, String osType, String icCard,
					   String bleName, String operType, String operDesc, String operContent,
					   String bleType, String productName, String appVersion) {
		this.appVersion = appVersion;
		this.bleName = bleName;
		this.bleType = bleType;
		this.companyCode = companyCode;
		this.mobile = mobile;
		this.operContent = operContent;
		this.operDesc = operDesc;
		this.operTime = operTime;
		this.operType = operType;
		this.osType = osType;
		this.productName = productName;

		this.icCard = icCard;
		this.userCode = userCode;
		this.userName = userName;
	}

	public String getOperContent() {
		return operContent;
	}

	public void setOperContent(String operContent) {
		this.operContent = operContent;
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

	public String getOperTime() {
		return operTime;
	}

	public void setOperTime(String operTime) {
		this.operTime = operTime;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getOsType() {
		return osType;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public String getIcCard() {
		return icCard;
	}

	public void setIcCard(String icCard) {
		this.icCard = icCard;
	}

	public String getBleName() {
		return bleName;
	}

	public void setBleName(String bleName) {
		this.bleName = bleName;
	}

	public String getOperType() {
		return operType;
	}

	public void setOperType(String operType) {
		this.operType = operType;
	}

	public String getOperDesc() {
		return operDesc;
	}

	public void setOperDesc(String operDesc) {
		this.operDesc = operDesc;
	}

	public String getBleType() {
		return bleType;
	}

	public void setBleType(String bleType) {
		this.bleType = bleType;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
}
