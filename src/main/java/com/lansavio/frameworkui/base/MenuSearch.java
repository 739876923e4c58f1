/*
 * Menu item that holds a SearchView query listener, which is told of the text as it changes and
 * when it is submitted.
 */
package com.lansavio.frameworkui.base;

import android.content.Context;
import android.support.v7.widget.SearchView;

/**
 * 搜索菜单
 */
public class MenuSearch extends MenuBase {

    private SearchView.OnQueryTextListener mListener;

    public MenuSearch(Context context) {
        super(context);
    }

    public SearchView.OnQueryTextListener getListener() {
        return mListener;
    }

    public void setListener(SearchView.OnQueryTextListener listener) {
        mListener = listener;
    }
}
