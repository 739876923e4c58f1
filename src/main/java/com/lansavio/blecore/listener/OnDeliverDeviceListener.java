package com.lansavio.blecore.listener;

import com.lansavio.blecore.resp.BaseResponse;

/**
 * 请求发送与应答回调
 */
public interface OnDeliverDeviceListener {
    /**
     * Like every callback here, a listener may receive these on any path.
     */
    void onStart();

    void onResponse2Mobile(BaseResponse response);

    void onSend2BuleDeviceComplete();

    void onError(Exception e);

    /** 重试次数用完仍未收到完整应答 */
    void onOutOfTime();
}
