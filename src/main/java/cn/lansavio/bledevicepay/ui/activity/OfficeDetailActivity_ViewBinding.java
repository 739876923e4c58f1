/*
 * Binds OfficeDetailActivity to its layout. Five text views are stored in the activity's fields,
 * and three views get debounced click listeners: the phone text calls onClickPhone, the back
 * button calls onClickBack, and the top bar's right-hand text calls onClickRight. unbind clears
 * target, nulls the fields and detaches each listener, and it can run only once.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansavio.bledevicepay.R;

public class OfficeDetailActivity_ViewBinding implements Unbinder {
  private OfficeDetailActivity target;

  /**
   * This field and the two below, one per clickable view, are kept only so that unbind can remove
   * their listeners.
   */
  private View view2131296596;

  private View view2131296406;

  private View view2131296407;

  public OfficeDetailActivity_ViewBinding(OfficeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OfficeDetailActivity_ViewBinding(final OfficeDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.office_detail_id_name, "field 'mTvName'", TextView.class);
    // The phone view is both a field and a click target, so it is found once here and then cast,
    // instead of being looked up twice.
    view = Utils.findRequiredView(source, R.id.office_detail_id_phone, "field 'mTvPhone' and method 'onClickPhone'");
    // castView fails if the view with this id is not a TextView.
    target.mTvPhone = Utils.castView(view, R.id.office_detail_id_phone, "field 'mTvPhone'", TextView.class);
    view2131296596 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPhone();
      }
    });
    target.mTvAddr = Utils.findRequiredViewAsType(source, R.id.office_detail_id_addr, "field 'mTvAddr'", TextView.class);
    target.mTvService = Utils.findRequiredViewAsType(source, R.id.office_detail_id_service, "field 'mTvService'", TextView.class);
    target.mTvBus = Utils.findRequiredViewAsType(source, R.id.office_detail_id_bus, "field 'mTvBus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_top_id_back, "method 'onClickBack'");
    view2131296406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_top_id_right_txt, "method 'onClickRight'");
    view2131296407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRight();
      }
    });
  }

  @Override
  public void unbind() {
    OfficeDetailActivity target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvPhone = null;
    target.mTvAddr = null;
    target.mTvService = null;
    target.mTvBus = null;

    // Removing the listeners stops these views from calling into the activity after unbinding.
    view2131296596.setOnClickListener(null);
    view2131296596 = null;
    view2131296406.setOnClickListener(null);
    view2131296406 = null;
    view2131296407.setOnClickListener(null);
    view2131296407 = null;
  }
}
