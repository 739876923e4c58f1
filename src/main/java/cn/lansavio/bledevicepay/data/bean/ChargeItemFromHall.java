/*
 * Serializable holder for one recharge record, with eight String fields covering flow number,
 * card, amount, bank, date, fee and user. Amounts, fees and dates stay as text, so any arithmetic
 * or sorting needs parsing first.
 */
package cn.lansavio.bledevicepay.data.bean;

import java.io.Serializable;

public class ChargeItemFromHall implements Serializable {
	/**
	 * Field names start with a lower-case letter followed by upper case, and each accessor repeats
	 * that spelling exactly, as in getfLOW_NO.
	 */
	private String fLOW_NO;//流水号
	private String iCCARD_NO;//IC卡号 
	private String pAY_AMOUNT;//金额
	private String pAY_BANK;//银行流水号 
	private String pAY_DATE;//支付日期
	private String pAY_FEE;//支付费用
	private String uSER_NAME;//用户姓名
	private String uSER_NO;//用户编号
	
	public String getfLOW_NO() {
		return fLOW_NO;
	}
	public void setfLOW_NO(String fLOW_NO) {
		this.fLOW_NO = fLOW_NO;
	}
	public String getiCCARD_NO() {
		return iCCARD_NO;
	}
	public void setiCCARD_NO(String iCCARD_NO) {
		this.iCCARD_NO = iCCARD_NO;
	}
	public String getpAY_AMOUNT() {
		return pAY_AMOUNT;
	}
	public void setpAY_AMOUNT(String pAY_AMOUNT) {
		this.pAY_AMOUNT = pAY_AMOUNT;
	}
	public String getpAY_BANK() {
		return pAY_BANK;
	}
	public void setpAY_BANK(String pAY_BANK) {
		this.pAY_BANK = pAY_BANK;
	}
	public String getpAY_DATE() {
		return pAY_DATE;
	}
	public void setpAY_DATE(String pAY_DATE) {
		this.pAY_DATE = pAY_DATE;
	}
	public String getpAY_FEE() {
		return pAY_FEE;
	}
	public void setpAY_FEE(String pAY_FEE) {
		this.pAY_FEE = pAY_FEE;
	}
	public String getuSER_NAME() {
		return uSER_NAME;
	}
	public void setuSER_NAME(String uSER_NAME) {
		this.uSER_NAME = uSER_NAME;
	}
	public String getuSER_NO() {
		return uSER_NO;
	}
	public void setuSER_NO(String uSER_NO) {
		this.uSER_NO = uSER_NO;
	}

}
