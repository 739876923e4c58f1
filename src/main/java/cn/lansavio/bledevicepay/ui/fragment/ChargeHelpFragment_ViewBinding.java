/*
 * Binds ChargeHelpFragment to its layout with ButterKnife. The constructor finds five ImageViews
 * by id under source and writes them into the fragment, and unbind clears them so the fragment
 * stops holding the views.
 */
package cn.lansavio.bledevicepay.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansavio.bledevicepay.R;

public class ChargeHelpFragment_ViewBinding implements Unbinder {
  private ChargeHelpFragment target;

  public ChargeHelpFragment_ViewBinding(ChargeHelpFragment target, View source) {
    this.target = target;

    // This fails with an exception when the id is missing or its view is not an ImageView, so the
    // layout must provide all five ids.
    target.mIvHelp1 = Utils.findRequiredViewAsType(source, R.id.charge_help_1, "field 'mIvHelp1'", ImageView.class);
    target.mIvHelp2 = Utils.findRequiredViewAsType(source, R.id.charge_help_2, "field 'mIvHelp2'", ImageView.class);
    target.mIvHelp3 = Utils.findRequiredViewAsType(source, R.id.charge_help_3, "field 'mIvHelp3'", ImageView.class);
    target.mIvHelp4 = Utils.findRequiredViewAsType(source, R.id.charge_help_4, "field 'mIvHelp4'", ImageView.class);
    target.mIvHelp5 = Utils.findRequiredViewAsType(source, R.id.charge_help_5, "field 'mIvHelp5'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChargeHelpFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHelp1 = null;
    target.mIvHelp2 = null;
    target.mIvHelp3 = null;
    target.mIvHelp4 = null;
    target.mIvHelp5 = null;
  }
}
