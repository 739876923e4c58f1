/*
 * Request holding the APN, user name and password to write into the concentrator's GPRS settings,
 * on top of the fields of BaseConBeanReq.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest;

/**
 * GPRS参数设置
 */
public class ConGprsParamSetReq extends BaseConBeanReq {
    /**
     * Access point name for the data connection, held as plain text.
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
