/*
 * Shared callback for the app's network tasks. It shows a toast when the network is unavailable,
 * and turns failed server responses into user messages. A success code of -100 forces a logout and
 * opens the login screen. Other exceptions get a generic message.
 */
package cn.lansavio.bledevicepay.future.base;

import android.content.Context;

import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.application.BroadcastManager;
import cn.lansavio.bledevicepay.application.IntentManager;
import cn.lansavio.bledevicepay.future.resp.BaseBlePayResp;
import cn.lansavio.bledevicepay.utils.UtilBlePay;

import com.lansavio.frameworkbase.future.core.AgnettyFutureListener;
import com.lansavio.frameworkbase.future.core.AgnettyResult;

public class BlePayFutureListener extends AgnettyFutureListener {


    public BlePayFutureListener(Context activityContext) {
        super(activityContext);
    }

    @Override
    public void onNetUnavaiable(AgnettyResult result) {
        super.onNetUnavaiable(result);
        // The base handling runs first, and then the user sees a network-unavailable toast.
        UtilBlePay.toast(mContext, "无法连接到网络，请检查网络!");
    }


    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);

       // The attachment is a BaseBlePayResp when BlePayHttpHandler.onHandle committed the
       // exception with the parsed server response. Any other failure goes to the generic toast
       // below.
       if (result.getAttach() instanceof BaseBlePayResp) {
            BaseBlePayResp resp = (BaseBlePayResp)result.getAttach();
            // A success value of zero or less marks a server-side failure, and its message is
            // shown as is.
            if (resp.getSuccess() <= 0) {
                // This exact message returns early with no toast. It also skips the -100 logout
                // check below.
                if(resp.getErrMsg().equals("版本信息错误"))
                    return;
                UtilBlePay.toast(mContext, resp.getErrMsg());
            }

            // -100 also shows its message first, then logs out (user and stored mobile cleared),
            // broadcasts logout and opens the login screen.
            if (resp.getSuccess() == -100) {
                BlePayApplication.mUser = null;
                BlePayApplication.mBlePayPreferences.setLastLoginMobile("");
                BroadcastManager.sendLoginOutBroadcast(mContext);
                IntentManager.goLoginActivity(mContext);
            }
        } else {
            // Failures that carry no parsed response, such as transport or parse errors, show one
            // generic message.
            UtilBlePay.toast(mContext, "系统异常！，请稍后再试");
       }
    }
}
