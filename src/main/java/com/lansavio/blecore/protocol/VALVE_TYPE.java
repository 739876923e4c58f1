package com.lansavio.blecore.protocol;

/**
 * 阀门类型
 */
public enum VALVE_TYPE{
	VALVE_OPEN_QZ,//开阀强制
	VALVE_CLOSE_QZ,//关阀强制
	VALVE_EXIT,//取消操作
	VALVE_ERROR,//阀门故障
	VALVE_OPEN, //开阀
	VALVE_CLOSE, //关阀
}
