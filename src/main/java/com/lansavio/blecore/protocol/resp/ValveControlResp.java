/*
 * Result bean for a valve-control reply, filled by the decoder. Read retType first, because
 * errCode only carries meaning when retType reports failure.
 */
package com.lansavio.blecore.protocol.resp;

/**
 * 阀控应答：retType 成功/失败，失败时 errCode 为表具错误
 */
public class ValveControlResp {
    private String errCode;
    private String retType;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getRetType() {
        return retType;
    }

    public void setRetType(String retType) {
        this.retType = retType;
    }
}
