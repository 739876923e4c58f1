package com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest;

/**
 * 版本号查询
 */
public class ConEditionReadReq extends BaseConBeanReq {
}
