/*
 * Holds the valve action for a valve-control command; the field stays null until the setter is
 * called.
 */
package com.lansavio.blecore.protocol.req;

import com.lansavio.blecore.protocol.VALVE_TYPE;

/**
 * 阀门控制类型
 */
public class ValveControlRequest {
    private VALVE_TYPE valve_type;

    public VALVE_TYPE getValve_type() {
        return valve_type;
    }

    public void setValve_type(VALVE_TYPE valve_type) {
        this.valve_type = valve_type;
    }
}
