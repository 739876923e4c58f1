/*
 * Menu item shown by its MenuBase title, with a MenuItem click listener for taps. Unlike MenuImg,
 * it carries no icon.
 */
package com.lansavio.frameworkui.base;

import android.content.Context;
import android.view.MenuItem;

/**
 * 文字菜单
 */
public class MenuTxt extends MenuBase {

    private MenuItem.OnMenuItemClickListener mListener;

    public MenuTxt(Context context) {
        super(context);
    }

    public MenuItem.OnMenuItemClickListener getListener() {
        return mListener;
    }

    public void setListener(MenuItem.OnMenuItemClickListener listener) {
        mListener = listener;
    }
}
