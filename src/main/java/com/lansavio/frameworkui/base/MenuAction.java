/*
 * Menu type whose constructor only passes its Context to MenuBase.
 */
package com.lansavio.frameworkui.base;

import android.content.Context;

/**
 * Menu操作<br/>
 */
public class MenuAction extends MenuBase {

    public MenuAction(Context context) {
        super(context);
    }
}
