/*
 * A user-code reply carries every meter-reading field from ZrCbResp, plus card data and the cipher
 * string set by the decoder.
 */
package com.lansavio.blecore.protocol.resp;

/**
 * 读用户号应答：抄表数据之外带加密串、卡片ID、卡流水号，及可选的表号与月用量
 */
public class ZrUserCodeResp extends ZrCbResp {
    /**
     * Stored exactly as the decoder passes it; this class does no encryption or decryption.
     */
    private String desStr;
    private String cardId;
    private String serialNumber;
    /**
     * meterCode and meterMonthData read null when the decoder leaves them out, so check them
     * before use.
     */
    private String meterCode;
    private String meterMonthData;

    public String getDesStr() {
        return desStr;
    }

    public void setDesStr(String desStr) {
        this.desStr = desStr;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getMeterCode() {
        return meterCode;
    }

    public void setMeterCode(String meterCode) {
        this.meterCode = meterCode;
    }

    public String getMeterMonthData() {
        return meterMonthData;
    }

    public void setMeterMonthData(String meterMonthData) {
        this.meterMonthData = meterMonthData;
    }
}
