/*
 * Strategy interface: each request carries one implementation through setProtocolHandler to turn
 * its reply frame into a response.
 */
package com.lansavio.blecore.protocol.handler;

import com.lansavio.blecore.req.BaseRequest;
import com.lansavio.blecore.resp.BaseResponse;

/**
 * 把 HrDataCheck 取出的完整应答帧解析成 BaseResponse
 */
public interface ProtocolHandler {
    BaseResponse handle(BaseRequest request, byte[] frame);
}
