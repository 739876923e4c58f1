/*
 * Static "About us" screen. It builds its own top bar with a fixed title and a back button that
 * finishes the activity, then shows activity_about_us.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.lansavio.bledevicepay.R;

import com.lansavio.frameworkui.base.defaults.activity.BaseCustomTopActivity;

/**
 * 功能描述：关于我们界面
 */
public class AboutUsActivity extends BaseCustomTopActivity {

    /**
     * Empty body skips whatever system bar setup the base class would do.
     */
    @Override
    protected void initSystemBar() {
    }

    @Override
    protected void initTop() {
        // A null root means the layout's root layout params are dropped until setCustomTop
        // attaches it.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_common_top, null);
        TextView tv_title = (TextView) view.findViewById(R.id.common_top_id_title);
        tv_title.setText("关于我们");
        view.findViewById(R.id.common_top_id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setCustomTop(view);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_about_us);
    }

    @Override
    protected void initViews() {
        // Adds nothing to the base view setup; views come only from the layout.
        super.initViews();
    }
}
