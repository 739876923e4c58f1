/*
 * Adds newPoint, the device number to set, kept separately from the inherited point field; both
 * are plain strings.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest;

/**
 * 采集器设备号设置
 */
public class PointSetReq extends BaseConBeanReq{

    private String newPoint;

    public String getNewPoint() {
        return newPoint;
    }

    public void setNewPoint(String newPoint) {
        this.newPoint = newPoint;
    }
}
