/*
 * A base fragment that builds a screen with a toolbar top bar, a tab strip and a swipeable pager
 * of child fragments. initBaseViews finds the views and sets how the title is shown. It then calls
 * the subclass hooks initTop and initTabs, in that order, and wires the collected tabs into a
 * pager adapter. The selected index and tab listener are kept in fields, so values set inside
 * those hooks take effect at the end. Toolbar menu entries live in eight fixed id slots: addMenu
 * and hideMenu fill and empty them, onResume and onPrepareOptionsMenu rebuild the menu from them,
 * and onOptionsItemSelected dispatches clicks by slot id.
 */
package com.lansavio.frameworkui.base.defaults.fragment;

import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lansavio.frameworkbase.utils.UtilList;
import com.lansavio.frameworkbase.utils.UtilString;
import com.lansavio.frameworkui.R;
import com.lansavio.frameworkui.base.BaseUIFragment;
import com.lansavio.frameworkui.base.FragmentTab;
import com.lansavio.frameworkui.base.FragmentTabAdapter;
import com.lansavio.frameworkui.base.MenuBase;
import com.lansavio.frameworkui.base.MenuImg;
import com.lansavio.frameworkui.base.MenuPopup;
import com.lansavio.frameworkui.base.MenuSearch;
import com.lansavio.frameworkui.base.MenuTxt;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabFragment extends BaseUIFragment {

    /**
     * Values of the titleGravity style attribute; any value other than CENTER is handled as a
     * left-aligned toolbar title.
     */
    private static final int TOOLBAR_TITLE_GRAVITY_LEFT = 0;
    private static final int TOOLBAR_TITLE_GRAVITY_CENTER = 1;
    /**
     * Slot table keyed by the eight fixed menu item ids, where a null value means the slot is
     * free; the keys are created in init and only their values change afterwards.
     */
    private SparseArray<MenuBase> mMenus;
    private Toolbar mToolbar;
    /**
     * Set by any clipToTopBar call, so initBaseViews can tell whether initTop already chose the
     * content padding.
     */
    private boolean mClipTopBar;
    /**
     * Run by onOptionsItemSelected when the toolbar's home (navigation) item is selected.
     */
    private MenuItem.OnMenuItemClickListener mNavigationListener;
    /**
     * Looked up only in centered-title mode; otherwise it stays null and titles go to the toolbar
     * itself.
     */
    private TextView mTvTitle;
    private int mTitleGravity;
    private TabLayout mTabLayout;
    /**
     * Created lazily by the first successful addAppTab call, so it stays null if no tab is ever
     * added.
     */
    private List<FragmentTab> mAppTabs;
    private ViewPager mViewPager;
    /**
     * Requested tab index, kept so a value set before the pager exists is applied at the end of
     * initBaseViews.
     */
    private int mTabIndex;
    /**
     * Kept for the same reason as mTabIndex: a listener set before the tab layout is found is
     * re-applied at the end of initBaseViews.
     */
    private TabLayout.OnTabSelectedListener mTabSelectedListener;

    /***************************************[LIFE]**********************************************************/
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Without this the host does not route onPrepareOptionsMenu and onOptionsItemSelected to
        // this fragment.
        setHasOptionsMenu(true);

        // Registering the eight ids up front fixes the slot keys; SparseArray keeps keys sorted,
        // so addMenu hands out slots in ascending id order.
        mMenus = new SparseArray<>(8);
        mMenus.put(R.id.res_id_menu_item0, null);
        mMenus.put(R.id.res_id_menu_item1, null);
        mMenus.put(R.id.res_id_menu_item2, null);
        mMenus.put(R.id.res_id_menu_item3, null);
        mMenus.put(R.id.res_id_menu_item4, null);
        mMenus.put(R.id.res_id_menu_item5, null);
        mMenus.put(R.id.res_id_menu_item6, null);
        mMenus.put(R.id.res_id_menu_item7, null);
    }

    @Override
    protected View initBaseViews() {
        setSuperContentView(R.layout.res_activity_base_tab);
        View superContentView = super.initBaseViews();

        mToolbar = (Toolbar) superContentView.findViewById(R.id.base_id_appbar_toolbar);
        // Reads titleGravity from a fixed style with left as the default; a value of 1 selects the
        // separate centered TextView, any other value keeps the toolbar's own title with the
        // custom text appearances. The TypedArray must be recycled after reading.
        TypedArray a = mActivity.obtainStyledAttributes(R.style.res_style_toolbar_title_gravity, R.styleable.Toolbar);
        mTitleGravity = a.getInt(R.styleable.Toolbar_titleGravity, TOOLBAR_TITLE_GRAVITY_LEFT);
        a.recycle();
        if (mTitleGravity != TOOLBAR_TITLE_GRAVITY_CENTER) {
            mToolbar.setTitleTextAppearance(mActivity, R.style.res_style_toolbar_title_text);
            mToolbar.setSubtitleTextAppearance(mActivity, R.style.res_style_toolbar_subtitle_text);
        } else {
            mTvTitle = (TextView) superContentView.findViewById(R.id.base_id_appbar_toolbar_title);
        }
        // The toolbar becomes the activity's action bar, so its menu and home item reach this
        // fragment's option callbacks; the built-in title display is switched off.
        mActivity.setSupportActionBar(mToolbar);
        mActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);

        // initTop runs after mToolbar is assigned, so the toolbar setters it calls (setTitle,
        // setNavigation, clipToTopBar) are not ignored.
        initTop();

        // The flag is set by a call with false as well, so the default clip applies only when
        // initTop made no call at all.
        if (!mClipTopBar) {
            clipToTopBar(true);//默认视图悬浮在top上方，需要在initTop中调用clipToTopBar覆盖本默认值
        }

        // The tab layout must be found before initTabs, because addAppTab drops tabs while
        // mTabLayout is null.
        mTabLayout = (TabLayout) superContentView.findViewById(R.id.base_id_appbar_tabs);
        initTabs();
        mViewPager = (ViewPager) superContentView.findViewById(R.id.base_id_content_viewpager);
        mViewPager.setAdapter(new FragmentTabAdapter(getChildFragmentManager(), getActivity(), mAppTabs));
        mTabLayout.setupWithViewPager(mViewPager);
        // Re-applies the listener and index, which initTop or initTabs may have set before the
        // pager and tab layout were wired.
        setAppTabSelectedListener(mTabSelectedListener);
        setAppTabIndex(mTabIndex);

        return superContentView;
    }

    /**
     * 在initBaseViews中通过addAppTab添加tab。<br>
     * 强制重载
     */
    protected abstract void initTabs();

    /**
     * 在initBaseViews中设置top区域视图相关内容，如 topbar的背景色、背景图、透明度、toolbar的bar、title、menu、searchview等。<br>
     * 强制重载
     */
    protected abstract void initTop();

    public void setTopBarColor(int color) {
        // Does nothing while the super content view does not exist yet.
        View superContentView = getSuperContentView();
        if (superContentView != null) {
            FrameLayout fly = (FrameLayout) superContentView.findViewById(R.id.base_id_appbar_root);
            fly.setBackgroundColor(color);
        }
    }

    public void setTopBarResource(int id) {
        // The id is a color resource, resolved against the activity.
        setTopBarColor(ContextCompat.getColor(mActivity, id));
    }

    /***************************************[TOP BAR]**********************************************************/

    /**
     * 是否将contentview悬浮到top上方<br>
     * 默认true,需要在子类实现在initTop()中，调用此方法时参数为false<br>
     */
    public void clipToTopBar(boolean clip) {
        if (mToolbar == null)
            return;
        // Set for both true and false; it only records that a choice was made.
        mClipTopBar = true;

        View container = getSuperContentView().findViewById(R.id.base_id_container);
        // true gives the container a top padding of res_toolbar_height pixels, false removes it by
        // setting 0.
        int paddingTop = clip ? getResources().getDimensionPixelOffset(R.dimen.res_toolbar_height) : 0;
        container.setPadding(0, paddingTop, 0, 0);
    }

    public void setTitle(String title) {
        // Each target may be null before initBaseViews has run, and then the call is silently
        // ignored.
        if (mTitleGravity == TOOLBAR_TITLE_GRAVITY_CENTER) {
            if (mTvTitle != null)
                mTvTitle.setText(title);
        } else {
            if (mToolbar != null)
                mToolbar.setTitle(title);
        }
    }

    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    public void setSubTitle(String title) {
        // The subtitle always goes to the toolbar, in centered-title mode too.
        if (mToolbar != null)
            mToolbar.setSubtitle(title);
    }

    public void setSubTitle(int titleId) {
        setSubTitle(getString(titleId));
    }

    public void setNavigation(int resIcon) {
        // The resource is decoded into a bitmap drawable; the default action finishes the host
        // activity when navigation is tapped.
        BitmapDrawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), resIcon));
        MenuItem.OnMenuItemClickListener listener = new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                mActivity.finish();
                return false;
            }
        };
        setNavigation(drawable, listener);
    }

    public void setNavigation(Drawable drawable) {
        MenuItem.OnMenuItemClickListener listener = new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                mActivity.finish();
                return false;
            }
        };
        setNavigation(drawable, listener);
    }

    public void setNavigation(int resIcon, MenuItem.OnMenuItemClickListener listener) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), resIcon));
        setNavigation(drawable, listener);
    }

    public void setNavigation(Drawable drawable, MenuItem.OnMenuItemClickListener listener) {
        if (mToolbar != null)
            mToolbar.setNavigationIcon(drawable);
        // Stored even when the toolbar is missing, so the listener still works for the home id
        // once the toolbar exists.
        mNavigationListener = listener;
    }

    public void setLogo(int logo) {
        // Decoded the same way as the navigation icon.
        BitmapDrawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), logo));
        setLogo(drawable);
    }

    public void setLogo(Drawable drawable) {
        if (mToolbar != null)
            mToolbar.setLogo(drawable);
    }

    /*****************************************[MENU]********************************************************/

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds the toolbar menu straight from the slots on each resume, needing mToolbar from
        // initBaseViews; clearing first stops entries from being added twice.
        Menu menu = mToolbar.getMenu();
        menu.clear();
        // Slots are visited in ascending id order and free ones skipped; the order shown comes
        // from each entry's getOrder value.
        for (int i = 0; i < mMenus.size(); i++) {
            MenuBase menuBase = mMenus.valueAt(i);
            if (menuBase != null) {
                if (menuBase instanceof MenuTxt) {
                    MenuTxt menuTxt = (MenuTxt) menuBase;
                    menu.add(0, menuTxt.getMenuId(), menuTxt.getOrder(), menuTxt.getTitle()).setShowAsAction(menuTxt.getShowAsAction());
                } else if (menuBase instanceof MenuImg) {
                    MenuImg menuImg = (MenuImg) menuBase;
                    menu.add(0, menuImg.getMenuId(), menuImg.getOrder(), menuImg.getTitle()).setIcon(menuImg.getIcon()).setShowAsAction(menuImg.getShowAsAction());
                } else if (menuBase instanceof MenuSearch) {
                    MenuSearch menuSearch = (MenuSearch) menuBase;
                    MenuItem menuItem = menu.add(0, menuSearch.getMenuId(), menuSearch.getOrder(), menuSearch.getTitle());
                    // A new SearchView is made on each rebuild and given the entry's query
                    // listener.
                    SearchView sv = new SearchView(mActivity);
                    sv.setOnQueryTextListener(menuSearch.getListener());
                    menuItem.setActionView(sv);
                    menuItem.setShowAsAction(menuSearch.getShowAsAction());
                } else if (menuBase instanceof MenuPopup) {
                    MenuPopup menuPopup = (MenuPopup) menuBase;
                    // A popup entry is added as a plain icon item; its popup itself is built only
                    // when the item is clicked.
                    MenuItem menuItem = menu.add(0, menuPopup.getMenuId(), menuPopup.getOrder(), menuPopup.getTitle()).setIcon(menuPopup.getIcon());
                    menuItem.setShowAsAction(menuPopup.getShowAsAction());
                }
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs after invalidateOptionsMenu from addMenu or hideMenu; clearing and re-adding is
        // what makes emptied slots disappear.
        menu.clear();
        for (int i = 0; i < mMenus.size(); i++) {
            MenuBase menuItem = mMenus.valueAt(i);
            if (menuItem != null) {
                if (menuItem instanceof MenuTxt) {
                    MenuTxt menuTxt = (MenuTxt) menuItem;
                    menu.add(0, menuTxt.getMenuId(), menuTxt.getOrder(), menuTxt.getTitle()).setShowAsAction(menuTxt.getShowAsAction());
                } else if (menuItem instanceof MenuImg) {
                    MenuImg menuImg = (MenuImg) menuItem;
                    menu.add(0, menuImg.getMenuId(), menuImg.getOrder(), menuImg.getTitle()).setIcon(menuImg.getIcon()).setShowAsAction(menuImg.getShowAsAction());
                } else if (menuItem instanceof MenuSearch) {
                    MenuSearch menuSearch = (MenuSearch) menuItem;
                    MenuItem searchItem = menu.add(0, menuSearch.getMenuId(), menuSearch.getOrder(), menuSearch.getTitle());
                    SearchView sv = new SearchView(mActivity);
                    sv.setOnQueryTextListener(menuSearch.getListener());
                    searchItem.setActionView(sv);
                    searchItem.setShowAsAction(menuSearch.getShowAsAction());
                } else if (menuItem instanceof MenuPopup) {
                    MenuPopup menuPopup = (MenuPopup) menuItem;
                    MenuItem popupItem = menu.add(0, menuPopup.getMenuId(), menuPopup.getOrder(), menuPopup.getTitle()).setIcon(menuPopup.getIcon());
                    popupItem.setShowAsAction(menuPopup.getShowAsAction());
                }
            }
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        MenuBase menuBase = mMenus.get(itemId);
        // The home (navigation) id is checked before the slots. It is not a slot key, so menuBase
        // is null for it anyway.
        if (android.R.id.home == itemId) {
            if (mNavigationListener != null) {
                mNavigationListener.onMenuItemClick(item);
            }
        } else if (menuBase != null) {
            if (menuBase instanceof MenuTxt) {
                MenuItem.OnMenuItemClickListener listener = ((MenuTxt) menuBase).getListener();
                if (listener != null)
                    listener.onMenuItemClick(item);
            } else if (menuBase instanceof MenuImg) {
                MenuItem.OnMenuItemClickListener listener = ((MenuImg) menuBase).getListener();
                if (listener != null)
                    listener.onMenuItemClick(item);
            } else if (menuBase instanceof MenuPopup) {
                MenuPopup menuPopup = (MenuPopup) menuBase;
                // The popup is anchored to the toolbar view that has the item's id. That view
                // exists only when the item is shown as an action; from the overflow it
                // anchors to the toolbar.
                View anchor = mToolbar.findViewById(menuPopup.getMenuId());
                PopupMenu popupMenu = new PopupMenu(mActivity, anchor != null ? anchor : mToolbar);
                MenuInflater menuInflater = popupMenu.getMenuInflater();
                // The popup's items are inflated from the entry's menu resource on every click, so
                // a new popup is built each time.
                menuInflater.inflate(menuPopup.getMenuRes(), popupMenu.getMenu());
                popupMenu.show();
                PopupMenu.OnMenuItemClickListener listener = menuPopup.getListener();
                if (listener != null)
                    popupMenu.setOnMenuItemClickListener(listener);
            }
        }
        // Return values of the entry listeners are ignored; the result always comes from super. A
        // search entry has no click branch here.
        return super.onOptionsItemSelected(item);
    }

    public void addMenu(MenuBase menu) {
        // Skipped when null or when its current id already names an occupied slot, which keeps the
        // same menu from taking two slots.
        if (menu == null || mMenus.get(menu.getMenuId()) != null)
            return;
        int count = mMenus.size();
        // The first free slot in key order is taken and the menu's id is overwritten with that
        // key; e.g. with slots item0 and item2 taken, the menu gets item1. With all eight slots
        // full, nothing happens.
        for (int i = 0; i < count; i++) {
            int id = mMenus.keyAt(i);
            if (mMenus.get(id) == null) {
                menu.setMenuId(id);
                mMenus.put(id, menu);
                mActivity.invalidateOptionsMenu();//invalidate方法不能保证一定在更新前调用onCreateOptionsMenu，只保证下次一定会调用onCreateOptionsMenu
                break;
            }
        }
    }

    public void hideMenu(MenuBase menu) {
        if (menu != null) {
            hideMenu(menu.getMenuId());
            // Resetting the id to 0, which is not a slot key, stops a later hideMenu(menu) from
            // clearing another menu that has since received the same slot.
            menu.setMenuId(0);
        }
    }

    public void hideMenu(int menuId) {
        // Free slots and unknown ids are left alone and do not invalidate the menu.
        if (mMenus.get(menuId) != null) {
            mMenus.put(menuId, null);
            mActivity.invalidateOptionsMenu();//invalidate方法不能保证一定在更新前调用onCreateOptionsMenu，只保证下次一定会调用onCreateOptionsMenu
        }
    }

    /****************************[APP TAB]**********************************************/
    /**
     * 在initTabs方法中添加tab
     */
    public void addAppTab(int title, Class<? extends BaseUIFragment> clazzFragment) {
        addAppTab(getString(title), clazzFragment);
    }

    /**
     * 在initTabs方法中添加tab
     */
    public void addAppTab(String title, Class<? extends BaseUIFragment> clazzFragment) {
        addAppTab(title, clazzFragment, null);
    }

    public void addAppTab(int title, Class<? extends BaseUIFragment> clazzFragment, Bundle args) {
        addAppTab(getString(title), clazzFragment, args);
    }

    public void addAppTab(String title, Class<? extends BaseUIFragment> clazzFragment, Bundle args) {
        // Tabs are dropped while mTabLayout is null or the title is blank; the fragment is created
        // at once with args. Tabs added after initBaseViews appear only after refreshAppTabs.
        if (mTabLayout != null && UtilString.isNotBlank(title)) {
            BaseUIFragment fragment = (BaseUIFragment) Fragment.instantiate(mActivity, clazzFragment.getName(), args);

            if (mAppTabs == null) {
                mAppTabs = new ArrayList<>(4);
            }
            FragmentTab fragmentTab = new FragmentTab();
            fragmentTab.setTitle(title);
            fragmentTab.setFragment(fragment);
            mAppTabs.add(fragmentTab);
        }
    }

    public void refreshAppTabs() {
        if (mTabLayout != null && UtilList.isNotEmpty(mAppTabs)) {
            // Builds a new adapter over the current tab list and resets the selection to the first
            // tab; nothing happens while the list is null or empty.
            mViewPager.setAdapter(new FragmentTabAdapter(getChildFragmentManager(), getActivity(), mAppTabs));
            mTabLayout.setupWithViewPager(mViewPager);

            mTabIndex = 0;
            mViewPager.setCurrentItem(0);
        }
    }

    public void clearAppTabs() {
        if (mTabLayout != null) {
            // Removes the visible tabs and empties the list; after adding new tabs, refreshAppTabs
            // rebuilds the pager.
            mTabLayout.removeAllTabs();
            if (UtilList.isNotEmpty(mAppTabs)) {
                mAppTabs.clear();
            }
        }
    }

    public void setAppTabTitle(int index, int resId) {
        setAppTabTitle(index, getString(resId));
    }

    public void setAppTabTitle(int index, String title) {
        if (mTabLayout != null) {
            // The stored title and the visible tab are updated separately, each only when the
            // index is below its size; e.g. index 2 with two tabs changes neither.
            if (UtilList.getCount(mAppTabs) > index) {
                mAppTabs.get(index).setTitle(title);
            }
            if (mTabLayout.getTabCount() > index) {
                mTabLayout.getTabAt(index).setText(title);
            }
        }
    }

    public void setAppTabMode(int mode) {
        if (mTabLayout != null) {
            // The mode value is passed to TabLayout unchanged.
            mTabLayout.setTabMode(mode);
        }
    }

    public void setAppTabGrivity(int grivity) {
        if (mTabLayout != null) {
            mTabLayout.setTabGravity(grivity);
        }
    }

    public void setAppTabSelectedListener(final TabLayout.OnTabSelectedListener listener) {
        // The wrapper moves the pager to the selected tab before forwarding each event; with a
        // null listener it only keeps the pager in step.
        mTabSelectedListener = listener;
        if (mTabLayout != null) {
            mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
    }

    public int getAppTabIndex() {
        // 0 when there is no tab layout yet; otherwise TabLayout's selected position, which is -1
        // when no tab is selected.
        return mTabLayout == null ? 0 : mTabLayout.getSelectedTabPosition();
    }

    public void setAppTabIndex(int index) {
        mTabIndex = index;
        // The index is always stored, but the pager moves only when 0 <= index < tab count; e.g.
        // with three tabs, index 3 is stored and the pager stays. Before the pager exists,
        // initBaseViews applies the stored value later.
        if (mViewPager != null && index >= 0 && index < mViewPager.getAdapter().getCount()) {
            mViewPager.setCurrentItem(index);
        }
    }

}
