/*
 * One-method hook that receives each decoded BaseResponse so the host app decides how to persist
 * it.
 */
package com.lansavio.blecore.core;

import com.lansavio.blecore.resp.BaseResponse;

/**
 * 由使用方实现：保存每一次收到的应答（BlueConfig.Builder.setBusinessHandler）
 */
public interface BusinessHandler {
    void saveResponse2File(BaseResponse response);
}
