/*
 * Sends a payment order number and a device number on top of the common fields, each setter
 * passing its value to add under the matching key.
 */
package cn.lansavio.bledevicepay.future.req;

public class ChargeInfoReq extends BaseBlePayReq {
    /**
     * 支付订单号
     */
    private String paymentOrderNo;
    /**
     * 设备编号
     */
    private String deviceNo;

    public String getPaymentOrderNo() {
        return paymentOrderNo;
    }

    public void setPaymentOrderNo(String paymentOrderNo) {
        this.paymentOrderNo = paymentOrderNo;
        add("paymentOrderNo", paymentOrderNo);
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
        add("deviceNo", deviceNo);
    }



}
