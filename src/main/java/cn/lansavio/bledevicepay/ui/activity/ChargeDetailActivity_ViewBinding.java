/*
 * Fills ChargeDetailActivity's view fields and click handlers from a root view, and undoes this in
 * unbind. The constructor looks up each id with ButterKnife's Utils, which throws if a view is
 * missing or has the wrong type, so the layout must already be set. It keeps the two clickable
 * views so that unbind can detach their listeners. unbind clears the target first, so only the
 * first call succeeds.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansavio.bledevicepay.R;

/**
 * Binds ChargeDetailActivity's order texts (the activity_recharge_details set of WriteCardSuccess plus
 * gas amount and status), the user code row, the write button (writeCardGas) and the back button.
 */
public class ChargeDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is null after unbind, which marks the binding as
   * already cleared.
   */
  private ChargeDetailActivity target;

  /**
   * Kept only so that unbind can remove the write-card click listener.
   */
  private View writeCardView;

  private View commonTopBackView;

  @UiThread
  public ChargeDetailActivity_ViewBinding(ChargeDetailActivity target) {
    // Uses the window's decor view as the root, so it must run after setContentView or every
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeDetailActivity_ViewBinding(final ChargeDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent under source or is not a TextView. The
    // quoted text only names the field in that error.
    target.mTvChargeGasAmount = Utils.findRequiredViewAsType(source, R.id.activity_recharge_details_gas_amount, "field 'mTvChargeGasAmount'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.activity_recharge_details_status, "field 'mTvStatus'", TextView.class);
    target.mTvDeviceNo = Utils.findRequiredViewAsType(source, R.id.activity_recharge_details_card_no, "field 'mTvDeviceNo'", TextView.class);
    target.mTvOrderNo = Utils.findRequiredViewAsType(source, R.id.activity_recharge_details_order_no, "field 'mTvOrderNo'", TextView.class);
    target.mTvPayMoney = Utils.findRequiredViewAsType(source, R.id.activity_recharge_details_pay_fee, "field 'mTvPayMoney'", TextView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.activity_recharge_details_name, "field 'mTvUserName'", TextView.class);
    target.mTvUserAddr = Utils.findRequiredViewAsType(source, R.id.activity_recharge_details_addr, "field 'mTvUserAddr'", TextView.class);
    target.mTvUserCode = Utils.findRequiredViewAsType(source, R.id.activity_recharge_details_user_code, "field 'mTvUserCode'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.activity_recharge_details_phone, "field 'mTvPhone'", TextView.class);
    target.mTvWriteTime = Utils.findRequiredViewAsType(source, R.id.activity_recharge_details_write_time, "field 'mTvWriteTime'", TextView.class);
    target.mTvTraderNo = Utils.findRequiredViewAsType(source, R.id.activity_recharge_details_trade_no, "field 'mTvTraderNo'", TextView.class);
    target.mTvCreateTime = Utils.findRequiredViewAsType(source, R.id.activity_recharge_details_create_time, "field 'mTvCreateTime'", TextView.class);
    target.mTvPayMethod = Utils.findRequiredViewAsType(source, R.id.activity_recharge_details_pay_method, "field 'mTvPayMethod'", TextView.class);
    target.mTvPayTime = Utils.findRequiredViewAsType(source, R.id.activity_recharge_details_pay_time, "field 'mTvPayTime'", TextView.class);
    // Bound as a plain View with no cast, so any view type works for this id.
    target.userCodeView = Utils.findRequiredView(source, R.id.activity_recharge_details_user_code_layout, "field 'userCodeView'");
    // One view serves as both a field and a click target, so it is found once and then cast. The
    // error text names both roles.
    view = Utils.findRequiredView(source, R.id.activity_recharge_details_write_card, "field 'mBtnWriteCard' and method 'writeCardGas'");
    target.mBtnWriteCard = Utils.castView(view, R.id.activity_recharge_details_write_card, "field 'mBtnWriteCard'", Button.class);
    writeCardView = view;
    // The debouncing listener turns rapid repeat taps into one call, so a double tap starts
    // writeCardGas only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.writeCardGas();
      }
    });
    // Only the method is bound here; no activity field holds the back button.
    view = Utils.findRequiredView(source, R.id.common_top_id_back, "method 'onClickBack'");
    commonTopBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeDetailActivity target = this.target;
    // A second unbind reaches this line with target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvChargeGasAmount = null;
    target.mTvStatus = null;
    target.mTvDeviceNo = null;
    target.mTvOrderNo = null;
    target.mTvPayMoney = null;
    target.mTvUserName = null;
    target.mTvUserAddr = null;
    target.mTvUserCode = null;
    target.mTvPhone = null;
    target.mTvWriteTime = null;
    target.mTvTraderNo = null;
    target.mTvCreateTime = null;
    target.mTvPayMethod = null;
    target.mTvPayTime = null;
    target.userCodeView = null;
    target.mBtnWriteCard = null;

    // Removing the listeners as well as the references means the views no longer call into the
    // activity.
    writeCardView.setOnClickListener(null);
    writeCardView = null;
    commonTopBackView.setOnClickListener(null);
    commonTopBackView = null;
  }
}
