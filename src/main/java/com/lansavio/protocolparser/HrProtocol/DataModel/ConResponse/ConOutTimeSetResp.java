package com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse;

/**
 * Out-time set reply; ret is true when the concentrator answered OK.
 */
public class ConOutTimeSetResp extends BaseConBeanResp {
    /**
     * Stays false until setRet(true), so a missing answer reads as failure.
     */
    private boolean ret;

    public boolean isRet() {
        return ret;
    }

    public void setRet(boolean ret) {
        this.ret = ret;
    }
}
