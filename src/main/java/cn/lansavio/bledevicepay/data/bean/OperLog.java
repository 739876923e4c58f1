/*
 * ORMLite-mapped record whose two private fields take their column names, mobile and login_type,
 * from UserColumn.
 */
package cn.lansavio.bledevicepay.data.bean;

import cn.lansavio.bledevicepay.constant.CstColumn;

import com.j256.ormlite.field.DatabaseField;

public class OperLog extends BaseTable {
	@DatabaseField(columnName = CstColumn.UserColumn.MOBILE)
	private String mobile;// 用户手机号

	@DatabaseField(columnName = CstColumn.UserColumn.LOGIN_TYPE)
	private String loginType;// 登录类型

}
