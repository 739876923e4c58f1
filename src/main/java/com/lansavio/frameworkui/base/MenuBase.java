/*
 * Common fields of a title bar menu item (id, order, title and show-as-action mode), shared by the
 * icon, text, popup and search menu kinds that extend it.
 */
package com.lansavio.frameworkui.base;

import android.content.Context;
import android.view.MenuItem;

/**
 * 标题栏菜单项<br/>
 * menuId由addMenu分配
 */
public class MenuBase {

    protected Context mContext;
    /**
     * Zero until setMenuId is called.
     */
    private int mMenuId;
    private int mOrder;
    private CharSequence mTitle;
    /**
     * By default the item shows in the bar only when there is room.
     */
    private int mShowAsAction = MenuItem.SHOW_AS_ACTION_IF_ROOM;

    public MenuBase(Context context) {
        mContext = context;
    }

    public int getMenuId() {
        return mMenuId;
    }

    public void setMenuId(int menuId) {
        mMenuId = menuId;
    }

    public int getOrder() {
        return mOrder;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    public int getShowAsAction() {
        return mShowAsAction;
    }

    public void setShowAsAction(int showAsAction) {
        mShowAsAction = showAsAction;
    }
}
