/*
 * Base for ORMLite table beans, giving each row an int id that the database generates on insert.
 */
package cn.lansavio.bledevicepay.data.bean;

import com.j256.ormlite.field.DatabaseField;

/**
 * 数据表基类：自增的整型主键
 */
public class BaseTable {
	@DatabaseField(generatedId = true)
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
