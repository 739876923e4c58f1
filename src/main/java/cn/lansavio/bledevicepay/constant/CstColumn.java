/*
 * Column-name constants for ORMLite tables, grouped per table: UserColumn supplies the two columns
 * OperLog maps, and BleCardLogColumn supplies every column BleLogTable maps. Both groups implement
 * BaseColumns, which adds the _ID and _COUNT names.
 */
package cn.lansavio.bledevicepay.constant;

import android.provider.BaseColumns;

public class CstColumn {

	/**
	 * 
	 * 用户登陆基本信息列
	 * 
	 */
	public static class UserColumn implements BaseColumns {
		/**
		 * Same text as BleCardLogColumn.MOBILE; the two are used by different mapped classes, so
		 * they do not clash.
		 */
		public static final String MOBILE = "mobile";
		public static final String TOKEN = "token";
		public static final String LOGIN_TYPE = "login_type";
		public static final String SESSION_KEY = "session_key";
		public static final String SESSION_KEY_EXPIRE_TIME = "session_key_expire_time";
		public static final String GET_SESSION_KEY_TIME = "get_session_key_time";
	}

	/**
	 *
	 * 蓝牙操作日志列
	 *
	 */
	public static class BleCardLogColumn implements BaseColumns {
		public static final String MOBILE = "mobile";
		public static final String OPERTIME = "oper_time";
		public static final String COMPANYCODE = "company_code";
		public static final String USERCODE = "user_code";
		public static final String USERNAME = "user_name";
		public static final String OSTYPE = "os_type";
		public static final String ICCARD = "ic_card";
		public static final String BLENAME = "ble_name";
		public static final String OPERTYPE = "oper_type";
		public static final String OPERDESC = "oper_desc";
		public static final String OPERCONTENT = "oper_content";
		public static final String BLETYPE = "ble_type";
		public static final String PRODUCTNAME = "product_name";
		public static final String APPVERSION = "app_version";
	}
}
