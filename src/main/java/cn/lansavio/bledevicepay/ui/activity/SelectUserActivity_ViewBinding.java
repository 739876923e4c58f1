/*
 * Connects a SelectUserActivity to its layout: it fills the user-number EditText, tip
 * LinearLayout, confirm view and user ListView. It routes clicks on three views to
 * onClickOnConfirm, onClickBack and onClickUserNoHelp. unbind clears the four fields and three
 * listeners, once only.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansavio.bledevicepay.R;

public class SelectUserActivity_ViewBinding implements Unbinder {
  private SelectUserActivity target;

  private View view7f080106;

  private View view7f0800d1;

  private View view7f080135;

  /**
   * Uses the window's decor view as the search root, so the content view must be set first.
   */
  public SelectUserActivity_ViewBinding(SelectUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectUserActivity_ViewBinding(final SelectUserActivity target, View source) {
    this.target = target;

    View view;
    target.mEtUserNo = Utils.findRequiredViewAsType(source, R.id.select_user_id_user_no, "field 'mEtUserNo'", EditText.class);
    target.mLlTip = Utils.findRequiredViewAsType(source, R.id.select_user_id_user_no_tip, "field 'mLlTip'", LinearLayout.class);
    // One lookup serves both the confirmView field and the onClickOnConfirm handler; the view is
    // also kept here so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.select_user_id_confirm, "field 'confirmView' and method 'onClickOnConfirm'");
    target.confirmView = view;
    view7f080106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnConfirm();
      }
    });
    // The list is looked up separately from the click bindings; each lookup searches the same
    // source, so their order does not change the result.
    target.userList = Utils.findRequiredViewAsType(source, R.id.users_list, "field 'userList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.common_top_id_back, "method 'onClickBack'");
    view7f0800d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    // The help view gets only a click handler; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.select_user_id_user_no_help, "method 'onClickUserNoHelp'");
    view7f080135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserNoHelp();
      }
    });
  }

  @Override
  public void unbind() {
    SelectUserActivity target = this.target;
    // this.target is nulled before clearing, so a repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtUserNo = null;
    target.mLlTip = null;
    target.confirmView = null;
    target.userList = null;

    // The listeners capture the activity, so each is removed before its view field is dropped.
    view7f080106.setOnClickListener(null);
    view7f080106 = null;
    view7f0800d1.setOnClickListener(null);
    view7f0800d1 = null;
    view7f080135.setOnClickListener(null);
    view7f080135 = null;
  }
}
