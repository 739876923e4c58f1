/*
 * Shows one counter-payment record that arrives as the serializable extra "charge_item".
 * initLayout sets the layout, initTop inflates the shared top bar with a fixed title, and
 * initViews copies the record's fields into eight TextViews. The TextViews are public because
 * ChargeDetailFromHallActivity_ViewBinding assigns them.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.data.bean.ChargeItemFromHall;

import com.lansavio.frameworkui.base.defaults.activity.BaseCustomTopActivity;

/**
 * 营业厅缴费详情
 */
public class ChargeDetailFromHallActivity extends BaseCustomTopActivity {

    public TextView mTvFlowNo;
    public TextView mTvCardNo;
    public TextView mTvUserName;
    public TextView mTvUserCode;
    public TextView mTvChargeGasAmount;
    public TextView mTvPayMoney;
    public TextView mTvPayBank;
    public TextView mTvPayTime;
    private ChargeItemFromHall mChargeItem;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_charge_detail_from_hall);
    }

    @Override
    protected void initTop() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_common_top, null);
        TextView mTvTopTitle = (TextView) view.findViewById(R.id.common_top_id_title);
        mTvTopTitle.setText("缴费详情");
        setCustomTop(view);
    }

    @Override
    protected void initSystemBar() {

    }

    @Override
    protected void initViews() {
        super.initViews();

        // If the extra is absent, the item is null and every text keeps its layout default. If the
        // extra holds another type, the cast throws.
        mChargeItem = (ChargeItemFromHall) getIntent().getSerializableExtra("charge_item");
        if (mChargeItem != null) {
            mTvFlowNo.setText(mChargeItem.getfLOW_NO());
            mTvCardNo.setText(mChargeItem.getiCCARD_NO());
            mTvUserName.setText(mChargeItem.getuSER_NAME());
            mTvUserCode.setText(mChargeItem.getuSER_NO());
            // Units are appended as text. Because Java string concatenation prints null as "null",
            // a null amount shows "nullm³".
            mTvChargeGasAmount.setText(mChargeItem.getpAY_AMOUNT() + "m³");
            mTvPayMoney.setText(mChargeItem.getpAY_FEE() + "元");
            mTvPayBank.setText(mChargeItem.getpAY_BANK());
            mTvPayTime.setText(mChargeItem.getpAY_DATE());
        }
    }

    /**
     * Called from the back-button listener that the binding class sets. No listener is attached in
     * initTop here.
     */
    public void onClickBack() {
        finish();
    }
}
