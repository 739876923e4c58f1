/*
 * Runs the second step of a password reset. It reads the phone number and SMS code from the intent
 * extras "mobile" and "code". It validates the new password and its repeat, then submits all three
 * to the server. On success it sends the modify-password broadcast. This screen is also registered
 * for that broadcast, so it closes through the same path as ForgetPswActivity.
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
import cn.lansavio.bledevicepay.future.base.BlePayFutureListener;
import cn.lansavio.bledevicepay.utils.UtilBlePay;

import com.lansavio.frameworkbase.future.core.AgnettyResult;
import com.lansavio.frameworkbase.utils.UtilString;
import com.lansavio.frameworkui.base.defaults.activity.BaseCustomTopActivity;

/*
 *
 *
 * 忘记密码，设置新密码
 *
 *
 *
 */
public class ForgetPswFinishActivity extends BaseCustomTopActivity {

    public EditText mEtPassword;//新密码文本
    public EditText mEtPasswordAgain;//确认密码文本
    /**
     * Both values come from the intent in initViews. Each is null if the caller did not put its
     * key.
     */
    private String mMobile;//手机号
    private String mCode;//验证码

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
        setContentView(R.layout.activity_forget_psw_finish);
    }

    protected void initViews() {
        super.initViews();
        mMobile = getIntent().getStringExtra("mobile");
        mCode = getIntent().getStringExtra("code");

        // The screen listens for the broadcast it sends itself after a successful reset, so it
        // closes in onReceive.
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
     * 提交
     */
    public void onClickSubmit() {
        if (UtilString.isBlank(mEtPassword.getText().toString())) {
            UtilBlePay.toast(this, "请输入密码");
            return;
        }
        if (UtilString.isBlank(mEtPasswordAgain.getText().toString())) {
            UtilBlePay.toast(this, "请输入密码");
            return;
        }
        // The length rule is checked only on the first field. The repeat is tied to it by the
        // equality check below. For example, a five-character password is rejected here.
        if (mEtPassword.getText().toString().length() < 6 || mEtPassword.getText().toString().length() > 20) {
            UtilBlePay.toast(this, "6-20位字母、数字和符号");
            return;
        }
        // The checks run in order: both fields non-blank, then length, then equality. Only the
        // first failing check is shown as a toast.
        if (!mEtPassword.getText().toString().equals(mEtPasswordAgain.getText().toString())) {
            UtilBlePay.toast(this, "两次密码不相同");
            return;
        }

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在重置密码...");
        // The phone number and code are sent exactly as received from the intent.
        attachDestroyFutures(BlePayApplication.mBlePayFuture.forgetPassword(mMobile, mEtPassword.getText().toString(), mCode, new BlePayFutureListener(this) {

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                dialog.show();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                dialog.cancel();
                UtilBlePay.toast(mContext, "密码重置成功！");
                // Closes this screen and ForgetPswActivity, back to the login screen.
                BroadcastManager.sendModifyPasswordSuccessBroadcast(mContext);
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

}
