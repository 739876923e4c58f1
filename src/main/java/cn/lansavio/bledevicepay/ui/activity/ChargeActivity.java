/*
 * Shows a charge screen for one account, lets the user pick a gas amount from six presets or type
 * one, and asks the server for a charge fee before handing off to payment. initViews reads the
 * device type, device number and user code from the launching intent and starts the user-info
 * lookup. That lookup's result fills the labels, is published on BlePayApplication and lets the
 * preset and pay handlers act. Each preset keeps its selection as a Boolean view tag, with at most
 * one true at a time, and typing in the amount field clears them all; getGasAmount turns that
 * state into an amount string. onClickGoPay checks the amount against the account's purchasable
 * amount, requests the fee and branches on the response's success code to the pay screen, a charge
 * detail screen or a tip dialog, while write-card success or failure broadcasts close the screen.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.application.IntentManager;
import cn.lansavio.bledevicepay.data.bean.ChargeItem;
import cn.lansavio.bledevicepay.future.base.BlePayFutureListener;
import cn.lansavio.bledevicepay.future.resp.BaseBlePayResp;
import cn.lansavio.bledevicepay.future.resp.GetChargeFeeResp;
import cn.lansavio.bledevicepay.future.resp.GetUserInfoResp;
import cn.lansavio.bledevicepay.future.resp.VerifyWriteRandNoResp;
import cn.lansavio.bledevicepay.ui.dialog.TipDialog;
import cn.lansavio.bledevicepay.utils.UtilBlePay;

import com.lansavio.frameworkbase.future.core.AgnettyResult;
import com.lansavio.frameworkbase.utils.UtilString;
import com.lansavio.frameworkui.base.BaseUIActivity;
import com.lansavio.frameworkui.base.defaults.activity.BaseCustomTopActivity;

/**
 * Every preset view's tag must hold a Boolean before any handler or the text watcher runs, because
 * they all unbox it with a (boolean) cast; initViews sets them all to false first.
 */
public class ChargeActivity extends BaseCustomTopActivity {

    /**
     * Title label taken from the custom top bar in initTop and written in initViews according to
     * the device type.
     */
    private TextView mTvTitle;
    public TextView mTvUserName;//用户名称
    public TextView mTvCardNo;//IC卡号或表号
    public TextView mTvAddr;//地址
    public TextView mTvPaySummary;//摘要
    public TextView mTvBuyMaxAmount;//最大购气量
    public EditText mEtGasAmount;//自定义气量

    /**
     * Six preset amount buttons, 50 to 300 in steps of 50. Each tag is the selection flag, and the
     * look mirrors it: xuanze_sel with white text when selected, xuanze with #FF666666 text
     * otherwise.
     */
    public TextView mTvCharge50;
    public TextView mTvCharge100;
    public TextView mTvCharge150;
    public TextView mTvCharge200;
    public TextView mTvCharge250;
    public TextView mTvCharge300;

    private String mDeviceType;//设备类型
    private String mDeviceNo;//设备编号
    private String mUserCode;//用户编号
    /**
     * Null until a lookup completes, and null again if a lookup completes without a response;
     * every amount check reads it.
     */
    private GetUserInfoResp mUserInfo;//用户详情

    //返回
    public void onClickBack() {
        finish();
    }

    //切换设备
    public void onClickChangeDevice() {
        //判断是否连接，不管是手机还是设备都要断开
        if (BlePayApplication.mBleManager.isBleConnected()) {
            // Both the BLE manager and mBlueManager are closed, each only if it reports a live
            // link, so neither connection outlives this screen.
            BlePayApplication.mBleManager.disconnectDevice();
        }
        if (BlePayApplication.mBlueManager.canComunicated()) {
            BlePayApplication.mBlueManager.disconnect();
        }

        finish();
    }


    @Override
    protected void initTop() {
        // Inflated without a parent and passed to setCustomTop. initViews writes the title through
        // mTvTitle, so this view must exist before initViews runs.
        View topView = LayoutInflater.from(this).inflate(R.layout.layout_common_top, null);
        mTvTitle = (TextView) topView.findViewById(R.id.common_top_id_title);
        TextView rightTxt = (TextView) topView.findViewById(R.id.common_top_id_right_txt);
        rightTxt.setText("切换设备");
        setCustomTop(topView);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_charge);
    }

    /**
     * Overridden with an empty body and no super call, so the base class's system-bar setup does
     * not run for this screen.
     */
    @Override
    protected void initSystemBar() {
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The deviceType extra must be present, because equals is called on it. Only the exact
        // value "card" picks the card title, and any other value picks the meter title. The same
        // string goes unchanged into both server requests.
        mDeviceType = getIntent().getStringExtra("deviceType");
        mDeviceNo = getIntent().getStringExtra("deviceNo");
        mUserCode = getIntent().getStringExtra("userCode");
        if (mDeviceType.equals("card")) {
            mTvTitle.setText("蓝牙卡充值");
        } else {
            mTvTitle.setText("蓝牙表充值");
        }


        // A failed lookup turns on the retry view through setRetry in the listener below. Retrying
        // repeats the lookup with the same device type, user code and device number from the
        // intent.
        setOnRetryListener(new BaseUIActivity.OnRetryListener() {
            @Override
            public void onRetry() {
                getUserInfo(mDeviceType);
            }
        });

        // Starting every tag at false keeps the (boolean) casts in the click handlers and
        // getGasAmount from failing on a null tag.
        mTvCharge50.setTag(false);
        mTvCharge100.setTag(false);
        mTvCharge150.setTag(false);
        mTvCharge200.setTag(false);
        mTvCharge250.setTag(false);
        mTvCharge300.setTag(false);

        // Registered only after the tags exist, since the watcher writes them.
        mEtGasAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Typing a custom amount clears every preset, both flag and look. This keeps the typed
            // value and a preset from looking selected at once. getGasAmount would prefer the
            // typed text anyway. An emptied field, as a preset click leaves it, keeps the presets.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    return;
                }
                mTvCharge50.setTag(false);
                mTvCharge100.setTag(false);
                mTvCharge150.setTag(false);
                mTvCharge200.setTag(false);
                mTvCharge250.setTag(false);
                mTvCharge300.setTag(false);

                mTvCharge50.setBackgroundResource(R.drawable.xuanze);
                mTvCharge100.setBackgroundResource(R.drawable.xuanze);
                mTvCharge150.setBackgroundResource(R.drawable.xuanze);
                mTvCharge200.setBackgroundResource(R.drawable.xuanze);
                mTvCharge250.setBackgroundResource(R.drawable.xuanze);
                mTvCharge300.setBackgroundResource(R.drawable.xuanze);

                mTvCharge50.setTextColor(Color.parseColor("#FF666666"));
                mTvCharge100.setTextColor(Color.parseColor("#FF666666"));
                mTvCharge150.setTextColor(Color.parseColor("#FF666666"));
                mTvCharge200.setTextColor(Color.parseColor("#FF666666"));
                mTvCharge250.setTextColor(Color.parseColor("#FF666666"));
                mTvCharge300.setTextColor(Color.parseColor("#FF666666"));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Either broadcast ends the screen in onReceive. Both actions are registered before the
        // lookup starts.
        registerAction("WRITE_CARD_SUCCESS_BROADCAST_ACTION");
        registerAction("WRITE_CARD_FAIL_BROADCAST_ACTION");
        // The first lookup runs here, so mUserInfo stays null until it completes. The click
        // handlers do nothing until then.
        getUserInfo(mDeviceType);

    }

    @Override
    protected void onReceive(Intent intent) {
        //写卡成功或失败结束当前页面
        if ("WRITE_CARD_SUCCESS_BROADCAST_ACTION".equals(intent.getAction()) || "WRITE_CARD_FAIL_BROADCAST_ACTION".equals(intent.getAction())) {
            finish();
        }

    }

    /**
     * 获取用户信息
     */
    private void getUserInfo(String deviceType) {
        // The future is handed to attachDestroyFutures, as the fee request in onClickGoPay is.
        // onStart and onComplete drive the loading view, while onException and onNetUnavaiable
        // switch to the retry view and leave mUserInfo as it was.
        attachDestroyFutures(BlePayApplication.mBlePayFuture.getUserInfo(mUserCode, deviceType, mDeviceNo,
                new BlePayFutureListener(this) {

                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        setLoading(true);
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        setLoading(false);

                        GetUserInfoResp resp = (GetUserInfoResp) result.getAttach();
                        // mUserInfo takes the attachment even when it is null, which keeps the
                        // preset and pay handlers inert; when present it is the same object resp
                        // holds.
                        mUserInfo = (GetUserInfoResp) result.getAttach();

                        if (resp != null) {
                            //设置当前要充值的账户
                            BlePayApplication.mBleManager.setCurrentAccount(resp);
                            BlePayApplication.mUserInfo = resp;
                            // Example: user name A with user number 123 displays as "A(123)".
                            mTvUserName.setText(resp.getUserName() + "(" + resp.getUserNo() + ")");
                            mTvCardNo.setText(resp.getDeviceNo());
                            mTvAddr.setText(resp.getUserAddr());
                            // An empty or null remark shows the fallback text rather than a bare
                            // label.
                            if (!TextUtils.isEmpty(resp.getRemark())) {
                                mTvPaySummary.setText("备注：" + resp.getRemark());
                            } else {
                                mTvPaySummary.setText("备注：无");
                            }
                            // The limit is shown as the raw string from getUserCanAmount, and the
                            // handlers later parse that same string with Double.valueOf.
                            mTvBuyMaxAmount.setText("选择气量(最大购买气量：" + mUserInfo.getUserCanAmount() + "m³)");
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        setRetry(true);
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        setRetry(true);
                    }
                }));
    }

    /**
     * Presets are rejected when the account's remaining purchasable amount, parsed as a double, is
     * below the preset's amount. Until mUserInfo is loaded a tap does nothing; getUserCanAmount
     * must be numeric.
     */
    public void onClickCharge50() {
        if (mUserInfo == null) {
            return;
        }
        if (Double.valueOf(mUserInfo.getUserCanAmount()) < 50) {
            UtilBlePay.toast(this, "超过最大购买气量");
            return;
        }
        // Clearing the field runs the text watcher, which leaves the preset tags alone for an empty
        // text, so the tag below still tells whether this preset is selected.
        mEtGasAmount.setText("");
        // When unselected, this preset is drawn selected, the other five are drawn unselected and
        // their tags cleared. When already selected, all six are drawn unselected; the other tags
        // need no reset because at most one tag is true at a time.
        if (!(boolean) mTvCharge50.getTag()) {
            mTvCharge50.setBackgroundResource(R.drawable.xuanze_sel);
            mTvCharge100.setBackgroundResource(R.drawable.xuanze);
            mTvCharge150.setBackgroundResource(R.drawable.xuanze);
            mTvCharge200.setBackgroundResource(R.drawable.xuanze);
            mTvCharge250.setBackgroundResource(R.drawable.xuanze);
            mTvCharge300.setBackgroundResource(R.drawable.xuanze);

            mTvCharge50.setTextColor(Color.parseColor("#FFFFFFFF"));
            mTvCharge100.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge150.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge200.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge250.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge300.setTextColor(Color.parseColor("#FF666666"));

            mTvCharge100.setTag(false);
            mTvCharge150.setTag(false);
            mTvCharge200.setTag(false);
            mTvCharge250.setTag(false);
            mTvCharge300.setTag(false);
        } else {
            mTvCharge50.setBackgroundResource(R.drawable.xuanze);
            mTvCharge100.setBackgroundResource(R.drawable.xuanze);
            mTvCharge150.setBackgroundResource(R.drawable.xuanze);
            mTvCharge200.setBackgroundResource(R.drawable.xuanze);
            mTvCharge250.setBackgroundResource(R.drawable.xuanze);
            mTvCharge300.setBackgroundResource(R.drawable.xuanze);

            mTvCharge50.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge100.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge150.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge200.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge250.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge300.setTextColor(Color.parseColor("#FF666666"));
        }
        // The flip comes last so that both branches test the old value. Example: two taps on 50
        // take the tag from false to true and back to false, after which getGasAmount returns null
        // and onClickGoPay asks for an amount.
        mTvCharge50.setTag(!(boolean) mTvCharge50.getTag());
    }

    /**
     * Same toggle as onClickCharge50, for 100. Example: a purchasable amount of "120" passes here
     * (120 is not below 100), while the 150 preset on the same account gets the toast.
     */
    public void onClickCharge100() {
        if (mUserInfo == null) {
            return;
        }
        if (Double.valueOf(mUserInfo.getUserCanAmount()) < 100) {
            UtilBlePay.toast(this, "超过最大购买气量");
            return;
        }
        // Emptying the field first matters, because getGasAmount returns any typed text and would
        // otherwise ignore this preset.
        mEtGasAmount.setText("");
        if (!(boolean) mTvCharge100.getTag()) {
            mTvCharge50.setBackgroundResource(R.drawable.xuanze);
            mTvCharge100.setBackgroundResource(R.drawable.xuanze_sel);
            mTvCharge150.setBackgroundResource(R.drawable.xuanze);
            mTvCharge200.setBackgroundResource(R.drawable.xuanze);
            mTvCharge250.setBackgroundResource(R.drawable.xuanze);
            mTvCharge300.setBackgroundResource(R.drawable.xuanze);

            mTvCharge50.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge100.setTextColor(Color.parseColor("#FFFFFFFF"));
            mTvCharge150.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge200.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge250.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge300.setTextColor(Color.parseColor("#FF666666"));

            mTvCharge50.setTag(false);
            mTvCharge150.setTag(false);
            mTvCharge200.setTag(false);
            mTvCharge250.setTag(false);
            mTvCharge300.setTag(false);
        } else {
            mTvCharge50.setBackgroundResource(R.drawable.xuanze);
            mTvCharge100.setBackgroundResource(R.drawable.xuanze);
            mTvCharge150.setBackgroundResource(R.drawable.xuanze);
            mTvCharge200.setBackgroundResource(R.drawable.xuanze);
            mTvCharge250.setBackgroundResource(R.drawable.xuanze);
            mTvCharge300.setBackgroundResource(R.drawable.xuanze);

            mTvCharge50.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge100.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge150.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge200.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge250.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge300.setTextColor(Color.parseColor("#FF666666"));
        }
        mTvCharge100.setTag(!(boolean) mTvCharge100.getTag());
    }

    /**
     * Same toggle, for 150. A purchasable amount of exactly "150" is accepted, since only a value
     * below 150 is rejected.
     */
    public void onClickCharge150() {
        if (mUserInfo == null) {
            return;
        }
        if (Double.valueOf(mUserInfo.getUserCanAmount()) < 150) {
            UtilBlePay.toast(this, "超过最大购买气量");
            return;
        }
        mEtGasAmount.setText("");

        if (!(boolean) mTvCharge150.getTag()) {
            mTvCharge50.setBackgroundResource(R.drawable.xuanze);
            mTvCharge100.setBackgroundResource(R.drawable.xuanze);
            mTvCharge150.setBackgroundResource(R.drawable.xuanze_sel);
            mTvCharge200.setBackgroundResource(R.drawable.xuanze);
            mTvCharge250.setBackgroundResource(R.drawable.xuanze);
            mTvCharge300.setBackgroundResource(R.drawable.xuanze);

            mTvCharge50.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge100.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge150.setTextColor(Color.parseColor("#FFFFFFFF"));
            mTvCharge200.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge250.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge300.setTextColor(Color.parseColor("#FF666666"));

            mTvCharge50.setTag(false);
            mTvCharge100.setTag(false);
            mTvCharge200.setTag(false);
            mTvCharge250.setTag(false);
            mTvCharge300.setTag(false);
        } else {
            mTvCharge50.setBackgroundResource(R.drawable.xuanze);
            mTvCharge100.setBackgroundResource(R.drawable.xuanze);
            mTvCharge150.setBackgroundResource(R.drawable.xuanze);
            mTvCharge200.setBackgroundResource(R.drawable.xuanze);
            mTvCharge250.setBackgroundResource(R.drawable.xuanze);
            mTvCharge300.setBackgroundResource(R.drawable.xuanze);

            mTvCharge50.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge100.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge150.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge200.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge250.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge300.setTextColor(Color.parseColor("#FF666666"));
        }
        mTvCharge150.setTag(!(boolean) mTvCharge150.getTag());
    }

    /**
     * Same toggle, for 200. Tapping it while 150 is selected redraws 150 as unselected and clears
     * its tag, so getGasAmount then returns "200".
     */
    public void onClickCharge200() {
        if (mUserInfo == null) {
            return;
        }
        if (Double.valueOf(mUserInfo.getUserCanAmount()) < 200) {
            UtilBlePay.toast(this, "超过最大购买气量");
            return;
        }
        mEtGasAmount.setText("");

        if (!(boolean) mTvCharge200.getTag()) {
            mTvCharge50.setBackgroundResource(R.drawable.xuanze);
            mTvCharge100.setBackgroundResource(R.drawable.xuanze);
            mTvCharge150.setBackgroundResource(R.drawable.xuanze);
            mTvCharge200.setBackgroundResource(R.drawable.xuanze_sel);
            mTvCharge250.setBackgroundResource(R.drawable.xuanze);
            mTvCharge300.setBackgroundResource(R.drawable.xuanze);

            mTvCharge50.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge100.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge150.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge200.setTextColor(Color.parseColor("#FFFFFFFF"));
            mTvCharge250.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge300.setTextColor(Color.parseColor("#FF666666"));

            mTvCharge50.setTag(false);
            mTvCharge100.setTag(false);
            mTvCharge150.setTag(false);
            mTvCharge250.setTag(false);
            mTvCharge300.setTag(false);
        } else {
            mTvCharge50.setBackgroundResource(R.drawable.xuanze);
            mTvCharge100.setBackgroundResource(R.drawable.xuanze);
            mTvCharge150.setBackgroundResource(R.drawable.xuanze);
            mTvCharge200.setBackgroundResource(R.drawable.xuanze);
            mTvCharge250.setBackgroundResource(R.drawable.xuanze);
            mTvCharge300.setBackgroundResource(R.drawable.xuanze);

            mTvCharge50.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge100.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge150.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge200.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge250.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge300.setTextColor(Color.parseColor("#FF666666"));
        }
        mTvCharge200.setTag(!(boolean) mTvCharge200.getTag());
    }

    /**
     * Same toggle, for 250. It acts only once mUserInfo is loaded and its purchasable amount
     * parses as a number.
     */
    public void onClickCharge250() {
        if (mUserInfo == null) {
            return;
        }
        if (Double.valueOf(mUserInfo.getUserCanAmount()) < 250) {
            UtilBlePay.toast(this, "超过最大购买气量");
            return;
        }
        mEtGasAmount.setText("");
        if (!(boolean) mTvCharge250.getTag()) {
            mTvCharge50.setBackgroundResource(R.drawable.xuanze);
            mTvCharge100.setBackgroundResource(R.drawable.xuanze);
            mTvCharge150.setBackgroundResource(R.drawable.xuanze);
            mTvCharge200.setBackgroundResource(R.drawable.xuanze);
            mTvCharge250.setBackgroundResource(R.drawable.xuanze_sel);
            mTvCharge300.setBackgroundResource(R.drawable.xuanze);

            mTvCharge50.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge100.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge150.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge200.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge250.setTextColor(Color.parseColor("#FFFFFFFF"));
            mTvCharge300.setTextColor(Color.parseColor("#FF666666"));

            mTvCharge50.setTag(false);
            mTvCharge100.setTag(false);
            mTvCharge150.setTag(false);
            mTvCharge200.setTag(false);
            mTvCharge300.setTag(false);
        } else {
            mTvCharge50.setBackgroundResource(R.drawable.xuanze);
            mTvCharge100.setBackgroundResource(R.drawable.xuanze);
            mTvCharge150.setBackgroundResource(R.drawable.xuanze);
            mTvCharge200.setBackgroundResource(R.drawable.xuanze);
            mTvCharge250.setBackgroundResource(R.drawable.xuanze);
            mTvCharge300.setBackgroundResource(R.drawable.xuanze);

            mTvCharge50.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge100.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge150.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge200.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge250.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge300.setTextColor(Color.parseColor("#FF666666"));
        }
        mTvCharge250.setTag(!(boolean) mTvCharge250.getTag());
    }

    /**
     * Same toggle, for 300, the largest preset. An account whose purchasable amount is below 300
     * gets the toast, and the field and current selection stay as they were, since the method
     * returns before touching them.
     */
    public void onClickCharge300() {
        if (mUserInfo == null) {
            return;
        }
        if (Double.valueOf(mUserInfo.getUserCanAmount()) < 300) {
            UtilBlePay.toast(this, "超过最大购买气量");
            return;
        }
        mEtGasAmount.setText("");
        if (!(boolean) mTvCharge300.getTag()) {
            mTvCharge50.setBackgroundResource(R.drawable.xuanze);
            mTvCharge100.setBackgroundResource(R.drawable.xuanze);
            mTvCharge150.setBackgroundResource(R.drawable.xuanze);
            mTvCharge200.setBackgroundResource(R.drawable.xuanze);
            mTvCharge250.setBackgroundResource(R.drawable.xuanze);
            mTvCharge300.setBackgroundResource(R.drawable.xuanze_sel);

            mTvCharge50.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge100.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge150.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge200.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge250.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge300.setTextColor(Color.parseColor("#FFFFFFFF"));

            mTvCharge50.setTag(false);
            mTvCharge100.setTag(false);
            mTvCharge150.setTag(false);
            mTvCharge200.setTag(false);
            mTvCharge250.setTag(false);
        } else {
            mTvCharge50.setBackgroundResource(R.drawable.xuanze);
            mTvCharge100.setBackgroundResource(R.drawable.xuanze);
            mTvCharge150.setBackgroundResource(R.drawable.xuanze);
            mTvCharge200.setBackgroundResource(R.drawable.xuanze);
            mTvCharge250.setBackgroundResource(R.drawable.xuanze);
            mTvCharge300.setBackgroundResource(R.drawable.xuanze);

            mTvCharge50.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge100.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge150.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge200.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge250.setTextColor(Color.parseColor("#FF666666"));
            mTvCharge300.setTextColor(Color.parseColor("#FF666666"));
        }
        mTvCharge300.setTag(!(boolean) mTvCharge300.getTag());
    }

    //去支付
    public void onClickGoPay() {
        // The amount is the typed text first, otherwise the selected preset, otherwise null, and
        // the blank check below rejects null.
        final String gasAmount = getGasAmount();
        if (UtilString.isBlank(gasAmount)) {
            UtilBlePay.toast(this, "请选择气量！");
            return;
        }

        // The field takes digits and one point, so a lone point is the only text that does not
        // parse as a number.
        if (".".equals(gasAmount) || Double.valueOf(gasAmount) <= 0) {
            UtilBlePay.toast(this, "输入气量必须大于0！");
            return;
        }

        // Unlike in the preset handlers, this null check comes after the amount checks. With
        // nothing loaded, a bad amount still gets its toast before the tap is ignored.
        if (mUserInfo == null) {
            return;
        }
        // Example: a purchasable amount of "80" with a typed "100" gives 80 < 100 and the toast,
        // while a typed "80" passes. The request and the pay screen receive the amount string
        // itself, not the parsed number.
        if (Double.valueOf(mUserInfo.getUserCanAmount()) < Double.valueOf(gasAmount)) {
            UtilBlePay.toast(this, "超过最大购买气量");
            return;
        }

        // The dialog is created here but shown only in onStart; each of the three outcome
        // callbacks cancels it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载...");
        // User number and device number come from the loaded account, not from the intent's
        // mDeviceNo. The address is the text shown in mTvAddr, which the lookup filled from
        // getUserAddr.
        attachDestroyFutures(BlePayApplication.mBlePayFuture.getChargeFee(mUserInfo.getUserNo(), mDeviceType, mUserInfo.getDeviceNo(), gasAmount, mTvAddr.getText().toString(),
                new BlePayFutureListener(this) {

                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        dialog.show();
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        dialog.cancel();
                        // An attachment that is not a BaseBlePayResp, null included, leaves the
                        // screen unchanged apart from the closed dialog.
                        Object attach = result.getAttach();

                        // The success code decides the concrete response type (as
                        // GetChargeFeeHandler commits it), and each branch casts to it. Codes
                        // outside 1 to 5 do nothing.
                        if (attach instanceof BaseBlePayResp) {
                            BaseBlePayResp resp = (BaseBlePayResp) attach;
                            // Code 1: the order is ready. Its fee, order number and details are
                            // copied into a GetChargeFeeResp, which is the type the pay screen
                            // takes.
                            if (resp.getSuccess() == 1) {
                                GetChargeFeeResp getChargeFeeResp = (GetChargeFeeResp) resp;
                                GetChargeFeeResp fee = new GetChargeFeeResp();
                                fee.setPaymentFee(getChargeFeeResp.getPaymentFee());
                                fee.setPaymentOrderNo(getChargeFeeResp.getPaymentOrderNo());
                                fee.setPaymentOrderDetails(getChargeFeeResp.getPaymentOrderDetails());
                                // The pay screen receives the loaded account, the fee copy, the
                                // device type and the same amount string validated above.
                                IntentManager.goPayActivity(ChargeActivity.this, mUserInfo, fee, mDeviceType, gasAmount);
                            } else if (resp.getSuccess() == 2) {
                                // Code 2 carries a VerifyWriteRandNoResp instead. Only a payment
                                // status of "1" together with a write status of "0" leads
                                // anywhere, to a toast and the charge detail screen for that
                                // record; any other pair does nothing.
                                VerifyWriteRandNoResp verifyResp = (VerifyWriteRandNoResp) resp;
                                ChargeItem chargeItem = verifyResp.getChargeItem();
                                String payStatus = chargeItem.getPaymentStatus();
                                String writeStatus = chargeItem.getWriteStatus();

                                if ("1".equals(payStatus) && "0".equals(writeStatus)) {
                                    UtilBlePay.toast(mContext, "您有未写设备记录，请先写设备！");
                                    //去充值详情
                                    IntentManager.goChargeDetailActivity(mContext, chargeItem);
                                }
                            } else if (resp.getSuccess() == 3) {
                                // Code 3 passes both the account and the fee response to
                                // TipDialog. Codes 4 and 5 pass null for both, so their dialogs
                                // get only the code and the device type.
                                GetChargeFeeResp getChargeFeeResp = (GetChargeFeeResp) resp;
                                new TipDialog(mContext, getChargeFeeResp.getSuccess(), mUserInfo, getChargeFeeResp,
                                        mDeviceType, R.style.res_theme_dialog_base).show();
                            } else if (resp.getSuccess() == 4) {
                                new TipDialog(mContext, resp.getSuccess(), null, null,
                                        mDeviceType, R.style.res_theme_dialog_base).show();
                            } else if (resp.getSuccess() == 5) {
                                new TipDialog(mContext, resp.getSuccess(), null, null,
                                        mDeviceType, R.style.res_theme_dialog_base).show();
                            }

                        }

                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        // A failed fee request only closes the dialog. The selection and typed
                        // amount stay, so the user can tap pay again.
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
     * Typed text wins whenever UtilString.isNotBlank accepts it. Otherwise the first preset with a
     * true tag, checked from 50 upward, gives its amount, and with neither the result is null.
     * Example: with 150 selected and the field empty it returns "150"; typing "75" clears that
     * tag, and it then returns "75".
     */
    private String getGasAmount() {
        String result = null;
        if (UtilString.isNotBlank(mEtGasAmount.getText().toString())) {
            result = mEtGasAmount.getText().toString();
        } else if ((boolean) mTvCharge50.getTag()) {
            result = "50";
        } else if ((boolean) mTvCharge100.getTag()) {
            result = "100";
        } else if ((boolean) mTvCharge150.getTag()) {
            result = "150";
        } else if ((boolean) mTvCharge200.getTag()) {
            result = "200";
        } else if ((boolean) mTvCharge250.getTag()) {
            result = "250";
        } else if ((boolean) mTvCharge300.getTag()) {
            result = "300";
        }
        return result;
    }
}
