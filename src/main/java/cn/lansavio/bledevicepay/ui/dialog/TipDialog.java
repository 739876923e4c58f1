/*
 * Recharge reminder whose text and buttons depend on the integer status code passed in. Code 3
 * means an order is awaiting payment and offers to wait or go to payment. Code 4 means someone
 * else is recharging and code 5 means someone else is paying; both offer only a confirm button.
 * Any other code leaves the tip text and buttons as the layout defines them, and the one-argument
 * constructor keeps the code at 0.
 */
package cn.lansavio.bledevicepay.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.application.IntentManager;
import cn.lansavio.bledevicepay.future.resp.GetChargeFeeResp;
import cn.lansavio.bledevicepay.future.resp.GetUserInfoResp;

import com.lansavio.frameworkui.base.BaseDialog;

public class TipDialog extends BaseDialog {

    private Context mContext;

    private String mDeviceType;
    private GetUserInfoResp mGetUserInfoResp;
    private GetChargeFeeResp mGetChargeFeeResp;
    /**
     * Status code; only 3, 4 and 5 have a branch in initViews.
     */
    private int success = 0;
    /**
     * Public so callers can change the tip text after the views are set up.
     */
    public TextView mTvTip;


    public TipDialog(Context context, int success, GetUserInfoResp getUserInfoResp,
                     GetChargeFeeResp getChargeFeeResp, String deviceType , int theme) {
        super(context, theme);
        this.success = success;
        this.mContext = context;
        this.mGetUserInfoResp = getUserInfoResp;
        this.mGetChargeFeeResp = getChargeFeeResp;
        this.mDeviceType = deviceType;
    }

    /**
     * Leaves the code at 0 and the responses and device type null, so none of the status branches
     * applies.
     */
    public TipDialog(Context context) {
        super(context);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_tip);
    }

    @Override
    protected void initViews() {
        setTitle("充值提醒");
        mTvTip = (TextView) findViewById(R.id.dialog_tip_id_tip);

        // For code 3 the right button passes the stored user, fee and device-type data to the
        // payment screen and leaves this dialog open.
        if (success == 3) {
            mTvTip.setText("1.您当前有订单处于付款中，请先付款.\n\n2.耐心等待5分钟，重新充值. ");
            setDouble("耐心等待", "去付款");
            setOnDoubleListener(new OnLeftListener() {
                @Override
                public void onLeft() {
                    cancel();
                }
            }, new OnRightListener() {
                @Override
                public void onRight() {
                    IntentManager.goPayActivity(mContext, mGetUserInfoResp, mGetChargeFeeResp, mDeviceType, null);
                }
            });
        }

        // Separate if blocks still set at most one branch, because the code holds a single value.
        if (success == 4) {
            mTvTip.setText("其他人正在给您充值，请等待其他人充值成功. ");
            setSingle("确定");
            setOnSingleListener(new OnSingleListener() {
                @Override
                public void onSingle() {
                    cancel();
                }
            });
        }
        if (success == 5) {
            mTvTip.setText("其他人正在给您付款，请等待其他人充值成功. ");
            setSingle("确定");
            setOnSingleListener(new OnSingleListener() {
                @Override
                public void onSingle() {
                    cancel();
                }
            });
        }
    }

}
