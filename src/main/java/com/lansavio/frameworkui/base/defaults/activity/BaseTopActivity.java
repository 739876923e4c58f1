package com.lansavio.frameworkui.base.defaults.activity;

import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.lansavio.frameworkui.R;
import com.lansavio.frameworkui.base.BaseUIActivity;
import com.lansavio.frameworkui.base.MenuBase;
import com.lansavio.frameworkui.base.MenuImg;
import com.lansavio.frameworkui.base.MenuPopup;
import com.lansavio.frameworkui.base.MenuSearch;
import com.lansavio.frameworkui.base.MenuTxt;

public abstract class BaseTopActivity extends BaseUIActivity {

	private static final int TOOLBAR_TITLE_GRAVITY_LEFT = 0;
	private static final int TOOLBAR_TITLE_GRAVITY_CENTER = 1;

	private Toolbar mToolbar;
	private TextView mTvTitle;
	private int mTitleGravity;// toolbar 标题位置，如果Gravity=center，使用布局中的TextView

	private SystemBarTintManager mSbtManager;

	private boolean mClipStatusBar;
	private boolean mClipNavigationBar;
	private boolean mClipTopBar;
	private boolean mClipTopBarToStatusBar;

	private SparseArray<MenuBase> mMenus;

	private MenuItem.OnMenuItemClickListener mNavigationListener;

	/**************************************************
	 * Activity lifecycle
	 **************************************************/

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);

		// Translucent flags are set before SystemBarTintManager is created, so its config reports
		// the status and navigation bar sizes used for padding.
		setWindowTranslucentStatus(true);// 设为透明状态栏以获取Navigation与status height
		setWindowTranslucentNavigation(true);

		mSbtManager = new SystemBarTintManager(this);

		// The eight slot ids are preloaded with null so that addMenu can find a free slot by
		// scanning keys; a slot counts as free only while its value is null, and keys are never
		// removed.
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
	protected void initBaseViews() {
		// These run before setSuperContentView; mSbtManager already exists from init, so they take
		// effect here.
		setStatusBarTintEnabled(true);
		setStatusBarResource(R.color.res_color_statusbar);
		setNavigationBarTintEnabled(false);

		// Resource layout
		setSuperContentView(R.layout.res_activity_base_top);
		// The system bars are clipped by default before the subclass hook, so initSystemBar can
		// override that choice.
		clipToSystemBar(true);
		initSystemBar();

		// which gravity of the title is center
		mToolbar = (Toolbar) findViewById(R.id.base_id_appbar_toolbar);
		// The title gravity is read from the style, defaulting to left; a center gravity switches
		// titles to the layout TextView instead of the Toolbar's own title.
		TypedArray a = obtainStyledAttributes(R.style.res_style_toolbar_title_gravity, R.styleable.Toolbar);
		mTitleGravity = a.getInt(R.styleable.Toolbar_titleGravity, TOOLBAR_TITLE_GRAVITY_LEFT);
		a.recycle();
		if (mTitleGravity == TOOLBAR_TITLE_GRAVITY_CENTER) {
			mTvTitle = (TextView) findViewById(R.id.base_id_appbar_toolbar_title);
		} else {
			mToolbar.setTitleTextAppearance(this, R.style.res_style_toolbar_title_text);
			mToolbar.setSubtitleTextAppearance(this, R.style.res_style_toolbar_subtitle_text);
		}
		setSupportActionBar(mToolbar);
		// maybe invalid, search toolbar title_TextView
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// initTop may call clipToTopBar itself; the default clip is applied only if it did not.
		initTop();
		if (!mClipTopBar) {
			clipToTopBar(true);
		}

		super.initBaseViews();
	}

	/**************************************************
	 * Presenter view
	 **************************************************/

	/**
	 * {@link BaseUIActivity#setContentView(View)},this will add a layout frame
	 * view to top,this frame can set background color,title,et.,so call this
	 * method easy to set child view fit
	 */
	public void setFitsSystemWindows(boolean fitSystemWindows) {
		View frameView = findViewById(R.id.base_id_root);
		frameView.setFitsSystemWindows(fitSystemWindows);
	}

	/**
	 * enable or disable tint for Status bar
	 * <p>
	 * if you call this before the activity is initialized, will not
	 * take effect,because {@link #mSbtManager} is null.
	 * </p>
	 *
	 * @param tintEnabled
	 *            true set tint status bar else only set status bar translucence
	 *            not tint
	 */
	public void setStatusBarTintEnabled(boolean tintEnabled) {
		// This does nothing until init has created mSbtManager.
		if (mSbtManager == null) {
			return;
		}
		setWindowTranslucentStatus(tintEnabled);
		mSbtManager.setStatusBarTintEnabled(tintEnabled);
	}

	/**
	 * set status bar's color
	 *
	 * @param color
	 */
	public void setStatusBarColor(int color) {
		if (mSbtManager == null) {
			return;
		}
		mSbtManager.setStatusBarTintColor(color);
		// The alpha is applied separately from the color's alpha byte, for example 0x80FF0000
		// gives an alpha of 128.
		mSbtManager.setStatusBarAlpha(Color.alpha(color));
	}

	/**
	 * set status bar's color resource
	 *
	 * @param colorRes
	 */
	public void setStatusBarResource(int colorRes) {
		setStatusBarColor(ContextCompat.getColor(this, colorRes));
	}

	/**
	 * enable or disable tint for Navigation bar
	 * <p>
	 * if you call this before the activity is initialized, will not
	 * take effect,because {@link #mSbtManager} is null.
	 * </p>
	 *
	 * @param tintEnabled
	 *            true set tint navigation bar else only set navigation bar
	 *            translucence not tint
	 */
	public void setNavigationBarTintEnabled(boolean tintEnabled) {
		if (mSbtManager == null) {
			return;
		}
		setWindowTranslucentNavigation(tintEnabled);
		mSbtManager.setNavigationBarTintEnabled(tintEnabled);
	}

	/**
	 * set Navigation bar's color
	 *
	 * @param color
	 */
	public void setNavigationBarColor(int color) {
		if (mSbtManager == null) {
			return;
		}
		mSbtManager.setNavigationBarTintColor(color);
		mSbtManager.setNavigationBarAlpha(Color.alpha(color));
	}

	/**
	 * set Navigation bar's color resource
	 *
	 * @param colorRes
	 */
	public void setNavigationBarResource(int colorRes) {
		setNavigationBarColor(ContextCompat.getColor(this, colorRes));
	}

	/**
	 * whether clip to SystemBar allocate space to container.if true will clip
	 * to StatusBar and NavigationBar
	 *
	 * @param clipped
	 * @see #clipToNavigationBar(boolean)
	 * @see #clipToStatusBar(boolean)
	 */
	public void clipToSystemBar(boolean clipped) {
		// Both flags are stored so that clipToStatusBar and clipToNavigationBar can later change
		// one side and keep the other.
		mClipStatusBar = mClipNavigationBar = clipped;
		clipBar(clipped, clipped);
	}

	/**
	 * @param clipped
	 * @see #clipToSystemBar(boolean)
	 */
	public void clipToStatusBar(boolean clipped) {
		mClipStatusBar = clipped;
		clipBar(clipped, mClipNavigationBar);
	}

	/**
	 * @param clipped
	 * @see #clipToSystemBar(boolean)
	 */
	public void clipToNavigationBar(boolean clipped) {
		mClipNavigationBar = clipped;
		clipBar(mClipStatusBar, clipped);
	}

	/**
	 * set topBar's color
	 *
	 * @param color
	 */
	public void setTopBarColor(int color) {
		FrameLayout bar = (FrameLayout) findViewById(R.id.base_id_appbar_root);
		bar.setBackgroundColor(color);
	}

	/**
	 * set topBar's color resource
	 *
	 * @param colorRes
	 */
	public void setTopBarResource(int colorRes) {
		setTopBarColor(ContextCompat.getColor(this, colorRes));
	}

	/**
	 * whether clip to topBar allocate space to container.
	 * <p>
	 * All instance: use toolbar's height as topBar height
	 * </p>
	 *
	 * @param clipped
	 *            true allocate space for topBar, false if topBar is height=0 or
	 *            overlap on body.
	 * @see #clipTopBarToStatusBar(boolean)
	 */
	public void clipToTopBar(boolean clipped) {
		if (mToolbar == null) {
			return;
		}
		// The flag is set to true even when clipped is false, so it records that this method was
		// called, not the clip state; initBaseViews uses it to apply the default clip only when
		// initTop did not.
		mClipTopBar = true;
		int paddingTop = clipped ? getResources().getDimensionPixelOffset(R.dimen.res_toolbar_height) : 0;
		// The container's top padding is the toolbar height, plus the status bar height only when
		// the top bar was offset by clipTopBarToStatusBar. For example, a 56px toolbar with a 24px
		// status bar gives 80px.
		findViewById(R.id.base_id_container).setPadding(0, mClipTopBarToStatusBar ? paddingTop + mSbtManager.getConfig().getStatusBarHeight() : paddingTop, 0, 0);
	}

	/**
	 * whether clip topBar to StatusBar,if it true topBar will offset statusBar
	 * height
	 *
	 * @param clipped
	 * @see #clipToSystemBar(boolean)
	 */
	public void clipTopBarToStatusBar(boolean clipped) {
		// The top bar is only offset when the root is not already padded for the status bar;
		// otherwise the status bar height would be added twice.
		if (mSbtManager == null || mClipStatusBar) {
			return;
		}
		mClipTopBarToStatusBar = clipped;
		findViewById(R.id.base_id_appbar_root).setPadding(0, clipped ? mSbtManager.getConfig().getStatusBarHeight() : 0, 0, 0);
	}

	/**
	 * default gravity.left
	 *
	 * @see #setTitle(int)
	 */
	public void setTitle(String title) {

		// With center gravity the title goes to the TextView. Calls made before initBaseViews do
		// nothing because the views are still null.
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

	/**
	 * default gravity.left
	 *
	 * @see #setTitle(String)
	 */
	@Override
	public void setTitle(int titleId) {
		setTitle(getString(titleId));
	}

	public void setSubTitle(String subtitle) {
		if (mToolbar != null) {
			mToolbar.setSubtitle(subtitle);
		}
	}

	public void setSubTitle(int subtitleId) {
		setSubTitle(getString(subtitleId));
	}

	public void setNavigation(int iconId) {
		// The default navigation action finishes the activity.
		setNavigation(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), iconId)), new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				// auto destroy activity when navigation item selected
				finish();

				// Returning false still lets onOptionsItemSelected continue to the superclass.
				return false;
			}
		});
	}

	public void setNavigation(Drawable drawable) {
		setNavigation(drawable, new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				// auto destroy activity when navigation item selected
				finish();

				return false;
			}
		});
	}

	public void setNavigation(int iconId, MenuItem.OnMenuItemClickListener listener) {
		setNavigation(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), iconId)), listener);
	}

	public void setNavigation(Drawable drawable, MenuItem.OnMenuItemClickListener listener) {
		if (mToolbar != null) {
			mToolbar.setNavigationIcon(drawable);
		}

		mNavigationListener = listener;
	}

	public void setLogo(int iconId) {
		setLogo(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), iconId)));
	}

	public void setLogo(Drawable drawable) {
		if (mToolbar != null) {
			mToolbar.setLogo(drawable);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();

		// Items are rebuilt from the slot table on every prepare, in SparseArray key order; the
		// order argument passed to menu.add decides the final position. Empty slots are skipped.
		for (int index = 0; index < mMenus.size(); index++) {
			MenuBase menuItem = mMenus.valueAt(index);
			if (menuItem == null) {
				continue;
			}

			if (menuItem instanceof MenuTxt) {
				MenuTxt txt = (MenuTxt) menuItem;
				MenuItem item = menu.add(0, txt.getMenuId(), txt.getOrder(), txt.getTitle());
				item.setShowAsAction(txt.getShowAsAction());
			} else if (menuItem instanceof MenuImg) {
				MenuImg img = (MenuImg) menuItem;
				MenuItem item = menu.add(0, img.getMenuId(), img.getOrder(), img.getTitle());
				item.setIcon(img.getIcon());
				item.setShowAsAction(img.getShowAsAction());
			} else if (menuItem instanceof MenuSearch) {
				MenuSearch search = (MenuSearch) menuItem;
				MenuItem item = menu.add(0, search.getMenuId(), search.getOrder(), search.getTitle());
				SearchView view = new SearchView(this);
				view.setOnQueryTextListener(search.getListener());
				item.setActionView(view);
				item.setShowAsAction(search.getShowAsAction());
			} else if (menuItem instanceof MenuPopup) {
				MenuPopup popupItem = (MenuPopup) menuItem;
				MenuItem item = menu.add(0, popupItem.getMenuId(), popupItem.getOrder(), popupItem.getTitle());
				item.setIcon(popupItem.getIcon());
				item.setShowAsAction(popupItem.getShowAsAction());
			}
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int itemId = item.getItemId();
		MenuBase menuItem = mMenus.get(itemId);
		// The home item is checked before the slot table so the navigation listener always handles
		// it, even though mMenus.get was called first.
		if (android.R.id.home == itemId) {
			if (mNavigationListener != null) {
				mNavigationListener.onMenuItemClick(item);
			}
		} else if (menuItem != null) {
			if (menuItem instanceof MenuTxt) {
				MenuItem.OnMenuItemClickListener listener = ((MenuTxt) menuItem).getListener();
				if (listener != null) {
					listener.onMenuItemClick(item);
				}
			} else if (menuItem instanceof MenuImg) {
				MenuItem.OnMenuItemClickListener listener = ((MenuImg) menuItem).getListener();
				if (listener != null) {
					listener.onMenuItemClick(item);
				}
			} else if (menuItem instanceof MenuPopup) {
				MenuPopup popupItem = (MenuPopup) menuItem;
				// The anchor is looked up by the slot id; if the item sits in the overflow,
				// findViewById returns null and the popup anchors to the toolbar
				// instead.
				View anchor = mToolbar.findViewById(popupItem.getMenuId());
				PopupMenu popup = new PopupMenu(this, anchor != null ? anchor : mToolbar);
				popup.getMenuInflater().inflate(popupItem.getMenuRes(), popup.getMenu());
				popup.show();
				// The listener is attached after show(), which still works because clicks only
				// arrive after the popup is visible.
				PopupMenu.OnMenuItemClickListener listener = popupItem.getListener();
				if (listener != null) {
					popup.setOnMenuItemClickListener(listener);
				}
			}
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * add menuItem
	 *
	 * @param menuItem
	 */
	public void addMenu(MenuBase menuItem) {
		// Rejects a menu whose id already holds an entry, so adding the same instance twice is a
		// no-op; otherwise it takes the first free slot among the eight preset ids and overwrites
		// the menu's own id with that slot id. When all eight slots are full the menu is silently
		// dropped.
		if (menuItem == null || mMenus.get(menuItem.getMenuId()) != null) {
			return;
		}

		for (int index = 0; index < mMenus.size(); index++) {
			int menuId = mMenus.keyAt(index);
			if (mMenus.get(menuId) == null) {
				menuItem.setMenuId(menuId);
				mMenus.put(menuId, menuItem);
				invalidateOptionsMenu();
				break;
			}
		}
	}

	public void hideMenu(MenuBase menuItem) {
		if (menuItem != null) {
			hideMenu(menuItem.getMenuId());
			// The menu's id is reset to NONE after its slot is freed, so a later addMenu with the
			// same instance passes the duplicate check and gets a fresh slot.
			menuItem.setMenuId(Menu.NONE);
		}
	}

	public void hideMenu(int menuId) {
		if (mMenus.get(menuId) != null) {
			mMenus.put(menuId, null);
			invalidateOptionsMenu();
		}
	}

	/**************************************************
	 * Internal methods
	 **************************************************/

	/**
	 * enable or disable translucent status
	 *
	 * @param translucent
	 *            if true, Status bar will set
	 *            {@link WindowManager.LayoutParams#FLAG_TRANSLUCENT_STATUS}
	 */
	private void setWindowTranslucentStatus(boolean translucent) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (translucent) {
			// Only the single flag bit is toggled and the other window flags are preserved;
			// setAttributes applies the change.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * enable or disable translucent navigation
	 *
	 * @param translucent
	 *            if true, Navigation bar will set
	 *            {@link WindowManager.LayoutParams#FLAG_TRANSLUCENT_NAVIGATION}
	 */
	private void setWindowTranslucentNavigation(boolean translucent) {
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

	private void clipBar(boolean statusNeed, boolean navigationNeed) {
		if (mSbtManager == null) {
			return;
		}

		int paddingTop = statusNeed ? mSbtManager.getConfig().getStatusBarHeight() : 0;
		int paddingBottom = navigationNeed && mSbtManager.isNavBarTintEnabled() ? mSbtManager.getConfig().getPixelInsetBottom() : 0;
		// Only the root view is padded, with the status bar height at the top and the navigation
		// inset at the bottom while the navigation tint (and translucency) is on; the left and
		// right sides are always zero.
		findViewById(R.id.base_id_root).setPadding(0, paddingTop, 0, paddingBottom);
	}

	protected abstract void initSystemBar();

	protected abstract void initTop();

}
