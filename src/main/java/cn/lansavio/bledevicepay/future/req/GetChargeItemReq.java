/*
 * Requests charge item data for a user number, device number and payment order number. Each setter
 * keeps the field and passes the value to add under the same key, on top of the common fields set
 * by the base constructor.
 */
package cn.lansavio.bledevicepay.future.req;

public class GetChargeItemReq extends BaseBlePayReq {

    /**
     * 用户编号
     */
    private String userNo;
    /**
     * 表号
     */
    private String deviceNo;
    /**
     * 支付订单号
     */
    private String paymentOrderNo;

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
        add("userNo", userNo);
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
        add("deviceNo", deviceNo);
    }

    public String getPaymentOrderNo() {
        return paymentOrderNo;
    }

    public void setPaymentOrderNo(String paymentOrderNo) {
        this.paymentOrderNo = paymentOrderNo;
        add("paymentOrderNo", paymentOrderNo);
    }
}
