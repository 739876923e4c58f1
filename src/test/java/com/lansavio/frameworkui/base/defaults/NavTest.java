/*
 * Tests the nav base classes, which show the page for the tapped nav item in base_id_content_root.
 * NavActivity and CustomNavFragment build a two-item custom bar tagged "a" and "b" with PageA and
 * PageB from TabTest, and NavFragment uses TabHost-based tabs. tapSecond checks that page A is
 * showing, taps "b", and then expects B in the content root with A detached and the selection
 * moved. tapSecondRestored repeats this after recreation to check that restored pages are reused.
 * Fragments are tagged with their class name followed by the tab index, for example PageB's name +
 * 1. The TabHost test swaps in empty shadows so that the framework's real TabHost code runs.
 */
package com.lansavio.frameworkui.base.defaults;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lansavio.frameworkui.R;
import com.lansavio.frameworkui.base.defaults.TabTest.PageA;
import com.lansavio.frameworkui.base.defaults.TabTest.PageB;
import com.lansavio.frameworkui.base.defaults.activity.BaseCustomNavActivity;
import com.lansavio.frameworkui.base.defaults.activity.BaseFullActivity;
import com.lansavio.frameworkui.base.defaults.fragment.BaseCustomNavFragment;
import com.lansavio.frameworkui.base.defaults.fragment.BaseNavFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nav bases: a tap on a nav item shows its fragment in base_id_content_root. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavTest {

    /**
     * Static so it outlives the recreated activity; the listener appends the tag of each newly
     * selected tab.
     */
    static final List<String> CHANGES = new ArrayList<>();

    /** A custom nav bar of two text items, "a" and "b". */
    static LinearLayout navBar(android.content.Context c) {
        LinearLayout bar = new LinearLayout(c);
        for (String s : new String[]{"a", "b"}) {
            TextView t = new TextView(c);
            t.setText(s);
            // The tag equals the text, so tests find items with findViewWithTag("a") and
            // findViewWithTag("b").
            t.setTag(s);
            bar.addView(t);
        }
        return bar;
    }

    public static class NavActivity extends BaseCustomNavActivity {
        @Override protected void initSystemBar() { }
        /**
         * Registration order sets the tab indexes (0 for A, 1 for B), which become the suffixes of
         * the fragment tags.
         */
        @Override protected void initNavs() {
            LinearLayout bar = navBar(this);
            setCustomNav(bar);
            addNavTab(bar.getChildAt(0), PageA.class);
            addNavTab(bar.getChildAt(1), PageB.class);
            setNavTabChangedListener(CHANGES::add);
        }
        @Override protected void initLayout() { }
    }

    public static class CustomNavFragment extends BaseCustomNavFragment {
        @Override protected void initNavs() {
            LinearLayout bar = navBar(mActivity);
            setCustomNav(bar);
            addNavTab(bar.getChildAt(0), PageA.class);
            addNavTab(bar.getChildAt(1), PageB.class);
            // This ARGB value is read back later from the nav root's ColorDrawable.
            setNavBarColor(0xff00ff00);
        }
        @Override protected void initLayout() { }
        @Override protected void initViews() { }
    }

    public static class NavFragment extends BaseNavFragment {
        @Override protected void initNavs() {
            // Tabs A and B get tab indexes 0 and 1, matching the tag suffixes checked in
            // tabHostNavFragment.
            addNavTab("A", 0, PageA.class);
            addNavTab("B", 0, PageB.class);
        }
        @Override protected void initLayout() { }
        @Override protected void initViews() { }
    }

    /**
     * Hosts the fragments under test: addFragment places them in base_id_content_root.
     */
    public static class Host extends BaseFullActivity {
        @Override protected void initLayout() { }
    }

    /** Let the real TabHost run: Robolectric's ShadowTabHost fakes addTab/getTabWidget/setIndicator, which FragmentTabHost needs. */
    @Implements(android.widget.TabHost.class)
    public static class RealTabHost extends ShadowViewGroup { }

    /**
     * Declares no implementation methods, so calls on TabHost.TabSpec run the framework code
     * instead of Robolectric's default shadow.
     */
    @Implements(android.widget.TabHost.TabSpec.class)
    public static class RealTabSpec { }

    /** Taps item "b" of the custom nav: page B replaces page A, which is detached. */
    private static void tapSecond(View root, FragmentManager fm) {
        // Drains pending fragment transactions so the initial page is attached before it is looked
        // up.
        shadowOf(getMainLooper()).idle();
        Fragment a = fm.findFragmentById(R.id.base_id_content_root);
        assertTrue(a instanceof PageA);
        View b = root.findViewWithTag("b");
        b.performClick();
        shadowOf(getMainLooper()).idle();
        // The previous page is detached, not removed, so its instance stays in the fragment
        // manager.
        assertTrue(a.isDetached());
        assertTrue(fm.findFragmentById(R.id.base_id_content_root) instanceof PageB);
        assertTrue(b.isSelected());
        assertFalse(root.findViewWithTag("a").isSelected());
    }

    /** After recreation with "b" current the restored pages are reused: A shows again, B waits detached, none is added twice. */
    private static void tapSecondRestored(View root, FragmentManager fm) {
        shadowOf(getMainLooper()).idle();
        // After recreation with tab 1 current, B is restored under its tag but starts detached.
        Fragment b = fm.findFragmentByTag(PageB.class.getName() + 1);
        assertTrue(b.isDetached());
        tapSecond(root, fm);
        // The same restored B instance returns, which shows no second copy was added.
        assertSame(b, fm.findFragmentById(R.id.base_id_content_root));
    }

    @Test
    public void customNavActivityAndFragment() {
        ActivityController<NavActivity> c = Robolectric.buildActivity(NavActivity.class).setup();
        NavActivity a = c.get();
        tapSecond(a.getWindow().getDecorView(), a.getSupportFragmentManager());
        // Index 1 is the tab registered second, "b".
        assertEquals(1, a.getNavTabIndex());
        assertEquals(PageB.class.getName() + 1, CHANGES.get(0));
        // recreate gives a new activity instance whose fragments come from saved state.
        a = c.recreate().get();
        tapSecondRestored(a.getWindow().getDecorView(), a.getSupportFragmentManager());

        ActivityController<Host> hc = Robolectric.buildActivity(Host.class).setup();
        hc.get().addFragment(CustomNavFragment.class);
        // addFragment commits asynchronously, so the looper is drained before the lookup.
        shadowOf(getMainLooper()).idle();
        Fragment f = hc.get().getSupportFragmentManager().findFragmentById(R.id.base_id_content_root);
        // Nested nav pages live in the fragment's child manager, not the activity's.
        tapSecond(f.getView(), f.getChildFragmentManager());
        View navRoot = f.getView().findViewById(R.id.base_id_navbar_custom_root);
        assertEquals(0xff00ff00, ((ColorDrawable) navRoot.getBackground()).getColor());
        // Looks the host fragment up again after recreation, because the old reference belongs to
        // the destroyed activity.
        f = hc.recreate().get().getSupportFragmentManager().findFragmentById(R.id.base_id_content_root);
        tapSecondRestored(f.getView(), f.getChildFragmentManager());
    }

    @Test
    @Config(shadows = {RealTabHost.class, RealTabSpec.class})
    public void tabHostNavFragment() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.addFragment(NavFragment.class);
        shadowOf(getMainLooper()).idle();
        NavFragment f = (NavFragment) host.getSupportFragmentManager().findFragmentById(R.id.base_id_content_root);
        FragmentManager fm = f.getChildFragmentManager();
        // The first tab's page is created under the tag index 0 as soon as the fragment is set up.
        assertTrue(fm.findFragmentByTag(PageA.class.getName() + 0) instanceof PageA);
        TabWidget tabs = f.getView().findViewById(android.R.id.tabs);
        // Each tab's indicator shows its title in base_id_tab_text.
        assertEquals("B", ((TextView) tabs.getChildTabViewAt(1).findViewById(R.id.base_id_tab_text)).getText().toString());
        tabs.getChildTabViewAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, f.getNavTabIndex());
        // Switching tabs detaches A and makes B visible, as with the custom nav bar.
        assertTrue(fm.findFragmentByTag(PageA.class.getName() + 0).isDetached());
        assertTrue(fm.findFragmentByTag(PageB.class.getName() + 1).isVisible());
    }
}
