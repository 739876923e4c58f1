/*
 * Serializable base that each response bean in this package extends, holding a respException
 * string that stays null unless set.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.Response;

import java.io.Serializable;

public class BaseBeanResp implements Serializable {

    private String respException ;

    public BaseBeanResp() {
    }

    public String getRespException() {
        return respException;
    }

    public void setRespException(String respException) {
        this.respException = respException;
    }
}
