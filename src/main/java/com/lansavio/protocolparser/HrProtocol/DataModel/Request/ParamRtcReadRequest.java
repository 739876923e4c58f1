/*
 * Adds no fields; the request is described fully by the inherited meterCode and point.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.Request;

//公用
//RTC时间读取
public class ParamRtcReadRequest extends BaseBeanReq {

    public ParamRtcReadRequest() {
        super();
    }

}
