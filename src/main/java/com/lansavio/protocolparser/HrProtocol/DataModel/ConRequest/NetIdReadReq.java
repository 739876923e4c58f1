package com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest;

/**
 * 采集器网络号查询
 */
public class NetIdReadReq extends BaseConBeanReq{


}
