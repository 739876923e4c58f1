/*
 * Connects ChargeListFromHallActivity to its views in the Butter Knife style. It finds the swipe
 * layout and list under the given root and stores them in the activity's public fields. It also
 * routes back-button clicks to onClickBack, and unbind clears all of these once.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansavio.bledevicepay.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ChargeListFromHallActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private ChargeListFromHallActivity target;

  private View backView;

  public ChargeListFromHallActivity_ViewBinding(ChargeListFromHallActivity target) {
    // Searches the window decor view, so the activity's content must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ChargeListFromHallActivity_ViewBinding(final ChargeListFromHallActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws with this field name in the message if the id is absent or of another view type.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.common_id_swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.common_id_list, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.common_top_id_back, "method 'onClickBack'");
    backView = view;
    // The debouncing listener ignores clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    ChargeListFromHallActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mPullToRefreshListView = null;

    // Detaches the click listener so the back view no longer refers to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
