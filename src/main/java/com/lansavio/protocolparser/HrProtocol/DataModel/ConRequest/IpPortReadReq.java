package com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest;

/**
 * ip端口查询
 */
public class IpPortReadReq extends BaseConBeanReq {
}
