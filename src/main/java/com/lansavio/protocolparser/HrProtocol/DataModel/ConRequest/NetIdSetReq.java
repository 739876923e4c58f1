/*
 * Adds the network number to write as a raw string next to the inherited device ids.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest;

/**
 * 网络号写参数
 */
public class NetIdSetReq extends BaseConBeanReq {
    private String netId;

    public String getNetId() {
        return netId;
    }

    public void setNetId(String netId) {
        this.netId = netId;
    }
}
