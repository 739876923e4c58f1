/*
 * Serializable base bean that each response class in this package extends, adding only a
 * conException text that stays null until set.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse;

import java.io.Serializable;

public class BaseConBeanResp implements Serializable{
    private String conException;

    public String getConException() {
        return conException;
    }

    public void setConException(String conException) {
        this.conException = conException;
    }
}
