/*
 * Adds the meter clock to write, stored as a plain string with no date format enforced here.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest;

/**
 * 采集器时钟设置
 */
public class ConDateSetReq extends BaseConBeanReq {
    private String meterClock;//抄表时钟

    public String getMeterClock() {
        return meterClock;
    }

    public void setMeterClock(String meterClock) {
        this.meterClock = meterClock;
    }
}
