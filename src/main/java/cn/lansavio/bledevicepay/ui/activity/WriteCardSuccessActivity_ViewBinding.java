/*
 * Binds a WriteCardSuccessActivity to its receipt layout. The constructor looks up twelve text
 * views by id and assigns them to the activity's public fields, then sends clicks on the shared
 * top-bar back view to onClickBack. unbind nulls the same twelve fields and removes the back
 * listener. It throws IllegalStateException if the binding was already cleared.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansavio.bledevicepay.R;

public class WriteCardSuccessActivity_ViewBinding implements Unbinder {
  private WriteCardSuccessActivity target;

  private View commonTopBackView;

  @UiThread
  public WriteCardSuccessActivity_ViewBinding(WriteCardSuccessActivity target) {
    // The window's decor view is the search root, so the layout must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteCardSuccessActivity_ViewBinding(final WriteCardSuccessActivity target, View source
          ) {
    this.target = target;

    View view;
    // Each lookup throws if its id is absent from source or if the view is not a TextView, and the
    // message names the field. A layout that lacks any of these twelve views therefore fails here
    // right away.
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
    // The back view is bound to a method, not to a field, so it is held only in commonTopBackView
    // for unbind to clear.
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
    WriteCardSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind fails the null check above instead
    // of clearing everything again.
    this.target = null;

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

    commonTopBackView.setOnClickListener(null);
    commonTopBackView = null;
  }
}
