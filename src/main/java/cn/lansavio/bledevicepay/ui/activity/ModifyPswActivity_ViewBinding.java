/*
 * Attaches a ModifyPswActivity to its views. It fills the mobile field, the code field, both
 * password fields and the get-code button, and forwards clicks on get-code, the top bar's back
 * button and submit to the activity. unbind clears those fields and listeners, and throws if
 * called a second time.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansavio.bledevicepay.R;

public class ModifyPswActivity_ViewBinding implements Unbinder {
  private ModifyPswActivity target;

  private View getCodeView;
  private View backView;
  private View submitView;

  public ModifyPswActivity_ViewBinding(ModifyPswActivity target) {
    // Because the search root is the decor view, the back button from the custom top bar is found
    // only if setCustomTop has already put that bar into the window; otherwise the required lookup
    // throws.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPswActivity_ViewBinding(final ModifyPswActivity target, View source) {
    this.target = target;

    View view;
    target.mTvMobile = Utils.findRequiredViewAsType(source, R.id.modify_psw_id_mobile, "field 'mTvMobile'", TextView.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.modify_psw_id_code, "field 'mEtCode'", EditText.class);
    // The get-code view is both a field and a click target; startTimer later disables this same
    // instance to block repeated code requests.
    view = Utils.findRequiredView(source, R.id.modify_psw_id_get_code, "field 'mTvGetCode' and method 'onClickGetCode'");
    target.mTvGetCode = Utils.castView(view, R.id.modify_psw_id_get_code, "field 'mTvGetCode'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGetCode();
      }
    });
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.modify_psw_id_password, "field 'mEtPassword'", EditText.class);
    target.mEtPasswordAgain = Utils.findRequiredViewAsType(source, R.id.modify_psw_id_password_again, "field 'mEtPasswordAgain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.common_top_id_back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_psw_id_submit, "method 'onClickSubmit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    ModifyPswActivity target = this.target;
    // target is nulled before anything is cleared, so a repeated unbind throws instead of touching
    // the views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMobile = null;
    target.mEtCode = null;
    target.mTvGetCode = null;
    target.mEtPassword = null;
    target.mEtPasswordAgain = null;

    getCodeView.setOnClickListener(null);
    getCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
