package com.lansavio.protocolparser.HrProtocol.DataModel;

/**
 * 阀控类型枚举
 */

public enum VALVE_TYPE {
    VALVE_QUERY,//阀控信息查询
    VALVE_OPEN,//阀控信息开阀
    VALVE_CLOSE//阀控信息关阀
}
