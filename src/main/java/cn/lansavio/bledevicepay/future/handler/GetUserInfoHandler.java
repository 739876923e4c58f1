/*
 * Parses the user-info JSON reply with the inherited mGson into GetUserInfoResp and commits the
 * whole response to the event's future when success is positive.
 */
package cn.lansavio.bledevicepay.future.handler;

import android.content.Context;

import cn.lansavio.bledevicepay.future.base.BlePayHttpHandler;
import cn.lansavio.bledevicepay.future.resp.GetUserInfoResp;

import com.lansavio.frameworkbase.future.http.HttpEvent;

/**
 * 获取用户信息处理器
 *
 */
public class GetUserInfoHandler extends BlePayHttpHandler {

    public GetUserInfoHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(HttpEvent event) throws Exception {
        super.onHandle(event);
        String data = (String) event.getData();
        GetUserInfoResp resp = mGson.fromJson(data, GetUserInfoResp.class);
        // A success of zero or below leads to no commit from this method.
        if (resp.getSuccess() > 0) {
            event.getFuture().commitComplete(resp);
        }
    }
}
