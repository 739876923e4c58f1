/*
 * Menu item shown as an icon that carries a menu resource to inflate into a PopupMenu, plus the
 * listener for choices made in that popup. The popup is opened by whichever code reads these
 * fields.
 */
package com.lansavio.frameworkui.base;

import android.content.Context;
import android.support.v7.widget.PopupMenu;

/**
 * 弹出菜单：点击图标后弹出menuRes中的菜单
 */
public class MenuPopup extends MenuBase {

    private int mIcon;
    /**
     * Menu resource id whose items fill the popup.
     */
    private int mMenuRes;
    private PopupMenu.OnMenuItemClickListener mListener;

    public MenuPopup(Context context) {
        super(context);
    }

    public int getIcon() {
        return mIcon;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public int getMenuRes() {
        return mMenuRes;
    }

    public void setMenuRes(int menuRes) {
        mMenuRes = menuRes;
    }

    public PopupMenu.OnMenuItemClickListener getListener() {
        return mListener;
    }

    public void setListener(PopupMenu.OnMenuItemClickListener listener) {
        mListener = listener;
    }
}
