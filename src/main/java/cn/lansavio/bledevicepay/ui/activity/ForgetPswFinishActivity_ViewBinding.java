/*
 * Assigns ForgetPswFinishActivity's password and repeat fields and sets debounced back and submit
 * handlers. unbind clears those fields and detaches both listeners. A missing id or a wrong view
 * type makes the constructor throw.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansavio.bledevicepay.R;

/**
 * Binds ForgetPswFinishActivity's password fields and its back and submit handlers.
 */
public class ForgetPswFinishActivity_ViewBinding implements Unbinder {
  private ForgetPswFinishActivity target;

  /**
   * Both views are kept only so that unbind can clear their listeners.
   */
  private View backView;

  private View submitView;

  public ForgetPswFinishActivity_ViewBinding(ForgetPswFinishActivity target) {
    // The decor view is the root, so the layout must be set before this call.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPswFinishActivity_ViewBinding(final ForgetPswFinishActivity target, View source) {
    this.target = target;

    View view;
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.forget_psw_finish_id_password, "field 'mEtPassword'", EditText.class);
    target.mEtPasswordAgain = Utils.findRequiredViewAsType(source, R.id.forget_psw_finish_id_password_again, "field 'mEtPasswordAgain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.common_top_id_back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    // The submit button has no field, only the onClickSubmit handler.
    view = Utils.findRequiredView(source, R.id.forget_psw_finish_id_submit, "method 'onClickSubmit'");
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
    ForgetPswFinishActivity target = this.target;
    // target is nulled below, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPassword = null;
    target.mEtPasswordAgain = null;

    // Removing the listeners stops the views from reaching the activity after unbind.
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
