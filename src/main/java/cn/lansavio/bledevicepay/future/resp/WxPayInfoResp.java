/*
 * Holds the result of a WeChat Pay pre-order with the shared response fields: payInfo as a
 * WxPayInfo object rather than the String used in AlipayPayInfoResp, plus the payment order number
 * and a saveCmd string.
 */
package cn.lansavio.bledevicepay.future.resp;

import java.io.Serializable;

/**
 * 返回微信预下单后信息bean
 */

public class WxPayInfoResp extends BaseBlePayResp implements Serializable {

    private WxPayInfo payInfo;
    private String paymentOrderNo;

    public String getSaveCmd() {
        return saveCmd;
    }

    public void setSaveCmd(String saveCmd) {
        this.saveCmd = saveCmd;
    }

    private String saveCmd;

    public String getPaymentOrderNo() {
        return paymentOrderNo;
    }

    public void setPaymentOrderNo(String paymentOrderNo) {
        this.paymentOrderNo = paymentOrderNo;
    }

    public WxPayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(WxPayInfo payInfo) {
        this.payInfo = payInfo;
    }
}
