/*
 * Connects a RegisterFinishActivity to its layout: it fills the two password EditTexts and routes
 * clicks on the back and submit views to onClickBack and onClickSubmit. unbind reverses this once.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansavio.bledevicepay.R;

public class RegisterFinishActivity_ViewBinding implements Unbinder {
  private RegisterFinishActivity target;

  private View view7f0800d1;

  private View view7f0801bf;

  public RegisterFinishActivity_ViewBinding(RegisterFinishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if its id is missing or has the wrong type, so a layout without
   * these views fails during binding.
   */
  public RegisterFinishActivity_ViewBinding(final RegisterFinishActivity target, View source) {
    this.target = target;

    View view;
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.register_finish_id_password, "field 'mEtPassword'", EditText.class);
    target.mEtPasswordAgain = Utils.findRequiredViewAsType(source, R.id.register_finish_id_password_again, "field 'mEtPasswordAgain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.common_top_id_back, "method 'onClickBack'");
    view7f0800d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    // Submit is bound for its click only; the activity keeps no reference to it.
    view = Utils.findRequiredView(source, R.id.register_finish_id_submit, "method 'onClickSubmit'");
    view7f0801bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterFinishActivity target = this.target;
    // this.target is nulled first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPassword = null;
    target.mEtPasswordAgain = null;

    // Removing the listeners drops the captured activity reference held by each view.
    view7f0800d1.setOnClickListener(null);
    view7f0800d1 = null;
    view7f0801bf.setOnClickListener(null);
    view7f0801bf = null;
  }
}
