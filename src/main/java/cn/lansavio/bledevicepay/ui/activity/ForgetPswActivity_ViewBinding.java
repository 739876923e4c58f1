/*
 * Assigns ForgetPswActivity's two input fields and its code button, and attaches debounced
 * handlers for the get-code, back and next clicks. unbind nulls those fields and detaches all
 * three listeners. Every lookup throws if its id is missing or has the wrong type.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansavio.bledevicepay.R;

/**
 * Binds ForgetPswActivity's input fields and click handlers, and removes them again in unbind.
 */
public class ForgetPswActivity_ViewBinding implements Unbinder {
  private ForgetPswActivity target;

  /**
   * Each of these three views is kept only so unbind can remove its click listener.
   */
  private View getCodeView;

  private View backView;

  private View nextView;

  public ForgetPswActivity_ViewBinding(ForgetPswActivity target) {
    // Uses the window's decor view as the root, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPswActivity_ViewBinding(final ForgetPswActivity target, View source) {
    this.target = target;

    View view;
    target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.forget_psw_id_mobile, "field 'mEtMobile'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.forget_psw_id_code, "field 'mEtCode'", EditText.class);
    // The get-code view is both the mTvGetCode field and a click target. It is looked up once and
    // then cast to TextView.
    view = Utils.findRequiredView(source, R.id.forget_psw_id_get_code, "field 'mTvGetCode' and method 'onClickGetCode'");
    target.mTvGetCode = Utils.castView(view, R.id.forget_psw_id_get_code, "field 'mTvGetCode'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGetCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_top_id_back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    // The next button gets no field, only the onClickNext handler.
    view = Utils.findRequiredView(source, R.id.forget_psw_id_next, "method 'onClickNext'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPswActivity target = this.target;
    // Because target is cleared below, a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtMobile = null;
    target.mEtCode = null;
    target.mTvGetCode = null;

    // Detaching the listeners stops the views from calling into the activity after unbind.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
