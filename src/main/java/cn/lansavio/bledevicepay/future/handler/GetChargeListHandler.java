/*
 * Parses the charge-list JSON reply as GetChargeListResp and, when success is positive, commits
 * only its rechargeArr value to the event's future, not the whole response.
 */
package cn.lansavio.bledevicepay.future.handler;

import android.content.Context;

import cn.lansavio.bledevicepay.future.base.BlePayHttpHandler;
import cn.lansavio.bledevicepay.future.resp.GetChargeListResp;

import com.lansavio.frameworkbase.future.http.HttpEvent;

/**
 * 获取充值记录接口响应接收器
 *
 */
public class GetChargeListHandler extends BlePayHttpHandler {

    public GetChargeListHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(HttpEvent event) throws Exception {
        super.onHandle(event);
        String data = (String) event.getData();
        GetChargeListResp resp = mGson.fromJson(data, GetChargeListResp.class);
        if (resp.getSuccess() > 0) {
            // Only the inner array reaches the caller, so the caller must not expect a response
            // object with a success field.
            event.getFuture().commitComplete(resp.getRechargeArr());
        }
    }
}
