/*
 * Parses the JSON reply as GetRecentUsersResp and, when success is positive, commits only its
 * recentUsers value to the event's future, not the response wrapper.
 */
package cn.lansavio.bledevicepay.future.handler;

import android.content.Context;

import cn.lansavio.bledevicepay.future.base.BlePayHttpHandler;
import cn.lansavio.bledevicepay.future.resp.GetRecentUsersResp;

import com.lansavio.frameworkbase.future.http.HttpEvent;

/**
 * 获取最近使用户列表接口响应处理器
 *
 */
public class GetRecentUsersHandler extends BlePayHttpHandler {

    public GetRecentUsersHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(HttpEvent event) throws Exception {
        super.onHandle(event);
        String data = (String) event.getData();
        GetRecentUsersResp resp = mGson.fromJson(data, GetRecentUsersResp.class);
        if (resp.getSuccess() > 0) {
            // Committing the inner list means the caller does not get the success code.
            event.getFuture().commitComplete(resp.getRecentUsers());
        }
    }
}
