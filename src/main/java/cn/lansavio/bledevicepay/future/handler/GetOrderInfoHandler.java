/*
 * Parses the order-info JSON reply with the inherited mGson into OrderInfoResp and commits the
 * whole response to the event's future when success is positive.
 */
package cn.lansavio.bledevicepay.future.handler;

import android.content.Context;

import cn.lansavio.bledevicepay.future.base.BlePayHttpHandler;
import cn.lansavio.bledevicepay.future.resp.OrderInfoResp;

import com.lansavio.frameworkbase.future.http.HttpEvent;

/**
 * 获取订单信息处理器
 *
 */
public class GetOrderInfoHandler extends BlePayHttpHandler {

    public GetOrderInfoHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(HttpEvent event) throws Exception {
        super.onHandle(event);
        String data = (String) event.getData();
        OrderInfoResp resp = mGson.fromJson(data, OrderInfoResp.class);
        // Zero or a negative success leaves this method without a commit.
        if (resp.getSuccess() > 0) {
            event.getFuture().commitComplete(resp);
        }
    }
}
