/*
 * Second registration screen: it reads the mobile number and SMS code from its intent and
 * validates a password entered twice. It then sends the registration request. On success it shows
 * a toast and sends the register-success broadcast. Like RegisterActivity, it finishes when
 * REGISTER_BROADCAST_ACTION arrives.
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
 * 注册，下一步
 *
 *
 *
 */
public class RegisterFinishActivity extends BaseCustomTopActivity {

    private static final String REGISTER_BROADCAST_ACTION = "REGISTER_BROADCAST_ACTION";

    public EditText mEtPassword;//设置密码文本
    public EditText mEtPasswordAgain;//确认密码文本
    /**
     * Both are read from the intent extras "mobile" and "code" in initViews; getStringExtra gives
     * null if an extra is absent, and that null is passed to register as is.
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
        ((TextView) view.findViewById(R.id.common_top_id_title)).setText("注册");
        setCustomTop(view);
    }

    protected void initSystemBar() {

    }

    protected void initLayout() {
        setContentView(R.layout.activity_register_finish);

    }

    protected void initViews() {
        super.initViews();
        mMobile = getIntent().getStringExtra("mobile");
        mCode = getIntent().getStringExtra("code");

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
     * 提交
     */
    public void onClickSubmit() {
        // Checks run in order, and each failure shows a toast and stops: blank password, blank
        // confirmation, length, then match.
        if (UtilString.isBlank(mEtPassword.getText().toString())) {
            UtilBlePay.toast(this, "请输入密码");
            return;
        }
        if (UtilString.isBlank(mEtPasswordAgain.getText().toString())) {
            UtilBlePay.toast(this, "请输入密码");
            return;
        }
        // Only the first field's length is checked; the match check that follows makes the
        // confirmation the same length. For example, "abc12" (5 chars) and any 21-char input are
        // rejected.
        if (mEtPassword.getText().toString().length() < 6 || mEtPassword.getText().toString().length() > 20) {
            UtilBlePay.toast(this, "6-20位字母、数字和符号");
            return;
        }
        if (!mEtPassword.getText().toString().equals(mEtPasswordAgain.getText().toString())) {
            UtilBlePay.toast(this, "两次密码不相同");
            return;
        }

        // The dialog appears in onStart and is cancelled by the complete, exception and no-network
        // callbacks.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在注册...");
        attachDestroyFutures(BlePayApplication.mBlePayFuture.register(mMobile, mEtPassword.getText().toString(), mCode, new BlePayFutureListener(this) {

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                dialog.show();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                dialog.cancel();
                UtilBlePay.toast(mContext, "注册成功！");
                // finish is not called here; this screen closes only through onReceive when a
                // REGISTER_BROADCAST_ACTION intent is delivered.
                BroadcastManager.sendRegisterSuccessBroadcast(mContext);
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
