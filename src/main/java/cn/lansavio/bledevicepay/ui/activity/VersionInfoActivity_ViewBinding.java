/*
 * Connects a VersionInfoActivity to its views. The constructor finds the required version text
 * view by id and assigns it to mTvVersion, then sends clicks on the shared top-bar back view to
 * onClickBack. unbind clears mTvVersion and removes that listener. It may run only once, because
 * it nulls target and a second call throws IllegalStateException.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansavio.bledevicepay.R;

public class VersionInfoActivity_ViewBinding implements Unbinder {
  private VersionInfoActivity target;

  private View commonTopBackView;

  @UiThread
  public VersionInfoActivity_ViewBinding(VersionInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VersionInfoActivity_ViewBinding(final VersionInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or if the view is not a
    // TextView, so a layout mismatch fails here and not later in initViews.
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.version_info_id_version, "field 'mTvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_top_id_back, "method 'onClickBack'");
    commonTopBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VersionInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvVersion = null;

    commonTopBackView.setOnClickListener(null);
    commonTopBackView = null;
  }
}
