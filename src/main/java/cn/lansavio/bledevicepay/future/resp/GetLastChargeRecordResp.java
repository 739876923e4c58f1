/*
 * Wraps a single ChargeItem as the latest recharge record on top of the shared response fields; it
 * is null when not set, so callers check it before use.
 */
package cn.lansavio.bledevicepay.future.resp;

import cn.lansavio.bledevicepay.data.bean.ChargeItem;

import java.io.Serializable;

/**
 *  获取最新充值记录返回JavaBean
 *
 */

public class GetLastChargeRecordResp extends BaseBlePayResp implements Serializable{
    // <latestRechargeRecord>
    private ChargeItem latestRechargeRecord;

    public ChargeItem getLatestRechargeRecord() {
        return latestRechargeRecord;
    }

    public void setLatestRechargeRecord(ChargeItem latestRechargeRecord) {
        this.latestRechargeRecord = latestRechargeRecord;
    }

}
