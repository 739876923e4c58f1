/*
 * A fragment base class that puts a Toolbar at the top of the shared layout and manages up to
 * eight menu items through fixed slots. init prepares the slot table, and initBaseViews builds the
 * toolbar, picks the title mode and then hands over to the subclass's initTop. Subclasses register
 * MenuTxt, MenuImg, MenuSearch or MenuPopup objects with addMenu and remove them with hideMenu.
 * Each change invalidates the options menu, so onPrepareOptionsMenu rebuilds the items from the
 * slots. onOptionsItemSelected routes a click back to the navigation listener or to the slot's own
 * listener.
 */
package com.lansavio.frameworkui.base.defaults.fragment;

import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lansavio.frameworkui.R;
import com.lansavio.frameworkui.base.BaseUIFragment;
import com.lansavio.frameworkui.base.MenuBase;
import com.lansavio.frameworkui.base.MenuImg;
import com.lansavio.frameworkui.base.MenuPopup;
import com.lansavio.frameworkui.base.MenuSearch;
import com.lansavio.frameworkui.base.MenuTxt;

/**
 * Fragment的自定义顶部和菜单基类
 **/
public abstract class BaseTopFragment extends BaseUIFragment {
    //toolbar
    private Toolbar mToolbar;
    //title
    private TextView mTvTitle;
    //menus
    private SparseArray<MenuBase> mMenus;
    //Navigation点击回调
    private MenuItem.OnMenuItemClickListener mNavigationListener;
    //标题显示位置属性
    private int mTitleGravity;
    //title shown on the left of toolbar
    private static final int TOOLBAR_TITLE_GRAVITY_LEFT = 0;
    //标题是否外露标识
    private boolean mClipTopBar;
    //title shown in the center of toolbar
    private static final int TOOLBAR_TITLE_GRAVITY_CENTER = 1;

    @CallSuper
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        //设置menu菜单
        setHasOptionsMenu(true);
        // Each of the eight menu resource ids is a slot, and a null value means the slot is free.
        // Keys stay in the array when a slot is freed, so the capacity stays at eight and addMenu
        // always finds its slots here.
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

    @CallSuper
    @Override
    protected View initBaseViews() {
        //为新的Fragment默认加载统一视图，添加toolbar
        setSuperContentView(R.layout.res_activity_base_top);
        // The toolbar and title views are looked up in the view returned here, so
        // setSuperContentView must come first.
        View view = super.initBaseViews();

        mToolbar = (Toolbar) view.findViewById(R.id.base_id_appbar_toolbar);
        // Title gravity comes from a fixed library style, not from the theme or layout attributes,
        // and defaults to left (0). With value 1 (center) the separate TextView carries the title
        // and the toolbar's own title appearances are not set.
        TypedArray array = mActivity.obtainStyledAttributes(R.style.res_style_toolbar_title_gravity, R.styleable.Toolbar);
        mTitleGravity = array.getInt(R.styleable.Toolbar_titleGravity, TOOLBAR_TITLE_GRAVITY_LEFT);
        array.recycle();
        if (mTitleGravity == TOOLBAR_TITLE_GRAVITY_CENTER) {
            mTvTitle = (TextView) view.findViewById(R.id.base_id_appbar_toolbar_title);
        } else {
            mToolbar.setTitleTextAppearance(mActivity, R.style.res_style_toolbar_title_text);
            mToolbar.setSubtitleTextAppearance(mActivity, R.style.res_style_toolbar_subtitle_text);
        }

        mActivity.setSupportActionBar(mToolbar);

        // The action bar's own title is turned off, and titles go through setTitle below.
        mActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);

        // initTop runs once the toolbar is ready, so subclasses can call setTitle, setNavigation
        // or clipToTopBar from it.
        initTop();

        //如果不外挂在顶部title以下，那就标记一下，方便后续处理
        if (!mClipTopBar) {
            clipToTopBar(true);
        }

        return view;
    }

    protected abstract void initTop();

    /**
     * 设置顶部Toolbar的背景颜色
     *
     * @param color 颜色
     */
    public void setTopBarColor(int color) {
        View view = getSuperContentView();
        // Before initBaseViews has set the content view the call does nothing, so the colour must
        // be set later.
        if (view == null)
            return;
        FrameLayout appbarRoot = (FrameLayout) view.findViewById(R.id.base_id_appbar_root);
        appbarRoot.setBackgroundColor(color);
    }

    /**
     * 设置顶部Toolbar的背景颜色
     *
     * @param resId 颜色的R值
     */
    public void setTopBarResource(int resId) {
        setTopBarColor(ContextCompat.getColor(mActivity, resId));
    }

    /**
     * 内容部分是否外露于顶部Toolbar
     *
     * @param clip
     */
    public void clipToTopBar(boolean clip) {
        // Does nothing until initBaseViews has assigned the toolbar. With clip true the container
        // gets a top padding equal to R.dimen.res_toolbar_height. With false the padding is zero
        // and content sits under the bar.
        if (mToolbar == null) return;
        mClipTopBar = true;
        View container = getSuperContentView();
        container = container.findViewById(R.id.base_id_container);
        container.setPadding(0, (clip ? getResources().getDimensionPixelOffset(R.dimen.res_toolbar_height) : 0),
                0, 0);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // In center mode the title goes only to the custom TextView. In left mode it goes only to
        // the toolbar. Either target may still be null before initBaseViews, in which case the
        // call is ignored.
        if (TOOLBAR_TITLE_GRAVITY_CENTER == mTitleGravity) {
            if (mTvTitle != null) {
                mTvTitle.setText(title);
            }
        } else {
            if (mToolbar != null) {
                mToolbar.setTitle(title);
            }
        }
    }

    /**
     * 设置标题
     *
     * @param title string的R值
     */
    public void setTitle(int title) {
        setTitle(getString(title));
    }

    /**
     * 设置子标题
     *
     * @param subTitle
     */
    public void setSubTitle(String subTitle) {
        if (mToolbar != null) {
            mToolbar.setSubtitle(subTitle);
        }
    }

    /**
     * 设置子标题
     *
     * @param resId 子标题R值
     */
    public void setSubTitle(int resId) {
        setSubTitle(getString(resId));
    }

    /**
     * Navigation空间单击函数响应
     *
     * @param resId
     */
    public void setNavigation(int resId) {
        // Without an explicit listener, the navigation icon closes the host activity.
        setNavigation(resId, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mActivity.finish();
                return false;
            }
        });
    }

    public void setNavigation(Drawable drawable) {
        setNavigation(drawable, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mActivity.finish();
                return false;
            }
        });
    }

    public void setNavigation(int resId, MenuItem.OnMenuItemClickListener listener) {
        // The resource is decoded as a bitmap through BitmapFactory, so this overload expects a
        // bitmap image resource.
        setNavigation(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), resId)), listener);
    }

    public void setNavigation(Drawable drawable, MenuItem.OnMenuItemClickListener listener) {
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(drawable);
        }
        // The listener is stored even when the toolbar is not there yet. onOptionsItemSelected
        // calls it for android.R.id.home.
        mNavigationListener = listener;
    }

    public void setLogo(int resId) {
        setLogo(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), resId)));
    }

    public void setLogo(Drawable drawable) {
        if (mToolbar != null) {
            mToolbar.setLogo(drawable);
        }
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        // The toolbar's menu is cleared and refilled from the occupied slots in ascending key
        // order. Display position still follows each item's getOrder value. Null slots are
        // skipped.
        Menu containerMenu = mToolbar.getMenu();
        containerMenu.clear();
        for (int i = 0; i < mMenus.size(); i++) {
            MenuBase menu = mMenus.valueAt(i);
            if (menu == null) continue;

            if (menu instanceof MenuTxt) {
                MenuTxt menuTxt = (MenuTxt) menu;
                MenuItem item = containerMenu.add(Menu.NONE, menuTxt.getMenuId(), menuTxt.getOrder(), menuTxt.getTitle());
                item.setShowAsAction(menuTxt.getShowAsAction());
            } else if (menu instanceof MenuImg) {
                MenuImg menuImg = (MenuImg) menu;
                MenuItem item = containerMenu.add(Menu.NONE, menuImg.getMenuId(), menuImg.getOrder(), menuImg.getTitle());
                item.setIcon(menuImg.getIcon());
                item.setShowAsAction(menuImg.getShowAsAction());
            } else if (menu instanceof MenuSearch) {
                MenuSearch menuSearch = (MenuSearch) menu;
                MenuItem item = containerMenu.add(Menu.NONE, menuSearch.getMenuId(), menuSearch.getOrder(), menuSearch.getTitle());
                // A new SearchView is created on every rebuild and wired to the menu's query
                // listener.
                SearchView searchView = new SearchView(mActivity);
                searchView.setOnQueryTextListener(menuSearch.getListener());
                item.setActionView(searchView);
                item.setShowAsAction(menuSearch.getShowAsAction());
            } else if (menu instanceof MenuPopup) {
                MenuPopup menuPopup = (MenuPopup) menu;
                MenuItem item = containerMenu.add(Menu.NONE, menuPopup.getMenuId(), menuPopup.getOrder(), menuPopup.getTitle());
                item.setIcon(menuPopup.getIcon());
                item.setShowAsAction(menuPopup.getShowAsAction());
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Clearing first keeps repeated calls after invalidateOptionsMenu from adding the same
        // items twice. The loop builds the same items as onResume.
        menu.clear();
        for (int i = 0; i < mMenus.size(); i++) {
            MenuBase menuBase = mMenus.valueAt(i);
            if (menuBase == null) continue;
            if (menuBase instanceof MenuTxt) {
                MenuTxt menuTxt = (MenuTxt) menuBase;
                MenuItem item = menu.add(Menu.NONE, menuTxt.getMenuId(), menuTxt.getOrder(), menuTxt.getTitle());
                item.setShowAsAction(menuTxt.getShowAsAction());
            } else if (menuBase instanceof MenuImg) {
                MenuImg menuImg = (MenuImg) menuBase;
                MenuItem item = menu.add(Menu.NONE, menuImg.getMenuId(), menuImg.getOrder(), menuImg.getTitle());
                item.setIcon(menuImg.getIcon());
                item.setShowAsAction(menuImg.getShowAsAction());
            } else if (menuBase instanceof MenuSearch) {
                MenuSearch menuSearch = (MenuSearch) menuBase;
                MenuItem item = menu.add(Menu.NONE, menuSearch.getMenuId(), menuSearch.getOrder(), menuSearch.getTitle());
                SearchView searchView = new SearchView(mActivity);
                searchView.setOnQueryTextListener(menuSearch.getListener());
                item.setActionView(searchView);
                item.setShowAsAction(menuSearch.getShowAsAction());
            } else if (menuBase instanceof MenuPopup) {
                MenuPopup menuPopup = (MenuPopup) menuBase;
                MenuItem item = menu.add(Menu.NONE, menuPopup.getMenuId(), menuPopup.getOrder(), menuPopup.getTitle());
                item.setIcon(menuPopup.getIcon());
                item.setShowAsAction(menuPopup.getShowAsAction());
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The slot is looked up before the id is checked, so home clicks and slot items share one
        // path. MenuSearch items get no click handling here, because their SearchView handles
        // queries.
        MenuBase menuBase = mMenus.get(id);
        if (android.R.id.home == id) {
            if (mNavigationListener != null) {
                mNavigationListener.onMenuItemClick(item);
            }
        } else if (menuBase != null) {
            if (menuBase instanceof MenuTxt) {
                MenuItem.OnMenuItemClickListener listener = ((MenuTxt) menuBase).getListener();
                if (listener != null) {
                    listener.onMenuItemClick(item);
                }
            } else if (menuBase instanceof MenuImg) {
                MenuItem.OnMenuItemClickListener listener = ((MenuImg) menuBase).getListener();
                if (listener != null) {
                    listener.onMenuItemClick(item);
                }
            } else if (menuBase instanceof MenuPopup) {
                MenuPopup menuPopup = (MenuPopup) menuBase;
                // The popup is anchored to the toolbar's view for this item, found by the menu id
                // that addMenu assigned, or to the toolbar when the item is in the overflow.
                View anchor = mToolbar.findViewById(menuPopup.getMenuId());
                // The popup is filled from the MenuPopup's menu resource.
                PopupMenu popupMenu = new PopupMenu(mActivity, anchor != null ? anchor : mToolbar);
                popupMenu.getMenuInflater().inflate(menuPopup.getMenuRes(), popupMenu.getMenu());
                popupMenu.show();
                PopupMenu.OnMenuItemClickListener listener = menuPopup.getListener();
                if (listener != null) {
                    popupMenu.setOnMenuItemClickListener(listener);
                }
            }
        }
        // The superclass result is returned for every item, whether or not a listener ran here.
        return super.onOptionsItemSelected(item);
    }

    public void addMenu(MenuBase menuBase) {
        // A menu whose current id already holds an occupied slot is treated as already added and
        // ignored. A menu with id 0, such as one freed by hideMenu, passes this check.
        if (menuBase == null || mMenus.get(menuBase.getMenuId()) != null) {
            return;
        }
        // The menu takes the first free slot in ascending key order, and that slot's key becomes
        // its menu id. When all eight slots are taken, the loop ends and the menu is silently not
        // added.
        for (int i = 0; i < mMenus.size(); i++) {
            int key = mMenus.keyAt(i);
            MenuBase base = mMenus.get(key);
            if (base != null) continue;

            menuBase.setMenuId(key);
            mMenus.put(key, menuBase);
            mActivity.invalidateOptionsMenu();
            return;
        }
    }

    public void hideMenu(MenuBase menuBase) {
        if (menuBase != null) {
            hideMenu(menuBase.getMenuId());
            // The id is reset to 0 so that a later addMenu of the same object finds no occupied
            // slot and assigns a new one.
            menuBase.setMenuId(0);
        }
    }

    public void hideMenu(int menuId) {
        // Only an occupied slot is cleared. Setting it to null rather than removing the key keeps
        // the slot for reuse, and the menu is invalidated only when something changed.
        if (mMenus.get(menuId) != null) {
            mMenus.put(menuId, null);
            mActivity.invalidateOptionsMenu();
        }
    }
}
