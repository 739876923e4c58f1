package com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse;

/**
 * IP and port set reply; ret is true when the concentrator answered OK.
 */
public class IpPortSetResp extends BaseConBeanResp {
    /**
     * Defaults to false, so an unset reply counts as not confirmed.
     */
    private boolean ret;

    public boolean isRet() {
        return ret;
    }

    public void setRet(boolean ret) {
        this.ret = ret;
    }
}
