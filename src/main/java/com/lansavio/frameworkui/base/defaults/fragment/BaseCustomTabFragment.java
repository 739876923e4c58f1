/*
 * Builds a page with a custom top bar over a swipeable set of child fragments, each shown as a tab
 * in a TabLayout bound to a ViewPager. initBaseViews sets the layout and calls initTop so the
 * subclass can install its top view. It pads the content below that view unless initTop chose a
 * clip itself, then calls initTabs, where addAppTab fills mAppTabs. After that, a
 * FragmentTabAdapter over the list drives the pager and the TabLayout mirrors it. An index or
 * listener set before the views exist is stored and applied at the end of initBaseViews;
 * refreshAppTabs rebuilds the adapter after the list changes.
 */
package com.lansavio.frameworkui.base.defaults.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lansavio.frameworkbase.utils.UtilList;
import com.lansavio.frameworkbase.utils.UtilString;
import com.lansavio.frameworkui.R;
import com.lansavio.frameworkui.base.BaseUIFragment;
import com.lansavio.frameworkui.base.FragmentTab;
import com.lansavio.frameworkui.base.FragmentTabAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部是自定义的TabFragment<br>
 * 自定义顶部: {@link BaseCustomTabFragment#initTop()}<br>
 * Tab: {@link BaseCustomTabFragment#initTabs()}
 */
@SuppressWarnings("PointlessBooleanExpression")
public abstract class BaseCustomTabFragment extends BaseUIFragment {
    /**
     * Null until initBaseViews runs; setAppTabIndex checks it before moving pages.
     */
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Model behind the pager adapter. The first accepted addAppTab creates it, so it stays null
     * when no tab is added.
     */
    private List<FragmentTab> mAppTabs;
    /**
     * Kept so that a listener set before the views exist is installed by initBaseViews.
     */
    private TabLayout.OnTabSelectedListener mTabSelectedListener;
    /**
     * Last requested index; applied at the end of initBaseViews and reset to 0 by refreshAppTabs.
     */
    private int mTabIndex;

    /**
     * Set by setCustomTop; clipToTopBar does nothing while it is null.
     */
    private View mCustomTopView;
    /**
     * Becomes true on any clipToTopBar call that finds a top view, which stops initBaseViews from
     * applying the default clip.
     */
    private boolean mClipTopBar;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected View initBaseViews() {
        setSuperContentView(R.layout.res_activity_base_tab);
        View view = super.initBaseViews();

        // The layout is already set, so setCustomTop can find the app bar root here.
        initTop();

        if (mClipTopBar == false) {
            // Default: pad the content by the measured height of the top view.
            clipToTopBar(true);
        }

        // Must be found before initTabs, because addAppTab ignores every call while mTabLayout is
        // null.
        mTabLayout = view.findViewById(R.id.base_id_appbar_tabs);

        initTabs();

        mViewPager = view.findViewById(R.id.base_id_content_viewpager);
        // The adapter reads mAppTabs as initTabs filled it.
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getChildFragmentManager(), getActivity(), mAppTabs);
        mViewPager.setAdapter(tabAdapter);
        // Creates the TabLayout tabs from the adapter's pages.
        mTabLayout.setupWithViewPager(mViewPager);
        // Replays the listener and index that were stored before the views existed.
        setAppTabSelectedListener(mTabSelectedListener);
        setAppTabIndex(mTabIndex);
        return view;
    }

    /**
     * 初始化自定义顶部
     */
    @SuppressWarnings("unchecked")
    protected abstract void initTop();

    /**
     * 初始化TabFragment
     */
    protected abstract void initTabs();

    /**
     * 应用自定义顶部
     *
     * @param customTopResId 自定义布局ID
     */
    public void setCustomTop(int customTopResId) {
        // Ids of zero or below are ignored. With no parent at inflate time, the size comes from
        // the params passed to addView.
        if (customTopResId > 0) {
            setCustomTop(LayoutInflater.from(mActivity).inflate(customTopResId, null));
        }
    }

    /**
     * 应用自定义顶部
     *
     * @param topView 自定义控件
     */
    @SuppressWarnings("ConstantConditions")
    public void setCustomTop(View topView) {
        View rootView = getSuperContentView();
        // Before the super content view is set, the call is dropped and mCustomTopView keeps its
        // old value.
        if (rootView != null) {
            mCustomTopView = topView;
            FrameLayout topRoot = rootView.findViewById(R.id.base_id_appbar_root);
            // The top view spans the width and wraps its height, and clipToTopBar later measures
            // that height.
            topRoot.addView(topView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 设置顶部背景色
     *
     * @param color 颜色值
     */
    @SuppressWarnings("ConstantConditions")
    public void setTopBarColor(int color) {
        View rootView = getSuperContentView();
        // Does nothing until the super content view exists.
        if (rootView != null) {
            FrameLayout topRoot = rootView.findViewById(R.id.base_id_appbar_root);
            topRoot.setBackgroundColor(color);
        }
    }

    /**
     * 设置顶部背景色
     *
     * @param colorRes 颜色资源ID
     */
    public void setTopBarResource(int colorRes) {
        // Resolves the color resource against the host activity.
        setTopBarColor(ContextCompat.getColor(mActivity, colorRes));
    }

    /**
     * 对齐到顶部以下<br>
     * 按调用时顶部的测量高度设置内容的上边距, 适用于固定顶部的场景<br>
     * 不适用于会隐藏的顶部场景
     */
    @SuppressWarnings("SameParameterValue")
    public void clipToTopBar(boolean force) {
        if (mCustomTopView == null) {
            return;
        }

        mClipTopBar = true;

        View container = getSuperContentView().findViewById(R.id.base_id_container);
        // A spec of 0 is UNSPECIFIED in both dimensions, so the measured height is what the top
        // view wants with no limit. For example, a 56dp bar at density 3 gives 168px of top
        // padding. With force false the padding goes back to 0.
        mCustomTopView.measure(0, 0);
        container.setPadding(0, force ? mCustomTopView.getMeasuredHeight() : 0, 0, 0);
    }

    /**
     * 设置当前TabFragment的索引<br>
     * <p>初始化时可以调用</p>
     *
     * @param tabIndex 当前TabFragment索引
     */
    public void setAppTabIndex(int tabIndex) {
        mTabIndex = tabIndex;
        // Stored first so the index is kept until the pager exists; an out-of-range value is
        // stored but not applied now.
        if (mViewPager != null && (tabIndex >= 0 && tabIndex < mViewPager.getAdapter().getCount())) {
            mViewPager.setCurrentItem(tabIndex);
        }
    }

    /**
     * 获取当前Tab的索引
     *
     * @return 当前Tab的索引
     */
    public int getAppTabIndex() {
        // Returns 0 before the views exist; TabLayout reports -1 when no tab is selected.
        return mTabLayout == null ? 0 : mTabLayout.getSelectedTabPosition();
    }

    /**
     * 设置Tab的切换事件
     */
    @SuppressWarnings("ConstantConditions")
    public void setAppTabSelectedListener(final TabLayout.OnTabSelectedListener listener) {
        mTabSelectedListener = listener;
        if (mTabLayout != null) {
            // Wraps the listener so that a selection also moves the pager. A null listener still
            // gets the wrapper, which then only does the paging.
            mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // getAppTabIndex reads the TabLayout's selected position, which at this point
                    // is the tab just selected.
                    mViewPager.setCurrentItem(getAppTabIndex());
                    // 将TabLayout事件分发出去
                    if (null != listener) {
                        listener.onTabSelected(tab);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (null != listener) {
                        listener.onTabUnselected(tab);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    if (null != listener) {
                        listener.onTabReselected(tab);
                    }
                }
            });
        }
    }

    /**
     * 设置Tab模式
     *
     * @param mode {@link TabLayout#MODE_FIXED} 或 {@link TabLayout#MODE_SCROLLABLE}
     */
    public void setAppTabMode(int mode) {
        if (mTabLayout != null) {
            mTabLayout.setTabMode(mode);
        }
    }

    /**
     * 设置Tab位置
     *
     * @param gravity {@link TabLayout#GRAVITY_FILL}: 所有Tab的平均分配<br>
     *                {@link TabLayout#GRAVITY_CENTER}: 居中显示所有Tab
     */
    public void setAppTabGrivity(int gravity) {
        if (mTabLayout != null) {
            mTabLayout.setTabGravity(gravity);
        }
    }

    /**
     * 设置Tab的文本内容
     *
     * @param index Tab位置
     * @param title Tab文本内容
     */
    public void setAppTabTitle(int index, String title) {
        if (mTabLayout != null) {
            // The model title is what a later refreshAppTabs shows, and the visible tab is updated
            // separately. Each update happens only when the index is below its own count.
            if (UtilList.getCount(mAppTabs) > index) {
                mAppTabs.get(index).setTitle(title);
            }
            if (mTabLayout.getTabCount() > index) {
                mTabLayout.getTabAt(index).setText(title);
            }
        }
    }

    /**
     * 设置Tab的文本内容
     *
     * @param index    Tab位置
     * @param titleRes Tab文本内容
     */
    public void setAppTabTitle(int index, int titleRes) {
        setAppTabTitle(index, getString(titleRes));
    }

    /**
     * 清空Tab
     */
    public void clearAppTabs() {
        if (mTabLayout != null) {
            // Empties the TabLayout and the model; the pager keeps its adapter until
            // refreshAppTabs builds a new one.
            mTabLayout.removeAllTabs();
            if (UtilList.isNotEmpty(mAppTabs)) {
                mAppTabs.clear();
            }
        }
    }

    /**
     * 刷新Tab
     */
    @SuppressWarnings({"NullableProblems", "ConstantConditions"})
    public void refreshAppTabs() {
        if (mTabLayout != null && UtilList.isNotEmpty(mAppTabs)) {
            // A new adapter over the current list replaces the old one, and relinking rebuilds the
            // TabLayout's tabs.
            FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getChildFragmentManager(), getActivity(), mAppTabs);
            mViewPager.setAdapter(tabAdapter);
            mTabLayout.setupWithViewPager(mViewPager);
            // A refresh always returns to the first tab.
            mTabIndex = 0;
            mViewPager.setCurrentItem(mTabIndex);
        }
    }

    /**
     * 增加一个Tab
     *
     * @param titleRes Tab文本内容
     * @param fragment Fragment
     */
    public void addAppTab(int titleRes, Class<? extends BaseUIFragment> fragment) {
        // Resolves the string resource and adds the tab with no arguments.
        addAppTab(getString(titleRes), fragment, null);
    }

    /**
     * 增加一个Tab
     *
     * @param title    Tab文本内容
     * @param fragment Fragment
     */
    public void addAppTab(String title, Class<? extends BaseUIFragment> fragment) {
        addAppTab(title, fragment, null);
    }

    /**
     * 增加一个Tab
     *
     * @param titleRes Tab文本内容
     * @param fragment Fragment
     * @param bundle   Fragment参数
     */
    public void addAppTab(int titleRes, Class<? extends BaseUIFragment> fragment, Bundle bundle) {
        addAppTab(getString(titleRes), fragment, bundle);
    }

    /**
     * 增加一个Tab
     *
     * @param title    Tab文本内容
     * @param fragment Fragment
     * @param bundle   Fragment参数
     */
    @SuppressWarnings("unchecked")
    public void addAppTab(String title, Class<? extends BaseUIFragment> fragment, Bundle bundle) {
        // Dropped silently before initBaseViews has found the TabLayout, and when the title is
        // null or blank.
        if (mTabLayout != null && UtilString.isNotBlank(title)) {
            // The fragment is built now through Fragment.instantiate, which looks up the class by
            // name and uses bundle as its arguments.
            BaseUIFragment tabFragment = (BaseUIFragment)Fragment.instantiate(mActivity, fragment.getName(), bundle);

            if (mAppTabs == null) {
                mAppTabs = new ArrayList<>(4);
            }
            FragmentTab tab = new FragmentTab();
            tab.setTitle(title);
            tab.setFragment(tabFragment);
            // Only the model grows; the tab appears once initBaseViews or refreshAppTabs builds an
            // adapter over the list.
            mAppTabs.add(tab);
        }
    }
}
