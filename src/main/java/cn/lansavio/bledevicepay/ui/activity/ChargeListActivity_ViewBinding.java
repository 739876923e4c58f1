/*
 * Connects ChargeListActivity to its layout in the Butter Knife style. The constructor searches
 * the given root for the swipe layout and list and stores them in the activity's public fields. It
 * also wires the back button and the record-select view to the activity's click methods through
 * debouncing listeners. unbind undoes all of this once.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansavio.bledevicepay.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ChargeListActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that is how a second unbind is detected.
   */
  private ChargeListActivity target;

  private View backView;
  private View recordSelectUserView;

  public ChargeListActivity_ViewBinding(ChargeListActivity target) {
    // With no root given, the activity's window decor view is searched, so the layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public ChargeListActivity_ViewBinding(final ChargeListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming this field if the id is missing or the
    // view has another type.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.common_id_swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.common_id_list, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.common_top_id_back, "method 'onClickBack'");
    backView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // runs onClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.record_select_user_activity, "method 'onClickRecordSelectUserActivity'");
    recordSelectUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRecordSelectUserActivity();
      }
    });
  }

  @Override
  public void unbind() {
    ChargeListActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mPullToRefreshListView = null;

    // Removing the listeners stops the views from keeping a reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
    recordSelectUserView.setOnClickListener(null);
    recordSelectUserView = null;
  }
}
