package com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse;

/**
 * Concentrator version reply, kept as the text the device sends.
 */
public class ConEditionReadResp extends BaseConBeanResp {
    /**
     * Null until set; shown as received, with no parsing into numbers.
     */
    private String edition;

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }
}
