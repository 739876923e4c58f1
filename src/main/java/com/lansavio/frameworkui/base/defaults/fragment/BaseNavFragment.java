/*
 * Provides bottom navigation on FragmentTabHost, with an icon-and-text indicator for each tab. The
 * subclass fills mNavTabs through addNavTab inside initNavs. initBaseViews then sets up the tab
 * host on the child fragment manager and adds one host tab per entry, or a single placeholder tab
 * when none were added. The tab host creates and switches the fragments itself. An index or
 * listener set before the views exist is stored and applied once the host is ready; clearNavTabs
 * followed by addNavTab and refreshNavTabs replaces the tabs later.
 */
package com.lansavio.frameworkui.base.defaults.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lansavio.frameworkbase.utils.UtilList;
import com.lansavio.frameworkbase.utils.UtilString;
import com.lansavio.frameworkui.R;
import com.lansavio.frameworkui.base.BaseUIFragment;
import com.lansavio.frameworkui.base.FragmentTab;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link FragmentTabHost}的底部TabFragment<br>
 * 底部导航: {@link BaseNavFragment#initNavs()}
 */
public abstract class BaseNavFragment extends BaseUIFragment {
    /**
     * Null until initBaseViews runs; the setters check it and otherwise only store their value.
     */
    private FragmentTabHost mTabHost;
    /**
     * Tab descriptions in display order; an entry's position is its host tab index.
     */
    private List<FragmentTab> mNavTabs;
    private TabHost.OnTabChangeListener mTabChangedListener;
    /**
     * Requested index, kept so that a call made before the host exists is applied by
     * initBaseViews.
     */
    private int mTabIndex;

    /**
     * Container that is hidden during the retry, loading and empty states.
     */
    private View mLlContainer;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mNavTabs = new ArrayList<>(4);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected View initBaseViews() {
        setSuperContentView(R.layout.res_activity_base_nav);
        View view = super.initBaseViews();

        mLlContainer = view.findViewById(R.id.base_id_container);
        // Runs before the tab host is set up, so addNavTab only records tabs here.
        initNavs();

        mTabHost = view.findViewById(android.R.id.tabhost);
        // Child fragments are placed in the content root view.
        mTabHost.setup(mActivity, getChildFragmentManager(), R.id.base_id_content_root); // 使用的getChildFragmentManager()
        // Removes the dividers drawn between tab indicators.
        mTabHost.getTabWidget().setDividerDrawable(null);

        if (UtilList.isNotEmpty(mNavTabs)) {
            for (int i = 0; i < mNavTabs.size(); i++) {
                FragmentTab fragmentTab = mNavTabs.get(i);
                // The tag is the class name plus the position. For example, HomeFragment at
                // position 1 gets a tag ending in HomeFragment1, so a class used twice still gets
                // unique tags.
                mTabHost.addTab(
                        mTabHost.newTabSpec(fragmentTab.getFragmentClazz().getName() + i) // Tab标签
                                .setIndicator(newTabIndicator(fragmentTab.getTitle(), fragmentTab.getIcon())),
                        fragmentTab.getFragmentClazz(), // Fragment类
                        fragmentTab.getBundle());
            }
        } else {
            // With no tabs the host still gets one placeholder tab with a null title, so its
            // indicator shows only the given drawable.
            mTabHost.addTab(
                    mTabHost.newTabSpec(EmptyFragment.class.getName()) // Tab标签
                            .setIndicator(newTabIndicator(null, R.drawable.res_color_white_rect_btn_normal)),
                    EmptyFragment.class, // Fragment类
                    null);
        }

        setNavTabChangedListener(mTabChangedListener);
        // Applies the stored index; it is ignored when no tabs were added, because the range check
        // uses mNavTabs.
        setNavTabIndex(mTabIndex);
        return view;
    }

    /**
     * 初始化自定义导航
     */
    protected abstract void initNavs();

    /**
     * 增加一个底部导航Tab
     *
     * @param titleRes Tab文本内容
     * @param iconRes  Tab图标Drawable ID
     * @param fragment Fragment
     */
    public void addNavTab(int titleRes, int iconRes, Class<? extends BaseUIFragment> fragment) {
        addNavTab(getString(titleRes), iconRes, fragment, null);
    }

    /**
     * 增加一个底部导航Tab
     *
     * @param titleRes Tab文本内容
     * @param iconRes  Tab图标Drawable ID
     * @param fragment Fragment
     * @param bundle   Fragment参数
     */
    public void addNavTab(int titleRes, int iconRes, Class<? extends BaseUIFragment> fragment, Bundle bundle) {
        addNavTab(getString(titleRes), iconRes, fragment, bundle);
    }

    /**
     * 增加一个底部导航Tab
     *
     * @param title    Tab文本内容
     * @param iconRes  Tab图标Drawable ID
     * @param fragment Fragment
     */
    public void addNavTab(String title, int iconRes, Class<? extends BaseUIFragment> fragment) {
        addNavTab(title, iconRes, fragment, null);
    }

    /**
     * 增加一个底部导航Tab
     *
     * @param title    Tab文本内容
     * @param iconRes  Tab图标Drawable ID
     * @param fragment Fragment
     * @param bundle   Fragment参数
     */
    public void addNavTab(String title, int iconRes, Class<? extends BaseUIFragment> fragment, Bundle bundle) {
        FragmentTab fragmentTab = new FragmentTab();
        fragmentTab.setTitle(title);
        fragmentTab.setIcon(iconRes);
        fragmentTab.setFragmentClazz(fragment);
        fragmentTab.setBundle(bundle);
        // Only records the tab; the host sees it in initBaseViews or, later, in refreshNavTabs.
        mNavTabs.add(fragmentTab);
    }

    /**
     * 设置导航Tab提示小点可见性<br>
     * <p>
     * 仅支持{@link View#GONE}, {@link View#INVISIBLE}, {@link View#VISIBLE}
     * </p>
     *
     * @param index      导航Tab索引
     * @param visibility 可见性
     */
    @SuppressWarnings("ConstantConditions")
    public void setNavTabDotVisibility(int index, int visibility) {
        if (mTabHost != null) {
            // An out-of-range index yields no child view and is ignored.
            View navTab = mTabHost.getTabWidget().getChildTabViewAt(index);
            if (navTab != null) {
                View tabDot = navTab.findViewById(R.id.base_id_tab_dot);
                tabDot.setVisibility(visibility);
            }
        }
    }

    /**
     * 清空底部导航Tab
     */
    public void clearNavTabs() {
        if (mTabHost != null) {
            // Removes all host tabs and the recorded list, so new addNavTab calls followed by
            // refreshNavTabs start again from position 0.
            mTabHost.clearAllTabs();
            if (UtilList.isNotEmpty(mNavTabs)) {
                mNavTabs.clear();
            }
        }

    }

    /**
     * 刷新底部导航Tab<br>
     * 可以在增加一个底部导航Tab, 修改后, 刷新
     */
    @SuppressWarnings("ConstantConditions")
    public void refreshNavTabs() {
        if (mTabHost != null && UtilList.isNotEmpty(mNavTabs)) {
            // Appends a host tab for every recorded entry without clearing the host first, so it
            // is meant to follow clearNavTabs.
            for (int i = 0; i < mNavTabs.size(); i++) {
                FragmentTab fragmentTab = mNavTabs.get(i);
                mTabHost.addTab(
                        mTabHost.newTabSpec(fragmentTab.getFragmentClazz().getName() + i) // Tab标签
                                .setIndicator(newTabIndicator(fragmentTab.getTitle(), fragmentTab.getIcon())),
                        fragmentTab.getFragmentClazz(), // Fragment类
                        fragmentTab.getBundle());
            }
        }
    }

    /**
     * 设置当前导航Tab的索引
     */
    public void setNavTabIndex(int tabIndex) {
        mTabIndex = tabIndex;
        // The range is checked against the recorded tabs, not against the host's tab count.
        if (mTabHost != null && (tabIndex >= 0 && tabIndex < mNavTabs.size())) {
            mTabHost.setCurrentTab(tabIndex);
        }
    }

    /**
     * 获取当前导航Tab的索引
     */
    public int getNavTabIndex() {
        // Returns 0 before the host exists.
        return mTabHost == null ? 0 : mTabHost.getCurrentTab();
    }

    /**
     * 设置导航Tab的切换事件
     */
    public void setNavTabChangedListener(TabHost.OnTabChangeListener listener) {
        mTabChangedListener = listener;
        if (mTabHost != null) {
            // The listener receives the tab tag, which is the class name plus the position.
            mTabHost.setOnTabChangedListener(listener);
        }
    }

    @Override
    public void setRetry(boolean retry) {
        super.setRetry(retry);
        // Hides the container while the retry view is shown and shows it again afterwards; skipped
        // before initBaseViews.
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
        // Same toggle as setRetry, driven by the loading state.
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
        // Same toggle as setRetry, driven by the empty state.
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

    private View newTabIndicator(int titleRes, int iconRes) {
        return newTabIndicator(getString(titleRes), iconRes);
    }

    @SuppressWarnings("ConstantConditions")
    private View newTabIndicator(String title, int iconRes) {
        // Inflated without a parent; the tab widget lays it out.
        final View view = LayoutInflater.from(mActivity).inflate(R.layout.res_layout_base_navbar_tab_indicator, null);
        ImageView ivTabImg = view.findViewById(R.id.base_id_tab_img);
        // The icon is set as the background, so it is stretched to the image view's bounds.
        ivTabImg.setBackgroundResource(iconRes);

        TextView tvTabText = view.findViewById(R.id.base_id_tab_text);
        // A null or blank title hides the text and leaves an icon-only tab.
        if (UtilString.isBlank(title)) {
            tvTabText.setVisibility(View.GONE);
        } else {
            tvTabText.setVisibility(View.VISIBLE);
            tvTabText.setText(title);
        }

        return view;
    }

    /**
     * 没有导航Tab时使用的空Fragment
     */
    public static class EmptyFragment extends BaseFullFragment {
        /**
         * Both hooks are empty, so the placeholder shows only the full-screen base layout.
         */
        @Override
        protected void initLayout() {
        }

        @Override
        protected void initViews() {
        }
    }
}
