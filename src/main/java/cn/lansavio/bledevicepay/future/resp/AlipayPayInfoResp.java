/*
 * Holds the result of an Alipay pre-order with the shared response fields: payInfo and the payment
 * order number as strings, plus a saveCmd string, each stored and returned as given.
 */
package cn.lansavio.bledevicepay.future.resp;

/**
 * 返回支付宝预下单后信息bean
 */

public class AlipayPayInfoResp extends BaseBlePayResp {
 private String payInfo;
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

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
