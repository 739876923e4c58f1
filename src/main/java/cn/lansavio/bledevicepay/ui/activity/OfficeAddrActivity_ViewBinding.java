/*
 * Binds OfficeAddrActivity to its layout. The map view is stored in mMapView, the top bar's
 * right-hand text calls onClickRight, and the back button calls onClickBack. Both click listeners
 * are debounced. Each clickable view is kept in a field so that unbind can detach its listener and
 * drop the reference.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansavio.bledevicepay.R;

import com.baidu.mapapi.map.MapView;

public class OfficeAddrActivity_ViewBinding implements Unbinder {
  private OfficeAddrActivity target;

  private View view2131296407;

  private View view2131296406;

  public OfficeAddrActivity_ViewBinding(OfficeAddrActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OfficeAddrActivity_ViewBinding(final OfficeAddrActivity target, View source) {
    this.target = target;

    View view;
    // Fails if the layout has no view with this id or the view is not a MapView, so initViews can
    // count on mMapView being set.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.office_addr_id_map, "field 'mMapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.common_top_id_right_txt, "method 'onClickRight'");
    view2131296407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRight();
      }
    });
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
    OfficeAddrActivity target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;

    view2131296407.setOnClickListener(null);
    view2131296407 = null;
    view2131296406.setOnClickListener(null);
    view2131296406 = null;
  }
}
