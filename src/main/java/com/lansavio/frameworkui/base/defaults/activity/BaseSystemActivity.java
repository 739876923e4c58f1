/*
 * Makes the status and navigation bars translucent and draws a tint view behind them through
 * SystemBarTintManager. It then pads the root view by the bar sizes so content does not sit under
 * them. init turns both translucency flags on and creates the manager. initBaseViews then enables
 * only the status tint, sets its colour, loads the layout, applies clipping and calls the
 * initSystemBar hook. The clip flags live in two fields so each bar can be changed without losing
 * the other's setting.
 */
package com.lansavio.frameworkui.base.defaults.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.View;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.lansavio.frameworkui.R;
import com.lansavio.frameworkui.base.BaseUIActivity;

/**
 * 基础系统页面，配置沉浸式的状态栏与虚拟按键栏
 */

public abstract class BaseSystemActivity extends BaseUIActivity{

    private SystemBarTintManager mSbtManager;

    private boolean mClipStatusBar;

    private boolean mClipNavigationBar;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Both flags start on; initBaseViews later turns navigation translucency off again through
        // setNavigationBarTintEnabled(false).
        setWindowTranslucentStatus(true);
        setWindowTranslucentNavigation(true);
        mSbtManager = new SystemBarTintManager(this);
    }

    @Override
    protected void initBaseViews() {
        setStatusBarTintEnabled(true);
        setStatusBarResource(R.color.res_color_statusbar);
        setNavigationBarTintEnabled(false);
        // clipBar looks up base_id_root, so the layout is set before clipToSystemBar runs.
        setSuperContentView(R.layout.res_activity_base_system);

        // Navigation tint is disabled just above, so only the top padding can be non-zero here.
        clipToSystemBar(true);

        // Runs after the defaults, so a subclass can override colours, tint or clipping here.
        initSystemBar();

        super.initBaseViews();
    }

    /**
     * 初始化状态栏
     */
    protected abstract void initSystemBar();

    /**
     * 设置状态栏可用
     * 
     * @param tintEnabled
     *            是否可用
     */
    public void setStatusBarTintEnabled(boolean tintEnabled) {
        // The manager is only created in init, so calls made before init do nothing.
        if (mSbtManager == null){
            return;
        }
        // The window flag and the tint are switched together. Padding already set by clipBar is
        // not recomputed here.
        setWindowTranslucentStatus(tintEnabled);
        mSbtManager.setStatusBarTintEnabled(tintEnabled);
    }

    /**
     * 设置状态栏颜色
     * 
     * @param color
     *            颜色值
     */
    public void setStatusBarColor(int color) {
        if (mSbtManager == null){
            return;
        }
        mSbtManager.setStatusBarTintColor(color);
        // Passes Color.alpha(color), the top byte in the range 0 to 255; for 0x80FF0000 that is
        // 128.
        mSbtManager.setStatusBarAlpha(Color.alpha(color));
    }

    /**
     * 设置状态栏颜色
     * 
     * @param colorId
     *            颜色资源
     */
    public void setStatusBarResource(int colorId) {
        setStatusBarColor(ContextCompat.getColor(this, colorId));
    }

    /**
     * 设置状态栏显示图片
     * 
     * @param drawable
     *            资源id
     */
    public void setStatusBarDrawable(int drawable) {
        if (mSbtManager == null){
            return;
        }
        mSbtManager.setStatusBarTintResource(drawable);
    }

    /**
     * 设置虚拟按键栏可用
     * 
     * @param tintEnabled
     *            是否可用
     */
    public void setNavigationBarTintEnabled(boolean tintEnabled) {
        if (mSbtManager == null){
            return;
        }
        setWindowTranslucentNavigation(tintEnabled);
        mSbtManager.setNavigationBarTintEnabled(tintEnabled);
    }

    /**
     * 设置虚拟按键栏颜色
     * 
     * @param color
     *            颜色值
     */
    public void setNavigationBarColor(int color) {
        if (mSbtManager == null){
            return;
        }
        mSbtManager.setNavigationBarTintColor(color);
        mSbtManager.setNavigationBarAlpha(Color.alpha(color));
    }

    /**
     * 设置虚拟按键栏颜色
     * 
     * @param colorId
     *            颜色资源
     */
    public void setNavigationBarResource(int colorId) {
        setNavigationBarColor(ContextCompat.getColor(this, colorId));
    }

    /**
     * 裁剪系统状态栏与虚拟按键栏
     * 
     * @param clip
     *            是否裁剪
     */
    public void clipToSystemBar(boolean clip) {
        // Sets both fields so that later single-bar calls start from this shared value.
        mClipStatusBar = clip;
        mClipNavigationBar = clip;
        clipBar(mClipStatusBar, mClipNavigationBar);
    }

    /**
     * 裁剪系统状态栏
     * 
     * @param clip
     *            是否裁剪
     */
    public void clipToStatusBar(boolean clip) {
        mClipStatusBar = clip;
        // Reuses the stored navigation flag, so only the status bar setting changes.
        clipBar(mClipStatusBar, mClipNavigationBar);
    }

    /**
     * 裁剪系统虚拟按键栏
     * 
     * @param clip
     *            是否裁剪
     */
    public void clipToNavigationBar(boolean clip) {
        mClipNavigationBar = clip;
        clipBar(mClipStatusBar, mClipNavigationBar);
    }

    /**
     * 设置状态栏透明状态
     * 
     * @param on
     *            是否透明
     */
    private void setWindowTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Read-modify-write keeps the other window flags; only this bit is set or cleared.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 设置系统底部虚拟按键透明状态
     * 
     * @param on
     *            是否透明
     */
    private void setWindowTranslucentNavigation(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 裁剪状态栏与虚拟按键栏的空间
     * 
     * @param clipStatus
     *            是否裁剪状态栏区域
     * @param clipNavi
     *            是否裁剪虚拟按键栏
     */
    private void clipBar(boolean clipStatus, boolean clipNavi) {
        if (mSbtManager == null){
            return;
        }
        // 状态栏的高度
        int statusPaddingTop = clipStatus && mSbtManager.isStatusBarTintEnabled() ? mSbtManager.getConfig()
                .getStatusBarHeight() : 0;
        // 按键栏的高度(竖屏)
        int naviPaddingBottom = clipNavi && mSbtManager.isNavBarTintEnabled() ? mSbtManager.getConfig()
                .getPixelInsetBottom() : 0;

        View root = findViewById(R.id.base_id_root);

        // Left and right padding are always reset to 0.
        root.setPadding(0, statusPaddingTop, 0, naviPaddingBottom);
    }
}
