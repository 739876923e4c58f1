/*
 * Connects a UseHelpActivity to its layout. The constructor finds the view pager and the tab
 * layout by id and stores them in the activity's fields. It also sends clicks on the shared
 * top-bar back view to onClickBack. unbind reverses these steps, and it works only once per
 * binding.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansavio.bledevicepay.R;

public class UseHelpActivity_ViewBinding implements Unbinder {
  private UseHelpActivity target;

  private View commonTopBackView;

  @UiThread
  public UseHelpActivity_ViewBinding(UseHelpActivity target) {
    // The search root is the window's decor view, so the activity's content must already be set
    // when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UseHelpActivity_ViewBinding(final UseHelpActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.user_help_id_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.user_help_id_appbar_tabs, "field 'mTabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.common_top_id_back, "method 'onClickBack'");
    // The back view is bound to a method, not to a field, so this field is the only reference that
    // unbind has for removing its listener.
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
    UseHelpActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind fails this check instead
    // of running the clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;

    commonTopBackView.setOnClickListener(null);
    commonTopBackView = null;
  }
}
