/*
 * Hosts a bottom tab bar in a fragment and shows each tab's child fragment in a shared content
 * area. The subclass's initNavs calls addNavTab, which only records FragmentTab entries in
 * mNavTabs. initBaseViews then builds the FragmentTabHost from that list, or adds one blank
 * placeholder tab if the list is empty. A listener and index set before the host exists are kept
 * in fields and applied once it is built. clearNavTabs followed by addNavTab and refreshNavTabs
 * rebuilds the tabs at runtime.
 */
package com.lansavio.frameworkui.base.defaults.activity;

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
import com.lansavio.frameworkui.base.defaults.fragment.BaseFullFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment页面导航
 */
public abstract class BaseNavFragment extends BaseUIFragment {

	/**
	 * Kept so a listener set before initBaseViews can be attached once the tab host exists.
	 */
	private TabHost.OnTabChangeListener mTabChangedListener;

	private FragmentTabHost mTabHost;

	private View mLlContainer;

	private List<FragmentTab> mNavTabs;

	/**
	 * Last requested tab index, stored even when it could not be applied yet.
	 */
	private int mTabIndex;

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// Must exist before initBaseViews, because initNavs calls addNavTab, which adds to this
		// list.
		mNavTabs = new ArrayList<>(4);
	}

	@Override
	protected View initBaseViews() {
		setSuperContentView(R.layout.res_activity_base_nav);

		View contentView = super.initBaseViews();

		mLlContainer = contentView.findViewById(R.id.base_id_container);

		// Runs before the host is set up, so every tab the subclass adds is in mNavTabs when the
		// loop below reads it.
		initNavs();

		mTabHost = (FragmentTabHost) contentView.findViewById(android.R.id.tabhost);
		// Child fragments are swapped into base_id_content_root through this fragment's child
		// manager.
		mTabHost.setup(mActivity, getChildFragmentManager(), R.id.base_id_content_root);
		mTabHost.getTabWidget().setDividerDrawable(null);

		if (UtilList.isNotEmpty(mNavTabs)) {
			for (int i = 0; i < mNavTabs.size(); i++) {
				FragmentTab tab = mNavTabs.get(i);
				// The tag adds the index to the class name, so the same fragment class used twice
				// gets distinct tags, e.g. "…HomeFragment0" and "…HomeFragment2".
				mTabHost.addTab(
						mTabHost.newTabSpec(tab.getFragmentClazz().getName() + i)
								.setIndicator(newTabIndicator(tab.getTitle(), tab.getIcon())),
						tab.getFragmentClazz(), tab.getBundle());
			}
		} else {// 当nav为空时，添加一个空的tab占位
			// The placeholder has a blank title, so its indicator hides the text and shows only
			// the white drawable.
			mTabHost.addTab(
					mTabHost.newTabSpec(EmptyFragment.class.getName()).setIndicator(
							newTabIndicator(null, R.drawable.res_color_white_rect_btn_normal)),
					EmptyFragment.class, null);
		}

		// Reapplies the values stored before the host existed.
		setNavTabChangedListener(mTabChangedListener);

		setNavTabIndex(mTabIndex);

		return contentView;
	}

	/**
	 * 添加一个tab按钮(id)
	 * 
	 * @param titleId
	 *            tab的名字
	 * @param icon
	 *            tab的图标
	 * @param fragmentClazz
	 *            tab对应的页面
	 */
	public void addNavTab(int titleId, int icon, Class<? extends BaseUIFragment> fragmentClazz) {
		addNavTab(getString(titleId), icon, fragmentClazz, null);
	}

	/**
	 * 添加一个tab按钮(id)
	 * 
	 * @param titleId
	 *            tab的名字
	 * @param icon
	 *            tab的图标
	 * @param fragmentClazz
	 *            tab对应的页面
	 * @param args
	 *            页面会用到的bundle
	 */
	public void addNavTab(int titleId, int icon, Class<? extends BaseUIFragment> fragmentClazz,
			Bundle args) {
		addNavTab(getString(titleId), icon, fragmentClazz, args);
	}

	/**
	 * 添加一个tab按钮
	 * 
	 * @param title
	 *            tab的名字
	 * @param icon
	 *            tab的图标
	 * @param fragmentClazz
	 *            tab对应的页面
	 */
	public void addNavTab(String title, int icon, Class<? extends BaseUIFragment> fragmentClazz) {
		addNavTab(title, icon, fragmentClazz, null);
	}

	/**
	 * 添加一个tab按钮
	 * 
	 * @param title
	 *            tab的名字
	 * @param icon
	 *            tab的图标
	 * @param fragmentClazz
	 *            tab对应的页面
	 * @param args
	 *            页面会用到的bundle
	 */
	public void addNavTab(String title, int icon, Class<? extends BaseUIFragment> fragmentClazz,
			Bundle args) {
		// Only records the tab; it reaches the host in initBaseViews or refreshNavTabs.
		FragmentTab tab = new FragmentTab();
		tab.setTitle(title);
		tab.setIcon(icon);
		tab.setFragmentClazz(fragmentClazz);
		tab.setBundle(args);

		mNavTabs.add(tab);
	}

	/**
	 * 设置tab上小白点的可见性
	 * 
	 * @param position
	 *            tab的位置(0:第一个)
	 * @param visibility
	 *            可见性{@link View#VISIBLE}、{@link View#INVISIBLE}、{@link View#GONE}
	 */
	public void setNavTabDotVisibility(int position, int visibility) {
		if (mTabHost == null) {
			return;
		}
		View tabView = mTabHost.getTabWidget().getChildTabViewAt(position);
		// The null check covers positions that have no tab view, e.g. position 5 with three tabs.
		if (tabView != null) {
			View dot = tabView.findViewById(R.id.base_id_tab_dot);
			dot.setVisibility(visibility);
		}
	}

	/**
	 * 清除所有导航分页
	 */
	public void clearNavTabs() {
		if (mTabHost == null) {
			return;
		}
		// Empties both the host and the list, so a following addNavTab plus refreshNavTabs starts
		// from nothing.
		mTabHost.clearAllTabs();
		if (UtilList.isNotEmpty(mNavTabs)) {
			mNavTabs.clear();
		}
	}

	/**
	 * 刷新分页
	 */
	public void refreshNavTabs() {
		if (mTabHost == null || !UtilList.isNotEmpty(mNavTabs)) {
			return;
		}
		for (int i = 0; i < mNavTabs.size(); i++) {
			FragmentTab tab = mNavTabs.get(i);
			// Adds each listed tab without removing the host's current tabs, using the same tag
			// scheme as initBaseViews.
			mTabHost.addTab(
					mTabHost.newTabSpec(tab.getFragmentClazz().getName() + i)
							.setIndicator(newTabIndicator(tab.getTitle(), tab.getIcon())),
					tab.getFragmentClazz(), tab.getBundle());
		}

	}

	/**
	 * 设置当前的索引
	 * 
	 * @param index
	 *            tab的索引
	 */
	public void setNavTabIndex(int index) {
		mTabIndex = index;
		// Bounded by mNavTabs, so with the empty-list placeholder no index is applied; with 3
		// tabs, index 3 is stored but ignored.
		if (mTabHost != null && index >= 0 && index < mNavTabs.size()) {
			mTabHost.setCurrentTab(index);
		}
	}

	/**
	 * @return 当前tab的索引
	 */
	public int getNavTabIndex() {
		if (mTabHost != null) {
			return mTabHost.getCurrentTab();
		}
		// Before the host exists this returns 0, not the stored mTabIndex.
		return 0;
	}

	/**
	 * 设置NavBar点击的监听
	 * 
	 * @param listener
	 *            监听
	 */
	public void setNavTabChangedListener(TabHost.OnTabChangeListener listener) {
		mTabChangedListener = listener;
		if (mTabHost != null) {
			mTabHost.setOnTabChangedListener(mTabChangedListener);
		}
	}

	protected abstract void initNavs();

	@Override
	public void setRetry(boolean isRetry) {
		super.setRetry(isRetry);
		if (isRetry) {
			// The null check allows this state call before initBaseViews has found the container.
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
	public void setLoading(boolean isLoading) {
		super.setLoading(isLoading);
		if (isLoading) {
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
	public void setEmpty(boolean isEmpty) {
		super.setEmpty(isEmpty);
		if (isEmpty) {
			if (mLlContainer != null) {
				mLlContainer.setVisibility(View.GONE);
			}
		} else {
			if (mLlContainer != null) {
				mLlContainer.setVisibility(View.VISIBLE);
			}
		}
	}

	private View newTabIndicator(int titleId, int icon) {
		return newTabIndicator(getString(titleId), icon);
	}

	private View newTabIndicator(String title, int icon) {
		// Inflated with no parent; the tab widget supplies the layout parameters when the tab is
		// added.
		View view = LayoutInflater.from(mActivity).inflate(R.layout.res_layout_base_navbar_tab_indicator,
				null);
		ImageView img = (ImageView) view.findViewById(R.id.base_id_tab_img);
		img.setBackgroundResource(icon);
		TextView text = (TextView) view.findViewById(R.id.base_id_tab_text);
		// A null or blank title hides the text view, leaving an icon-only tab.
		if (UtilString.isBlank(title)) {
			text.setVisibility(View.GONE);
		} else {
			text.setVisibility(View.VISIBLE);
			text.setText(title);
		}
		return view;
	}

	/**
	 * nav为空时占位用的空Fragment
	 * 
	 */
	public static class EmptyFragment extends BaseFullFragment {

		@Override
		protected void initViews() {
		}

		@Override
		protected void initLayout() {
		}
	}
}
