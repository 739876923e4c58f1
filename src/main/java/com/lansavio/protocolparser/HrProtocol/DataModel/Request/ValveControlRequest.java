/*
 * Pairs the inherited meterCode and point with a VALVE_TYPE value, which stays null until
 * setValve_type is called.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.Request;

import com.lansavio.protocolparser.HrProtocol.DataModel.VALVE_TYPE;

//阀门控制
public class ValveControlRequest extends BaseBeanReq{
    private VALVE_TYPE valve_type;

    public VALVE_TYPE getValve_type() {
        return valve_type;
    }

    public void setValve_type(VALVE_TYPE valve_type) {
        this.valve_type = valve_type;
    }
}
