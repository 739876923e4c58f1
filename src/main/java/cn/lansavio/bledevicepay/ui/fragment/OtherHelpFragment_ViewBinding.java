/*
 * Links the offices view in OtherHelpFragment's layout to onClickOffices through a ButterKnife
 * click listener, and unbind removes that listener once.
 */
package cn.lansavio.bledevicepay.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansavio.bledevicepay.R;

public class OtherHelpFragment_ViewBinding implements Unbinder {
  private OtherHelpFragment target;

  private View officesView;

  public OtherHelpFragment_ViewBinding(final OtherHelpFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.other_help_id_offices, "method 'onClickOffices'");
    officesView = view;
    // The debouncing listener ignores another tap that arrives before the main thread re-enables
    // it after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOffices();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listener captures the constructor's target parameter, not the field. Removing the
    // listener is therefore what stops the view from reaching the fragment.
    officesView.setOnClickListener(null);
    officesView = null;
  }
}
