/*
 * Request base carrying the SIM-card device id and point number; each request class in this
 * package extends it and adds at most one field.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest;

public class BaseConBeanReq {
    private String conCode;// 采集器SIM卡设备id
    private String point;//收器点号 采集器设备id

    public String getConCode() {
        return conCode;
    }

    public void setConCode(String conCode) {
        this.conCode = conCode;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }
}
