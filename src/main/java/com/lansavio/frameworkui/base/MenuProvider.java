/*
 * Menu provider whose constructor only passes its Context to MenuBase.
 */
package com.lansavio.frameworkui.base;

import android.content.Context;

/**
 * Menu提供<br/>
 */
public class MenuProvider extends MenuBase {

    public MenuProvider(Context context) {
        super(context);
    }
}
