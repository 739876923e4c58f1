/*
 * Immutable branch-office record. The constructor fixes all seven values and only getters follow.
 * Coordinates stay strings, so a map or distance use must parse them first.
 */
package cn.lansavio.bledevicepay.data.bean;

import java.io.Serializable;

/**
 * 营业网点：名称、地址、电话、服务内容、公交线路及经纬度
 */
public class ContactItem implements Serializable {
	private String name;
	private String addr;
	private String phone;
	private String service;
	private String transportation;
	private String longitude;// 经度
	private String latitude;// 纬度

	/**
	 * Arguments are positional: a swapped longitude and latitude compiles but points to a
	 * different place.
	 */
	public ContactItem(String name, String addr, String phone, String service,
					   String transportation, String longitude, String latitude) {
		this.name = name;
		this.addr = addr;
		this.phone = phone;
		this.service = service;
		this.transportation = transportation;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public String getName() {
		return name;
	}

	public String getAddr() {
		return addr;
	}

	public String getPhone() {
		return phone;
	}

	public String getService() {
		return service;
	}

	public String getTransportation() {
		return transportation;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}
}
