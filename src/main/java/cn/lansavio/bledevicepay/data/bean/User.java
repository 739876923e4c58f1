/*
 * ORMLite-mapped login row, using the id from BaseTable and column names from
 * CstColumn.UserColumn. Every field, including both time values, is stored as a String column. The
 * session key, its lifetime and the time it was fetched are saved together so that a later check
 * can decide whether the key has run out.
 */
package cn.lansavio.bledevicepay.data.bean;

import cn.lansavio.bledevicepay.constant.CstColumn;

import com.j256.ormlite.field.DatabaseField;

/**
 * 登录用户表（user），按手机号保存登录凭据和会话密钥
 */
public class User extends BaseTable {
	@DatabaseField(columnName = CstColumn.UserColumn.MOBILE)
	private String mobile;// 手机号
	@DatabaseField(columnName = CstColumn.UserColumn.TOKEN)
	private String token;// 登录令牌
	@DatabaseField(columnName = CstColumn.UserColumn.LOGIN_TYPE)
	private String loginType;// 登录类型 0:密码 1:短信验证码
	@DatabaseField(columnName = CstColumn.UserColumn.SESSION_KEY)
	private String sessionKey;// 会话密钥
	@DatabaseField(columnName = CstColumn.UserColumn.SESSION_KEY_EXPIRE_TIME)
	private String sessionKeyExpireTime;// 会话密钥有效期（秒）
	@DatabaseField(columnName = CstColumn.UserColumn.GET_SESSION_KEY_TIME)
	private String getSessionKeyTime;// 获取会话密钥的时间（毫秒）

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public String getSessionKeyExpireTime() {
		return sessionKeyExpireTime;
	}

	public void setSessionKeyExpireTime(String sessionKeyExpireTime) {
		this.sessionKeyExpireTime = sessionKeyExpireTime;
	}

	public String getGetSessionKeyTime() {
		return getSessionKeyTime;
	}

	public void setGetSessionKeyTime(String getSessionKeyTime) {
		this.getSessionKeyTime = getSessionKeyTime;
	}
}
