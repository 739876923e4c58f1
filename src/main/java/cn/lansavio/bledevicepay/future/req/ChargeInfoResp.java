/*
 * Every field, including fees, times and status codes, is kept as a plain string. Unlike the
 * request classes, the setters only assign the field and never call add. It carries the same
 * paymentOrderNo and deviceNo keys that ChargeInfoReq sends, alongside payment details, the card
 * write state and device details.
 */
package cn.lansavio.bledevicepay.future.req;

import cn.lansavio.bledevicepay.future.resp.BaseBlePayResp;

/**
 * 文件：ChargeInfoResp
 * 描述：获取充值详细信息接口（支付-写卡补写记录详情）的回复Response对象
 */
public class ChargeInfoResp extends BaseBlePayResp {
    /**
     * Write state as received, stored as text with no conversion; its values are not defined in
     * this class.
     */
    private String writeStatus;
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * Meter maker as received, kept apart from deviceFactory; both are plain strings.
     */
    private String meterFactory;
    /**
     * Payment state as received; it is held separately from writeStatus, so the two can be read
     * and checked independently.
     */
    private String paymentStatus;
    /**
     * 登录用户
     */
    private String mobile;
    /**
     * 写入时间
     */
    private String writeTime;
    /**
     * 设备分类
     * 1-IC设备； 2-NB设备
     */
    private String deviceCategory;
    /**
     * 充值时间
     */
    private String paymentTime;
    /**
     * 支付方式
     */
    private String paymentMethod;
    /**
     * 支付金额
     */
    private String paymentFee;
    /**
     * 写卡气量
     */
    private String writeFee;
    /**
     * 写入随机数
     */
    private String writeRandNo;
    /**
     * 支付流水号
     */
    private String tradeNo;
    /**
     * 设备工厂
     */
    private String deviceFactory;
    /**
     * 设备编号
     */
    private String deviceNo;
    /**
     * 备注
     */
    private String remark;
    /**
     * 表码类型
     */
    private String meterType;
    /**
     * 设备类型
     */
    private String deviceType;
    /**
     * 支付订单号
     */
    private String paymentOrderNo;

    public String getMobile() {
        return mobile;
    }

    /**
     * This mobile belongs to the response alone and is filled only by its own setter.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPaymentOrderNo() {
        return paymentOrderNo;
    }

    public void setPaymentOrderNo(String paymentOrderNo) {
        this.paymentOrderNo = paymentOrderNo;
    }

    public String getWriteRandNo() {
        return writeRandNo;
    }

    public void setWriteRandNo(String writeRandNo) {
        this.writeRandNo = writeRandNo;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    /**
     * Returns the amount as text; a caller doing arithmetic must parse it itself, since this class
     * does no conversion.
     */
    public String getPaymentFee() {
        return paymentFee;
    }

    public void setPaymentFee(String paymentFee) {
        this.paymentFee = paymentFee;
    }

    /**
     * The gas amount written to the card is also raw text, kept separate from paymentFee.
     */
    public String getWriteFee() {
        return writeFee;
    }

    public void setWriteFee(String writeFee) {
        this.writeFee = writeFee;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    /**
     * Write, payment and creation times are each kept as received strings; this class applies no
     * date format.
     */
    public String getWriteTime() {
        return writeTime;
    }

    public void setWriteTime(String writeTime) {
        this.writeTime = writeTime;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getMeterType() {
        return meterType;
    }

    public void setMeterType(String meterType) {
        this.meterType = meterType;
    }

    public String getMeterFactory() {
        return meterFactory;
    }

    public void setMeterFactory(String meterFactory) {
        this.meterFactory = meterFactory;
    }

    public String getDeviceFactory() {
        return deviceFactory;
    }

    public void setDeviceFactory(String deviceFactory) {
        this.deviceFactory = deviceFactory;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Returns the category as a string, so the values listed on the field are compared as "1" and
     * "2", not as numbers.
     */
    public String getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getWriteStatus() {
        return writeStatus;
    }

    public void setWriteStatus(String writeStatus) {
        this.writeStatus = writeStatus;
    }

    /**
     * The payment serial number is separate from paymentOrderNo; both are kept as received.
     */
    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
