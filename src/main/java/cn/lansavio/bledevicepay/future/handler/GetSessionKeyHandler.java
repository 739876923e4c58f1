/*
 * Parses a session-key reply and, on a positive success code, records the new key, its expiry and
 * the fetch time on the current user held in BlePayApplication. It then saves that user through
 * the user DAO and commits the response to the event's future.
 */
package cn.lansavio.bledevicepay.future.handler;

import android.content.Context;

import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.future.base.BlePayHttpHandler;
import cn.lansavio.bledevicepay.future.resp.GetSessionKeyResp;

import com.lansavio.frameworkbase.future.http.HttpEvent;

/**
 * 获取会话密钥接口响应接收器
 *
 */
public class GetSessionKeyHandler extends BlePayHttpHandler {

    public GetSessionKeyHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(HttpEvent event) throws Exception {
        super.onHandle(event);
        String data = (String) event.getData();
        GetSessionKeyResp resp = mGson.fromJson(data, GetSessionKeyResp.class);
        if (resp.getSuccess() > 0) {
            // With no current user, the new key is not stored on any user or saved, but the
            // response is still committed below.
            if (BlePayApplication.mUser != null) {
                // The fetch time is System.currentTimeMillis() kept as a decimal string, in the
                // same form LoginHandler uses.
                BlePayApplication.mUser.setGetSessionKeyTime(System.currentTimeMillis() + "");
                BlePayApplication.mUser.setSessionKey(resp.getSessionKey());
                BlePayApplication.mUser.setSessionKeyExpireTime(resp.getSessionKeyExpireTime());
                // Saving through addUser after the three setters makes the stored copy match the
                // in-memory user.
                BlePayApplication.mDaoFactory.getUserDao().addUser(BlePayApplication.mUser);
            }
            event.getFuture().commitComplete(resp);
        }
    }
}
