/*
 * Assigns ChargeDetailFromHallActivity's eight record TextViews and its back handler from a root
 * view, and reverses this in unbind. Each lookup throws if the id is missing or the view is not a
 * TextView. The back button is not stored as a field, only kept locally so its listener can be
 * removed later.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansavio.bledevicepay.R;

/**
 * Binds the record text views and the back button of ChargeDetailFromHallActivity.
 */
public class ChargeDetailFromHallActivity_ViewBinding implements Unbinder {
  private ChargeDetailFromHallActivity target;

  /**
   * Held only so that unbind can clear the back button's click listener.
   */
  private View backView;

  public ChargeDetailFromHallActivity_ViewBinding(ChargeDetailFromHallActivity target) {
    // The decor view is the root, so this must run after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  public ChargeDetailFromHallActivity_ViewBinding(final ChargeDetailFromHallActivity target, View source) {
    this.target = target;

    View view;
    // The quoted string only names the field in the exception when the lookup fails.
    target.mTvFlowNo = Utils.findRequiredViewAsType(source, R.id.hall_details_flow_no, "field 'mTvFlowNo'", TextView.class);
    target.mTvCardNo = Utils.findRequiredViewAsType(source, R.id.hall_details_card_no, "field 'mTvCardNo'", TextView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.hall_details_name, "field 'mTvUserName'", TextView.class);
    target.mTvUserCode = Utils.findRequiredViewAsType(source, R.id.hall_details_user_code, "field 'mTvUserCode'", TextView.class);
    target.mTvChargeGasAmount = Utils.findRequiredViewAsType(source, R.id.hall_details_gas_amount, "field 'mTvChargeGasAmount'", TextView.class);
    target.mTvPayMoney = Utils.findRequiredViewAsType(source, R.id.hall_details_pay_fee, "field 'mTvPayMoney'", TextView.class);
    target.mTvPayBank = Utils.findRequiredViewAsType(source, R.id.hall_details_pay_bank, "field 'mTvPayBank'", TextView.class);
    target.mTvPayTime = Utils.findRequiredViewAsType(source, R.id.hall_details_pay_time, "field 'mTvPayTime'", TextView.class);
    // The back id comes from the shared top-bar layout, so that bar must already be inside source.
    view = Utils.findRequiredView(source, R.id.common_top_id_back, "method 'onClickBack'");
    backView = view;
    // Repeat taps are collapsed into one onClickBack call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    ChargeDetailFromHallActivity target = this.target;
    // target is nulled below, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvFlowNo = null;
    target.mTvCardNo = null;
    target.mTvUserName = null;
    target.mTvUserCode = null;
    target.mTvChargeGasAmount = null;
    target.mTvPayMoney = null;
    target.mTvPayBank = null;
    target.mTvPayTime = null;

    // Clears the listener so the view stops calling into the finished activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
