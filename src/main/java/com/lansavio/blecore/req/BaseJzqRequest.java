/*
 * Base for concentrator-relayed requests; getDeviceType returns 1, and any non-zero type makes
 * HrDataCheck require the reply address to equal jzqCode.
 */
package com.lansavio.blecore.req;

/**
 * 经集中器转发的请求：应答帧的地址域须为集中器编号
 */
public abstract class BaseJzqRequest extends BaseRequest {
    /**
     * There is no setter here, so subclasses assign it.
     */
    protected String jzqCode;

    public String getJzqCode() {
        return jzqCode;
    }

    @Override
    public int getDeviceType() {
        return 1;
    }
}
