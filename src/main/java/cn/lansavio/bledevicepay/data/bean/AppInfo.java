/*
 * Plain holder of device and app details: setters take each value, and toString prints every field
 * in one line. Manufacturer, model and the version fields also have getters. The other fields can
 * be set but, in this class, are read back only through toString.
 */
package cn.lansavio.bledevicepay.data.bean;

/**
 * 当前应用与手机的基本信息，启动时由UtilBlePay.getAppInfo()填充
 */
public class AppInfo {
	private String manufacturer;// 制造商
	private String model;// 机型
	/**
	 * Held as a short, so an API level is narrowed from int when set.
	 */
	private short sdk;// 系统API级别
	/**
	 * Has no getter; like imsi, mac and the other getter-less fields, toString is the one member
	 * here that reads it.
	 */
	private String imei;
	private String imsi;
	private String version;// Android+系统版本
	private String osVersion;// 安卓系统版本
	private int versionCode;// 应用版本号
	private String versionName;// 应用版本名称
	private String appChannel;// 渠道
	private String webUA;// WebView的UserAgent
	private String mac;
	private String local;// 语言区域

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setSdk(short sdk) {
		this.sdk = sdk;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setAppChannel(String appChannel) {
		this.appChannel = appChannel;
	}

	public void setWebUA(String webUA) {
		this.webUA = webUA;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setLocal(String local) {
		this.local = local;
	}

	@Override
	public String toString() {
		// Every field is joined in declaration order, and a null field prints as "null". The
		// output includes imei, imsi and mac, so anywhere this string is logged those identifiers
		// go with it.
		return "AppInfo{manufacturer=" + manufacturer + ", model=" + model + ", sdk=" + sdk
				+ ", imei=" + imei + ", imsi=" + imsi + ", version=" + version + ", osVersion=" + osVersion
				+ ", versionCode=" + versionCode + ", versionName=" + versionName + ", appChannel=" + appChannel
				+ ", webUA=" + webUA + ", mac=" + mac + ", local=" + local + "}";
	}
}
