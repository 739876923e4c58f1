/*
 * Fills in initBaseViews by setting the full-screen layout with setSuperContentView and then
 * running the parent's version. Status bar handling is left to subclasses.
 */
package com.lansavio.frameworkui.base.defaults.activity;

import com.lansavio.frameworkui.R;
import com.lansavio.frameworkui.base.BaseUIActivity;

/**
 * 全屏Activity, 不带任何装饰（状态栏由子类处理）
 */
public abstract class BaseFullActivity extends BaseUIActivity {

    @Override
    protected void initBaseViews() {
        setSuperContentView(R.layout.res_activity_base_full);
        super.initBaseViews();
    }
}
