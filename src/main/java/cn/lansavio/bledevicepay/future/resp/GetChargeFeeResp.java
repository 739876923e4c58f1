/*
 * Adds a payment fee, a payment order number and a list of PayItem details to the shared response
 * fields, each set and returned as given.
 */
package cn.lansavio.bledevicepay.future.resp;

import cn.lansavio.bledevicepay.data.bean.PayItem;

import java.io.Serializable;
import java.util.List;

/**
 * 获取费用信息返回bean
 */

public class GetChargeFeeResp extends BaseBlePayResp implements Serializable {
    /**
     * The fee is a String, so callers parse it before any arithmetic.
     */
    private String paymentFee;
    private String paymentOrderNo;
    /**
     * The class implements Serializable but BaseBlePayResp does not, so Java serialization writes
     * only the three fields declared here, and a deserialized object has the inherited fields at
     * their defaults.
     */
    private List<PayItem> paymentOrderDetails;


    public String getPaymentFee() {
        return paymentFee;
    }

    public void setPaymentFee(String paymentFee) {
        this.paymentFee = paymentFee;
    }

    public String getPaymentOrderNo() {
        return paymentOrderNo;
    }

    public void setPaymentOrderNo(String paymentOrderNo) {
        this.paymentOrderNo = paymentOrderNo;
    }

    public List<PayItem> getPaymentOrderDetails() {
        return paymentOrderDetails;
    }

    public void setPaymentOrderDetails(List<PayItem> paymentOrderDetails) {
        this.paymentOrderDetails = paymentOrderDetails;
    }
}
