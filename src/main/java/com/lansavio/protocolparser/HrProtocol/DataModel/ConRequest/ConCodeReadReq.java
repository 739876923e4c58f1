package com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest;

/**
 * SIM卡查询，读取设备sim卡号
 */
public class ConCodeReadReq extends BaseConBeanReq {



}
