/*
 * Builds a tabbed activity from three parts: tinted translucent system bars through a
 * SystemBarTintManager, a custom navigation view placed in base_id_navbar_custom_root, and one
 * fragment per tab shown in getContentId(). init creates the tab list and the tint manager.
 * initBaseViews then applies default bar settings, inflates the layout, pads the root and calls
 * the subclass hooks initSystemBar and initNavs in that order. Inside initNavs, setCustomNav must
 * run before addNavTab, which does nothing while mCustomNavView is null. Switching tabs detaches
 * the current fragment and attaches or adds the chosen one, so each fragment instance stays in the
 * FragmentManager while only its view is torn down.
 */
package com.lansavio.frameworkui.base.defaults.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TabHost;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.lansavio.frameworkbase.utils.UtilLog;
import com.lansavio.frameworkui.R;
import com.lansavio.frameworkui.base.BaseUIActivity;
import com.lansavio.frameworkui.base.BaseUIFragment;
import com.lansavio.frameworkui.base.FragmentTab;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义导航栏Tab形式Activity超类。
 * 修改默认的CSB的颜色。
 * 默认透明化CSB，使用contentId方式动态为指定view添加fragment
 * 容器ID使用{@link R.id#base_id_root}。
 */
@SuppressWarnings("unchecked")
public abstract class BaseCustomNavActivity extends BaseUIActivity {
    /**
     * Created in init; each tint and clip method returns early while it is still null.
     */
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
     * 内容的LinearLayout
     */
    private View mLlContainer;

    /**
     * 自定义导航信息
     */
    private View mCustomNavView;
    /**
     * 导航tab信息
     */
    private List<FragmentTab> mNavTabs;
    /**
     * 当前fragment的tab
     */
    private FragmentTab mCurrTab;
    /**
     * Tab切换事件
     */
    private TabHost.OnTabChangeListener mTabChangedListener;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Created here, before initBaseViews calls initNavs, so tabs can be added there.
        mNavTabs = new ArrayList<>(4);
        //沉浸式系统栏
        setWindowTranslucentStatus(true);
        setWindowTranslucentNavigation(true);
        //激活系统栏
        mSbtManager = new SystemBarTintManager(this);
    }

    /**
     * setSuperContentView must come before the findViewById and clip calls, and initNavs runs
     * after it because setCustomNav looks up base_id_navbar_custom_root in that layout.
     */
    @Override
    protected void initBaseViews() {

        //默认颜色
        setStatusBarTintEnabled(true);
        setStatusBarResource(R.color.res_color_statusbar);
        // Clears the translucent navigation flag set in init and turns off the navigation tint, so
        // by default clipBar adds no bottom padding.
        setNavigationBarTintEnabled(false);
        //布局
        setSuperContentView(R.layout.res_activity_base_custom_nav);

        //获取LinearLayout容器
        mLlContainer = findViewById(R.id.base_id_container);
        //状态栏和底部留出空间
        clipToSystemBar(true);
        //子类初始化系统栏
        initSystemBar();
        //子类初始化Nav
        initNavs();

        super.initBaseViews();
    }

    //region Status Bar

    public void setStatusBarTintEnabled(boolean enabled) {
        if (mSbtManager == null) {
            return;
        }
        // Padding is not recomputed here; clipBar reads the tint state only when one of the clip
        // methods runs.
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
    //endregion

    //region Nav Bar
    public void setNavigationBarTintEnabled(boolean enabled) {
        if (mSbtManager == null) {
            return;
        }
        // Same pairing as for the status bar: the window flag and the tint view are switched
        // together.
        setWindowTranslucentNavigation(enabled);
        mSbtManager.setNavigationBarTintEnabled(enabled);
    }

    public void setNavigationBarColor(@ColorInt int color) {
        if (mSbtManager == null) {
            return;
        }
        mSbtManager.setNavigationBarTintColor(color);
        mSbtManager.setNavigationBarAlpha(Color.alpha(color));
    }

    public void setNavigationBarResource(@ColorRes int colorRes) {
        setNavigationBarColor(ContextCompat.getColor(this, colorRes));
    }
    //endregion

    //region Clip
    public void clipToSystemBar(boolean clip) {
        mClipStatusBar = clip;
        mClipNavigationBar = clip;
        clipBar(mClipStatusBar, mClipNavigationBar);
    }

    /**
     * Changes only one flag and reuses the stored one for the other bar, so the two bars can be
     * clipped independently.
     */
    public void clipToStatusBar(boolean clipStatusBar) {
        mClipStatusBar = clipStatusBar;
        clipBar(mClipStatusBar, mClipNavigationBar);
    }

    public void clipToNavigationBar(boolean clipNavigationBar) {
        mClipNavigationBar = clipNavigationBar;
        clipBar(mClipStatusBar, mClipNavigationBar);
    }
    //endregion

    //region Custom Nav Bar

    public void setCustomNav(@LayoutRes int layoutId) {
        // Non-positive ids are ignored; inflating with a null parent drops the root's own layout
        // attributes, and setCustomNav supplies match-parent width and wrap-content height
        // instead.
        if (layoutId > 0) {
            View navView = LayoutInflater.from(this).inflate(layoutId, null);
            setCustomNav(navView);
        }
    }

    public void setCustomNav(View view) {
        // Only a ViewGroup is accepted because tab views are later found inside it by id; any
        // other view is logged and mCustomNavView keeps its previous value.
        if (view instanceof ViewGroup) {
            mCustomNavView = view;
            FrameLayout container = (FrameLayout) findViewById(R.id.base_id_navbar_custom_root);
            container.addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            UtilLog.e("Custom nav isn't a ViewGroup!");
        }
    }

    /**
     * Colors the custom navigation container's background, not the system navigation bar, which
     * setNavigationBarColor handles.
     */
    public void setNavBarColor(@ColorInt int color) {
        FrameLayout container = (FrameLayout) findViewById(R.id.base_id_navbar_custom_root);
        container.setBackgroundColor(color);
    }

    public void setNavBarResource(@ColorRes int colorRes) {
        setNavBarColor(ContextCompat.getColor(this, colorRes));
    }
    //endregion

    //region Utils

    /**
     * 沉浸式状态栏
     */
    private void setWindowTranslucentStatus(boolean isTranslucent) {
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


    private void setWindowTranslucentNavigation(boolean isTranslucent) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Same read-modify-write of the window attributes as for the status bar, touching only
        // FLAG_TRANSLUCENT_NAVIGATION.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        if (isTranslucent) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void clipBar(boolean clipStatusBar, boolean clipNavigationBar) {
        if (mSbtManager == null) {
            return;
        }
        // A bar is padded only when it is both clipped and tinted; with the defaults (status tint
        // on, navigation tint off), clipToSystemBar(true) gives top = status bar height and bottom
        // = 0.
        int top = clipStatusBar && mSbtManager.isStatusBarTintEnabled() ?
                mSbtManager.getConfig().getStatusBarHeight() : 0;
        int bottom = clipNavigationBar && mSbtManager.isNavBarTintEnabled() ?
                mSbtManager.getConfig().getPixelInsetBottom() : 0;
        findViewById(R.id.base_id_root).setPadding(0, top, 0, bottom);
    }

    //endregion

    //region nav fragment tab
    /**
     * 添加导航项到容器中
     *
     * @param viewId     对应View的ID
     * @param fragClazz  必须不为null
     */
    public void addNavTab(int viewId, Class<? extends BaseUIFragment> fragClazz) {
        addNavTab(viewId, fragClazz, null);
    }

    public void addNavTab(View view, Class<? extends BaseUIFragment> fragClazz) {
        addNavTab(view, fragClazz, null);
    }

    public void addNavTab(int viewId, Class<? extends BaseUIFragment> fragClazz, Bundle args) {
        if (mCustomNavView == null) {
            return;
        }
        View navViewChild = mCustomNavView.findViewById(viewId);
        addNavTab(navViewChild, fragClazz, args);
    }

    public void addNavTab(View navViewChild, Class<? extends BaseUIFragment> fragClazz, Bundle args) {
        if (mCustomNavView == null) {
            return;
        }

        FragmentTab tab = new FragmentTab();
        // The title is both the fragment tag and the tab's identity: the class name plus the list
        // size before this add, so the third tab of class a.B is "a.B2". It matches again after
        // recreation only if initNavs adds the tabs in the same order.
        tab.setTitle(fragClazz.getName() + mNavTabs.size());
        tab.setFragmentClazz(fragClazz);
        tab.setBundle(args);

        tab.setViewTab(navViewChild);
        // Position in mNavTabs is the index used by setNavTabIndex and getNavTabIndex.
        mNavTabs.add(tab); //顺序添加
        // 界面重建(旋转、进程恢复)时沿用已恢复的同名fragment，不再重复添加
        BaseUIFragment restored = (BaseUIFragment) getSupportFragmentManager().findFragmentByTag(tab.getTitle());
        // restored is null on a fresh start; after recreation the FragmentManager has already
        // brought back fragments under their tags, and reusing them avoids duplicate content.
        tab.setFragment(restored);

        /*
         * 初始化导航以及其对应的fragment
         */
        try {
            // The first tab added becomes current and is created at once (or its restored fragment
            // shown again); later tabs get their fragment on first selection.
            if (mCurrTab == null) {
                mCurrTab = tab;
                tab.getViewTab().setSelected(true);
                if (restored != null) {
                    // attach shows the restored fragment again even if it was detached while
                    // another tab was current before recreation.
                    getSupportFragmentManager().beginTransaction().attach(restored).commit();
                } else {
                    // newInstance needs an accessible no-argument constructor; if it fails, the
                    // catch blocks below log the error and the tab keeps no fragment.
                    BaseUIFragment fragment = tab.getFragmentClazz().newInstance();
                    fragment.setArguments(tab.getBundle());
                    tab.setFragment(fragment);

                    //初始化布局
                    getSupportFragmentManager().beginTransaction()
                            .add(getContentId(), fragment, tab.getTitle())
                            .commit();
                }
            } else {
                tab.getViewTab().setSelected(false);
                if (restored != null) {
                    // Restored fragments of later tabs are detached so only the first tab's
                    // content shows; after recreation the selection starts again at the first tab.
                    getSupportFragmentManager().beginTransaction().detach(restored).commit();
                }
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        //为导航项添加点击事件
        final int index = mNavTabs.size() - 1;
        // Each listener captures its tab's fixed index, which is the list size minus one right
        // after this tab was added.
        navViewChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNavTabIndex(index);
            }
        });
    }

    /**
     * 根据Index切换fragment
     *
     * @param index 导航顺序
     */
    public void setNavTabIndex(int index) {
        // Out-of-range indexes and the current tab's index are ignored.
        if (index < 0 || index >= mNavTabs.size()) {
            return;
        }
        // getNavTabIndex finds the current tab by comparing titles.
        final int preIndex = getNavTabIndex();
        if (preIndex == index) {
            return;
        }
        FragmentTab fragTab = mNavTabs.get(index);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mCurrTab.getFragment() != null) { // 第一项的fragment创建失败时没有可收起的
            ft.detach(mCurrTab.getFragment());
        }
        if (fragTab.getFragment() == null) {
            // If creation fails, the transaction, including the detach above, is never committed,
            // so the current fragment stays shown.
            try {
                BaseUIFragment fragment = fragTab.getFragmentClazz().newInstance();
                fragment.setArguments(fragTab.getBundle());
                fragTab.setFragment(fragment);
            } catch (InstantiationException e) {
                e.printStackTrace();
                return; // 无法创建则停留在当前导航项
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return;
            }
            // Adds with the tab title as tag, the same tag addNavTab looks up after recreation.
            ft.add(getContentId(), fragTab.getFragment(), fragTab.getTitle()).commit();
        } else {
            // attach rebuilds the view of a fragment detached by an earlier switch.
            ft.attach(fragTab.getFragment()).commit();
        }

        // Selection state changes only after the transaction is committed, so a failed creation
        // leaves the old tab selected.
        mCurrTab = fragTab;
        mNavTabs.get(preIndex).getViewTab().setSelected(false);
        fragTab.getViewTab().setSelected(true);

        if (mTabChangedListener != null) {
            // The listener receives the tab title (class name plus index), not the numeric index.
            mTabChangedListener.onTabChanged(fragTab.getTitle());
        }
    }

    /**
     * 获取当前导航项的index，默认为0
     */
    public int getNavTabIndex() {
        // Linear search by title; titles are distinct because each holds the list position at
        // which it was added. A list with no match returns 0.
        final int count = mNavTabs.size();
        for (int i = 0; i < count; i++) {
            if (mNavTabs.get(i).getTitle().equals(mCurrTab.getTitle())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Tab切换事件
     */
    public void setNavTabChangedListener(TabHost.OnTabChangeListener listener) {
        mTabChangedListener = listener;
    }
    //endregion

    //region 初始化布局

    @Override
    public void setRetry(boolean retry) {
        super.setRetry(retry);
        // The content container is hidden while the retry state is shown and shown again when it
        // is cleared; the null check covers calls made before initBaseViews assigns mLlContainer.
        if (retry) {
            if (mLlContainer != null) {
                mLlContainer.setVisibility(View.GONE);
            }
        } else {
            if (mLlContainer != null) {
                mLlContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        // Same hide-and-show of the content container, driven by the loading state.
        if (loading) {
            if (mLlContainer != null) {
                mLlContainer.setVisibility(View.GONE);
            }
        } else {
            if (mLlContainer != null) {
                mLlContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setEmpty(boolean empty) {
        super.setEmpty(empty);
        // Same hide-and-show of the content container, driven by the empty state.
        if (empty) {
            if (mLlContainer != null) {
                mLlContainer.setVisibility(View.GONE);
            }
        } else {
            if (mLlContainer != null) {
                mLlContainer.setVisibility(View.VISIBLE);
            }
        }
    }
    //endregion


    //region 子类必须实现

    /**
     * 初始化系统栏，本质上也是对系统栏进行的UI操作，比如颜色，背景，图片等等
     */
    protected abstract void initSystemBar();

    /**
     * 初始化Nav Tab，仅添加。<br/>
     * 先调用{@link #setCustomNav(int)}加载自定义导航，再调用{@link #addNavTab(int, Class)}添加导航项。
     */
    protected abstract void initNavs();

    //endregion
}
