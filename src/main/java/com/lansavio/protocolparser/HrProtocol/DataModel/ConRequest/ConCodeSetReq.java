package com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest;

/**
 * 集中器编号设置
 */
public class ConCodeSetReq extends BaseConBeanReq {
    /**
     * New concentrator number, sent zero-padded to eight characters.
     */
    private String address;

    public String getAddress() {
        return address;
    }

    /**
     * Stored as given and padded only when the frame is sent, e.g. "123" becomes "00000123".
     */
    public void setAddress(String address) {
        this.address = address;
    }
}
