/*
 * Wires ChargeActivity's views and clicks. The constructor looks up each view by id, stores it
 * into the activity's fields and attaches debounced listeners that call the activity's handlers.
 * Views that get a listener are also kept here so that unbind can remove them. unbind must run
 * once, after which every field and listener set here is null. A second call throws.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansavio.bledevicepay.R;

/**
 * Binds ChargeActivity's account texts, the amount field and the six presets (charge_id_50..300,
 * clicked through onClickCharge50..300), the pay button and the top bar's back and right text.
 */
public class ChargeActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private ChargeActivity target;

  /**
   * Each stored view is only used so unbind can detach its listener.
   */
  private View charge50View;

  private View charge100View;

  private View charge150View;

  private View charge200View;

  private View charge250View;

  private View charge300View;

  private View goPayView;

  private View commonTopBackView;

  private View commonTopRightView;

  @UiThread
  public ChargeActivity_ViewBinding(ChargeActivity target) {
    // Binds against the whole window, so the content view must already be set or required lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeActivity_ViewBinding(final ChargeActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field if the id is absent or of another type.
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.charge_id_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvCardNo = Utils.findRequiredViewAsType(source, R.id.charge_id_card_no, "field 'mTvCardNo'", TextView.class);
    target.mTvAddr = Utils.findRequiredViewAsType(source, R.id.charge_id_addr, "field 'mTvAddr'", TextView.class);
    target.mTvPaySummary = Utils.findRequiredViewAsType(source, R.id.charge_id_pay_summary, "field 'mTvPaySummary'", TextView.class);
    target.mTvBuyMaxAmount = Utils.findRequiredViewAsType(source, R.id.charge_id_buy_max_amount, "field 'mTvBuyMaxAmount'", TextView.class);
    target.mEtGasAmount = Utils.findRequiredViewAsType(source, R.id.charge_id_gas_amount, "field 'mEtGasAmount'", EditText.class);
    // One lookup serves both the field and the click; the description string names both for the
    // error message.
    view = Utils.findRequiredView(source, R.id.charge_id_50, "field 'mTvCharge50' and method 'onClickCharge50'");
    target.mTvCharge50 = Utils.castView(view, R.id.charge_id_50, "field 'mTvCharge50'", TextView.class);
    charge50View = view;
    // The debounced listener drops a second click arriving right after the first, so a double tap
    // does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCharge50();
      }
    });
    view = Utils.findRequiredView(source, R.id.charge_id_100, "field 'mTvCharge100' and method 'onClickCharge100'");
    target.mTvCharge100 = Utils.castView(view, R.id.charge_id_100, "field 'mTvCharge100'", TextView.class);
    charge100View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCharge100();
      }
    });
    view = Utils.findRequiredView(source, R.id.charge_id_150, "field 'mTvCharge150' and method 'onClickCharge150'");
    target.mTvCharge150 = Utils.castView(view, R.id.charge_id_150, "field 'mTvCharge150'", TextView.class);
    charge150View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCharge150();
      }
    });
    view = Utils.findRequiredView(source, R.id.charge_id_200, "field 'mTvCharge200' and method 'onClickCharge200'");
    target.mTvCharge200 = Utils.castView(view, R.id.charge_id_200, "field 'mTvCharge200'", TextView.class);
    charge200View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCharge200();
      }
    });
    view = Utils.findRequiredView(source, R.id.charge_id_250, "field 'mTvCharge250' and method 'onClickCharge250'");
    target.mTvCharge250 = Utils.castView(view, R.id.charge_id_250, "field 'mTvCharge250'", TextView.class);
    charge250View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCharge250();
      }
    });
    view = Utils.findRequiredView(source, R.id.charge_id_300, "field 'mTvCharge300' and method 'onClickCharge300'");
    target.mTvCharge300 = Utils.castView(view, R.id.charge_id_300, "field 'mTvCharge300'", TextView.class);
    charge300View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCharge300();
      }
    });
    // The pay button gets a listener but no field in the activity.
    view = Utils.findRequiredView(source, R.id.charge_id_go_pay, "method 'onClickGoPay'");
    goPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoPay();
      }
    });
    // The back and right-text ids come from the shared top bar layout, so they must be present in
    // the window.
    view = Utils.findRequiredView(source, R.id.common_top_id_back, "method 'onClickBack'");
    commonTopBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    // The top bar's right text opens device switching.
    view = Utils.findRequiredView(source, R.id.common_top_id_right_txt, "method 'onClickChangeDevice'");
    commonTopRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeDevice();
      }
    });
  }

  /**
   * Clears what the constructor set, so the views stop pointing into the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChargeActivity target = this.target;
    // A second call fails fast instead of hitting null views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to views it no longer shows.
    target.mTvUserName = null;
    target.mTvCardNo = null;
    target.mTvAddr = null;
    target.mTvPaySummary = null;
    target.mTvBuyMaxAmount = null;
    target.mEtGasAmount = null;
    target.mTvCharge50 = null;
    target.mTvCharge100 = null;
    target.mTvCharge150 = null;
    target.mTvCharge200 = null;
    target.mTvCharge250 = null;
    target.mTvCharge300 = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which holds
    // the target.
    charge50View.setOnClickListener(null);
    charge50View = null;
    charge100View.setOnClickListener(null);
    charge100View = null;
    charge150View.setOnClickListener(null);
    charge150View = null;
    charge200View.setOnClickListener(null);
    charge200View = null;
    charge250View.setOnClickListener(null);
    charge250View = null;
    charge300View.setOnClickListener(null);
    charge300View = null;
    goPayView.setOnClickListener(null);
    goPayView = null;
    commonTopBackView.setOnClickListener(null);
    commonTopBackView = null;
    commonTopRightView.setOnClickListener(null);
    commonTopRightView = null;
  }
}
