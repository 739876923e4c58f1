/*
 * Shows the app's version. initTop puts up a top bar titled "版本信息" (version info), and initLayout
 * sets the content view. initViews writes the version name from UtilBlePay, with a fixed label
 * ending in "V" in front of it, into mTvVersion. onClickBack closes the screen.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.utils.UtilBlePay;

import com.lansavio.frameworkui.base.defaults.activity.BaseCustomTopActivity;

/**
 * 功能描述：版本信息界面
 */

public class VersionInfoActivity extends BaseCustomTopActivity {

    /**
     * VersionInfoActivity_ViewBinding fills this from the version_info_id_version view, and it
     * stays null until that binding has run.
     */
    public TextView mTvVersion;

    @Override
    protected void initSystemBar() {
    }

    @Override
    protected void initTop() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_common_top, null);
        TextView tv_title = (TextView) view.findViewById(R.id.common_top_id_title);
        tv_title.setText("版本信息");
        setCustomTop(view);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_version_info);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTvVersion.setText("蓝牙充值易V" + UtilBlePay.getVersionName(this));
    }

    public void onClickBack() {
        finish();
    }
}
