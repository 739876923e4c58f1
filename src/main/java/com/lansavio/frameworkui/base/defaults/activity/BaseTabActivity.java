/*
 * Builds a tabbed Android screen: a toolbar, a TabLayout strip and a ViewPager of fragments, under
 * translucent system bars tinted through SystemBarTintManager. init creates the tint manager and
 * eight empty menu slots. initBaseViews inflates the layout and calls the abstract hooks
 * initSystemBar, initTop and initTabs in that order. It then binds a FragmentTabAdapter over the
 * tabs collected by addAppTab and applies any tab index and listener stored earlier. Toolbar menus
 * live in the slot map: they are rebuilt on every onPrepareOptionsMenu and dispatched in
 * onOptionsItemSelected. The clip flags are shared by the padding methods, so the order of the
 * clip calls decides the final padding.
 */
package com.lansavio.frameworkui.base.defaults.activity;

import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.lansavio.frameworkbase.utils.UtilList;
import com.lansavio.frameworkbase.utils.UtilString;
import com.lansavio.frameworkui.R;
import com.lansavio.frameworkui.base.BaseUIActivity;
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

/**
 * 标签布局的Activity基类
 */
public abstract class BaseTabActivity extends BaseUIActivity {

    /**
     * Toolbar标题布局为居左
     */
    private static final int TOOLBAR_TITLE_GRAVITY_LEFT = 0;
    /**
     * Toolbar标题布局为居中
     */
    private static final int TOOLBAR_TITLE_GRAVITY_CENTER = 1;

    /**
     * 状态栏和导航栏着色管理
     */
    private SystemBarTintManager mSbtManager;
    /**
     * 是否需要裁剪状态栏
     */
    private boolean mClipStatusBar;
    /**
     * 是否需要裁剪导航栏
     */
    private boolean mClipNavigationBar;
    /**
     * 是否已设置过顶部栏裁剪
     */
    private boolean mClipTopBar;
    /**
     * 是否需要裁剪顶部上导航到状态栏
     */
    private boolean mClipTopBarToStatusBar;
    /**
     * 内部绑定的Toolbar
     */
    private Toolbar mToolbar;
    /**
     * TEXT居中布局时显示标题的TextView
     */
    private TextView mTvTitle;
    /**
     * Toolbar标题的布局样式
     */
    private int mTitleGravity;
    /**
     * Toolbar导航图标的点击监听
     */
    private MenuItem.OnMenuItemClickListener mNavigationListener;
    /**
     * 内容部分，用于显示标签
     */
    private TabLayout mTabLayout;
    /**
     * 内容部分，用于显示标签的内容
     */
    private ViewPager mViewPager;
    /**
     * 标签选中监听
     */
    private TabLayout.OnTabSelectedListener mTabSelectedListener;
    /**
     * 标签数据集合
     */
    private List<FragmentTab> mAppTabs;
    /**
     * 菜单集合
     */
    private SparseArray<MenuBase> mMenus;
    /**
     * 标签索引
     */
    private int mTabIndex;

    /**
     * Makes both system bars translucent, then creates the tint manager. Every bar setter below
     * returns early while mSbtManager is null, so those setters do nothing until this has run.
     */
    @Override
    protected void init(Bundle bundle) {
        super.init(bundle);

        // 设置状态栏和导航栏透明
        setWindowTranslucentStatus(true);
        setWindowTranslucentNavigation(true);

        mSbtManager = new SystemBarTintManager(this);

        // Eight fixed slot ids, each starting free (a null value). SparseArray keeps its keys
        // sorted by value, so addMenu and onPrepareOptionsMenu walk the slots in id-value order,
        // not in the order they are put here. A screen therefore holds at most eight menus.
        mMenus = new SparseArray<MenuBase>(8);
        mMenus.put(R.id.res_id_menu_item0, null);
        mMenus.put(R.id.res_id_menu_item1, null);
        mMenus.put(R.id.res_id_menu_item2, null);
        mMenus.put(R.id.res_id_menu_item3, null);
        mMenus.put(R.id.res_id_menu_item4, null);
        mMenus.put(R.id.res_id_menu_item5, null);
        mMenus.put(R.id.res_id_menu_item6, null);
        mMenus.put(R.id.res_id_menu_item7, null);
    }

    /**
     * Runs the setup in a fixed order: system bars, layout, default clipping, the initSystemBar
     * hook, the toolbar, the initTop hook, default top clipping, the initTabs hook, then the
     * ViewPager binding. Each hook sees only the views created before it.
     */
    @Override
    protected void initBaseViews() {

        // 设置状态栏呈现
        setStatusBarTintEnabled(true);
        // Navigation tint is switched off next, which also clears the window's translucent
        // navigation flag. clipBar pads for the navigation bar only while its tint is on, so the
        // default clipToSystemBar(true) gives the root status-bar top padding and zero bottom
        // padding.
        setStatusBarResource(R.color.res_color_statusbar);

        // 设置导航栏呈现
        setNavigationBarTintEnabled(false);

        // 设置布局
        setSuperContentView(R.layout.res_activity_base_tab);

        // 默认裁剪状态栏和导航栏
        clipToSystemBar(true);

        // 系统栏初始化
        initSystemBar();

        // The toolbar exists only after setSuperContentView has inflated the layout.
        // Toolbar-dependent setters such as setTitle, setNavigation and clipToTopBar do nothing
        // when called earlier.
        mToolbar = (Toolbar) findViewById(R.id.base_id_appbar_toolbar);

        // 检测Toolbar标题布局模式
        TypedArray typedArray = obtainStyledAttributes(R.style.res_style_toolbar_title_gravity, R.styleable.Toolbar);
        // Falls back to left alignment when the style does not set titleGravity; only the value 1
        // selects centred mode.
        mTitleGravity = typedArray.getInt(R.styleable.Toolbar_titleGravity, TOOLBAR_TITLE_GRAVITY_LEFT);
        typedArray.recycle();

        // Centred mode writes titles into a separate TextView in the layout, while left mode uses
        // the Toolbar's own title styled by the two text appearances. setTitle(String) follows the
        // same split.
        if (mTitleGravity == TOOLBAR_TITLE_GRAVITY_CENTER) {
            mTvTitle = (TextView) findViewById(R.id.base_id_appbar_toolbar_title);
        } else {
            mToolbar.setTitleTextAppearance(this, R.style.res_style_toolbar_title_text);
            mToolbar.setSubtitleTextAppearance(this, R.style.res_style_toolbar_subtitle_text);
        }

        // 绑定Toolbar
        setSupportActionBar(mToolbar);
        // getSupportActionBar returns the toolbar's action bar here because setSupportActionBar
        // has just been called.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // 顶部栏(Toolbar)初始化
        initTop();

        // 默认裁剪顶部
        if (!mClipTopBar) {
            // mClipTopBar becomes true on any call to clipToTopBar, with either value, so this
            // default is skipped whenever initTop already chose the top padding itself.
            clipToTopBar(true);
        }

        // 以下为TAB设置
        mTabLayout = (TabLayout) findViewById(R.id.base_id_appbar_tabs);

        // 标签栏(TabLayout)初始化
        initTabs();

        // The adapter is built once here over mAppTabs as filled by initTabs. Tabs added later
        // show up only after refreshAppTabs builds a new adapter.
        mViewPager = (ViewPager) findViewById(R.id.base_id_content_viewpager);
        mViewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), BaseTabActivity.this, mAppTabs));

        // 绑定ViewPager
        mTabLayout.setupWithViewPager(mViewPager);
        // Both setters store their value even when views are missing. A listener or index set
        // during initTabs, before the ViewPager existed, is applied here. The index is applied
        // after setupWithViewPager so the adapter count is known.
        setAppTabSelectedListener(mTabSelectedListener);
        setAppTabIndex(mTabIndex);

        // The superclass step runs last, after the toolbar, tabs and pager are in place.
        super.initBaseViews();
    }

    /**
     * 系统栏初始化
     */
    protected abstract void initSystemBar();

    // <editor-fold desc="呈现状态栏和导航栏" defaultstate="collapsed">

    /**
     * 设置状态栏是否显示
     *
     * @param enabled 是否
     */
    public void setStatusBarTintEnabled(boolean enabled) {

        // Calls made before init has created the tint manager are ignored.
        if (mSbtManager == null) {
            return;
        }

        // The translucent window flag is switched together with the tint, so the tint is drawn
        // only where the bar is see-through.
        setWindowTranslucentStatus(enabled);
        mSbtManager.setStatusBarTintEnabled(enabled);
    }

    /**
     * 设置状态栏颜色（包括透明度）
     *
     * @param colors 颜色
     */
    public void setStatusBarColor(int colors) {

        if (mSbtManager == null) {
            return;
        }
        // The tint colour and its alpha are both taken from the same ARGB value, with the alpha
        // read from its top byte.
        mSbtManager.setStatusBarTintColor(colors);
        mSbtManager.setStatusBarAlpha(Color.alpha(colors));
    }

    /**
     * 通过资源定义状态栏颜色
     *
     * @param resId 资源id
     */
    public void setStatusBarResource(int resId) {
        // Resolves the colour resource to an ARGB int, then applies it as setStatusBarColor does.
        int color = ContextCompat.getColor(this, resId);
        setStatusBarColor(color);
    }

    /**
     * 设置导航栏是否显示
     *
     * @param enabled 是否
     */
    public void setNavigationBarTintEnabled(boolean enabled) {

        // Same guard as the status bar setters: a no-op before init.
        if (mSbtManager == null) {
            return;
        }

        // Turning the navigation tint on or off changes what clipBar pads at the bottom, but only
        // when clipBar next runs.
        setWindowTranslucentNavigation(enabled);
        mSbtManager.setNavigationBarTintEnabled(enabled);
    }

    /**
     * 设置导航栏颜色（包括透明度）
     *
     * @param colors 颜色
     */
    public void setNavigationBarColor(int colors) {
        // No-op before init has created the tint manager.
        if (mSbtManager == null) {
            return;
        }
        mSbtManager.setNavigationBarTintColor(colors);
        mSbtManager.setNavigationBarAlpha(Color.alpha(colors));
    }

    /**
     * 通过资源定义导航栏颜色
     *
     * @param resId 资源id
     */
    public void setNavigationBarResource(int resId) {
        int color = ContextCompat.getColor(this, resId);
        setNavigationBarColor(color);
    }

    // </editor-fold>

    // <editor-fold desc="设置状态栏和导航栏裁剪" defaultstate="collapsed">

    /**
     * 是否需要裁剪状态栏和导航栏
     *
     * @param clip 是否
     */
    public void clipToSystemBar(boolean clip) {
        // Records both flags so that later calls to clipToStatusBar or clipToNavigationBar keep
        // the other side's setting.
        mClipStatusBar = clip;
        mClipNavigationBar = clip;
        clipBar(clip, clip);
    }

    /**
     * 是否需要裁剪状态栏
     *
     * @param clip 是否
     */
    public void clipToStatusBar(boolean clip) {
        // Reuses the stored navigation flag so only the status side changes.
        mClipStatusBar = clip;
        clipBar(clip, mClipNavigationBar);
    }

    /**
     * 是否需要裁剪导航栏
     *
     * @param clip 是否
     */
    public void clipToNavigationBar(boolean clip) {
        // Reuses the stored status flag so only the navigation side changes.
        mClipNavigationBar = clip;
        clipBar(mClipStatusBar, clip);
    }

    // </editor-fold>

    // <editor-fold desc="顶部操作栏" defaultstate="collapsed">

    /**
     * 操作栏初始化
     */
    protected abstract void initTop();

    /**
     * 设置顶部颜色
     *
     * @param colors 颜色
     */
    public void setTopBarColor(int colors) {
        ((FrameLayout) findViewById(R.id.base_id_appbar_root)).setBackgroundColor(colors);
    }

    /**
     * 通过资源定义顶部栏颜色
     *
     * @param resId 资源id
     */
    public void setTopBarResource(int resId) {
        // Resolves the colour resource, then paints the app bar root through setTopBarColor.
        int color = ContextCompat.getColor(this, resId);
        setTopBarColor(color);
    }

    /**
     * 是否需要裁剪顶部导航栏
     *
     * @param clip 是否
     */
    public void clipToTopBar(boolean clip) {
        // A no-op until initBaseViews has found the toolbar, which happens before the initTop hook
        // runs.
        if (mToolbar == null) {
            return;
        }
        // Marks the top padding as chosen even when clip is false, so initBaseViews will not apply
        // its default afterwards.
        mClipTopBar = true;

        // With clip false the toolbar height is taken as 0, so the content sits under the toolbar
        // and only the status-bar offset, if any, remains.
        int topViewHeight = 0;
        if (clip) {
            topViewHeight = getResources().getDimensionPixelOffset(R.dimen.res_toolbar_height);
        }

        // 内容区顶部留出顶部栏高度，顶部栏避开状态栏时再加上状态栏高度
        View contentView = findViewById(R.id.base_id_container);
        // Example: with a 56px toolbar and a 24px status bar, the padding is 80px when the top bar
        // avoids the status bar, otherwise 56px; with clip false it is 0 or 24px.
        contentView.setPadding(0,
                mClipTopBarToStatusBar ? topViewHeight + mSbtManager.getConfig().getStatusBarHeight() : topViewHeight,
                0, 0);
    }

    /**
     * 顶部栏是否避开状态栏（仅在未裁剪状态栏时生效）
     *
     * @param clip 是否
     */
    public void clipTopBarToStatusBar(boolean clip) {

        // Ignored while the status bar is clipped, which is the default from initBaseViews.
        // clipToStatusBar(false) must be called first, for example in initSystemBar.
        if (mSbtManager == null || mClipStatusBar) {
            return;
        }

        // clipToTopBar reads this flag only when it runs, so this call must come before it
        // (initBaseViews' default runs after initTop) for the content padding to include the
        // status bar.
        mClipTopBarToStatusBar = clip;

        // Pads the app bar root by the status bar height so the toolbar sits below the status bar
        // while the root's background still extends under it. With false the padding is 0.
        findViewById(R.id.base_id_appbar_root)
                .setPadding(0, clip ? mSbtManager.getConfig().getStatusBarHeight() : 0, 0, 0);
    }

    /**
     * 设置操作栏主题名称
     *
     * @param title 名称
     */
    public void setTitle(String title) {
        // Writes to the centred TextView or to the Toolbar depending on the mode read in
        // initBaseViews. Before initBaseViews neither view exists and the call has no effect.
        if (mTitleGravity == TOOLBAR_TITLE_GRAVITY_CENTER) {
            if (mTvTitle != null) {
                mTvTitle.setText(title);
            }
        } else {
            if (mToolbar != null) {
                mToolbar.setTitle(title);
            }
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Overrides the Activity int version so resource titles follow the same centred or left
        // routing.
        setTitle(getString(titleId));
    }

    /**
     * 设置操作栏二级主题名称
     *
     * @param subtitle 名称
     */
    public void setSubTitle(String subtitle) {
        // The subtitle always goes to the Toolbar, even in centred title mode.
        if (mToolbar != null) {
            mToolbar.setSubtitle(subtitle);
        }
    }

    /**
     * 通过资源设置操作栏二级主题名称
     *
     * @param subtitleId 名称
     */
    public void setSubTitle(int subtitleId) {
        // Resolves the string resource, then applies it through setSubTitle(String).
        setSubTitle(getString(subtitleId));
    }

    /**
     * 设置导航图标
     *
     * @param resId 资源id
     */
    public void setNavigation(int resId) {
        // Decodes the resource into a bitmap drawable, and gives the icon a default listener that
        // finishes the activity.
        setNavigation(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), resId)),
                new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        BaseTabActivity.this.finish();
                        // The return value is not used: onOptionsItemSelected ignores what the
                        // navigation listener returns.
                        return false;
                    }
                });
    }

    /**
     * 设置导航图标
     *
     * @param drawable 导航图标
     */
    public void setNavigation(Drawable drawable) {
        // Same default as the resource version: a click on the navigation icon finishes the
        // activity.
        setNavigation(drawable, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                BaseTabActivity.this.finish();
                return false;
            }
        });
    }

    /**
     * 设置导航图标
     *
     * @param resId    资源id
     * @param listener 对应监听
     */
    public void setNavigation(int resId, MenuItem.OnMenuItemClickListener listener) {
        // Decodes the resource into a bitmap drawable and keeps the caller's listener.
        setNavigation(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), resId)), listener);
    }

    /**
     * 设置导航图标
     *
     * @param drawable 导航图标
     * @param listener 对应监听
     */
    public void setNavigation(Drawable drawable, MenuItem.OnMenuItemClickListener listener) {
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(drawable);
        }
        // The listener is stored even when the toolbar is missing. onOptionsItemSelected calls it
        // for android.R.id.home.
        mNavigationListener = listener;
    }

    /**
     * 设置操作栏标志
     *
     * @param resId 标志资源id
     */
    public void setLogo(int resId) {
        // Decodes the resource into a bitmap drawable before handing it to the Toolbar.
        setLogo(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), resId)));
    }

    /**
     * 设置操作栏标志
     *
     * @param drawable 标志
     */
    public void setLogo(Drawable drawable) {
        // No-op until initBaseViews has found the toolbar.
        if (mToolbar != null) {
            mToolbar.setLogo(drawable);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Rebuilds the whole menu from the slots on each prepare. addMenu and hideMenu call
        // invalidateOptionsMenu, which leads the framework to call this again.
        menu.clear();
        for (int i = 0; i < mMenus.size(); i++) {
            MenuBase menuBase = mMenus.valueAt(i);
            // A free slot has no menu to add.
            if (menuBase == null) {
                continue;
            }
            if (menuBase instanceof MenuTxt) {
                MenuTxt menuTxt = (MenuTxt) menuBase;
                // Each item uses its slot id as the menu item id, which lets onOptionsItemSelected
                // map a click back to its slot. Its place in the bar follows getOrder.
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
                // A new SearchView is created on each prepare and wired to the menu's query
                // listener.
                SearchView searchView = new SearchView(this);
                searchView.setOnQueryTextListener(menuSearch.getListener());
                item.setActionView(searchView);
                item.setShowAsAction(menuSearch.getShowAsAction());
            } else if (menuBase instanceof MenuPopup) {
                MenuPopup menuPopup = (MenuPopup) menuBase;
                // A popup entry appears as an icon item; its popup menu is only built when the
                // item is clicked.
                MenuItem item = menu.add(Menu.NONE, menuPopup.getMenuId(), menuPopup.getOrder(), menuPopup.getTitle());
                item.setIcon(menuPopup.getIcon());
                item.setShowAsAction(menuPopup.getShowAsAction());
            }
        }
        // Returns the superclass result, after the items above have been added.
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        // Slot lookup by the clicked id; any id that is not a slot gives null and reaches only the
        // superclass.
        MenuBase menuBase = mMenus.get(menuId);
        // The navigation icon is checked first and handled by the listener stored through
        // setNavigation.
        if (android.R.id.home == menuId) {
            if (mNavigationListener != null) {
                mNavigationListener.onMenuItemClick(item);
            }
        } else if (menuBase != null) {

            // Text, image and popup entries are dispatched here; a search entry is driven by its
            // SearchView's query listener instead.
            if (menuBase instanceof MenuTxt) {
                MenuTxt menu = (MenuTxt) menuBase;
                MenuItem.OnMenuItemClickListener listener = menu.getListener();
                if (listener != null) {
                    listener.onMenuItemClick(item);
                }

            } else if (menuBase instanceof MenuImg) {
                MenuImg menu = (MenuImg) menuBase;
                MenuItem.OnMenuItemClickListener listener = menu.getListener();
                if (listener != null) {
                    listener.onMenuItemClick(item);
                }

            } else if (menuBase instanceof MenuPopup) {
                // The popup's listener is set after show(), and the popup menu is inflated afresh
                // from getMenuRes on each click.
                MenuPopup menu = (MenuPopup) menuBase;
                // The popup anchors to the toolbar view carrying the slot id; an item in the
                // overflow has no such view, so the toolbar itself is the anchor then.
                View view = mToolbar.findViewById(menu.getMenuId());
                PopupMenu popupMenu = new PopupMenu(this, view != null ? view : mToolbar);
                popupMenu.getMenuInflater().inflate(menu.getMenuRes(), popupMenu.getMenu());
                popupMenu.show();
                PopupMenu.OnMenuItemClickListener listener = menu.getListener();
                if (listener != null) {
                    popupMenu.setOnMenuItemClickListener(listener);
                }
            }
        }
        // The superclass result is always returned, whatever the menu listeners return.
        return super.onOptionsItemSelected(item);
    }

    /**
     * 添加菜单
     *
     * @param menu 菜单
     */
    public void addMenu(MenuBase menu) {
        // Rejects null, and a menu whose current id already names an occupied slot. A menu placed
        // earlier is therefore not added twice.
        if (menu == null || mMenus.get(menu.getMenuId()) != null) {
            return;
        }

        // Takes the first free slot in id-value order. When all eight are taken the loop ends and
        // the menu is silently not added.
        for (int i = 0; i < mMenus.size(); i++) {
            int menuId = mMenus.keyAt(i);
            if (mMenus.get(menuId) == null) {
                // The menu's id is overwritten with the slot id, which onPrepareOptionsMenu and
                // hideMenu rely on.
                menu.setMenuId(menuId);
                mMenus.put(menuId, menu);
                invalidateOptionsMenu();
                return;
            }
        }
    }

    /**
     * 隐藏菜单
     *
     * @param menu 菜单
     */
    public void hideMenu(MenuBase menu) {
        // Frees the slot, then resets the menu's id to 0. 0 is not a slot key, so mMenus.get(0) is
        // null and addMenu will accept the same object again.
        if (menu != null) {
            hideMenu(menu.getMenuId());
            menu.setMenuId(0);
        }
    }

    /**
     * 隐藏菜单
     *
     * @param menuId 菜单标识
     */
    public void hideMenu(int menuId) {
        // An unknown id or an already free slot changes nothing and does not redraw the menu.
        if (mMenus.get(menuId) == null) {
            return;
        }
        mMenus.put(menuId, null);
        invalidateOptionsMenu();
    }

    // </editor-fold>

    // <editor-fold desc="标签栏" defaultstate="collapsed">

    /**
     * 标签栏初始化
     */
    protected abstract void initTabs();

    /**
     * 设置标签栏索引
     *
     * @param position 标签索引
     */
    public void setAppTabIndex(int position) {
        // Stored even when out of range or before the ViewPager exists, so initBaseViews can apply
        // it later.
        mTabIndex = position;
        if (mViewPager != null) {
            // Only indices within the adapter count move the pager. With 3 tabs, 0 to 2 select a
            // tab, while 3 or -1 are stored but ignored here.
            if (position >= 0 && position < mViewPager.getAdapter().getCount()) {
                mViewPager.setCurrentItem(mTabIndex);
            }
        }
    }

    /**
     * 获取标签栏索引
     *
     * @return 索引
     */
    public int getAppTabIndex() {
        // Returns 0 before the TabLayout exists; after that it reads the strip's selection, not
        // mTabIndex.
        if (mTabLayout == null) {
            return 0;
        } else {
            return mTabLayout.getSelectedTabPosition();
        }
    }

    /**
     * 设置标签栏监听
     *
     * @param listener 监听
     */
    public void setAppTabSelectedListener(final TabLayout.OnTabSelectedListener listener) {
        // Kept so that initBaseViews can attach it once the TabLayout exists.
        mTabSelectedListener = listener;
        if (mTabLayout != null) {
            // Wraps the caller's listener so that each selection also moves the pager; a null
            // listener still gets this paging.
            mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Reads the selected position back from the TabLayout and moves the ViewPager
                    // to that page.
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

    /**
     * 设置标签栏布局模式
     *
     * @param mode 模式
     */
    public void setAppTabMode(int mode) {
        // Forwards the mode to TabLayout; no-op before the strip exists.
        if (mTabLayout != null) {
            mTabLayout.setTabMode(mode);
        }
    }

    /**
     * 设置标签栏布局
     *
     * @param mode 布局
     */
    public void setAppTabGrivity(int mode) {
        // Forwards the gravity to TabLayout; no-op before the strip exists.
        if (mTabLayout != null) {
            mTabLayout.setTabGravity(mode);
        }
    }

    /**
     * 设置位置标签名称
     *
     * @param index 标签索引
     * @param title 名称
     */
    public void setAppTabTitle(int index, String title) {
        // Updates both the tab data, which the adapter was built from, and the visible tab, each
        // only if the index exists there.
        if (mTabLayout != null) {
            if (UtilList.getCount(mAppTabs) > index) {
                FragmentTab fragmentTab = mAppTabs.get(index);
                fragmentTab.setTitle(title);
            }
            if (mTabLayout.getTabCount() > index) {
                TabLayout.Tab tab = mTabLayout.getTabAt(index);
                tab.setText(title);
            }
        }
    }

    /**
     * 设置位置标签名称
     *
     * @param index 标签索引
     * @param resId 资源id
     */
    public void setAppTabTitle(int index, int resId) {
        // Resolves the string resource, then renames the tab as the String version does.
        setAppTabTitle(index, getString(resId));
    }

    /**
     * 清理标签内容
     */
    public void clearAppTabs() {
        // Empties both the tab strip and the tab list. refreshAppTabs needs a non-empty list, so
        // tabs must be added again before it can rebuild anything.
        if (mTabLayout != null) {
            mTabLayout.removeAllTabs();
            if (UtilList.isNotEmpty(mAppTabs)) {
                mAppTabs.clear();
            }
        }
    }

    /**
     * 刷新标签并回到第一个标签
     */
    public void refreshAppTabs() {
        // Builds a new adapter over the current list and reconnects the strip, then resets both
        // the stored and shown index to the first tab.
        if (mTabLayout != null && UtilList.isNotEmpty(mAppTabs)) {
            mViewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), BaseTabActivity.this, mAppTabs));
            mTabLayout.setupWithViewPager(mViewPager);
            mTabIndex = 0;
            mViewPager.setCurrentItem(0);
        }
    }

    /**
     * 添加标签内容
     *
     * @param title 名称
     * @param clazz 类
     */
    public void addAppTab(int title, Class<? extends BaseUIFragment> clazz) {
        // Resolves the title resource and adds the tab with no arguments.
        addAppTab(getString(title), clazz, null);
    }

    /**
     * 添加标签内容
     *
     * @param title 名称
     * @param clazz 类
     */
    public void addAppTab(String title, Class<? extends BaseUIFragment> clazz) {
        // Adds the tab with no arguments for the fragment.
        addAppTab(title, clazz, null);
    }

    /**
     * 添加标签内容
     *
     * @param title  名称
     * @param clazz  类
     * @param bundle 参数
     */
    public void addAppTab(int title, Class<? extends BaseUIFragment> clazz, Bundle bundle) {
        // Resolves the title resource and keeps the given arguments.
        addAppTab(getString(title), clazz, bundle);
    }

    /**
     * 添加标签内容
     *
     * @param title  名称
     * @param clazz  类
     * @param bundle 参数
     */
    public void addAppTab(String title, Class<? extends BaseUIFragment> clazz, Bundle bundle) {
        // Ignored before initBaseViews has found the TabLayout, and ignored for blank titles. Tabs
        // are normally added from initTabs.
        if (mTabLayout == null || !UtilString.isNotBlank(title)) {
            return;
        }

        // Creates the fragment by class name, with the bundle as its arguments.
        BaseUIFragment fragment = (BaseUIFragment) Fragment.instantiate(this, clazz.getName(), bundle);

        // The list is created on the first accepted tab, so it stays null if none was ever added.
        if (mAppTabs == null) {
            mAppTabs = new ArrayList<FragmentTab>(4);
        }
        FragmentTab appTab = new FragmentTab();
        appTab.setTitle(title);
        appTab.setFragment(fragment);
        mAppTabs.add(appTab);
    }

    // </editor-fold>

    // <editor-fold desc="内部方法" defaultstate="collapsed">

    /**
     * 设置界面状态栏透明
     *
     * @param translucent 是否
     */
    private void setWindowTranslucentStatus(boolean translucent) {
        // Reads the window attributes, then sets or clears the single flag bit and writes the
        // attributes back so the window applies them.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (translucent) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 设置界面导航栏透明
     *
     * @param translucent 是否
     */
    private void setWindowTranslucentNavigation(boolean translucent) {
        // Same read, modify and write pattern as setWindowTranslucentStatus, for the navigation
        // flag.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        if (translucent) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 裁剪系统栏
     *
     * @param clipStatusBar     是否裁剪状态栏
     * @param clipNavigationBar 是否裁剪导航栏
     */
    private void clipBar(boolean clipStatusBar, boolean clipNavigationBar) {

        // Before init there is no tint config to measure the bars with.
        if (mSbtManager == null) {
            return;
        }

        // The bottom uses the tint config's bottom inset, which is 0 where the navigation bar is
        // not at the bottom; only while the navigation tint (and translucency) is on does content
        // reach under the bar.
        int statusBarHeight = clipStatusBar ? mSbtManager.getConfig().getStatusBarHeight() : 0;
        int navigationBarHeight = clipNavigationBar && mSbtManager.isNavBarTintEnabled() ? mSbtManager.getConfig().getPixelInsetBottom() : 0;
        // 左右边距设为0
        View view = findViewById(R.id.base_id_root);
        // Only the top and bottom are padded. For example, with a 24px status bar and a 48px
        // bottom inset, the padding is (0, 24, 0, 48) when the navigation tint is on and (0, 24,
        // 0, 0) when it is off.
        view.setPadding(0, statusBarHeight, 0, navigationBarHeight);
    }

    // </editor-fold>
}
