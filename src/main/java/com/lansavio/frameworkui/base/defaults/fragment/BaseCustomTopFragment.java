package com.lansavio.frameworkui.base.defaults.fragment;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lansavio.frameworkui.R;
import com.lansavio.frameworkui.base.BaseUIFragment;

/**
 * 顶部是自定义的Fragment<br>
 * 自定义顶部: {@link BaseCustomTopFragment#initTop()}
 */
@SuppressWarnings("ConstantConditions")
public abstract class BaseCustomTopFragment extends BaseUIFragment {
    private View mCustomTopView;
    private boolean mClipTopBar;

    @Override
    protected View initBaseViews() {
        setSuperContentView(R.layout.res_activity_base_custom_top);
        View view = super.initBaseViews();

        initTop();

        // Skipped when initTop() already called clipToTopBar itself.
        if (mClipTopBar == false) {
            clipToTopBar(true);
        }

        return view;
    }

    /**
     * 初始化自定义顶部
     */
    @SuppressWarnings("unchecked")
    protected abstract void initTop();

    /**
     * 应用自定义顶部
     *
     * @param customTopResId 自定义布局ID
     */
    public void setCustomTop(int customTopResId) {
        if (customTopResId > 0) {
            setCustomTop(LayoutInflater.from(mActivity).inflate(customTopResId, null));
        }
    }

    /**
     * 应用自定义顶部
     *
     * @param topView 自定义控件
     */
    public void setCustomTop(View topView) {
        mCustomTopView = topView;

        FrameLayout topRoot = getSuperContentView().findViewById(R.id.base_id_appbar_root);
        topRoot.addView(topView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 设置顶部背景色
     *
     * @param color 颜色值
     */
    public void setTopBarColor(int color) {
        View rootView = getSuperContentView();
        if (rootView != null) {
            FrameLayout topRoot = rootView.findViewById(R.id.base_id_appbar_root);
            topRoot.setBackgroundColor(color);
        }
    }

    /**
     * 设置顶部背景色
     *
     * @param colorRes 颜色资源ID
     */
    public void setTopBarResource(int colorRes) {
        setTopBarColor(ContextCompat.getColor(mActivity, colorRes));
    }

    /**
     * 对齐到顶部以下<br>
     * 按调用时顶部的测量高度设置内容的上边距, 适用于固定顶部的场景<br>
     * 不适用于会隐藏的顶部场景
     *
     * @param force 强制对齐到顶部以下
     */
    public void clipToTopBar(boolean force) {
        if (mCustomTopView == null) {
            return;
        }

        // Any call counts as the caller's choice, so a clipToTopBar(false) inside initTop() is not
        // followed by the default clip.
        mClipTopBar = true;

        View container = getSuperContentView().findViewById(R.id.base_id_container);
        mCustomTopView.measure(0, 0);
        container.setPadding(0, force ? mCustomTopView.getMeasuredHeight() : 0, 0, 0);
    }
}
