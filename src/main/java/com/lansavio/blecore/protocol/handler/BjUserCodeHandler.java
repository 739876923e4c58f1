/*
 * ProtocolHandler for the user-code reply that leaves all parsing to HrProtocolDecode and wraps
 * the result.
 */
package com.lansavio.blecore.protocol.handler;

import com.lansavio.blecore.protocol.HrProtocolDecode;
import com.lansavio.blecore.req.BaseRequest;
import com.lansavio.blecore.resp.BaseResponse;

/**
 * 读用户号（A020）应答，data 为 ZrUserCodeResp，解析失败时为 null
 */
public class BjUserCodeHandler implements ProtocolHandler {
    @Override
    public BaseResponse handle(BaseRequest request, byte[] frame) {
        BaseResponse response = new BaseResponse();
        // Callers must check getData() for null before casting it to ZrUserCodeResp.
        response.setData(HrProtocolDecode.sdjhUserCodeDecode(frame));
        return response;
    }
}
