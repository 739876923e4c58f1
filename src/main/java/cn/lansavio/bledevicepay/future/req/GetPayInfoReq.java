/*
 * Collects what a payment request needs: amount, method, user address, device type, payment order
 * number, user name, device number, user number and a pass-through instruction in content. Each
 * setter stores its field and passes the value to add under the same key, and the common fields
 * come from the base constructor.
 */
package cn.lansavio.bledevicepay.future.req;

public class GetPayInfoReq extends BaseBlePayReq {
    /**
     * 支付金额
     */
    private String paymentAmount;
    /**
     * 支付方式
     */
    private String paymentMethod;
    /**
     * 用户地址
     */
    private String userAddr;
    /**
     * 设备类型1:燃气表 2:卡表
     */
    private String deviceType;
    /**
     * 支付订单号
     */
    private String paymentOrderNo;
    /**
     * 用户名
     */
    private String userName;
    /**
     * 表号
     */
    private String deviceNo;
    /**
     * 户号
     */
    private String userNo;
    /**
     * 透传指令
     */
    private String content;

    public String getContent() {
        return content;
    }

    /**
     * The content is sent as given; this class neither builds nor checks the instruction text.
     */
    public void setContent(String content) {
        this.content = content;
        add("content", content);
    }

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        add("userName", userName);
    }

    public String getUserAddr() {
        return userAddr;
    }

    public void setUserAddr(String userAddr) {
        this.userAddr = userAddr;
        add("userAddr", userAddr);
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    /**
     * The amount is a string passed through unchanged, so any formatting such as decimal places is
     * the caller's job.
     */
    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
        add("paymentAmount", paymentAmount);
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

    public String getPaymentMethod() {
        return paymentMethod;
    }

    /**
     * Set all fields before calling toUrlString, since the sign is computed from the current
     * values at that call.
     */
    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
        add("paymentMethod", paymentMethod);
    }
}
