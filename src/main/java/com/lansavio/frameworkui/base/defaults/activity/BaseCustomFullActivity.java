/*
 * Sets up a full-screen activity whose window draws under a translucent status bar, with a
 * SystemBarTintManager painting a colored view behind that bar and padding on the root container
 * keeping content clear of the system bars. initBaseViews runs its setup steps in a fixed order.
 * clipToSystemBar and clipToTopBar both overwrite the padding of the same base_id_root view, so
 * whichever runs last decides it.
 */
package com.lansavio.frameworkui.base.defaults.activity;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.lansavio.frameworkui.R;
import com.lansavio.frameworkui.base.BaseUIActivity;

/**
 * 自定义全屏形式Activity超类。
 * 修改默认的CSB的颜色，
 * 容器ID使用{@link R.id#base_id_root}。
 */
public abstract class BaseCustomFullActivity extends BaseUIActivity {

    private SystemBarTintManager mSbtManager;
    /**
     * 是否剪切了状态栏空间
     */
    private boolean mClipStatusBar;
    /**
     * 是否剪切了导航栏空间
     */
    private boolean mClipNavigationBar;

    /**
     * The layout has to be set before the clip call, because clipBar finds base_id_root with
     * findViewById.
     */
    @Override
    protected void initBaseViews() {

        //沉浸式状态栏
        setWindowTranslucentStatus(true);
        //激活状态栏
        mSbtManager = new SystemBarTintManager(this);
        // The manager is created first because this call and the color call do nothing while
        // mSbtManager is null.
        setStatusBarTintEnabled(true);
        setStatusBarResource(R.color.res_color_white);
        //布局
        setSuperContentView(R.layout.res_activity_base_full);
        //状态栏和底部留出空间
        clipToSystemBar(true);

        super.initBaseViews();
    }

    public void clipToSystemBar(boolean clip) {
        mClipStatusBar = clip;
        mClipNavigationBar = clip;
        clipBar(mClipStatusBar, mClipNavigationBar);
    }

    /**
     * Top padding is the status bar height and bottom padding is the tint config's bottom inset,
     * each 0 when its flag is false; left and right padding are reset to 0.
     */
    private void clipBar(boolean clipStatusBar, boolean clipNavigationBar) {
        if (mSbtManager == null) {
            return;
        }
        int top = clipStatusBar ? mSbtManager.getConfig().getStatusBarHeight() : 0;
        int bottom = clipNavigationBar ? mSbtManager.getConfig().getPixelInsetBottom() : 0;
        findViewById(R.id.base_id_root).setPadding(0, top, 0, bottom);
    }

    /**
     * 沉浸式状态栏
     */
    private void setWindowTranslucentStatus(boolean isTranslucent) {
        // Reads, edits and writes back the window attributes so only the FLAG_TRANSLUCENT_STATUS
        // bit changes and other flags stay as they were.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (isTranslucent) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (mSbtManager == null) {
            return;
        }
        setWindowTranslucentStatus(enabled);
        mSbtManager.setStatusBarTintEnabled(enabled);
    }

    public void setStatusBarColor(@ColorInt int color) {
        if (mSbtManager == null) {
            return;
        }
        mSbtManager.setStatusBarTintColor(color);
        mSbtManager.setStatusBarAlpha(Color.alpha(color));
    }

    public void setStatusBarResource(@ColorRes int colorRes) {
        setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    /**
     * 顶部留出TOPBar的空间
     *
     * @param topBar TOPBar，会测量topBar的布局来设置padding
     */
    public void clipToTopBar(View topBar, boolean clip) {
        if (topBar == null) {
            return;
        }
        View root = findViewById(R.id.base_id_root);
        // measure(0, 0) passes UNSPECIFIED specs, so the bar reports its own wanted height even
        // before layout; the padding set next also zeroes the bottom, dropping any navigation-bar
        // inset from clipToSystemBar.
        topBar.measure(0, 0);
        root.setPadding(0, clip ? topBar.getMeasuredHeight() : 0, 0, 0);
    }

}
