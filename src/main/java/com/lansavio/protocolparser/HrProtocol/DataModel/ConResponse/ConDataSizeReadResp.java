/*
 * Response bean that keeps the data size as a string rather than a number, so any arithmetic needs
 * parsing first.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse;

public class ConDataSizeReadResp extends BaseConBeanResp {
    private String dataSize;

    public String getDataSize() {
        return dataSize;
    }

    public void setDataSize(String dataSize) {
        this.dataSize = dataSize;
    }
}
