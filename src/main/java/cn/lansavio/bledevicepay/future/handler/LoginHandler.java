/*
 * Keeps the LoginReq seen at encode time, then handles the login reply. When the reply's success
 * code is positive, it builds a User from the request's mobile and login type plus the reply's
 * token and session-key data. That user is saved through the user DAO, made
 * BlePayApplication.mUser and its mobile stored as the last login mobile. A login-success
 * broadcast is then sent and the response committed.
 */
package cn.lansavio.bledevicepay.future.handler;

import android.content.Context;

import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.application.BroadcastManager;
import cn.lansavio.bledevicepay.data.bean.User;
import cn.lansavio.bledevicepay.future.base.BlePayHttpHandler;
import cn.lansavio.bledevicepay.future.req.LoginReq;
import cn.lansavio.bledevicepay.future.resp.LoginResp;

import com.lansavio.frameworkbase.future.http.HttpEvent;

/**
 * 登录处理器
 *
 */
public class LoginHandler extends BlePayHttpHandler {

    /**
     * Set in onEncode and read in onHandle, so onEncode must run first on the same instance.
     * Otherwise reading the mobile throws a NullPointerException.
     */
    private LoginReq mLoginReq;

    public LoginHandler(Context context) {
        super(context);
    }

    /**
     * 保存登录请求，供处理响应时使用
     *
     * @param event
     * @return
     * @throws Exception
     */
    @Override
    public boolean onEncode(HttpEvent event) throws Exception {
        // At encode time the event data is cast to LoginReq, while at handle time the same getData
        // returns the reply string.
        mLoginReq = (LoginReq) event.getData();
        return super.onEncode(event);
    }

    @Override
    public void onHandle(HttpEvent event) throws Exception {
        super.onHandle(event);
        String data = (String) event.getData();
        LoginResp resp = mGson.fromJson(data, LoginResp.class);
        if (resp.getSuccess() > 0) {
            User user = new User();
            user.setMobile(mLoginReq.getMobile());
            user.setToken(resp.getToken());
            user.setSessionKey(resp.getSessionKey());
            user.setLoginType(mLoginReq.getLoginType());
            user.setSessionKeyExpireTime(resp.getSessionKeyExpireTime());
            // The fetch time is System.currentTimeMillis() kept as a decimal string.
            user.setGetSessionKeyTime(System.currentTimeMillis() + "");
            // 存入数据库
            BlePayApplication.mDaoFactory.getUserDao().addUser(user);
            // The user is saved and made current before the broadcast, so broadcast receivers can
            // read BlePayApplication.mUser.
            BlePayApplication.mUser = user;
            BlePayApplication.mBlePayPreferences.setLastLoginMobile(mLoginReq.getMobile());
            BroadcastManager.sendLoginSuccessBroadcast(mContext);
            event.getFuture().commitComplete(resp);
        }
    }
}
