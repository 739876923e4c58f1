/*
 * Adds a rechargeArr list of ChargeItem entries to the shared response fields and returns the
 * stored reference, which is null when it was never set.
 */
package cn.lansavio.bledevicepay.future.resp;

import cn.lansavio.bledevicepay.data.bean.ChargeItem;

import java.util.List;

public class GetChargeListResp extends BaseBlePayResp {
    private List<ChargeItem> rechargeArr;

    public List<ChargeItem> getRechargeArr() {
        return rechargeArr;
    }

    public void setRechargeArr(List<ChargeItem> rechargeArr) {
        this.rechargeArr = rechargeArr;
    }
}
