/*
 * Parses the charge-detail JSON reply with the inherited mGson into ChargeInfoResp and commits the
 * whole response to the event's future when success is positive.
 */
package cn.lansavio.bledevicepay.future.handler;

import android.content.Context;

import cn.lansavio.bledevicepay.future.base.BlePayHttpHandler;
import cn.lansavio.bledevicepay.future.req.ChargeInfoResp;

import com.lansavio.frameworkbase.future.http.HttpEvent;

/**
 * 获取充值记录明细接口响应处理器
 *
 */
public class GetChargeInfoHandler extends BlePayHttpHandler {

    public GetChargeInfoHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(HttpEvent event) throws Exception {
        super.onHandle(event);
        String data = (String) event.getData();
        ChargeInfoResp resp = mGson.fromJson(data, ChargeInfoResp.class);
        // A success of zero or below leads to no commit from this method.
        if (resp.getSuccess() > 0) {
            event.getFuture().commitComplete(resp);
        }
    }
}
