/*
 * One order-detail line whose fields have only getters, so values are filled by a reflection-based
 * parser, all kept as strings.
 */
package cn.lansavio.bledevicepay.data.bean;

import java.io.Serializable;

/**
 * 订单明细中的一笔：气量、单价、金额
 */
public class PayItem implements Serializable {
	private String amount;// 气量 m³
	private String price;// 单价 元/m³
	private String payFee;// 金额

	public String getAmount() {
		return amount;
	}

	public String getPrice() {
		return price;
	}

	public String getPayFee() {
		return payFee;
	}
}
