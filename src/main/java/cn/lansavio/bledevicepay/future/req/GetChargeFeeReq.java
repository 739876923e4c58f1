/*
 * Carries the user address, device type, payment amount, user number and device number for a fee
 * request, each setter storing the field and passing it to add under the same key.
 */
package cn.lansavio.bledevicepay.future.req;

public class GetChargeFeeReq extends BaseBlePayReq {
    /**
     * 用户地址
     */
    private String userAddr;
    /**
     * 设备类型1:燃气表 2:卡表
     */
    private String deviceType;
    /**
     * 支付金额
     */
    private String paymentAmount;
    /**
     * 用户编号
     */
    private String userNo;
    /**
     * 表号
     */
    private String deviceNo;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        add("deviceType", deviceType);
    }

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

    public String getPaymentAmount() {
        return paymentAmount;
    }

    /**
     * The amount goes to add exactly as given; nothing here checks its format or range.
     */
    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
        add("paymentAmount", paymentAmount);
    }

    public String getUserAddr() {
        return userAddr;
    }

    /**
     * Set every field before calling toUrlString, since the sign is computed at that call.
     */
    public void setUserAddr(String userAddr) {
        this.userAddr = userAddr;
        add("userAddr", userAddr);
    }
}
