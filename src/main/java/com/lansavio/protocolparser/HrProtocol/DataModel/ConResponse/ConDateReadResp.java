/*
 * Holds the clock value as a plain string with no format check, beside the inherited conException
 * text.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse;

public class ConDateReadResp extends BaseConBeanResp {
    //集中器时间读取返回
    private String meterClock;

    public String getMeterClock() {
        return meterClock;
    }

    public void setMeterClock(String meterClock) {
        this.meterClock = meterClock;
    }
}
