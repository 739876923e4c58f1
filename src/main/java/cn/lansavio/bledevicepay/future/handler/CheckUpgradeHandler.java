/*
 * Parses the upgrade-check JSON reply with the inherited mGson into CheckUpgradeResp and commits
 * that response to the event's future when its success code is positive.
 */
package cn.lansavio.bledevicepay.future.handler;

import android.content.Context;

import cn.lansavio.bledevicepay.future.base.BlePayHttpHandler;
import cn.lansavio.bledevicepay.future.resp.CheckUpgradeResp;

import com.lansavio.frameworkbase.future.http.HttpEvent;

/**
 * 检测更新接口处理器
 *
 */
public class CheckUpgradeHandler extends BlePayHttpHandler {

    public CheckUpgradeHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(HttpEvent event) throws Exception {
        super.onHandle(event);
        String data = (String) event.getData();
        CheckUpgradeResp resp = mGson.fromJson(data, CheckUpgradeResp.class);
        // When success is zero or negative, this method commits nothing. The base class call above
        // is the only other step that runs.
        if (resp.getSuccess() > 0) {
            event.getFuture().commitComplete(resp);
        }
    }
}
