/*
 * ProtocolHandler for the gas-sale reply that leaves all parsing to HrProtocolDecode and wraps the
 * result.
 */
package com.lansavio.blecore.protocol.handler;

import com.lansavio.blecore.protocol.HrProtocolDecode;
import com.lansavio.blecore.req.BaseRequest;
import com.lansavio.blecore.resp.BaseResponse;

/**
 * 售气（A021）应答，data 为 SdjhRechargeResp，errCode 为空表示写入成功
 */
public class SaveInitHandler implements ProtocolHandler {
    @Override
    public BaseResponse handle(BaseRequest request, byte[] frame) {
        BaseResponse response = new BaseResponse();
        // Callers cast getData() to SdjhRechargeResp and check it for null first.
        response.setData(HrProtocolDecode.sdjhRechargeDecode(frame));
        return response;
    }
}
