package com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest;

/**
 * 数据长度查询
 */
public class ConDataSizeReadReq extends BaseConBeanReq {
}
