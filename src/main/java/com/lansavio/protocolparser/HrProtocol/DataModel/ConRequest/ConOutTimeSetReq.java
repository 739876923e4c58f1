/*
 * Adds the timeout to set as a plain string; no unit or range is checked in this class.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest;

/**
 * 超时时间 设置
 */
public class ConOutTimeSetReq extends BaseConBeanReq {
    private String outTime;//超时时间

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }
}
