/*
 * Adds a list of ChargeItemFromHall recharge records to the shared response fields; the getter
 * returns the reference last set, or null if setRechargeRecords was never called.
 */
package cn.lansavio.bledevicepay.future.resp;

import cn.lansavio.bledevicepay.data.bean.ChargeItemFromHall;

import java.util.List;

/**获取营业厅充值列表返回bean
 */

public class GetChargeListFromHallResp extends BaseBlePayResp {
    //<rechargeRecords>
    private List<ChargeItemFromHall> rechargeRecords;

    public List<ChargeItemFromHall> getRechargeRecords() {
        return rechargeRecords;
    }

    public void setRechargeRecords(List<ChargeItemFromHall> rechargeRecords) {
        this.rechargeRecords = rechargeRecords;
    }

}
