/*
 * Parses the JSON reply as GetChargeListFromHallResp and, when success is positive, commits only
 * its rechargeRecords value to the event's future, not the response wrapper.
 */
package cn.lansavio.bledevicepay.future.handler;

import android.content.Context;

import cn.lansavio.bledevicepay.future.base.BlePayHttpHandler;
import cn.lansavio.bledevicepay.future.resp.GetChargeListFromHallResp;

import com.lansavio.frameworkbase.future.http.HttpEvent;

/**
 * 获取营业厅充值记录接口响应处理器
 *
 */
public class GetChargeListFromHallHandler extends BlePayHttpHandler {

    public GetChargeListFromHallHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(HttpEvent event) throws Exception {
        super.onHandle(event);
        String data = (String) event.getData();
        GetChargeListFromHallResp resp = mGson.fromJson(data, GetChargeListFromHallResp.class);
        if (resp.getSuccess() > 0) {
            // Because only the inner records are committed, the caller does not see the success
            // code.
            event.getFuture().commitComplete(resp.getRechargeRecords());
        }
    }
}
