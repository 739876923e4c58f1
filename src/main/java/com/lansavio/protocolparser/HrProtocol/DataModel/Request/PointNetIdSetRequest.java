/*
 * Carries replacement values, newPoint and newNetId, alongside the inherited meterCode and point,
 * so one bean holds both the inherited point and the new one.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.Request;

//点地址设置
public class PointNetIdSetRequest extends BaseBeanReq{
    private String newPoint;
    private String newNetId;

    public String getNewPoint() {
        return newPoint;
    }

    public void setNewPoint(String newPoint) {
        this.newPoint = newPoint;
    }

    public String getNewNetId() {
        return newNetId;
    }

    public void setNewNetId(String newNetId) {
        this.newNetId = newNetId;
    }
}
