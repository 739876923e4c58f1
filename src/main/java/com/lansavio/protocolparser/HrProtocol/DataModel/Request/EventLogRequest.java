package com.lansavio.protocolparser.HrProtocol.DataModel.Request;

//事件记录读取
public class EventLogRequest extends BaseBeanReq {

}
