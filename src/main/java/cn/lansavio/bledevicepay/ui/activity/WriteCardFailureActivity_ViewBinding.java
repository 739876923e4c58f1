/*
 * Binds a WriteCardFailureActivity. It stores the image layout as popTopView and the retry button
 * as confirmView. Clicks on the retry button go to onClickOnRetry, clicks on the top-bar back view
 * go to onClickBack, and clicks on the contact button go to onClickContact. Each clickable view is
 * kept in its own field so that unbind can remove its listener. unbind also nulls the two target
 * fields and throws if it is called twice.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansavio.bledevicepay.R;

public class WriteCardFailureActivity_ViewBinding implements Unbinder {
  private WriteCardFailureActivity target;

  private View retryButtonView;
  private View commonTopBackView;
  private View contactButtonView;

  @UiThread
  public WriteCardFailureActivity_ViewBinding(WriteCardFailureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteCardFailureActivity_ViewBinding(final WriteCardFailureActivity target, View source) {
    this.target = target;

    View view;
    target.popTopView = Utils.findRequiredView(source, R.id.activity_write_failure_img_layout, "field 'popTopView'");
    // A single view serves both as the confirmView field and as the retry click target, so the
    // same reference is kept twice: once in target.confirmView and once in retryButtonView.
    view = Utils.findRequiredView(source, R.id.activity_write_failure_retry_button, "field 'confirmView' and method 'onClickOnRetry'");
    target.confirmView = view;
    retryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_top_id_back, "method 'onClickBack'");
    commonTopBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    // The description string is used only in the exception message, which is thrown when the id is
    // absent from source.
    view = Utils.findRequiredView(source, R.id.activity_write_failure_contact_button, "method 'onClickContact'");
    contactButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContact();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteCardFailureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.popTopView = null;
    target.confirmView = null;

    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
    commonTopBackView.setOnClickListener(null);
    commonTopBackView = null;
    contactButtonView.setOnClickListener(null);
    contactButtonView = null;
  }
}
