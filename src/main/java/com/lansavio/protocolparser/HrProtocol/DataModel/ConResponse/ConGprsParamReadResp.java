/*
 * Reply holding the APN, user name and password the concentrator reports for its GPRS link. It
 * mirrors the fields that ConGprsParamSetReq writes.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse;

/**
 * GPRS connection parameters read from the concentrator.
 */
public class ConGprsParamReadResp extends BaseConBeanResp {
    /**
     * Access point name, the same field that ConGprsParamSetReq sets.
     */
    private String apn;
    private String userName;
    private String passWord;

    public String getApn() {
        return apn;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
