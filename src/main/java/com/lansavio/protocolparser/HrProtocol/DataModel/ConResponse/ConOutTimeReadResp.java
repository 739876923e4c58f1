/*
 * Response bean with one outTime string, stored as given with no parsing or range check, plus the
 * inherited conException.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse;

public class ConOutTimeReadResp extends BaseConBeanResp{
    private String outTime;

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }
}
