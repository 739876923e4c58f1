/*
 * Mirrors ParamFlowRequest field for field, so the values held here can be compared name for name
 * with those sent; the base adds respException.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.Response;

public class ParamSetFlowResponse extends BaseBeanResp {
    private String xllyz;
    private String xllSecond;
    private String dllyz;
    /**
     * dllSeond matches the request class's spelling and its accessor names; renaming one side
     * alone breaks the pairing.
     */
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

    public String getDllSeond() {
        return dllSeond;
    }

    public void setDllSeond(String dllSeond) {
        this.dllSeond = dllSeond;
    }
}
