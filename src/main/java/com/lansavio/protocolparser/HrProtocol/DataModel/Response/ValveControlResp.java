/*
 * Valve-control response pairing a VALVE_TYPE with a retType string; the two are set
 * independently, so type may stay null while retType is set.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.Response;

import com.lansavio.protocolparser.HrProtocol.DataModel.VALVE_TYPE;

public class ValveControlResp extends BaseBeanResp {
    private String retType;

    private VALVE_TYPE type;

    public VALVE_TYPE getType() {
        return type;
    }

    public void setType(VALVE_TYPE type) {
        this.type = type;
    }

    public String getRetType() {
        return retType;
    }

    public void setRetType(String retType) {
        this.retType = retType;
    }
}
