/*
 * Parses the offline write-command JSON reply with the inherited mGson into GetSaveCmdResp and
 * commits the whole response to the event's future when success is positive.
 */
package cn.lansavio.bledevicepay.future.handler;

import android.content.Context;

import cn.lansavio.bledevicepay.future.base.BlePayHttpHandler;
import cn.lansavio.bledevicepay.future.resp.GetSaveCmdResp;

import com.lansavio.frameworkbase.future.http.HttpEvent;

/**
 * 获取离线写卡指令响应接收处理
 *
 */

public class GetSaveCmdHandler extends BlePayHttpHandler {

    public GetSaveCmdHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(HttpEvent event) throws Exception {
        super.onHandle(event);
        String data = (String) event.getData();
        GetSaveCmdResp resp = mGson.fromJson(data, GetSaveCmdResp.class);
        // When success is zero or below, nothing is committed here.
        if (resp.getSuccess() > 0) {
            event.getFuture().commitComplete(resp);
        }
    }
}
