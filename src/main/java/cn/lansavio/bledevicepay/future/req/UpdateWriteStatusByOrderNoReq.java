/*
 * Carries one field beyond the common ones, the payment order number, which the setter stores and
 * passes to add.
 */
package cn.lansavio.bledevicepay.future.req;

/**
 * 文件：UpdateWriteStatusByOrderNoReq
 * 描述：通过订单号修改写入状态的Request对象
 */
public class UpdateWriteStatusByOrderNoReq extends BaseBlePayReq {
    /**
     * 支付订单号
     */
    private String paymentOrderNo;

    public String getPaymentOrderNo() {
        return paymentOrderNo;
    }

    public void setPaymentOrderNo(String paymentOrderNo) {
        this.paymentOrderNo = paymentOrderNo;
        add("paymentOrderNo", paymentOrderNo);
    }
}
