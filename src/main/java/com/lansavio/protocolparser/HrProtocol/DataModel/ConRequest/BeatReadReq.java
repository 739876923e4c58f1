package com.lansavio.protocolparser.HrProtocol.DataModel.ConRequest;

/**
 * 数据上传间隔查询
 */
public class BeatReadReq extends BaseConBeanReq {

}
