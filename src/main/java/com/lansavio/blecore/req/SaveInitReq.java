/*
 * Gas-sale request holding two hex strings that buildCommand passes to HrProtocol.rechargeSdjh.
 */
package com.lansavio.blecore.req;

import com.lansavio.blecore.protocol.HrProtocol;

/**
 * 售气（A021）：dataStr 为服务器下发的 saveCmd（十六进制），randomNoStr 为写卡随机数
 */
public class SaveInitReq extends BaseRequest {
    private String dataStr;
    private String randomNoStr;

    @Override
    public void buildCommand() {
        // Reads both fields at call time, so values set after buildCommand do not change the
        // stored command.
        setCommand(HrProtocol.rechargeSdjh(dataStr, randomNoStr));
    }

    public String getDataStr() {
        return dataStr;
    }

    public void setDataStr(String dataStr) {
        this.dataStr = dataStr;
    }

    public String getRandomNoStr() {
        return randomNoStr;
    }

    public void setRandomNoStr(String randomNoStr) {
        this.randomNoStr = randomNoStr;
    }
}
