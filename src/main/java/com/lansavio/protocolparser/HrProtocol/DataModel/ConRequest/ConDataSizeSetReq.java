/*
 * Carries the data length to set as a raw string; no parsing or range check happens here.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest;

/**
 * 数据长度设置
 */
public class ConDataSizeSetReq extends BaseConBeanReq {
    private String dataSize;

    public String getDataSize() {
        return dataSize;
    }

    public void setDataSize(String dataSize) {
        this.dataSize = dataSize;
    }
}
