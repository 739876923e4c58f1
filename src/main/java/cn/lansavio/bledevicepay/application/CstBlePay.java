/*
 * Holds mutable app-wide settings: the DEBUG flag, the API base URL that BlePayApplication
 * replaces at startup, and the database constants.
 */
package cn.lansavio.bledevicepay.application;

import com.lansavio.frameworkbase.constant.CstBase;

public class CstBlePay {

	public static boolean DEBUG = false;
	
	public static final String API_DEBUG_URL = "https://203.0.113.10:8010/BleDevicePayPlatform/app/jihua";
	public static final String API_ONLINE_URL = "https://203.0.113.10:8015/BleDevicePayPlatform/app/jihua";

	public static String API_URL = API_ONLINE_URL;

	public static final int DB_VERSION = 1;
	
	/**
	 * Computed once, when this class first loads, from CstBase.PROJECT as it is at that moment;
	 * later changes to PROJECT do not update it.
	 */
	public static final String DB_NAME = CstBase.PROJECT + ".db";
	
	public CstBlePay(){}
}
