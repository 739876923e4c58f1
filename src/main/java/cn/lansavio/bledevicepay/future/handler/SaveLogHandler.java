/*
 * Parses the save-log JSON reply with the inherited mGson into BaseBlePayResp and commits it to
 * the event's future when success is positive.
 */
package cn.lansavio.bledevicepay.future.handler;

import android.content.Context;

import cn.lansavio.bledevicepay.future.base.BlePayHttpHandler;
import cn.lansavio.bledevicepay.future.resp.BaseBlePayResp;

import com.lansavio.frameworkbase.future.http.HttpEvent;

/**
 * 保存日志接口处理器
 *
 */
public class SaveLogHandler extends BlePayHttpHandler {

    public SaveLogHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(HttpEvent event) throws Exception {
        super.onHandle(event);
        String data = (String) event.getData();
        BaseBlePayResp resp = mGson.fromJson(data, BaseBlePayResp.class);
        // When success is zero or below, this method commits nothing.
        if (resp.getSuccess() > 0) {
            event.getFuture().commitComplete(resp);
        }
    }
}
