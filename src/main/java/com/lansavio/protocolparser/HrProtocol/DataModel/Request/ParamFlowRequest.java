/*
 * Adds four strings, xllyz, xllSecond, dllyz and dllSeond, to the inherited meterCode and point.
 * ParamSetFlowResponse declares the same four fields with the same accessor names, so values can
 * be matched across the two classes name for name.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.Request;

//设置参数-流量
public class ParamFlowRequest extends BaseBeanReq {
    private String xllyz;
    private String xllSecond;
    private String dllyz;
    private String dllSeond;

    public String getXllyz() {
        return xllyz;
    }

    public void setXllyz(String xllyz) {
        this.xllyz = xllyz;
    }

    public String getXllSecond() {
        return xllSecond;
    }

    public void setXllSecond(String xllSecond) {
        this.xllSecond = xllSecond;
    }

    public String getDllyz() {
        return dllyz;
    }

    public void setDllyz(String dllyz) {
        this.dllyz = dllyz;
    }

    /**
     * The spelling dllSeond is part of both accessor names; renaming it here alone breaks the
     * pairing with ParamSetFlowResponse.
     */
    public String getDllSeond() {
        return dllSeond;
    }

    public void setDllSeond(String dllSeond) {
        this.dllSeond = dllSeond;
    }
}
