package com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest;

/**
 * 采集器时钟查询
 */
public class ConDateReadReq extends BaseConBeanReq {
}
