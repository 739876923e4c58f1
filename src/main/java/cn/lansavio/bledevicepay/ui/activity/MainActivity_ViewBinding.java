/*
 * Connects a MainActivity to the views of its layout. The constructor looks up each required view
 * by resource id, stores it in the activity's public fields, and installs click listeners that
 * forward to the activity's onClick methods. unbind later reverses all of this. The constructor
 * and unbind share the private view fields, which exist so unbind can remove the same listeners it
 * installed. Binding must happen after every listed id is attached to the window, because each
 * lookup is required and fails on a missing or wrongly typed view. unbind may run only once per
 * instance.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansavio.bledevicepay.R;

import com.synnapps.carouselview.CarouselView;

/**
 * Implements the library's Unbinder so the owner can release every bound view reference and click
 * listener with a single call to unbind.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; unbind nulls it first so that a second call can be
   * detected.
   */
  private MainActivity target;

  /**
   * Views that received a click listener, kept so unbind can detach exactly those listeners; a
   * view that is also a field is referenced both here and in the activity.
   */
  private View settingView;
  private View logoutView;
  private View loginView;
  private View chargeRecordView;
  private View modifyPswView;
  private View updateView;
  private View versionView;
  private View aboutView;
  private View listView;
  private View gasKnowledgeView;
  private View noticeView;
  private View contactView;
  private View connectView;
  private View officeView;
  private View useHelpView;

  /**
   * Uses the window's decor view as the search root, so ids are found anywhere in the window, not
   * only in the content view; the layout must already be set when this runs.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup passes a description that the library puts into its exception message when the id
   * is absent or the view has the wrong class. A layout change that drops or retypes one of these
   * ids therefore fails here at binding time, rather than later with a null field.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Reused for every clickable view: it holds the found view long enough to cast it into a
    // field, remember it for unbind and attach its listener.
    View view;
    target.mCvImages = Utils.findRequiredViewAsType(source, R.id.main_id_images, "field 'mCvImages'", CarouselView.class);
    // Views that are both a field and a click target are found untyped first and then cast. The
    // same View instance is then used for the activity field and for the stored listener
    // reference.
    view = Utils.findRequiredView(source, R.id.main_id_setting, "field 'mIvSetting' and method 'onClickSetting'");
    target.mIvSetting = Utils.castView(view, R.id.main_id_setting, "field 'mIvSetting'", ImageView.class);
    settingView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, even across
    // different views using such listeners, so a fast double tap calls onClickSetting once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetting();
      }
    });
    // Views with no listener are found and cast in a single step.
    target.mDlDrawerLayout = Utils.findRequiredViewAsType(source, R.id.main_id_drawer_layout, "field 'mDlDrawerLayout'", DrawerLayout.class);
    target.mTvLoginPhone = Utils.findRequiredViewAsType(source, R.id.main_setting_id_login_phone, "field 'mTvLoginPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_setting_id_exit, "field 'mTvLoginOut' and method 'onClickLoginOut'");
    target.mTvLoginOut = Utils.castView(view, R.id.main_setting_id_exit, "field 'mTvLoginOut'", TextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoginOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_id_login, "field 'mTvLogin' and method 'onClickLogin'");
    target.mTvLogin = Utils.castView(view, R.id.main_id_login, "field 'mTvLogin'", TextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.main_id_swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mTvLastChargeTime = Utils.findRequiredViewAsType(source, R.id.main_id_last_charge_time, "field 'mTvLastChargeTime'", TextView.class);
    target.mTvLastChargeName = Utils.findRequiredViewAsType(source, R.id.main_id_last_charge_name, "field 'mTvLastChargeName'", TextView.class);
    target.mTvLastChargeAddr = Utils.findRequiredViewAsType(source, R.id.main_id_last_charge_addr, "field 'mTvLastChargeAddr'", TextView.class);
    target.mTvLastChargeFee = Utils.findRequiredViewAsType(source, R.id.main_id_last_charge_fee, "field 'mTvLastChargeFee'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_id_charge_record, "field 'mLlLastChargeRecord' and method 'onClickOnRecord'");
    target.mLlLastChargeRecord = Utils.castView(view, R.id.main_id_charge_record, "field 'mLlLastChargeRecord'", LinearLayout.class);
    chargeRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_setting_id_modify_psw, "field 'mLlModifyPsw' and method 'onClickModifyPsw'");
    target.mLlModifyPsw = Utils.castView(view, R.id.main_setting_id_modify_psw, "field 'mLlModifyPsw'", LinearLayout.class);
    modifyPswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickModifyPsw();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_setting_id_update, "field 'mTvUpdate' and method 'onClickOnUpdate'");
    target.mTvUpdate = Utils.castView(view, R.id.main_setting_id_update, "field 'mTvUpdate'", TextView.class);
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnUpdate();
      }
    });
    // From here on the views carry only a click handler and nothing is stored in the activity for
    // them; the private field is the only reference that keeps them reachable for unbind.
    view = Utils.findRequiredView(source, R.id.main_setting_id_version, "method 'onClickVersion'");
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVersion();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_setting_id_about, "method 'onClickAbout'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_id_charge_list, "method 'onClickList'");
    listView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickList();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_id_gas_knowledge, "method 'onClickGasKnowledge'");
    gasKnowledgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGasKnowledge();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_id_notice, "method 'onClickNotice'");
    noticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNotice();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_id_contact_us, "method 'onClickContact'");
    contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContact();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_id_connnect, "method 'onClickOnConnect'");
    connectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnConnect();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_id_gas_office, "method 'onClickOnOffice'");
    officeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnOffice();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_id_use_help, "method 'onClickOnUseHelp'");
    useHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnUseHelp();
      }
    });
  }

  /**
   * Clears in a fixed order: the target reference first, then every activity field, then each
   * stored view's listener along with the view reference itself.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the activity from holding views after unbinding; any later use of
    // them in the activity's methods would throw a NullPointerException.
    target.mCvImages = null;
    target.mIvSetting = null;
    target.mDlDrawerLayout = null;
    target.mTvLoginPhone = null;
    target.mTvLoginOut = null;
    target.mTvLogin = null;
    target.mSwipeRefreshLayout = null;
    target.mTvLastChargeTime = null;
    target.mTvLastChargeName = null;
    target.mTvLastChargeAddr = null;
    target.mTvLastChargeFee = null;
    target.mLlLastChargeRecord = null;
    target.mLlModifyPsw = null;
    target.mTvUpdate = null;

    // Listeners are removed before the references are dropped. Each anonymous listener captures
    // the activity, so leaving it on the view would keep the activity reachable from the view
    // tree.
    settingView.setOnClickListener(null);
    settingView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    chargeRecordView.setOnClickListener(null);
    chargeRecordView = null;
    modifyPswView.setOnClickListener(null);
    modifyPswView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    versionView.setOnClickListener(null);
    versionView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    listView.setOnClickListener(null);
    listView = null;
    gasKnowledgeView.setOnClickListener(null);
    gasKnowledgeView = null;
    noticeView.setOnClickListener(null);
    noticeView = null;
    contactView.setOnClickListener(null);
    contactView = null;
    connectView.setOnClickListener(null);
    connectView = null;
    officeView.setOnClickListener(null);
    officeView = null;
    useHelpView.setOnClickListener(null);
    useHelpView = null;
  }
}
