/*
 * Result bean for the gas-sale reply, filled by the decoder; callers test errCode before trusting
 * gas.
 */
package com.lansavio.blecore.protocol.resp;

/**
 * 售气应答：errCode 为空表示成功，gas 为结果文字
 */
public class SdjhRechargeResp {
    private String errCode;
    private String gas;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getGas() {
        return gas;
    }

    public void setGas(String gas) {
        this.gas = gas;
    }
}
