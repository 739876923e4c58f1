/*
 * Parses the JSON reply as NoticeResp and, when success is positive, commits only its noticeList
 * value to the event's future, not the whole response.
 */
package cn.lansavio.bledevicepay.future.handler;

import android.content.Context;

import cn.lansavio.bledevicepay.future.base.BlePayHttpHandler;
import cn.lansavio.bledevicepay.future.resp.NoticeResp;

import com.lansavio.frameworkbase.future.http.HttpEvent;

/**
 * 获取通知公告列表接口响应处理器
 *
 */
public class NoticeHandler extends BlePayHttpHandler {

    public NoticeHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(HttpEvent event) throws Exception {
        super.onHandle(event);
        String data = (String) event.getData();
        NoticeResp resp = mGson.fromJson(data, NoticeResp.class);
        if (resp.getSuccess() > 0) {
            // Only the list reaches the caller, so the success code is not passed on.
            event.getFuture().commitComplete(resp.getNoticeList());
        }
    }
}
