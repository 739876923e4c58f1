/*
 * Connects a RegisterActivity to its layout: it fills the mobile and code EditTexts and the
 * get-code TextView. It routes clicks on three views to onClickGetCode, onClickBack and
 * onClickNext. unbind clears these and can run only once.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansavio.bledevicepay.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View view7f080102;

  private View view7f0800d1;

  private View view7f0801be;

  /**
   * Searches the window's decor view, so the content view must be set first.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.register_id_dynamic_mobile, "field 'mEtMobile'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.register_id_dynamic_code, "field 'mEtCode'", EditText.class);
    // The get-code view is looked up once as a View and then cast to TextView; the same instance
    // gets the field and the onClickGetCode listener, so the countdown in startTimer changes the
    // view that is clicked.
    view = Utils.findRequiredView(source, R.id.register_id_dynamic_get_code, "field 'mTvGetCode' and method 'onClickGetCode'");
    target.mTvGetCode = Utils.castView(view, R.id.register_id_dynamic_get_code, "field 'mTvGetCode'", TextView.class);
    view7f080102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGetCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_top_id_back, "method 'onClickBack'");
    view7f0800d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    // The next button is bound only for its click, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.register_id_next, "method 'onClickNext'");
    view7f0801be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // this.target is cleared first, so a repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtMobile = null;
    target.mEtCode = null;
    target.mTvGetCode = null;

    // Listeners hold the activity through the captured target, so they are removed before the view
    // fields are dropped.
    view7f080102.setOnClickListener(null);
    view7f080102 = null;
    view7f0800d1.setOnClickListener(null);
    view7f0800d1 = null;
    view7f0801be.setOnClickListener(null);
    view7f0801be = null;
  }
}
