/*
 * Adds the calibration time for the collector as an unvalidated string, beside the inherited SIM
 * id and point number.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest;

/**
 * 采集器校准时间设置
 */
public class ConModularClockSetReq extends BaseConBeanReq {
    //校准时间
    private String modularClock;

    public String getModularClock() {
        return modularClock;
    }

    public void setModularClock(String modularClock) {
        this.modularClock = modularClock;
    }
}
