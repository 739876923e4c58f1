/*
 * Builds a screen with a system-bar tint, an optional custom top bar and a TabLayout that drives a
 * ViewPager of fragments. init turns on translucent status and navigation and creates the
 * SystemBarTintManager. initBaseViews then inflates the layout, pads it for the system bars and
 * calls the subclass hooks initSystemBar, initTop and initTabs in that order, padding the content
 * below the custom top if initTop did not. Tabs collected by addAppTab during initTabs become the
 * pager's adapter, and the index and selection listener requested earlier are applied once the
 * pager exists. The clip flags are shared by the padding methods, so each change recomputes the
 * padding from the stored state.
 */
package com.lansavio.frameworkui.base.defaults.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.lansavio.frameworkbase.utils.UtilList;
import com.lansavio.frameworkbase.utils.UtilString;
import com.lansavio.frameworkui.R;
import com.lansavio.frameworkui.base.BaseUIActivity;
import com.lansavio.frameworkui.base.BaseUIFragment;
import com.lansavio.frameworkui.base.FragmentTab;
import com.lansavio.frameworkui.base.FragmentTabAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCustomTabActivity extends BaseUIActivity {
    /**
     * Tab model in display order: entry i is pager page i and tab i. addAppTab fills it, and it
     * stays null until the first tab is added.
     */
    private List<FragmentTab> mAppTabs;
    /**
     * Current clip state of each system bar. clipToStatusBar and clipToNavigationBar each change
     * one flag and reuse the other when clipBar repads the root.
     */
    private boolean mClipNavigationBar;
    private boolean mClipStatusBar;
    /**
     * Set once clipToTopBar has run with a custom top view, so initBaseViews does not overwrite
     * the padding chosen in initTop.
     */
    private boolean mClipTopBar;
    /**
     * True when the top bar sits below the status bar; clipToTopBar then adds the status bar
     * height to the container padding.
     */
    private boolean mClipTopBarToStatusBar;
    private View mCustomTopView;
    private SystemBarTintManager mSbtManager;
    /**
     * Requested tab position, stored even before the pager exists so that initBaseViews can apply
     * it.
     */
    private int mTabIndex;
    private TabLayout mTabLayout;
    /**
     * Caller's listener, kept so initBaseViews can wrap and register it once the TabLayout and
     * pager both exist.
     */
    private TabLayout.OnTabSelectedListener mTabSelectedListener;
    private View mTranView;
    private ViewPager mViewPager;

    protected abstract void initSystemBar();

    protected abstract void initTabs();

    protected abstract void initTop();

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // These flags are set before the SystemBarTintManager is created, because the manager
        // checks the window's translucent flags in its constructor when it decides which tint
        // views to add.
        setWindowTranslucentStatus(true);
        setWindowTranslucentNavigation(true);
        this.mSbtManager = new SystemBarTintManager(this);
    }

    @Override
    protected void initBaseViews() {
        setStatusBarTintEnabled(true);
        setStatusBarResource(R.color.res_color_statusbar);
        // Turning navigation tint off also clears the translucent navigation flag set in init, so
        // clipBar's bottom padding comes out as zero here.
        setNavigationBarTintEnabled(false);
        setSuperContentView(R.layout.res_activity_base_custom_tab);
        // Pads the root by the status bar height now; the subclass hooks that follow may change
        // this.
        clipToSystemBar(true);
        initSystemBar();
        initTop();
        // Skipped when initTop already called clipToTopBar, so the subclass's padding stands; with
        // no custom top view this call does nothing.
        if (!this.mClipTopBar) {
            clipToTopBar(true);
        }
        // Must be found before initTabs, because addAppTab ignores calls while mTabLayout is null.
        this.mTabLayout = (TabLayout) findViewById(R.id.base_id_appbar_tabs);
        initTabs();
        this.mViewPager = (ViewPager) findViewById(R.id.base_id_content_viewpager);
        this.mTranView = findViewById(R.id.base_id_tran_view);
        this.mViewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), this, this.mAppTabs));
        this.mTabLayout.setupWithViewPager(this.mViewPager);
        // setupWithViewPager creates one tab per adapter page in list order, so index i addresses
        // the same entry in both; tabs added with a view get it as their custom view.
        for (int i = 0; i < this.mTabLayout.getTabCount(); i++) {
            if (this.mAppTabs.get(i).getViewTab() != null) {
                this.mTabLayout.getTabAt(i).setCustomView(this.mAppTabs.get(i).getViewTab());
            }
        }
        // Applied after setupWithViewPager. An index set during initTabs was only stored, because
        // mViewPager was still null then.
        setAppTabSelectedListener(this.mTabSelectedListener);
        setAppTabIndex(this.mTabIndex);
        super.initBaseViews();
    }

    /**
     * Needs initBaseViews to have found the overlay view. GONE, not INVISIBLE, so the hidden view
     * takes no layout space.
     */
    public void setTranView(boolean visible) {
        if (visible) {
            this.mTranView.setVisibility(View.VISIBLE);
        } else {
            this.mTranView.setVisibility(View.GONE);
        }
    }

    /**
     * No effect before init creates the tint manager. The window's translucent status flag is
     * switched together with the tint, so the bar and its tint turn on or off as one.
     */
    public void setStatusBarTintEnabled(boolean tintEnabled) {
        if (this.mSbtManager == null) {
            return;
        }
        setWindowTranslucentStatus(tintEnabled);
        this.mSbtManager.setStatusBarTintEnabled(tintEnabled);
    }

    /**
     * The alpha is set separately from the colour: for 0x80FF0000 the tint colour is that value,
     * and Color.alpha gives 128 for setStatusBarAlpha.
     */
    public void setStatusBarColor(int color) {
        if (this.mSbtManager == null) {
            return;
        }
        this.mSbtManager.setStatusBarTintColor(color);
        this.mSbtManager.setStatusBarAlpha(Color.alpha(color));
    }

    public void setStatusBarDrawable(int drawable) {
        if (this.mSbtManager == null) {
            return;
        }
        this.mSbtManager.setStatusBarTintDrawable(ContextCompat.getDrawable(this, drawable));
    }

    public void setStatusBarResource(int resId) {
        setStatusBarColor(ContextCompat.getColor(this, resId));
    }

    /**
     * As with the status bar, the translucent navigation flag follows the tint setting, which also
     * decides whether clipBar pads the bottom.
     */
    public void setNavigationBarTintEnabled(boolean tintEnabled) {
        if (this.mSbtManager == null) {
            return;
        }
        setWindowTranslucentNavigation(tintEnabled);
        this.mSbtManager.setNavigationBarTintEnabled(tintEnabled);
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

    /**
     * Sets both flags and repads the root in one step, while the two single-bar methods below keep
     * the stored value for the other side.
     */
    public void clipToSystemBar(boolean isClip) {
        this.mClipStatusBar = isClip;
        this.mClipNavigationBar = isClip;
        clipBar(isClip, isClip);
    }

    public void clipToStatusBar(boolean isClip) {
        this.mClipStatusBar = isClip;
        clipBar(isClip, this.mClipNavigationBar);
    }

    public void clipToNavigationBar(boolean isClip) {
        this.mClipNavigationBar = isClip;
        clipBar(this.mClipStatusBar, isClip);
    }

    /**
     * Ids of 0 or less are ignored. The layout is inflated with no parent, so its root's own
     * layout params are dropped and setCustomTop(View) supplies full width and wrapped height.
     */
    public void setCustomTop(int topLayoutId) {
        if (topLayoutId > 0) {
            setCustomTop(LayoutInflater.from(this).inflate(topLayoutId, null));
        }
    }

    /**
     * Adds to whatever the app-bar frame already holds. A second call adds another view, and only
     * the latest one is measured by clipToTopBar.
     */
    public void setCustomTop(View topView) {
        this.mCustomTopView = topView;
        ((FrameLayout) findViewById(R.id.base_id_appbar_root)).addView(topView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Colours the whole app-bar frame behind the custom top, including any status-bar padding that
     * clipTopBarToStatusBar added.
     */
    public void setTopBarColor(int color) {
        ((FrameLayout) findViewById(R.id.base_id_appbar_root)).setBackgroundColor(color);
    }

    public void setTopBarResource(int resId) {
        setTopBarColor(ContextCompat.getColor(this, resId));
    }

    /**
     * Does nothing without a custom top view. measure(0, 0) passes UNSPECIFIED specs, so the
     * height is the view's natural height even before layout. A 144 px top under a 72 px status
     * bar gives 216 px of container padding once clipTopBarToStatusBar(true) has run, otherwise
     * 144 px; with withHeight false only the status-bar part, or 0, remains. The other three sides
     * are reset to 0.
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
     * Ignored while the root already has status-bar padding, which is the default after
     * initBaseViews; otherwise the height would be added twice. Only the app-bar frame is repadded
     * here, and the container follows on the next clipToTopBar call.
     */
    public void clipTopBarToStatusBar(boolean isClip) {
        if (this.mSbtManager == null || this.mClipStatusBar) {
            return;
        }
        this.mClipTopBarToStatusBar = isClip;
        findViewById(R.id.base_id_appbar_root).setPadding(0, isClip ? this.mSbtManager.getConfig().getStatusBarHeight() : 0, 0, 0);
    }

    /**
     * The index is stored first, so a call made before the pager exists is applied later by
     * initBaseViews. Out-of-range indexes are stored but do not move the pager.
     */
    public void setAppTabIndex(int index) {
        this.mTabIndex = index;
        if (this.mViewPager == null || index < 0 || index >= this.mViewPager.getAdapter().getCount()) {
            return;
        }
        this.mViewPager.setCurrentItem(index);
    }

    /**
     * Reads the selection from the TabLayout rather than mTabIndex, so it follows user taps;
     * before the tabs exist it returns 0.
     */
    public int getAppTabIndex() {
        if (this.mTabLayout == null) {
            return 0;
        }
        return this.mTabLayout.getSelectedTabPosition();
    }

    public FragmentTab getAppCUrrentTab() {
        return this.mAppTabs.get(getAppTabIndex());
    }

    /**
     * The listener is stored even without a TabLayout, for initBaseViews to register later. The
     * wrapper moves the pager to the newly selected position before forwarding each event, and it
     * accepts a null listener.
     */
    public void setAppTabSelectedListener(final TabLayout.OnTabSelectedListener listener) {
        this.mTabSelectedListener = listener;
        if (this.mTabLayout == null) {
            return;
        }
        this.mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(getAppTabIndex());
                if (listener != null) {
                    listener.onTabSelected(tab);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (listener != null) {
                    listener.onTabUnselected(tab);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (listener != null) {
                    listener.onTabReselected(tab);
                }
            }
        });
    }

    public void setAppTabMode(int mode) {
        if (this.mTabLayout != null) {
            this.mTabLayout.setTabMode(mode);
        }
    }

    public void setAppTabGrivity(int gravity) {
        if (this.mTabLayout != null) {
            this.mTabLayout.setTabGravity(gravity);
        }
    }

    /**
     * The stored title and the visible tab text are bounds-checked separately, so a tab that is in
     * the list but not yet shown still gets its title updated.
     */
    public void setAppTabTitle(int index, String title) {
        if (this.mTabLayout != null) {
            if (UtilList.getCount(this.mAppTabs) > index) {
                this.mAppTabs.get(index).setTitle(title);
            }
            if (this.mTabLayout.getTabCount() > index) {
                this.mTabLayout.getTabAt(index).setText(title);
            }
        }
    }

    public void setAppTabTitle(int index, int titleId) {
        setAppTabTitle(index, getString(titleId));
    }

    /**
     * Empties the TabLayout and the list but leaves the pager's adapter as it was; add tabs and
     * call refreshAppTabs to show new ones.
     */
    public void clearAppTabs() {
        if (this.mTabLayout != null) {
            this.mTabLayout.removeAllTabs();
            if (UtilList.isNotEmpty(this.mAppTabs)) {
                this.mAppTabs.clear();
            }
        }
    }

    /**
     * Rebuilds the adapter from the current tab list, with the custom tab views again, and goes
     * back to the first tab. This does nothing when the list is empty.
     */
    public void refreshAppTabs() {
        if (this.mTabLayout != null && UtilList.isNotEmpty(this.mAppTabs)) {
            this.mViewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), this, this.mAppTabs));
            this.mTabLayout.setupWithViewPager(this.mViewPager);
            for (int i = 0; i < this.mTabLayout.getTabCount(); i++) {
                if (this.mAppTabs.get(i).getViewTab() != null) {
                    this.mTabLayout.getTabAt(i).setCustomView(this.mAppTabs.get(i).getViewTab());
                }
            }
            // The stored index is reset as well, so it matches the pager after the rebuild.
            this.mTabIndex = 0;
            this.mViewPager.setCurrentItem(0);
        }
    }

    public void addAppTab(int titleId, int icon, Class<? extends BaseUIFragment> fragmentClazz) {
        addAppTab(getString(titleId), icon, fragmentClazz, null);
    }

    public void addAppTab(String title, int icon, Class<? extends BaseUIFragment> fragmentClazz) {
        addAppTab(title, icon, fragmentClazz, null);
    }

    public void addAppTab(int titleId, int icon, Class<? extends BaseUIFragment> fragmentClazz, Bundle arguments) {
        addAppTab(getString(titleId), icon, fragmentClazz, arguments);
    }

    /**
     * Needs the TabLayout, so it only works from initTabs onward, and a blank title adds nothing.
     * The fragment is created at once from its class name with the given arguments. Tabs added
     * after initBaseViews appear only after refreshAppTabs.
     */
    public void addAppTab(String title, int icon, Class<? extends BaseUIFragment> fragmentClazz, Bundle arguments) {
        if (this.mTabLayout != null && UtilString.isNotBlank(title)) {
            BaseUIFragment newFrag = (BaseUIFragment) Fragment.instantiate(this, fragmentClazz.getName(), arguments);
            if (this.mAppTabs == null) {
                this.mAppTabs = new ArrayList<>(4);
            }
            FragmentTab fragmentTab = new FragmentTab();
            fragmentTab.setTitle(title);
            fragmentTab.setFragment(newFrag);
            fragmentTab.setIcon(icon);
            this.mAppTabs.add(fragmentTab);
        }
    }

    /**
     * Same as the title version, but with a custom tab view and no title check. initBaseViews and
     * refreshAppTabs set that view on the matching tab.
     */
    public void addAppTab(View tabView, Class<? extends BaseUIFragment> fragmentClazz, Bundle arguments) {
        if (this.mTabLayout == null) {
            return;
        }
        BaseUIFragment newFrag = (BaseUIFragment) Fragment.instantiate(this, fragmentClazz.getName(), arguments);
        if (this.mAppTabs == null) {
            this.mAppTabs = new ArrayList<>(4);
        }
        FragmentTab fragmentTab = new FragmentTab();
        fragmentTab.setFragment(newFrag);
        fragmentTab.setViewTab(tabView);
        this.mAppTabs.add(fragmentTab);
    }

    /**
     * Read-modify-write of the window attributes, so only the translucent status bit changes and
     * the other flags are kept.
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
     * Both paddings are recomputed on every call from the two arguments. The root's left and right
     * padding is set to 0.
     */
    private void clipBar(boolean isClipStatusBar, boolean isClipNavigationBar) {
        if (this.mSbtManager == null) {
            return;
        }
        int statusBarHeight = isClipStatusBar ? this.mSbtManager.getConfig().getStatusBarHeight() : 0;
        // The bottom padding uses the library's bottom inset, not a fixed height, so it is zero
        // where the navigation bar does not sit at the bottom, and while the navigation tint (and
        // translucency) is off.
        int navigationBarHeight = isClipNavigationBar && this.mSbtManager.isNavBarTintEnabled() ? this.mSbtManager.getConfig().getPixelInsetBottom() : 0;
        findViewById(R.id.base_id_root).setPadding(0, statusBarHeight, 0, navigationBarHeight);
    }
}
