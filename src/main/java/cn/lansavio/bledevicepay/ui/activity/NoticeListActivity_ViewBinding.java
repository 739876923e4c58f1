/*
 * Wires a NoticeListActivity to its layout. The constructor looks up the swipe-refresh container
 * and the list by id and stores them in the activity's fields, and it makes the back button call
 * onClickBack through a debounced listener. unbind undoes each of these steps. The one-argument
 * constructor searches the window's decor view, so it can only find the views once the activity's
 * content view has been set.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansavio.bledevicepay.R;

public class NoticeListActivity_ViewBinding implements Unbinder {
  private NoticeListActivity target;

  /**
   * Holds the back button so that unbind can detach its click listener.
   */
  private View view2131296406;

  public NoticeListActivity_ViewBinding(NoticeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoticeListActivity_ViewBinding(final NoticeListActivity target, View source) {
    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.common_id_swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.common_id_list, "field 'mPullToRefreshListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.common_top_id_back, "method 'onClickBack'");
    view2131296406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    NoticeListActivity target = this.target;
    // A second call to unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mPullToRefreshListView = null;

    view2131296406.setOnClickListener(null);
    view2131296406 = null;
  }
}
