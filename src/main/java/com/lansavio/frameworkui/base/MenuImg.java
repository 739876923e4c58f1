/*
 * Menu item shown as an icon resource, reporting taps to a MenuItem click listener. Its title and
 * placement come from MenuBase.
 */
package com.lansavio.frameworkui.base;

import android.content.Context;
import android.view.MenuItem;

/**
 * 图标菜单
 */
public class MenuImg extends MenuBase {

    /**
     * Drawable resource id, 0 until set.
     */
    private int mIcon;
    private MenuItem.OnMenuItemClickListener mListener;

    public MenuImg(Context context) {
        super(context);
    }

    public int getIcon() {
        return mIcon;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public MenuItem.OnMenuItemClickListener getListener() {
        return mListener;
    }

    public void setListener(MenuItem.OnMenuItemClickListener listener) {
        mListener = listener;
    }
}
