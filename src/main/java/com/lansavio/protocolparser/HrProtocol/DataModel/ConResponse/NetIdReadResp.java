/*
 * Response bean carrying a netId string together with the inherited conException text.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse;

public class NetIdReadResp extends BaseConBeanResp {
    private String netId;

    public String getNetId() {
        return netId;
    }

    public void setNetId(String netId) {
        this.netId = netId;
    }
}
