package com.lansavio.protocolparser.HrProtocol.DataModel.Response;

/**
 * Reply to a point/network id change; ret is true when the reply names the expected meter.
 */
public class PointNetIdSetResp extends BaseBeanResp {
    /**
     * Defaults to false, so an unset reply counts as a mismatch.
     */
    private boolean ret;

    public boolean isRet() {
        return ret;
    }

    public void setRet(boolean ret) {
        this.ret = ret;
    }
}
