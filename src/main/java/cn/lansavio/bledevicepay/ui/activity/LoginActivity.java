/*
 * Runs a login screen with two switchable forms, mobile plus password and mobile plus SMS code,
 * toggled by two title tabs that recolor their labels and underlines and swap which form layout is
 * visible. Each action button checks its inputs in order, toasting and returning at the first
 * failure. It then starts a request through BlePayApplication.mBlePayFuture with a
 * BlePayFutureListener that shows a ProgressDialog on start and cancels it on completion, network
 * unavailability or exception. A successful login opens the main activity and finishes this one. A
 * successful code request starts a countdown whose remaining seconds live in the get-code view's
 * tag.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.application.IntentManager;
import cn.lansavio.bledevicepay.constant.CstSmsCodeType;
import cn.lansavio.bledevicepay.future.base.BlePayFutureListener;
import cn.lansavio.bledevicepay.utils.UtilBlePay;

import com.lansavio.frameworkbase.future.core.AgnettyFuture;
import com.lansavio.frameworkbase.future.core.AgnettyResult;
import com.lansavio.frameworkbase.utils.UtilString;
import com.lansavio.frameworkui.base.defaults.activity.BaseCustomTopActivity;

public class LoginActivity extends BaseCustomTopActivity {


    @BindView(R.id.login_id_title_common_login)
    public TextView mTvCommonLoginTitle;
    @BindView(R.id.login_id_title_common_login_line)
    public View mViewCommonLine;
    @BindView(R.id.login_id_title_dynamic_login)
    public TextView mTvDynamicLoginTitle;
    @BindView(R.id.login_id_title_dynamic_login_line)
    public View mViewDynamicLine;
    @BindView(R.id.login_id_common)
    public LinearLayout mLlCommonLogin;
    @BindView(R.id.login_id_dynamic)
    public LinearLayout mLlDynamicLogin;
    //common
    @BindView(R.id.login_id_common_mobile)
    public EditText mEtCommonMobile;
    @BindView(R.id.login_id_common_psw)
    public EditText mEtCommonPassword;
    @BindView(R.id.login_id_common_login)
    public Button mBtnCommonLogin;
    @BindView(R.id.login_id_common_forget_psw)
    public TextView mTvCommonForgetPsw;
    //dynamic
    @BindView(R.id.login_id_dynamic_mobile)
    public EditText mEtDynamicMobile;
    /**
     * Bound to the login_id_dynamic_code view, so despite its name this field holds the SMS code
     * typed for dynamic login.
     */
    @BindView(R.id.login_id_dynamic_code)
    public EditText mEtDynamicPassword;
    @BindView(R.id.login_id_dynamic_login)
    public Button mBtnDynamicLogin;
    @BindView(R.id.login_id_dynamic_forget_psw)
    public TextView mTvDynamicForgetPsw;
    /**
     * Its tag doubles as the countdown counter read and written by startTimer, and it is disabled
     * while that countdown runs.
     */
    @BindView(R.id.login_id_dynamic_get_code)
    public TextView mTvDynamicGetCode;


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Selects the password tab at startup, so the tab colors and form visibility match before
        // the user clicks anything.
        onClickCommonTitle();
    }

    @OnClick(R.id.login_id_title_common)
    public void onClickCommonTitle() {
        // The active tab gets "#ee636f" on both label and underline, and the inactive one gets
        // "#858585" text and an "#e5e5e5" line. onClickDynamicTitle applies the same four colors
        // with the roles swapped.
        mTvCommonLoginTitle.setTextColor(Color.parseColor("#ee636f"));
        mViewCommonLine.setBackgroundColor(Color.parseColor("#ee636f"));
        mTvDynamicLoginTitle.setTextColor(Color.parseColor("#858585"));
        mViewDynamicLine.setBackgroundColor(Color.parseColor("#e5e5e5"));

        mLlCommonLogin.setVisibility(View.VISIBLE);
        mLlDynamicLogin.setVisibility(View.GONE);
    }

    @OnClick(R.id.login_id_title_dynamic)
    public void onClickDynamicTitle() {
        mTvDynamicLoginTitle.setTextColor(Color.parseColor("#ee636f"));
        mViewDynamicLine.setBackgroundColor(Color.parseColor("#ee636f"));
        mTvCommonLoginTitle.setTextColor(Color.parseColor("#858585"));
        mViewCommonLine.setBackgroundColor(Color.parseColor("#e5e5e5"));

        mLlCommonLogin.setVisibility(View.GONE);
        mLlDynamicLogin.setVisibility(View.VISIBLE);
    }

    //普通登录按钮点击
    @OnClick(R.id.login_id_common_login)
    public void onClickOnCommonLogin() {
        // Checks run in order and stop at the first failure: blank mobile, then blank password,
        // then password length.
        if (UtilString.isBlank(mEtCommonMobile.getText().toString())) {
            UtilBlePay.toast(this, "请输入手机号！");
            return;
        }
        if (UtilString.isBlank(mEtCommonPassword.getText().toString())) {
            UtilBlePay.toast(this, "请输入密码！");
            return;
        }
        // Length counts chars and must lie in 6..20 inclusive, so 5 is rejected, 6 and 20 pass,
        // and 21 is rejected. Only the length is tested, not which characters are used.
        if (mEtCommonPassword.getText().toString().length() < 6 || mEtCommonPassword.getText().toString().length() > 20) {
            UtilBlePay.toast(this, "6-20位字母、数字和符号");
            return;
        }
        // A new dialog is made per click and shown only from onStart. The listener callbacks
        // capture it through the final local.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在登录中...");
        // Field texts are read at click time and passed straight to loginByPassword, with no
        // trimming.
        AgnettyFuture future = BlePayApplication.mBlePayFuture.loginByPassword(mEtCommonMobile.getText().toString(), mEtCommonPassword.getText().toString(), new BlePayFutureListener(LoginActivity.this) {
            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                dialog.show();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                // The dialog is cancelled before navigating. finish() then closes this activity,
                // so going back from the main activity does not return to the login screen.
                dialog.cancel();
                UtilBlePay.toast(mContext, "登录成功！");
                IntentManager.goMainActivity(mContext);
                finish();
            }

            // The failure callbacks only dismiss the dialog. Any user message on these paths comes
            // from the BlePayFutureListener super calls.
            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                dialog.cancel();
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                dialog.cancel();
            }
        });
        attachDestroyFutures(future);
    }

    //普通忘记密码按钮点击
    @OnClick(R.id.login_id_common_forget_psw)
    public void onClickOnCommonForgetPsw() {
        IntentManager.goForgetPswActivity(this);
    }

    //动态短信验证点击
    @OnClick(R.id.login_id_dynamic_get_code)
    public void onClickOnDynamicGetCode() {
        // Requesting a code needs only a non-blank mobile, with no length or format check on the
        // number.
        if (UtilString.isBlank(mEtDynamicMobile.getText().toString())) {
            UtilBlePay.toast(this, "请输入手机号！");
            return;
        }
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在获取短信验证码...");
        AgnettyFuture future = BlePayApplication.mBlePayFuture.getSmsCode(mEtDynamicMobile.getText().toString(),CstSmsCodeType.LOGIN_CODE, new BlePayFutureListener(LoginActivity.this) {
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
                // the get-code view enabled for another try.
                startTimer();
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                dialog.cancel();
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                dialog.cancel();
            }
        });
        attachDestroyFutures(future);
    }

    //动态登录按钮
    @OnClick(R.id.login_id_dynamic_login)
    public void onClickOnDynamicLogin() {
        // Dynamic login checks only that both fields are non-blank. Unlike the password form, it
        // applies no length rule to the code.
        if (UtilString.isBlank(mEtDynamicMobile.getText().toString())) {
            UtilBlePay.toast(this, "请输入手机号！");
            return;
        }
        if (UtilString.isBlank(mEtDynamicPassword.getText().toString())) {
            UtilBlePay.toast(this, "请输入验证码！");
            return;
        }
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在登录中...");
        AgnettyFuture future = BlePayApplication.mBlePayFuture.loginBySmsCode(mEtDynamicMobile.getText().toString(), mEtDynamicPassword.getText().toString(), new BlePayFutureListener(LoginActivity.this) {
            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                dialog.show();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                dialog.cancel();
                UtilBlePay.toast(mContext, "登录成功！");
                IntentManager.goMainActivity(mContext);
                finish();
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                dialog.cancel();
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                dialog.cancel();
            }
        });
        attachDestroyFutures(future);
    }

    //动态忘记密码
    @OnClick(R.id.login_id_dynamic_forget_psw)
    public void onClickOnDynamicForgetPsw() {
        IntentManager.goForgetPswActivity(this);
    }

    /**
     * Drives the resend countdown from repeated onComplete calls of the scheduled future. The
     * counter is kept in the view's tag rather than a field, so each call decides its display from
     * the tag alone.
     */
    private void startTimer() {
        mTvDynamicGetCode.setEnabled(false);
        // Tag starts at 119. With 0 and 1000 passed to schedule, calls 1 through 119 show "119s"
        // down to "1s", and call 120 finds 0 and re-enables the view.
        mTvDynamicGetCode.setTag(119);
        AgnettyFuture future = BlePayApplication.mBlePayFuture.schedule(0, 1000, 120, new BlePayFutureListener(this) {
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                // The tag must be an Integer, since it is cast to int here; startTimer and the
                // reset branch only ever store ints.
                int residue = (int) mTvDynamicGetCode.getTag();
                if (residue == 0) {
                    mTvDynamicGetCode.setText("获取验证码");
                    mTvDynamicGetCode.setEnabled(true);
                    // Resets the tag to 120, but the next startTimer overwrites it with 119 before
                    // any tick, so this value is not read as a count.
                    mTvDynamicGetCode.setTag(120);
                } else {
                    mTvDynamicGetCode.setText(residue + "s");
                    mTvDynamicGetCode.setTag(residue - 1);
                }
            }
        });
        attachDestroyFutures(future);
    }


    @Override
    protected void initTop() {
        // Inflated with a null parent, and the custom top then receives the view through
        // setCustomTop.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_common_top, null);
        TextView mTvTitle = (TextView) view.findViewById(R.id.common_top_id_title);
        mTvTitle.setText("登录");
        TextView mTvRight = (TextView) view.findViewById(R.id.common_top_id_right_txt);
        mTvRight.setText("注册");
        setCustomTop(view);
    }
    /**
     * The back control is in the inflated top layout, and pressing it simply closes this screen.
     */
    @OnClick(R.id.common_top_id_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.common_top_id_right_txt)
    public void onClickRight() {
        IntentManager.goRegisterActivity(this);
    }



    /**
     * Empty body, so whatever the base class does in initSystemBar does not run for this screen.
     */
    @Override
    protected void initSystemBar() {
    }
}
