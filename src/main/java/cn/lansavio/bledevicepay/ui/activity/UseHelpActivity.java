/*
 * Builds the help screen from the base activity's hooks. initTop installs a custom top bar titled
 * 使用帮助, initLayout sets the content view, and initViews shows three help fragments (账户, 充值, 其他) as
 * pager pages with matching tabs.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.ui.fragment.AccountHelpFragment;
import cn.lansavio.bledevicepay.ui.fragment.ChargeHelpFragment;
import cn.lansavio.bledevicepay.ui.fragment.OtherHelpFragment;

import com.lansavio.frameworkui.base.BaseUIFragment;
import com.lansavio.frameworkui.base.FragmentTab;
import com.lansavio.frameworkui.base.FragmentTabAdapter;
import com.lansavio.frameworkui.base.defaults.activity.BaseCustomTopActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：使用帮助界面，账户、充值、其他三个标签页
 */
public class UseHelpActivity extends BaseCustomTopActivity {

    /**
     * Filled in by UseHelpActivity_ViewBinding.
     */
    public ViewPager mViewPager;
    public TabLayout mTabLayout;

    /**
     * Left empty and without a super call, so whatever system bar setup the base class does is
     * skipped for this screen.
     */
    @Override
    protected void initSystemBar() {
    }

    @Override
    protected void initTop() {
        // Inflated with a null parent, so the layout's root layout params are not applied until
        // setCustomTop attaches it.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_common_top, null);
        TextView tv_title = (TextView) view.findViewById(R.id.common_top_id_title);
        tv_title.setText("使用帮助");
        setCustomTop(view);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_use_help);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Tab order here is page order, so index 0 is the account help page.
        List<FragmentTab> tabs = new ArrayList<>();
        tabs.add(newTab("账户", new AccountHelpFragment()));
        tabs.add(newTab("充值", new ChargeHelpFragment()));
        tabs.add(newTab("其他", new OtherHelpFragment()));
        mViewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), this, tabs));
        // Must come after setAdapter, because the TabLayout builds its tabs from the pager's
        // current adapter.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private FragmentTab newTab(String title, BaseUIFragment fragment) {
        FragmentTab tab = new FragmentTab();
        tab.setTitle(title);
        tab.setFragment(fragment);
        return tab;
    }

    public void onClickBack() {
        finish();
    }
}
