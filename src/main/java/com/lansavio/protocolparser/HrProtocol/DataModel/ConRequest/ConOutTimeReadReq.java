package com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest;

/**
 * 超时时间 查询
 */
public class ConOutTimeReadReq extends BaseConBeanReq {
}
