/*
 * Hosts a bottom navigation bar whose layout the subclass supplies, and switches child fragments
 * in one content area when nav items are clicked. initBaseViews sets the layout and then calls
 * initNavs, where the subclass calls setCustomNav and then addNavTab for each item. addNavTab does
 * nothing until a ViewGroup nav has been set. Each tab is kept in mNavTabs in the order added, and
 * that position is both its click index and the suffix of its title, which also serves as the
 * child fragment tag. Only the current tab's fragment is attached; a switch detaches the old one
 * and attaches, or lazily creates, the new one.
 */
package com.lansavio.frameworkui.base.defaults.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;

import com.lansavio.frameworkbase.utils.UtilLog;
import com.lansavio.frameworkui.R;
import com.lansavio.frameworkui.base.BaseUIFragment;
import com.lansavio.frameworkui.base.FragmentTab;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义底部导航的Fragment<br>
 * 自定义导航: {@link BaseCustomNavFragment#setCustomNav(int)} 或 {@link BaseCustomNavFragment#setCustomNav(View)}<br>
 * 导航Tab: {@link BaseCustomNavFragment#initNavs()}
 */
public abstract class BaseCustomNavFragment extends BaseUIFragment {
    /**
     * Tabs in the order added. A tab's position here is the index its click listener passes to
     * setNavTabIndex, and this class only ever appends to the list.
     */
    private List<FragmentTab> mNavTabs;
    /**
     * Tab whose fragment is attached and whose view is selected; null until the first addNavTab
     * makes that tab current.
     */
    private FragmentTab mCurrTab;
    /**
     * Receives the title of the newly current tab after each switch made by setNavTabIndex.
     */
    private TabHost.OnTabChangeListener mTabChangedListener;

    /**
     * Container that is hidden while the retry, loading or empty state is shown; null until
     * initBaseViews looks it up.
     */
    private View mLlContainer;
    /**
     * Set only when setCustomNav receives a ViewGroup; while it is null, every addNavTab overload
     * returns without adding a tab.
     */
    private View mCustomNavView;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Created here because addNavTab appends to it and getNavTabIndex iterates over it.
        mNavTabs = new ArrayList<>(4);
    }

    @Override
    protected View initBaseViews() {
        setSuperContentView(R.layout.res_activity_base_custom_nav);
        View view = super.initBaseViews();

        // Looked up before initNavs so the state overrides below can toggle it.
        mLlContainer = view.findViewById(R.id.base_id_container);
        // The nav layout is already set at this point, so the subclass can attach its nav view and
        // tabs here.
        initNavs();

        super.initBaseViews();
        return view;
    }

    /**
     * 初始化自定义底部导航
     */
    protected abstract void initNavs();

    /**
     * 应用自定义导航
     *
     * @param customNavResId 自定义布局ID
     */
    public void setCustomNav(int customNavResId) {
        // Ids of zero or below are ignored. The view is inflated without a parent, so its size
        // comes from the layout params passed to addView.
        if (customNavResId > 0) {
            setCustomNav(LayoutInflater.from(mActivity).inflate(customNavResId, null));
        }
    }

    /**
     * 应用自定义导航, 必须是ViewGroup
     *
     * @param customNavView 自定义控件
     */
    public void setCustomNav(View customNavView) {
        // A non-ViewGroup is logged and dropped and mCustomNavView keeps its old value, so if no
        // nav was set before, tabs are still ignored.
        if (customNavView instanceof ViewGroup) {
            mCustomNavView = customNavView;
            // The nav fills the width and wraps its own height inside the nav root frame.
            FrameLayout navRoot = getSuperContentView().findViewById(R.id.base_id_navbar_custom_root);
            navRoot.addView(customNavView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            UtilLog.e("Custom nav isn't a ViewGroup!");
        }
    }

    /**
     * 设置导航条背景色
     *
     * @param color 颜色值
     */
    public void setNavBarColor(int color) {
        // Colors the nav root frame, which shows wherever the custom nav view draws no background
        // of its own.
        FrameLayout navbar = (FrameLayout) getSuperContentView().findViewById(R.id.base_id_navbar_custom_root);
        navbar.setBackgroundColor(color);
    }

    /**
     * 设置导航条背景色
     *
     * @param colorRes 颜色资源ID
     */
    public void setNavBarResource(int colorRes) {
        // Resolves the resource to a color value against the host activity before applying it.
        setNavBarColor(ContextCompat.getColor(mActivity, colorRes));
    }

    /**
     * 增加一个导航Tab
     *
     * @param navTabViewId 导航Tab布局ID
     * @param fragment     Fragment
     */
    public void addNavTab(int navTabViewId, Class<? extends BaseUIFragment> fragment) {
        addNavTab(navTabViewId, fragment, null);
    }

    /**
     * 增加一个导航Tab
     *
     * @param navTabView 导航Tab布局
     * @param fragment   Fragment
     */
    public void addNavTab(View navTabView, Class<? extends BaseUIFragment> fragment) {
        addNavTab(navTabView, fragment, null);
    }

    /**
     * 增加一个导航Tab
     *
     * @param navTabViewId 导航Tab布局ID
     * @param fragment     Fragment
     * @param bundle       Fragment参数
     */
    @SuppressWarnings("unchecked")
    public void addNavTab(int navTabViewId, Class<? extends BaseUIFragment> fragment, Bundle bundle) {
        // Without a nav there is no view to search for the tab view.
        if (mCustomNavView == null) {
            return;
        }

        // The id is looked up only inside the custom nav, not in the whole fragment layout.
        View navTabView = mCustomNavView.findViewById(navTabViewId);

        addNavTab(navTabView, fragment, bundle);
    }

    /**
     * 增加一个导航Tab
     *
     * @param navTabView 导航Tab布局
     * @param fragment   Fragment
     * @param bundle     Fragment参数
     */
    public void addNavTab(View navTabView, Class<? extends BaseUIFragment> fragment, Bundle bundle) {
        if (mCustomNavView == null) {
            return;
        }

        FragmentTab fragmentTab = new FragmentTab();
        // Class name plus position. For example, a HomeFragment tab added when two tabs already
        // exist gets a title ending in HomeFragment2, so two tabs of the same class still get
        // distinct fragment tags.
        fragmentTab.setTitle(fragment.getName() + mNavTabs.size());
        fragmentTab.setFragmentClazz(fragment);
        fragmentTab.setBundle(bundle);
        fragmentTab.setViewTab(navTabView);
        mNavTabs.add(fragmentTab);
        // 重建(旋转、进程恢复)时沿用已恢复的同名子fragment，不再重复添加
        BaseUIFragment restored = (BaseUIFragment) getChildFragmentManager().findFragmentByTag(fragmentTab.getTitle());
        // Null on a fresh start; the fragment is then made by the branch below or later by
        // setNavTabIndex.
        fragmentTab.setFragment(restored);

        try {
            // Only the first added tab creates its fragment here (or shows its restored one
            // again); later tabs create theirs lazily on first selection in setNavTabIndex.
            if (mCurrTab == null) { // 第一个Tab直接显示其内容Fragment
                mCurrTab = fragmentTab;
                mCurrTab.getViewTab().setSelected(true);
                if (restored != null) {
                    // A restored first tab is reattached instead of being added again, so no
                    // second copy appears under the same tag.
                    getChildFragmentManager().beginTransaction().attach(restored).commit();
                } else {
                    // Requires an accessible no-argument constructor. A failure lands in the catch
                    // blocks below and leaves this tab current with no fragment.
                    BaseUIFragment newFragment = fragmentTab.getFragmentClazz().newInstance();
                    newFragment.setArguments(fragmentTab.getBundle());
                    fragmentTab.setFragment(newFragment);
                    getChildFragmentManager()
                            .beginTransaction()
                            .add(getContentId(), newFragment, fragmentTab.getTitle())
                            .commit();
                }
            } else {
                // mCurrTab starts null on every instance, so a rebuilt fragment shows the first
                // tab again, and a restored fragment of a later tab stays detached until that tab
                // is chosen.
                fragmentTab.getViewTab().setSelected(false);
                if (restored != null) {
                    getChildFragmentManager().beginTransaction().detach(restored).commit();
                }
            }
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Captured now as this tab's fixed position. The list only grows in this class, so the
        // position stays valid.
        final int index = mNavTabs.size() - 1;
        navTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNavTabIndex(index);
            }
        });
    }

    /**
     * 设置当前导航Tab的索引
     */
    public void setNavTabIndex(int tabIndex) {
        // Out-of-range indexes and the index that is already current are ignored.
        if (tabIndex >= 0 && tabIndex < mNavTabs.size()) {
            // Found by matching titles against mCurrTab; the view of this tab is deselected below.
            int oldIndex = getNavTabIndex();
            if (oldIndex != tabIndex) {
                FragmentTab fragmentTab = mNavTabs.get(tabIndex);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                if (mCurrTab.getFragment() != null) { // 第一个Tab的Fragment创建失败时没有可收起的
                    // Detach keeps the fragment instance so a later attach reuses it, while its
                    // view hierarchy is torn down and rebuilt.
                    transaction.detach(mCurrTab.getFragment());
                }
                if (fragmentTab.getFragment() == null) {
                    try {
                        BaseUIFragment newFragment = fragmentTab.getFragmentClazz().newInstance();
                        newFragment.setArguments(fragmentTab.getBundle());
                        fragmentTab.setFragment(newFragment);
                    } catch (java.lang.InstantiationException e) {
                        e.printStackTrace();
                        // Returning before commit also drops the pending detach, so the old tab
                        // stays on screen and selected.
                        return; // 无法创建则停留在当前Tab
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        return;
                    }
                    // Added under the tab title so that, after a rebuild, addNavTab can find it
                    // with findFragmentByTag.
                    transaction.add(getContentId(), fragmentTab.getFragment(), fragmentTab.getTitle())
                               .commit();
                } else {
                    // The fragment was created on an earlier visit, so it only needs reattaching.
                    transaction.attach(fragmentTab.getFragment())
                               .commit();
                }
                // From here on getNavTabIndex returns tabIndex, while oldIndex still names the tab
                // to deselect.
                mCurrTab = fragmentTab;

                mNavTabs.get(oldIndex).getViewTab().setSelected(false);
                mCurrTab.getViewTab().setSelected(true);

                if (mTabChangedListener != null) {
                    // The listener receives the tab title (class name plus position), not its
                    // index.
                    mTabChangedListener.onTabChanged(mCurrTab.getTitle());
                }
            }
        }
    }

    /**
     * 获取当前导航Tab的索引
     */
    public int getNavTabIndex() {
        // Linear scan comparing titles; each title is unique because it carries its position.
        for (int i = 0, size = mNavTabs.size(); i < size; i++) {
            if (mNavTabs.get(i).getTitle().equals(mCurrTab.getTitle())) {
                return i;
            }
        }
        // Falls back to the first position when no title matches.
        return 0;
    }

    /**
     * 设置导航Tab的切换事件
     */
    public void setNavTabChangedListener(TabHost.OnTabChangeListener listener) {
        mTabChangedListener = listener;
    }

    @Override
    public void setRetry(boolean retry) {
        super.setRetry(retry);
        // Hides the container while the retry view is shown and shows it again afterwards; skipped
        // if the views are not built yet.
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
}
