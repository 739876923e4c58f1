/*
 * Parses the JSON reply as GetLastChargeRecordResp and, when success is positive, commits only its
 * latestRechargeRecord value to the event's future, not the surrounding response.
 */
package cn.lansavio.bledevicepay.future.handler;

import android.content.Context;

import cn.lansavio.bledevicepay.future.base.BlePayHttpHandler;
import cn.lansavio.bledevicepay.future.resp.GetLastChargeRecordResp;

import com.lansavio.frameworkbase.future.http.HttpEvent;

/**
 * 获取最新一条离线充值记录接口响应接收
 *
 */
public class GetLastChargeRecordHandler extends BlePayHttpHandler {

    public GetLastChargeRecordHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(HttpEvent event) throws Exception {
        super.onHandle(event);
        String data = (String) event.getData();
        GetLastChargeRecordResp resp = mGson.fromJson(data, GetLastChargeRecordResp.class);
        if (resp.getSuccess() > 0) {
            // The caller receives the single record object. The success code and any other
            // response fields stay behind.
            event.getFuture().commitComplete(resp.getLatestRechargeRecord());
        }
    }
}
