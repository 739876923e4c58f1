/*
 * Response bean holding one boolean, false by default, set through setValve and read through
 * isValve.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.Response;

public class UnloadMeterResponse extends BaseBeanResp {
    private boolean isValve;

    public boolean isValve() {
        return isValve;
    }

    public void setValve(boolean valve) {
        isValve = valve;
    }
}
