package com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest;

/**
 * GPRS参数查询
 */
public class ConGprsParamReadReq extends BaseConBeanReq {

}
