/*
 * Untyped wrapper: callers cast getData() to whatever their ProtocolHandler stored, and it may be
 * null.
 */
package com.lansavio.blecore.resp;

/**
 * 协议处理类返回的应答，data 为具体的解析结果
 */
public class BaseResponse {
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
