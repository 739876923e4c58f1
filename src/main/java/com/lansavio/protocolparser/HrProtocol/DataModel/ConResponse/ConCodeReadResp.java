/*
 * Response bean carrying a single conCode string, stored unchanged by its setter, next to the
 * inherited conException.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse;

public class ConCodeReadResp extends BaseConBeanResp{
    private String conCode;

    public String getConCode() {
        return conCode;
    }

    public void setConCode(String conCode) {
        this.conCode = conCode;
    }
}
