/*
 * Plain holder describing one tab: its title, icon, tab view, and the page to show. The page is
 * given either as a ready BaseUIFragment or as a class plus a Bundle of arguments. Nothing here
 * checks which of the two page forms is set, so the code that reads a tab decides which one it
 * uses.
 */
package com.lansavio.frameworkui.base;

import android.os.Bundle;
import android.view.View;

/**
 * 标签页：标题、图标、页面（实例或类与参数）、标签视图
 */
public class FragmentTab {

    private String title;
    private int icon;
    /**
     * A ready page instance, the alternative to fragmentClazz with bundle.
     */
    private BaseUIFragment fragment;
    private Class<? extends BaseUIFragment> fragmentClazz;
    /**
     * Arguments that go with fragmentClazz.
     */
    private Bundle bundle;
    private View viewTab;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public BaseUIFragment getFragment() {
        return fragment;
    }

    public void setFragment(BaseUIFragment fragment) {
        this.fragment = fragment;
    }

    public Class<? extends BaseUIFragment> getFragmentClazz() {
        return fragmentClazz;
    }

    public void setFragmentClazz(Class<? extends BaseUIFragment> fragmentClazz) {
        this.fragmentClazz = fragmentClazz;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public View getViewTab() {
        return viewTab;
    }

    public void setViewTab(View viewTab) {
        this.viewTab = viewTab;
    }
}
