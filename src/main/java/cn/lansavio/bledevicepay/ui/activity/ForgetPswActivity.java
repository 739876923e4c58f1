/*
 * Runs the first step of a password reset. It checks that a phone number is entered, requests an
 * SMS code for it, and disables the code button while it counts down. It then passes the phone
 * number and the typed code to ForgetPswFinishActivity. The activity closes itself when the
 * modify-password broadcast arrives. Its public view fields and click methods are wired by
 * ForgetPswActivity_ViewBinding.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.application.BroadcastManager;
import cn.lansavio.bledevicepay.application.IntentManager;
import cn.lansavio.bledevicepay.constant.CstSmsCodeType;
import cn.lansavio.bledevicepay.future.base.BlePayFutureListener;
import cn.lansavio.bledevicepay.utils.UtilBlePay;

import com.lansavio.frameworkbase.future.core.AgnettyResult;
import com.lansavio.frameworkbase.utils.UtilString;
import com.lansavio.frameworkui.base.defaults.activity.BaseCustomTopActivity;

/*
 *
 *
 * 忘记密码
 *
 *
 *
 */
public class ForgetPswActivity extends BaseCustomTopActivity {

    /**
     * These fields are public so that the binding class can assign them.
     */
    public EditText mEtMobile;//手机号码文本
    public EditText mEtCode;//验证码文本
    public TextView mTvGetCode;//获取验证码按钮

    /**
     * 返回
     */
    public void onClickBack() {
        finish();
    }

    protected void initTop() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_common_top, null);
        ((TextView) view.findViewById(R.id.common_top_id_title)).setText("忘记密码");
        setCustomTop(view);
    }

    protected void initSystemBar() {

    }

    protected void initLayout() {
        setContentView(R.layout.activity_forget_psw);
    }

    protected void initViews() {
        super.initViews();
        // ForgetPswFinishActivity sends this once the new password is set; both screens close.
        registerAction(BroadcastManager.MODIFY_PASSWORD_BROADCAST_ACTION);
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if (BroadcastManager.MODIFY_PASSWORD_BROADCAST_ACTION.equals(intent.getAction())) {
            finish();
        }
    }

    /**
     * 下一步
     */
    public void onClickNext() {
        // Only checks for a blank value. The number's format is not checked here.
        if (UtilString.isBlank(mEtMobile.getText().toString())) {
            UtilBlePay.toast(this, "请输入手机号码");
            return;
        }
        if (UtilString.isBlank(mEtCode.getText().toString())) {
            UtilBlePay.toast(this, "请输入验证码");
            return;
        }
        // The code is not verified here. Both strings go to the next screen, which sends them with
        // the new password.
        IntentManager.goForgetPswFinishActivity(this, mEtMobile.getText().toString(), mEtCode.getText().toString());
    }

    /**
     * 获取验证码
     */
    public void onClickGetCode() {
        if (UtilString.isBlank(mEtMobile.getText().toString())) {
            UtilBlePay.toast(this, "请输入手机号码");
            return;
        }
        // The dialog opens in onStart and closes on completion, on error, or when the network is
        // unavailable.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在获取短信验证码...");
        // The request carries CstSmsCodeType.FORGET_PSW_CODE, which marks it as a forgot-password
        // code.
        attachDestroyFutures(BlePayApplication.mBlePayFuture.getSmsCode(mEtMobile.getText().toString(), CstSmsCodeType.FORGET_PSW_CODE, new BlePayFutureListener(this) {

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                dialog.show();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                dialog.cancel();
                UtilBlePay.toast(mContext, "短信已发送成功！");
                // The countdown starts only after a successful send, so a failed request leaves
                // the button enabled.
                startTimer();
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                dialog.cancel();
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                dialog.cancel();
            }
        }));
    }

    /**
     * Disables the button and counts down once per second from 119; the tag holds the seconds left.
     */
    private void startTimer() {
        mTvGetCode.setEnabled(false);
        // The tag is the number of seconds still to show. It is stored boxed and read back on each
        // tick.
        mTvGetCode.setTag(119);
        attachDestroyFutures(BlePayApplication.mBlePayFuture.schedule(0, 1000, 120, new BlePayFutureListener(this) {
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                // Worked ticks: the first tick reads 119, shows "119s" and stores 118. Each later
                // tick goes one lower, and the tick that reads 0 restores the button.
                int residue = (int) mTvGetCode.getTag();
                if (residue == 0) {
                    mTvGetCode.setText("获取验证码");
                    mTvGetCode.setEnabled(true);
                    // This reset value is overwritten with 119 the next time startTimer runs.
                    mTvGetCode.setTag(120);
                } else {
                    mTvGetCode.setText(residue + "s");
                    mTvGetCode.setTag(--residue);
                }
            }
        }));
    }

}
