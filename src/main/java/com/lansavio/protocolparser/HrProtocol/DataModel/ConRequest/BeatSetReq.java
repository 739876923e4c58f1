/*
 * Carries the new upload interval as a raw string, unparsed and unchecked, beside the inherited
 * device ids.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest;

/**
 * 设置数据上传间隔
 */
public class BeatSetReq extends BaseConBeanReq {
    private String beat;//上传间隔

    public String getBeat() {
        return beat;
    }

    public void setBeat(String beat) {
        this.beat = beat;
    }
}
