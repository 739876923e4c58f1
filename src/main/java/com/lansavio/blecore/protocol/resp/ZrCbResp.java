/*
 * Meter-reading result as a plain bean filled by the decoder. Every value except valveStateInt is
 * preformatted text, and ZrUserCodeResp extends it so the user-code reply carries all of these
 * fields too.
 */
package com.lansavio.blecore.protocol.resp;

/**
 * 抄表应答：气量为两位小数的立方米数，errCode 为空表示表具应答正常
 */
public class ZrCbResp {
    /**
     * errCode and error are separate fields; neither is derived from the other in this class.
     */
    private String errCode;
    private String cycleAccumulation;
    private String syql;
    private String lastChargeQl;
    private String meterTime;
    private String voltage;
    /**
     * The only primitive field, so it reads 0 when the decoder never sets it, while every string
     * field reads null.
     */
    private int valveStateInt;
    private String valveState;
    private String error;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getCycleAccumulation() {
        return cycleAccumulation;
    }

    public void setCycleAccumulation(String cycleAccumulation) {
        this.cycleAccumulation = cycleAccumulation;
    }

    public String getSyql() {
        return syql;
    }

    public void setSyql(String syql) {
        this.syql = syql;
    }

    public String getLastChargeQl() {
        return lastChargeQl;
    }

    public void setLastChargeQl(String lastChargeQl) {
        this.lastChargeQl = lastChargeQl;
    }

    public String getMeterTime() {
        return meterTime;
    }

    public void setMeterTime(String meterTime) {
        this.meterTime = meterTime;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public int getValveStateInt() {
        return valveStateInt;
    }

    public void setValveStateInt(int valveStateInt) {
        this.valveStateInt = valveStateInt;
    }

    public String getValveState() {
        return valveState;
    }

    public void setValveState(String valveState) {
        this.valveState = valveState;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
