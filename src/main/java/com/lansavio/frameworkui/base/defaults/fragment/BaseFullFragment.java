/*
 * Supplies a full-screen layout with no top bar or navigation, and leaves all other setup to the
 * base class.
 */
package com.lansavio.frameworkui.base.defaults.fragment;

import android.view.View;

import com.lansavio.frameworkui.R;
import com.lansavio.frameworkui.base.BaseUIFragment;

/**
 * 全屏Fragment, 不带任何装饰
 */
public abstract class BaseFullFragment extends BaseUIFragment {

    @Override
    protected View initBaseViews() {
        setSuperContentView(R.layout.res_activity_base_full);
        return super.initBaseViews();
    }
}
