/*
 * Base request bean that every request class in this package extends, giving each one the target
 * meterCode and point strings.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.Request;

public class BaseBeanReq {
    private String meterCode ;
    private String point;

    /**
     * The no-arg form leaves both fields null; subclasses such as ParamRtcReadRequest chain to it
     * and then rely on the setters.
     */
    public BaseBeanReq() {

    }

    /**
     * Stores both strings as given without checks, so null or empty values pass straight through.
     */
    public BaseBeanReq(String meterCode, String point) {

        this.meterCode = meterCode;
        this.point = point;
    }

    public String getMeterCode() {
        return meterCode;
    }

    public void setMeterCode(String meterCode) {
        this.meterCode = meterCode;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }
}
