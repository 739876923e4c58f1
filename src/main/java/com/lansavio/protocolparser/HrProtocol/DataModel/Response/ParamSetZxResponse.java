/*
 * Response counterpart of ParamSetZxRequest with the same four strings and accessor names, so
 * values read back can be matched to those set.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.Response;

public class ParamSetZxResponse extends BaseBeanResp {

    private String air2trqTime;  //通风启动到转矩启动时间
    /**
     * Same field as in ParamSetZxRequest, where it is the interval from torque end to ventilation
     * end.
     */
    private String trq2airTime;


    private String xbMaxValue;
    private String zbMaxValue;

    public String getZbMaxValue() {
        return zbMaxValue;
    }

    public void setZbMaxValue(String zbMaxValue) {
        this.zbMaxValue = zbMaxValue;
    }

    public String getAir2trqTime() {
        return air2trqTime;
    }

    public void setAir2trqTime(String air2trqTime) {
        this.air2trqTime = air2trqTime;
    }

    public String getXbMaxValue() {
        return xbMaxValue;
    }

    public void setXbMaxValue(String xbMaxValue) {
        this.xbMaxValue = xbMaxValue;
    }

    public String getTrq2airTime() {
        return trq2airTime;
    }

    public void setTrq2airTime(String trq2airTime) {
        this.trq2airTime = trq2airTime;
    }
}
