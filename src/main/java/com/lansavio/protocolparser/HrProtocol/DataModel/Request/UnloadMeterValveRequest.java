/*
 * Request bean with one boolean flag beside meterCode and point; the flag is false until setValve
 * is called.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.Request;

public class UnloadMeterValveRequest extends BaseBeanReq {

    private boolean isValve;

    public boolean isValve() {
        return isValve;
    }

    public void setValve(boolean valve) {
        isValve = valve;
    }
}
