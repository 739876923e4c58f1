/*
 * Response bean holding a beat string as given, beside the inherited conException text.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.ConResponse;

public class BeatReadResp extends BaseConBeanResp{
    private String beat;

    public String getBeat() {
        return beat;
    }

    public void setBeat(String beat) {
        this.beat = beat;
    }
}
