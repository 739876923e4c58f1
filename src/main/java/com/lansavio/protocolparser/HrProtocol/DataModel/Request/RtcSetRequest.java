/*
 * Adds a meterClock string to the inherited meterCode and point; its date-time format is not
 * checked here.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.Request;

//Rtc时间设置
public class RtcSetRequest extends BaseBeanReq {
    private String meterClock;

    public String getMeterClock() {
        return meterClock;
    }

    public void setMeterClock(String meterClock) {
        this.meterClock = meterClock;
    }
}
