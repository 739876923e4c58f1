/*
 * Connects a PayActivity to its layout: it looks up 25 widgets under a root view, stores them in
 * the activity's fields, and attaches click handlers to four views. Those handlers call
 * onClickPay, onClickBack, onClickAlipay and onClickWechat. The constructor does all the binding
 * at once. unbind later clears every field and listener, and may run only once per instance.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansavio.bledevicepay.R;

public class PayActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private PayActivity target;

  /**
   * This and the next three View fields keep the clickable views so unbind can detach their
   * listeners after the activity's fields are cleared.
   */
  private View view7f080106;

  private View view7f0800d1;

  private View view7f0801b8;

  private View view7f0801bc;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set before this runs, or the required lookups fail.
   */
  public PayActivity_ViewBinding(PayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each Utils lookup throws IllegalStateException if the id is missing or the view has the wrong
   * type; the quoted string names the field or method in that error, so a layout change breaks
   * binding here, not later.
   */
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    target.mIvAlipaySelect = Utils.findRequiredViewAsType(source, R.id.activity_recharge_alipay_select, "field 'mIvAlipaySelect'", ImageView.class);
    target.mIvWechatSelect = Utils.findRequiredViewAsType(source, R.id.activity_recharge_wechat_select, "field 'mIvWechatSelect'", ImageView.class);
    target.mTvPayFee = Utils.findRequiredViewAsType(source, R.id.pay_id_fee, "field 'mTvPayFee'", TextView.class);
    // The five item rows follow one pattern: a LinearLayout container plus three TextViews for
    // amount, price and fee, numbered 1 to 5.
    target.mLlPayItem1 = Utils.findRequiredViewAsType(source, R.id.pay_id_item_1, "field 'mLlPayItem1'", LinearLayout.class);
    target.mTvPayItem1Amount = Utils.findRequiredViewAsType(source, R.id.pay_id_item_1_amount, "field 'mTvPayItem1Amount'", TextView.class);
    target.mTvPayItem1Price = Utils.findRequiredViewAsType(source, R.id.pay_id_item_1_price, "field 'mTvPayItem1Price'", TextView.class);
    target.mTvPayItem1Payfee = Utils.findRequiredViewAsType(source, R.id.pay_id_item_1_payfee, "field 'mTvPayItem1Payfee'", TextView.class);
    target.mLlPayItem2 = Utils.findRequiredViewAsType(source, R.id.pay_id_item_2, "field 'mLlPayItem2'", LinearLayout.class);
    target.mTvPayItem2Amount = Utils.findRequiredViewAsType(source, R.id.pay_id_item_2_amount, "field 'mTvPayItem2Amount'", TextView.class);
    target.mTvPayItem2Price = Utils.findRequiredViewAsType(source, R.id.pay_id_item_2_price, "field 'mTvPayItem2Price'", TextView.class);
    target.mTvPayItem2Payfee = Utils.findRequiredViewAsType(source, R.id.pay_id_item_2_payfee, "field 'mTvPayItem2Payfee'", TextView.class);
    target.mLlPayItem3 = Utils.findRequiredViewAsType(source, R.id.pay_id_item_3, "field 'mLlPayItem3'", LinearLayout.class);
    target.mTvPayItem3Amount = Utils.findRequiredViewAsType(source, R.id.pay_id_item_3_amount, "field 'mTvPayItem3Amount'", TextView.class);
    target.mTvPayItem3Price = Utils.findRequiredViewAsType(source, R.id.pay_id_item_3_price, "field 'mTvPayItem3Price'", TextView.class);
    target.mTvPayItem3Payfee = Utils.findRequiredViewAsType(source, R.id.pay_id_item_3_payfee, "field 'mTvPayItem3Payfee'", TextView.class);
    target.mLlPayItem4 = Utils.findRequiredViewAsType(source, R.id.pay_id_item_4, "field 'mLlPayItem4'", LinearLayout.class);
    target.mTvPayItem4Amount = Utils.findRequiredViewAsType(source, R.id.pay_id_item_4_amount, "field 'mTvPayItem4Amount'", TextView.class);
    target.mTvPayItem4Price = Utils.findRequiredViewAsType(source, R.id.pay_id_item_4_price, "field 'mTvPayItem4Price'", TextView.class);
    target.mTvPayItem4Payfee = Utils.findRequiredViewAsType(source, R.id.pay_id_item_4_payfee, "field 'mTvPayItem4Payfee'", TextView.class);
    target.mLlPayItem5 = Utils.findRequiredViewAsType(source, R.id.pay_id_item_5, "field 'mLlPayItem5'", LinearLayout.class);
    target.mTvPayItem5Amount = Utils.findRequiredViewAsType(source, R.id.pay_id_item_5_amount, "field 'mTvPayItem5Amount'", TextView.class);
    target.mTvPayItem5Price = Utils.findRequiredViewAsType(source, R.id.pay_id_item_5_price, "field 'mTvPayItem5Price'", TextView.class);
    target.mTvPayItem5Payfee = Utils.findRequiredViewAsType(source, R.id.pay_id_item_5_payfee, "field 'mTvPayItem5Payfee'", TextView.class);
    // amountView is kept as a plain View with no cast, so any view type under that id is accepted.
    target.amountView = Utils.findRequiredView(source, R.id.amount_id, "field 'amountView'");
    // One lookup serves both the confirmView field and the onClickPay handler, so both refer to
    // the same view instance.
    view = Utils.findRequiredView(source, R.id.activity_recharge_ok, "field 'confirmView' and method 'onClickPay'");
    target.confirmView = view;
    view7f080106 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs; the clicked view
    // argument is ignored and the call goes straight to the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPay();
      }
    });
    // The back view is bound only for its click; the activity gets no field for it, so only the
    // local field here can detach it.
    view = Utils.findRequiredView(source, R.id.common_top_id_back, "method 'onClickBack'");
    view7f0800d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_recharge_alipay_layout, "method 'onClickAlipay'");
    view7f0801b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAlipay();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_recharge_wechat_layout, "method 'onClickWechat'");
    view7f0801bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWechat();
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local and this.target is nulled before any clearing, so a second
    // unbind call throws instead of clearing twice.
    PayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 25 bound fields so the activity no longer holds views after unbinding; code that
    // touches them afterwards will get a NullPointerException.
    target.mIvAlipaySelect = null;
    target.mIvWechatSelect = null;
    target.mTvPayFee = null;
    target.mLlPayItem1 = null;
    target.mTvPayItem1Amount = null;
    target.mTvPayItem1Price = null;
    target.mTvPayItem1Payfee = null;
    target.mLlPayItem2 = null;
    target.mTvPayItem2Amount = null;
    target.mTvPayItem2Price = null;
    target.mTvPayItem2Payfee = null;
    target.mLlPayItem3 = null;
    target.mTvPayItem3Amount = null;
    target.mTvPayItem3Price = null;
    target.mTvPayItem3Payfee = null;
    target.mLlPayItem4 = null;
    target.mTvPayItem4Amount = null;
    target.mTvPayItem4Price = null;
    target.mTvPayItem4Payfee = null;
    target.mLlPayItem5 = null;
    target.mTvPayItem5Amount = null;
    target.mTvPayItem5Price = null;
    target.mTvPayItem5Payfee = null;
    target.amountView = null;
    target.confirmView = null;

    // The anonymous listeners capture the final target parameter, so removing them stops the views
    // from keeping the activity reachable; each field is then nulled.
    view7f080106.setOnClickListener(null);
    view7f080106 = null;
    view7f0800d1.setOnClickListener(null);
    view7f0800d1 = null;
    view7f0801b8.setOnClickListener(null);
    view7f0801b8 = null;
    view7f0801bc.setOnClickListener(null);
    view7f0801bc = null;
  }
}
