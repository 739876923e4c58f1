/*
 * Connects LoginActivity's annotated fields and click methods to views found under a source view,
 * and undoes that in unbind. The constructor looks up each id with Utils.findRequiredView or
 * findRequiredViewAsType, casts to the field's type, and attaches a DebouncingOnClickListener that
 * forwards to the matching target method. Every view with a click handler is also kept in a
 * private field, including the four that have no target field, so unbind can detach its listener.
 * unbind may run at most once: it nulls the target's fields, clears each listener and drops every
 * stored reference.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansavio.bledevicepay.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a second unbind call detect that the bindings were already
   * cleared.
   */
  private LoginActivity target;

  /**
   * These nine views are held only so unbind can remove their click listeners.
   */
  private View commonLoginView;
  private View commonForgetPswView;
  private View dynamicLoginView;
  private View dynamicForgetPswView;
  private View dynamicGetCodeView;
  private View backView;
  private View commonTitleView;
  private View dynamicTitleView;
  private View rightTxtView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's window
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The quoted descriptions appear in the error raised when an id is absent or the view has
    // another type, so a layout mismatch fails here and not later in a handler.
    target.mTvCommonLoginTitle = Utils.findRequiredViewAsType(source, R.id.login_id_title_common_login, "field 'mTvCommonLoginTitle'", TextView.class);
    target.mViewCommonLine = Utils.findRequiredView(source, R.id.login_id_title_common_login_line, "field 'mViewCommonLine'");
    target.mTvDynamicLoginTitle = Utils.findRequiredViewAsType(source, R.id.login_id_title_dynamic_login, "field 'mTvDynamicLoginTitle'", TextView.class);
    target.mViewDynamicLine = Utils.findRequiredView(source, R.id.login_id_title_dynamic_login_line, "field 'mViewDynamicLine'");
    target.mLlCommonLogin = Utils.findRequiredViewAsType(source, R.id.login_id_common, "field 'mLlCommonLogin'", LinearLayout.class);
    target.mLlDynamicLogin = Utils.findRequiredViewAsType(source, R.id.login_id_dynamic, "field 'mLlDynamicLogin'", LinearLayout.class);
    target.mEtCommonMobile = Utils.findRequiredViewAsType(source, R.id.login_id_common_mobile, "field 'mEtCommonMobile'", EditText.class);
    target.mEtCommonPassword = Utils.findRequiredViewAsType(source, R.id.login_id_common_psw, "field 'mEtCommonPassword'", EditText.class);
    // One lookup serves both the field and the click handler. castView checks that the found view
    // really is a Button before it is assigned.
    view = Utils.findRequiredView(source, R.id.login_id_common_login, "field 'mBtnCommonLogin' and method 'onClickOnCommonLogin'");
    target.mBtnCommonLogin = Utils.castView(view, R.id.login_id_common_login, "field 'mBtnCommonLogin'", Button.class);
    commonLoginView = view;
    // DebouncingOnClickListener suppresses clicks that arrive before an earlier click has finished
    // dispatching, so a fast double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnCommonLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_id_common_forget_psw, "field 'mTvCommonForgetPsw' and method 'onClickOnCommonForgetPsw'");
    target.mTvCommonForgetPsw = Utils.castView(view, R.id.login_id_common_forget_psw, "field 'mTvCommonForgetPsw'", TextView.class);
    commonForgetPswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnCommonForgetPsw();
      }
    });
    target.mEtDynamicMobile = Utils.findRequiredViewAsType(source, R.id.login_id_dynamic_mobile, "field 'mEtDynamicMobile'", EditText.class);
    target.mEtDynamicPassword = Utils.findRequiredViewAsType(source, R.id.login_id_dynamic_code, "field 'mEtDynamicPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_id_dynamic_login, "field 'mBtnDynamicLogin' and method 'onClickOnDynamicLogin'");
    target.mBtnDynamicLogin = Utils.castView(view, R.id.login_id_dynamic_login, "field 'mBtnDynamicLogin'", Button.class);
    dynamicLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnDynamicLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_id_dynamic_forget_psw, "field 'mTvDynamicForgetPsw' and method 'onClickOnDynamicForgetPsw'");
    target.mTvDynamicForgetPsw = Utils.castView(view, R.id.login_id_dynamic_forget_psw, "field 'mTvDynamicForgetPsw'", TextView.class);
    dynamicForgetPswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnDynamicForgetPsw();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_id_dynamic_get_code, "field 'mTvDynamicGetCode' and method 'onClickOnDynamicGetCode'");
    target.mTvDynamicGetCode = Utils.castView(view, R.id.login_id_dynamic_get_code, "field 'mTvDynamicGetCode'", TextView.class);
    dynamicGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnDynamicGetCode();
      }
    });
    // Back, both tab rows and the right-hand top text are bound for clicks only and have no target
    // field; only the stored view keeps a reference.
    view = Utils.findRequiredView(source, R.id.common_top_id_back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_id_title_common, "method 'onClickCommonTitle'");
    commonTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCommonTitle();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_id_title_dynamic, "method 'onClickDynamicTitle'");
    dynamicTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDynamicTitle();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_top_id_right_txt, "method 'onClickRight'");
    rightTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRight();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a second unbind, because every stored view is null after the first and the
    // listener removals below would fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a re-entrant call hits the guard above.
    this.target = null;

    target.mTvCommonLoginTitle = null;
    target.mViewCommonLine = null;
    target.mTvDynamicLoginTitle = null;
    target.mViewDynamicLine = null;
    target.mLlCommonLogin = null;
    target.mLlDynamicLogin = null;
    target.mEtCommonMobile = null;
    target.mEtCommonPassword = null;
    target.mBtnCommonLogin = null;
    target.mTvCommonForgetPsw = null;
    target.mEtDynamicMobile = null;
    target.mEtDynamicPassword = null;
    target.mBtnDynamicLogin = null;
    target.mTvDynamicForgetPsw = null;
    target.mTvDynamicGetCode = null;

    // Removing each listener drops the anonymous class's reference to target, so the views no
    // longer hold the activity through it.
    commonLoginView.setOnClickListener(null);
    commonLoginView = null;
    commonForgetPswView.setOnClickListener(null);
    commonForgetPswView = null;
    dynamicLoginView.setOnClickListener(null);
    dynamicLoginView = null;
    dynamicForgetPswView.setOnClickListener(null);
    dynamicForgetPswView = null;
    dynamicGetCodeView.setOnClickListener(null);
    dynamicGetCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
    commonTitleView.setOnClickListener(null);
    commonTitleView = null;
    dynamicTitleView.setOnClickListener(null);
    dynamicTitleView = null;
    rightTxtView.setOnClickListener(null);
    rightTxtView = null;
  }
}
