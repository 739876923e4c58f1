/*
 * Sets up a screen with a status-bar tint and an optional custom top bar, without tabs. init turns
 * translucent status on, turns translucent navigation off and creates the SystemBarTintManager.
 * initBaseViews then inflates the layout, pads the root for the system bars except on tablets, and
 * calls initSystemBar and initTop before padding the content below the custom top if initTop did
 * not. The clip flags are kept so that changing one bar's padding recomputes the other from the
 * stored state.
 */
package com.lansavio.frameworkui.base.defaults.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.lansavio.frameworkbase.utils.UtilDevice;
import com.lansavio.frameworkui.R;
import com.lansavio.frameworkui.base.BaseUIActivity;

public abstract class BaseCustomTopActivity extends BaseUIActivity {
    private boolean mClipNavigationBar;
    private boolean mClipStatusBar;
    /**
     * Set by clipToTopBar so that initBaseViews keeps the padding chosen in initTop.
     */
    private boolean mClipTopBar;
    private boolean mClipTopBarToStatusBar;
    private View mCustomTopView;
    private SystemBarTintManager mSbtManager;

    protected abstract void initSystemBar();

    protected abstract void initTop();

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setWindowTranslucentStatus(true);
        // Status is translucent from the start, while navigation stays opaque until
        // setNavigationBarTintEnabled(true).
        setWindowTranslucentNavigation(false);
        this.mSbtManager = new SystemBarTintManager(this);
    }

    @Override
    protected void initBaseViews() {
        setStatusBarTintEnabled(true);
        setStatusBarResource(R.color.res_color_statusbar);
        setNavigationBarTintEnabled(false);
        setSuperContentView(R.layout.res_activity_base_custom_top);
        // On tablets the root gets no system-bar padding and both clip flags are false, which also
        // lets clipTopBarToStatusBar take effect.
        if (UtilDevice.isTablet(this)) {
            clipToSystemBar(false);
        } else {
            clipToSystemBar(true);
        }
        initSystemBar();
        initTop();
        // Skipped if initTop already clipped; with no custom top view clipToTopBar returns at
        // once.
        if (!this.mClipTopBar) {
            clipToTopBar(true);
        }
        super.initBaseViews();
    }

    /**
     * No effect before init. The translucent status flag follows the tint setting.
     */
    public void setStatusBarTintEnabled(boolean tintEnabled) {
        if (this.mSbtManager == null) {
            return;
        }
        setWindowTranslucentStatus(tintEnabled);
        this.mSbtManager.setStatusBarTintEnabled(tintEnabled);
    }

    /**
     * For 0x80FF0000 the tint colour is that value, and Color.alpha gives 128 for the separate
     * alpha call.
     */
    public void setStatusBarColor(int color) {
        if (this.mSbtManager == null) {
            return;
        }
        this.mSbtManager.setStatusBarTintColor(color);
        this.mSbtManager.setStatusBarAlpha(Color.alpha(color));
    }

    public void setStatusBarResource(int resId) {
        setStatusBarColor(ContextCompat.getColor(this, resId));
    }

    public void setNavigationBarTintEnabled(boolean tintEnabled) {
        if (this.mSbtManager != null) {
            setWindowTranslucentNavigation(tintEnabled);
            this.mSbtManager.setNavigationBarTintEnabled(tintEnabled);
        }
    }

    public void setNavigationBarColor(int color) {
        if (this.mSbtManager == null) {
            return;
        }
        this.mSbtManager.setNavigationBarTintColor(color);
        this.mSbtManager.setNavigationBarAlpha(Color.alpha(color));
    }

    public void setNavigationBarResource(int resId) {
        setNavigationBarColor(ContextCompat.getColor(this, resId));
    }

    public void clipToSystemBar(boolean isClip) {
        this.mClipStatusBar = isClip;
        this.mClipNavigationBar = isClip;
        clipBar(isClip, isClip);
    }

    /**
     * Changes only the status side, reusing the stored navigation flag when the root is repadded.
     */
    public void clipToStatusBar(boolean isClip) {
        this.mClipStatusBar = isClip;
        clipBar(isClip, this.mClipNavigationBar);
    }

    public void clipToNavigationBar(boolean isClip) {
        this.mClipNavigationBar = isClip;
        clipBar(this.mClipStatusBar, isClip);
    }

    /**
     * Ids of 0 or less are ignored. With no parent at inflation, full width and wrapped height
     * come from setCustomTop(View).
     */
    public void setCustomTop(int topLayoutId) {
        if (topLayoutId > 0) {
            setCustomTop(LayoutInflater.from(this).inflate(topLayoutId, null));
        }
    }

    public void setCustomTop(View topView) {
        this.mCustomTopView = topView;
        ((FrameLayout) findViewById(R.id.base_id_appbar_root)).addView(topView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    public void setTopBarColor(int color) {
        ((FrameLayout) findViewById(R.id.base_id_appbar_root)).setBackgroundColor(color);
    }

    public void setTopBarResource(int resId) {
        setTopBarColor(ContextCompat.getColor(this, resId));
    }

    /**
     * measure(0, 0) uses UNSPECIFIED specs and so gives the natural height before layout. A 150 px
     * top under a 63 px status bar yields 213 px of container padding when the top bar sits below
     * the status bar, else 150 px.
     */
    public void clipToTopBar(boolean withHeight) {
        int topHeight;
        if (this.mCustomTopView == null) {
            return;
        }
        this.mClipTopBar = true;
        View containerView = findViewById(R.id.base_id_container);
        this.mCustomTopView.measure(0, 0);
        if (withHeight) {
            topHeight = this.mCustomTopView.getMeasuredHeight();
        } else {
            topHeight = 0;
        }
        containerView.setPadding(0, this.mClipTopBarToStatusBar ? this.mSbtManager.getConfig().getStatusBarHeight() + topHeight : topHeight, 0, 0);
    }

    /**
     * Ignored while the root already has status-bar padding, as on phones after initBaseViews.
     * Must run before clipToTopBar for the container padding to include the status bar.
     */
    public void clipTopBarToStatusBar(boolean isClip) {
        if (this.mSbtManager == null || this.mClipStatusBar) {
            return;
        }
        this.mClipTopBarToStatusBar = isClip;
        findViewById(R.id.base_id_appbar_root).setPadding(0, isClip ? this.mSbtManager.getConfig().getStatusBarHeight() : 0, 0, 0);
    }

    /**
     * Read-modify-write of the window attributes, so only the translucent status bit changes.
     */
    private void setWindowTranslucentStatus(boolean translucentStatus) {
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        if (translucentStatus) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        window.setAttributes(winParams);
    }

    private void setWindowTranslucentNavigation(boolean translucentNavigation) {
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        if (translucentNavigation) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        window.setAttributes(winParams);
    }

    /**
     * The bottom padding is the library's bottom inset whenever navigation clipping is requested,
     * with no check of the navigation tint.
     */
    private void clipBar(boolean isClipStatusBar, boolean isClipNavigationBar) {
        if (this.mSbtManager == null) {
            return;
        }
        int statusBarHeight = isClipStatusBar ? this.mSbtManager.getConfig().getStatusBarHeight() : 0;
        int navigationBarHeight = isClipNavigationBar ? this.mSbtManager.getConfig().getPixelInsetBottom() : 0;
        findViewById(R.id.base_id_root).setPadding(0, statusBarHeight, 0, navigationBarHeight);
    }
}
