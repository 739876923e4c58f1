/*
 * Connects AccountHelpFragment to its inflated layout through ButterKnife. The constructor looks
 * up six ImageViews under the given root view and stores them in the fragment's fields. unbind
 * releases them by clearing those fields, and it may be called only once.
 */
package cn.lansavio.bledevicepay.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansavio.bledevicepay.R;

public class AccountHelpFragment_ViewBinding implements Unbinder {
  private AccountHelpFragment target;

  public AccountHelpFragment_ViewBinding(AccountHelpFragment target, View source) {
    this.target = target;

    // This throws if the id is absent under source or the view there is not an ImageView, so the
    // layout must define all six ids.
    target.mIvHelp1 = Utils.findRequiredViewAsType(source, R.id.account_help_1, "field 'mIvHelp1'", ImageView.class);
    target.mIvHelp2 = Utils.findRequiredViewAsType(source, R.id.account_help_2, "field 'mIvHelp2'", ImageView.class);
    target.mIvHelp3 = Utils.findRequiredViewAsType(source, R.id.account_help_3, "field 'mIvHelp3'", ImageView.class);
    target.mIvHelp4 = Utils.findRequiredViewAsType(source, R.id.account_help_4, "field 'mIvHelp4'", ImageView.class);
    target.mIvHelp5 = Utils.findRequiredViewAsType(source, R.id.account_help_5, "field 'mIvHelp5'", ImageView.class);
    target.mIvHelp6 = Utils.findRequiredViewAsType(source, R.id.account_help_6, "field 'mIvHelp6'", ImageView.class);
  }

  @Override
  public void unbind() {
    AccountHelpFragment target = this.target;
    // target is cleared before the fields, so a second unbind call fails here instead of silently
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHelp1 = null;
    target.mIvHelp2 = null;
    target.mIvHelp3 = null;
    target.mIvHelp4 = null;
    target.mIvHelp5 = null;
    target.mIvHelp6 = null;
  }
}
