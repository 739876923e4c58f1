/*
 * Robolectric tests that build each tab base (activity and fragment, plain and custom-tab) and
 * check that choosing the second tab turns the ViewPager to page B and makes it the visible page.
 * The subclasses fill the framework's init hooks with two pages, PageA and PageB. The plain
 * variants also get the four toolbar items from TopMenuTest, and TopMenuTest.clickAll then checks
 * those items. Fragment cases go through Host, whose addFragment places the tab fragment at
 * base_id_content_root, and the main looper is idled before that fragment is looked up. One test
 * forces SystemBarTintManager's navigation-bar detection through a static field and restores it in
 * a finally block.
 */
package com.lansavio.frameworkui.base.defaults;

import android.app.Activity;
import android.app.Application;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lansavio.frameworkui.R;
import com.lansavio.frameworkui.base.MenuBase;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.lansavio.frameworkui.base.defaults.activity.BaseCustomTabActivity;
import com.lansavio.frameworkui.base.defaults.activity.BaseFullActivity;
import com.lansavio.frameworkui.base.defaults.activity.BaseTabActivity;
import com.lansavio.frameworkui.base.defaults.fragment.BaseCustomTabFragment;
import com.lansavio.frameworkui.base.defaults.fragment.BaseFullFragment;
import com.lansavio.frameworkui.base.defaults.fragment.BaseTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tab bases: TabLayout + ViewPager through FragmentTabAdapter; selecting a tab switches the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabTest {

    /** A page showing its class name. */
    public static class PageA extends BaseFullFragment {
        /**
         * Builds the content in code rather than from a layout resource, so each page shows its
         * simple class name; PageB inherits this and shows "PageB".
         */
        @Override protected void initLayout() {
            TextView t = new TextView(mActivity);
            t.setText(getClass().getSimpleName());
            setContentView(t);
        }
        @Override protected void initViews() { }
    }

    /**
     * Differs from PageA only by class, which is all selectSecond needs to tell the second page
     * apart with instanceof.
     */
    public static class PageB extends PageA { }

    /**
     * initSystemBar is empty, so no system bar setup runs here. initTabs registers the pages in
     * order, so tab index 0 is A and index 1 is B.
     */
    public static class TabActivity extends BaseTabActivity {
        MenuBase[] menus;
        @Override protected void initSystemBar() { }
        @Override protected void initTop() {
            // The created items are kept in the field so clickAll can later look each one up by
            // its menu id.
            menus = TopMenuTest.menus(this);
            for (MenuBase m : menus) addMenu(m);
        }
        @Override protected void initTabs() {
            addAppTab("A", PageA.class);
            addAppTab("B", PageB.class);
        }
        @Override protected void initLayout() { }
    }

    /**
     * Tab A is added by title with a 0 argument. Tab B is added through its own TextView with a
     * null third argument, and tabActivities later reads that view back by identity.
     */
    public static class CustomTabActivity extends BaseCustomTabActivity {
        @Override protected void initSystemBar() { }
        @Override protected void initTop() { setCustomTop(new TextView(this)); }
        @Override protected void initTabs() {
            addAppTab("A", 0, PageA.class);
            addAppTab(new TextView(this), PageB.class, null);
        }
        @Override protected void initLayout() { }
    }

    public static class TabFragment extends BaseTabFragment {
        MenuBase[] menus;
        @Override protected void initTop() {
            // The items are built with the host activity, mActivity, as their Context.
            menus = TopMenuTest.menus(mActivity);
            for (MenuBase m : menus) addMenu(m);
        }
        @Override protected void initTabs() {
            addAppTab("A", PageA.class);
            addAppTab("B", PageB.class);
        }
        @Override protected void initLayout() { }
        @Override protected void initViews() { }
    }

    /**
     * Puts its own TextView in the top area instead of menu items, so tabFragments checks paging
     * and top padding here but does not call clickAll.
     */
    public static class CustomTabFragment extends BaseCustomTabFragment {
        @Override protected void initTop() {
            TextView top = new TextView(mActivity);
            top.setText("custom top");
            setCustomTop(top);
        }
        @Override protected void initTabs() {
            addAppTab("A", PageA.class);
            addAppTab("B", PageB.class);
        }
        @Override protected void initLayout() { }
        @Override protected void initViews() { }
    }

    /**
     * An activity with an empty layout hook, used only as the parent that addFragment fills.
     */
    public static class Host extends BaseFullActivity {
        @Override protected void initLayout() { }
    }

    /** Selects tab B: the pager turns to page B, which becomes the visible page. */
    private static void selectSecond(View root, FragmentManager fm) {
        TabLayout tabs = root.findViewById(R.id.base_id_appbar_tabs);
        ViewPager pager = root.findViewById(R.id.base_id_content_viewpager);
        // Both bases must hold exactly the two tabs from initTabs and start on page 0, or the
        // checks after the selection would prove nothing.
        assertEquals(2, tabs.getTabCount());
        assertEquals(0, pager.getCurrentItem());
        tabs.getTabAt(1).select();
        // Runs anything the tab selection queued on the main looper before the pager is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        // Looks the page up by the tag form "android:switcher:<pager id>:<position>" that the
        // support FragmentPagerAdapter gives its pages, in the manager that holds them.
        Fragment b = fm.findFragmentByTag("android:switcher:" + pager.getId() + ":1");
        assertTrue(b instanceof PageB);
        // Only the selected page has its user-visible hint set; page 0 must have had it cleared by
        // the switch.
        assertTrue(b.getUserVisibleHint());
        assertFalse(fm.findFragmentByTag("android:switcher:" + pager.getId() + ":0").getUserVisibleHint());
    }

    @Test
    public void tabActivities() {
        // setup() takes the activity through create, start, resume and visible, so every init hook
        // has already run.
        TabActivity a = Robolectric.buildActivity(TabActivity.class).setup().get();
        selectSecond(a.getWindow().getDecorView(), a.getSupportFragmentManager());
        TopMenuTest.clickAll(a.findViewById(R.id.base_id_appbar_toolbar), a.menus);

        CustomTabActivity c = Robolectric.buildActivity(CustomTabActivity.class).setup().get();
        selectSecond(c.getWindow().getDecorView(), c.getSupportFragmentManager());
        TabLayout tabs = c.findViewById(R.id.base_id_appbar_tabs);
        // After selectSecond the current tab is B, so its view must be the very TextView passed to
        // addAppTab, which TabLayout also holds as tab 1's custom view.
        View tabB = c.getAppCUrrentTab().getViewTab();
        assertSame(tabB, tabs.getTabAt(1).getCustomView());
        // refreshAppTabs must leave that same view object at index 1; assertSame compares
        // identity, not equality.
        c.refreshAppTabs();
        assertSame(tabB, tabs.getTabAt(1).getCustomView());
    }

    /** On a device with an on-screen navigation bar the default start turns navigation translucency off: no bottom gap. */
    @Test
    public void noNavigationBarGapByDefault() {
        // The old value is saved so the finally block can put it back for the tests that run after
        // this one.
        String override = ReflectionHelpers.getStaticField(SystemBarTintManager.class, "sNavBarOverride");
        // With this override, the tint manager's config reports an on-screen navigation bar, as
        // the first assertion in the loop confirms for each activity.
        ReflectionHelpers.setStaticField(SystemBarTintManager.class, "sNavBarOverride", "0");
        try {
            for (Class<? extends Activity> c : List.of(TabActivity.class, CustomTabActivity.class, TopMenuTest.TopActivity.class)) {
                Activity a = Robolectric.buildActivity(c).setup().get();
                assertTrue(new SystemBarTintManager(a).getConfig().hasNavigtionBar());
                // A bottom padding of 0 on base_id_root means no gap was left for the bar. The
                // class name is the failure message, so a failure names the activity.
                assertEquals(c.getName(), 0, a.findViewById(R.id.base_id_root).getPaddingBottom());
            }
        } finally {
            ReflectionHelpers.setStaticField(SystemBarTintManager.class, "sNavBarOverride", override);
        }
    }

    @Test
    public void tabFragments() {
        // Idling the main looper after addFragment lets the pending fragment work finish before
        // findFragmentById is called.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.addFragment(TabFragment.class);
        shadowOf(getMainLooper()).idle();
        Fragment f = host.getSupportFragmentManager().findFragmentById(R.id.base_id_content_root);
        // The pager pages of a tab fragment sit in its child fragment manager, so that manager is
        // passed rather than the host's.
        selectSecond(f.getView(), f.getChildFragmentManager());
        TopMenuTest.clickAll(f.getView().findViewById(R.id.base_id_appbar_toolbar), ((TabFragment) f).menus);

        // After the second addFragment, the fragment at base_id_content_root is the custom tab
        // fragment, as the instanceof check confirms.
        host.addFragment(CustomTabFragment.class);
        shadowOf(getMainLooper()).idle();
        f = host.getSupportFragmentManager().findFragmentById(R.id.base_id_content_root);
        assertTrue(f instanceof CustomTabFragment);
        // Requires the custom top to leave base_id_container a top padding greater than zero.
        assertTrue(f.getView().findViewById(R.id.base_id_container).getPaddingTop() > 0);
        selectSecond(f.getView(), f.getChildFragmentManager());
    }
}
