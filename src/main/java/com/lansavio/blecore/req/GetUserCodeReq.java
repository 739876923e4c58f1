/*
 * A request with no parameters; its command bytes come entirely from HrProtocol.readSdjhUserCode.
 */
package com.lansavio.blecore.req;

import com.lansavio.blecore.protocol.HrProtocol;

/**
 * 读用户号（A020）
 */
public class GetUserCodeReq extends BaseRequest {
    @Override
    public void buildCommand() {
        setCommand(HrProtocol.readSdjhUserCode());
    }
}
