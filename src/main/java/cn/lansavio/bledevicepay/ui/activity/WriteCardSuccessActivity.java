/*
 * Shows the receipt for a successful device write. initTop titles the top bar "写设备成功" (device
 * write succeeded), and initLayout sets the content view. initViews copies fields from the
 * ChargeItem passed as the "charge_item" extra into the bound text views. onClickBack closes the
 * screen.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.data.bean.ChargeItem;

import com.lansavio.frameworkui.base.defaults.activity.BaseCustomTopActivity;

public class WriteCardSuccessActivity extends BaseCustomTopActivity {

    @Override
    protected void initSystemBar() {

    }

    @Override
    protected void initTop() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_common_top, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.common_top_id_title);
        tvTitle.setText("写设备成功");
        setCustomTop(view);
    }

    public void onClickBack() {
        finish();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_write_success);
    }

    /**
     * WriteCardSuccessActivity_ViewBinding assigns these from the activity_recharge_details_* ids.
     */
    public TextView mTvDeviceNo;
    public TextView mTvOrderNo;
    public TextView mTvPayMoney;
    public TextView mTvUserName;
    public TextView mTvUserAddr;
    public TextView mTvUserCode;
    public TextView mTvPhone;
    public TextView mTvWriteTime;
    public TextView mTvTraderNo;
    public TextView mTvCreateTime;
    public TextView mTvPayMethod;
    public TextView mTvPayTime;

    @Override
    protected void initViews() {
        super.initViews();
        Intent intent = getIntent();
        ChargeItem mChargeItem = (ChargeItem) intent.getSerializableExtra("charge_item");
        // Without the "charge_item" extra, every text view keeps its layout text. An extra of any
        // other type fails the cast above with a ClassCastException.
        if (mChargeItem != null) {
            mTvDeviceNo.setText(mChargeItem.getDeviceNo());
            mTvOrderNo.setText(mChargeItem.getPaymentOrderNo());
            // The fee is joined to the currency suffix exactly as it converts to a string, with no
            // formatting. For example, a fee of 12.5 shows as "12.5元".
            mTvPayMoney.setText(mChargeItem.getPaymentFee() + "元");
            mTvUserName.setText(mChargeItem.getUserName());
            mTvUserAddr.setText(mChargeItem.getUserAdrr());
            mTvUserCode.setText(mChargeItem.getUserNo());
            mTvPhone.setText(mChargeItem.getMobile());
            mTvTraderNo.setText(mChargeItem.getTradeNo());
            mTvCreateTime.setText(mChargeItem.getCreateTime());
            // The literal is the receiver of equals, so a null payment method falls through to the
            // last branch. "ALIPAY" and "WECHAT" get their own labels, and null or any other
            // value, such as "CARD", gets the generic label.
            if ("ALIPAY".equals(mChargeItem.getPaymentMethod())) {
                mTvPayMethod.setText("支付宝");
            } else if ("WECHAT".equals(mChargeItem.getPaymentMethod())) {
                mTvPayMethod.setText("微信支付");
            } else {
                mTvPayMethod.setText("其他支付方式");
            }
            mTvPayTime.setText(mChargeItem.getPaymentTime());
        }
    }
}
