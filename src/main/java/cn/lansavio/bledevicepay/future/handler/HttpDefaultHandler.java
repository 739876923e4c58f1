/*
 * Parses any JSON reply into BaseBlePayResp and commits it to the event's future when success is
 * positive, which suits requests whose replies carry nothing beyond the shared base fields.
 */
package cn.lansavio.bledevicepay.future.handler;

import android.content.Context;

import cn.lansavio.bledevicepay.future.base.BlePayHttpHandler;
import cn.lansavio.bledevicepay.future.resp.BaseBlePayResp;

import com.lansavio.frameworkbase.future.http.HttpEvent;

/**
 * HTTP协议默认的处理者
 *
 */

public class HttpDefaultHandler extends BlePayHttpHandler {

    public HttpDefaultHandler(Context context) {
        super(context);
    }

    /**
     * 返回的数据是一个JSON字符串,
     * 这个方法将其解析为响应对象后带回来
     *
     * @param event
     * @throws Exception
     */
    @Override
    public void onHandle(HttpEvent event) throws Exception {
        super.onHandle(event);
        // 拿到JSON字符串
        String data = (String) event.getData();
        BaseBlePayResp resp = mGson.fromJson(data, BaseBlePayResp.class);
        // Fields in the JSON that BaseBlePayResp does not declare are dropped, so callers needing
        // them must use a dedicated handler.
        if (resp.getSuccess() > 0) {
            event.getFuture().commitComplete(resp);
        }
    }
}
