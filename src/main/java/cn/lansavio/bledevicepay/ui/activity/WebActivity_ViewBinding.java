/*
 * Binds only the shared top-bar back view of a WebActivity and sends its clicks to onClickBack.
 * onClickBack steps back through the page history before it closes the activity. The activity
 * looks up its other views in its own code. unbind removes the listener and throws if it is called
 * a second time.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansavio.bledevicepay.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  private View commonTopBackView;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_top_id_back, "method 'onClickBack'");
    commonTopBackView = view;
    // Binding runs after initTop, so this listener replaces the finish() one initTop set on the
    // same back view.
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
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // No fields on target are cleared here, because the constructor never assigned any.
    commonTopBackView.setOnClickListener(null);
    commonTopBackView = null;
  }
}
