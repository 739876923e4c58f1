/*
 * Random-number check reply that extends GetChargeItemResp. It parses the order details and keeps
 * two fields that are not parsed but set afterwards through their setters.
 */
package cn.lansavio.bledevicepay.future.resp;

import cn.lansavio.bledevicepay.data.bean.ChargeItem;
import cn.lansavio.bledevicepay.data.bean.PayItem;

import java.util.List;

/**
 * 文件：VerifyWriteRandNoResp
 * 描述：写卡随机数校验（及支付/费用接口的未写订单）回复Response对象。
 * 处理器按success把未写订单整理为chargeItem，把待支付订单整理为getChargeFeeResp。
 */
public class VerifyWriteRandNoResp extends GetChargeItemResp {
    private List<PayItem> paymentOrderDetails;// 订单明细
    /**
     * Filled by setChargeItem after parsing; null until then.
     */
    private ChargeItem chargeItem;
    private GetChargeFeeResp getChargeFeeResp;

    public List<PayItem> getPaymentOrderDetails() {
        return paymentOrderDetails;
    }

    public ChargeItem getChargeItem() {
        return chargeItem;
    }

    public void setChargeItem(ChargeItem chargeItem) {
        this.chargeItem = chargeItem;
    }

    public GetChargeFeeResp getGetChargeFeeResp() {
        return getChargeFeeResp;
    }

    public void setGetChargeFeeResp(GetChargeFeeResp getChargeFeeResp) {
        this.getChargeFeeResp = getChargeFeeResp;
    }
}
