/*
 * Holds xbMaxValue, zbMaxValue and two interval strings beside the inherited meterCode and point.
 * ParamSetZxResponse declares the same four fields with matching accessors, so values map across
 * name for name.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.Request;

//基表参数设置
public class ParamSetZxRequest extends BaseBeanReq{

    /**
     * Both maximum values are plain strings; no numeric range is checked here.
     */
    private String xbMaxValue;
    private String zbMaxValue;


    private String air2trqTime;  //通风启动到转矩启动时间
    private String trq2airTime;  //转矩结束到通风结束时间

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
