/*
 * First registration screen: it checks that a mobile number and an SMS code have been entered and
 * passes both to the next registration step. onClickGetCode requests a registration SMS code for
 * the number. On success, startTimer runs a countdown on the get-code button, keeping the
 * remaining seconds in the button's tag. The screen listens for REGISTER_BROADCAST_ACTION and
 * finishes when it arrives.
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
 * 注册
 *
 *
 *
 */
public class RegisterActivity extends BaseCustomTopActivity {

    /**
     * Same string as in RegisterFinishActivity, so one broadcast with this action closes both
     * registration screens.
     */
    private static final String REGISTER_BROADCAST_ACTION = "REGISTER_BROADCAST_ACTION";

    /**
     * These fields are public because RegisterActivity_ViewBinding assigns them directly.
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
        ((TextView) view.findViewById(R.id.common_top_id_title)).setText("注册");
        setCustomTop(view);
    }

    protected void initSystemBar() {

    }

    protected void initLayout() {
        setContentView(R.layout.activity_register);

    }

    protected void initViews() {
        super.initViews();
        // Registers the action after the base initViews; onReceive below compares each intent's
        // action against the same constant.
        registerAction(REGISTER_BROADCAST_ACTION);
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if (REGISTER_BROADCAST_ACTION.equals(intent.getAction())) {
            finish();
        }
    }

    /**
     * 下一步
     */
    public void onClickNext() {
        // Only blank input is rejected; the number's format is not checked, and the code is passed
        // on without being verified here.
        if (UtilString.isBlank(mEtMobile.getText().toString())) {
            UtilBlePay.toast(this, "请输入手机号码");
            return;
        }
        if (UtilString.isBlank(mEtCode.getText().toString())) {
            UtilBlePay.toast(this, "请输入验证码");
            return;
        }

        IntentManager.goRegisterFinishActivity(this, mEtMobile.getText().toString(), mEtCode.getText().toString());

    }

    /**
     * 获取验证码
     */
    public void onClickGetCode() {
        if (UtilString.isBlank(mEtMobile.getText().toString())) {
            UtilBlePay.toast(this, "请输入手机号码");
            return;
        }
        // The dialog is created before the request but shown only in onStart; the complete,
        // exception and no-network callbacks each cancel it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在获取短信验证码...");
        attachDestroyFutures(BlePayApplication.mBlePayFuture.getSmsCode(mEtMobile.getText().toString(), CstSmsCodeType.REGISTER_CODE, new BlePayFutureListener(this) {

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
                // The countdown starts only on a successful send, so a failed request leaves the
                // button enabled for another try.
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

    private void startTimer() {
        // The button stays disabled while counting; its tag holds the remaining seconds as an
        // Integer, starting at 119.
        mTvGetCode.setEnabled(false);
        mTvGetCode.setTag(119);
        attachDestroyFutures(BlePayApplication.mBlePayFuture.schedule(0,1000,120,new BlePayFutureListener(this) {
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                // Each callback shows the current value, then stores one less: the first shows
                // "119s" and stores 118, and the one showing "1s" stores 0.
                int residue = (int) mTvGetCode.getTag();
                // When the tag reaches 0, the label is restored and the button is enabled again.
                if (residue == 0) {
                    mTvGetCode.setText("获取验证码");
                    mTvGetCode.setEnabled(true);
                    mTvGetCode.setTag(120);
                } else {
                    mTvGetCode.setText(residue + "s");
                    mTvGetCode.setTag(--residue);
                }
            }
        }));
    }

}
