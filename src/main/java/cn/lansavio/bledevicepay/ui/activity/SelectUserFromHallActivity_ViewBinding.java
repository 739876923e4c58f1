/*
 * Assigns SelectUserFromHallActivity's user-number field and user list, and sets debounced confirm
 * and back handlers. unbind nulls both fields and detaches the two listeners. Each lookup throws
 * if its id is missing or the view has the wrong type.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansavio.bledevicepay.R;

/**
 * Binds SelectUserFromHallActivity's views and click handlers, and detaches them in unbind.
 */
public class SelectUserFromHallActivity_ViewBinding implements Unbinder {
  private SelectUserFromHallActivity target;

  /**
   * Both views are kept only for unbind to clear their click listeners.
   */
  private View confirmView;

  private View backView;

  public SelectUserFromHallActivity_ViewBinding(SelectUserFromHallActivity target) {
    // The decor view is the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SelectUserFromHallActivity_ViewBinding(final SelectUserFromHallActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the exception when the lookup fails.
    target.mEtUserNo = Utils.findRequiredViewAsType(source, R.id.select_user_id_user_no, "field 'mEtUserNo'", EditText.class);
    target.userList = Utils.findRequiredViewAsType(source, R.id.users_list, "field 'userList'", ListView.class);
    // The confirm button has no field, only the onClickOnConfirm handler.
    view = Utils.findRequiredView(source, R.id.select_user_id_confirm, "method 'onClickOnConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnConfirm();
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
  }

  @Override
  public void unbind() {
    SelectUserFromHallActivity target = this.target;
    // target is nulled below, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtUserNo = null;
    target.userList = null;

    // Detaching the listeners stops the views from calling into the activity after unbind.
    confirmView.setOnClickListener(null);
    confirmView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
