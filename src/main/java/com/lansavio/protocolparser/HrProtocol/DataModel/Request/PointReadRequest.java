/*
 * Declares no fields of its own; the inherited meterCode and point name what is read.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.Request;

//点状态读取
public class PointReadRequest extends BaseBeanReq{

    public PointReadRequest() {
    }

}
