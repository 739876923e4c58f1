/*
 * Robolectric tests for the toolbar bases. menus builds one item of each MenuBase kind, each with
 * a listener that appends to the shared HITS list. TopActivity and TopFragment add those items in
 * initTop, and clickAll fires every item and compares the recorded hits in order. TabTest calls
 * clickAll too, so its expectations (four items, the first one shown as a toolbar view, a popup
 * list and a search field) apply to the tab bases as well. HITS is cleared at the start of each
 * clickAll, so only that call's hits are compared.
 */
package com.lansavio.frameworkui.base.defaults;

import android.app.Application;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lansavio.frameworkui.R;
import com.lansavio.frameworkui.base.MenuBase;
import com.lansavio.frameworkui.base.MenuImg;
import com.lansavio.frameworkui.base.MenuPopup;
import com.lansavio.frameworkui.base.MenuSearch;
import com.lansavio.frameworkui.base.MenuTxt;
import com.lansavio.frameworkui.base.defaults.activity.BaseFullActivity;
import com.lansavio.frameworkui.base.defaults.activity.BaseTopActivity;
import com.lansavio.frameworkui.base.defaults.fragment.BaseTopFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Toolbar bases: the MenuTxt/MenuImg/MenuPopup/MenuSearch items added in initTop show and reach their listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopMenuTest {

    /**
     * Static and shared by every listener from menus, including those built for TabTest's
     * activities and fragments.
     */
    static final List<String> HITS = new ArrayList<>();

    /** Adds one item of each kind; every listener records what it got. */
    static MenuBase[] menus(android.content.Context c) {
        MenuTxt txt = new MenuTxt(c);
        txt.setTitle("Txt");
        txt.setListener(i -> HITS.add("txt"));
        MenuImg img = new MenuImg(c);
        img.setTitle("Img");
        img.setIcon(android.R.drawable.ic_menu_add);
        img.setListener(i -> HITS.add("img"));
        MenuPopup popup = new MenuPopup(c);
        popup.setTitle("Popup");
        popup.setIcon(android.R.drawable.ic_menu_more);
        // Borrows a menu resource from the android package by name for the popup's entries;
        // getIdentifier returns 0 when no such resource exists.
        popup.setMenuRes(c.getResources().getIdentifier("webview_find", "menu", "android"));
        // Records the title of the popup entry that was clicked, so the expected text is built
        // from the adapter rather than hard-coded.
        popup.setListener(i -> HITS.add("popup:" + i.getTitle()));
        MenuSearch search = new MenuSearch(c);
        search.setTitle("Search");
        search.setListener(new SearchView.OnQueryTextListener() {
            // ArrayList.add returns true, so the submit is reported as handled while it is
            // recorded.
            public boolean onQueryTextSubmit(String q) { return HITS.add("search:" + q); }
            // Returning false leaves text changes to the SearchView; only submits are recorded.
            public boolean onQueryTextChange(String q) { return false; }
        });
        // The array order fixes the indexes clickAll relies on: menus[0] must be shown as a
        // toolbar view, and menus[3] is the search item.
        return new MenuBase[]{txt, img, popup, search};
    }

    public static class TopActivity extends BaseTopActivity {
        MenuBase[] menus;
        @Override protected void initSystemBar() { }
        @Override protected void initTop() {
            // The title is checked later through base_id_appbar_toolbar_title, a TextView of the
            // base, not through the Toolbar's own title.
            setTitle("Top");
            menus = menus(this);
            for (MenuBase m : menus) addMenu(m);
        }
        @Override protected void initLayout() { }
    }

    public static class TopFragment extends BaseTopFragment {
        MenuBase[] menus;
        @Override protected void initTop() {
            setTitle("TopFragment");
            menus = menus(mActivity);
            for (MenuBase m : menus) addMenu(m);
        }
        @Override protected void initLayout() { }
        @Override protected void initViews() { }
    }

    public static class Host extends BaseFullActivity {
        @Override protected void initLayout() { }
    }

    /** Picks each item from the toolbar menu; on a phone-wide toolbar only the first shows as an icon, the rest overflow. */
    static void clickAll(Toolbar toolbar, MenuBase[] menus) {
        // Cleared first so hits from an earlier call or test cannot leak into the final
        // comparison.
        HITS.clear();
        Menu menu = toolbar.getMenu();
        assertEquals(4, menu.size());
        // Only the first item is required to have a view inside the toolbar; the rest may sit in
        // the overflow, so they are reached through the Menu by id.
        assertNotNull(toolbar.findViewById(menus[0].getMenuId()));
        for (MenuBase m : menus) {
            assertEquals(m.getTitle(), menu.findItem(m.getMenuId()).getTitle());
            // Fires each item by id, whether it is shown or in the overflow. txt and img record at
            // once, while the popup item opens the PopupWindow checked below.
            menu.performIdentifierAction(m.getMenuId(), 0);
            shadowOf(getMainLooper()).idle();
        }
        // The latest PopupWindow is expected to be the one the MenuPopup item just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        // Clicking row 0 makes the popup listener record "popup:" followed by that entry's title.
        list.performItemClick(list.getChildAt(0), 0, 0);
        SearchView search = (SearchView) menu.findItem(menus[3].getMenuId()).getActionView();
        // Passing true submits the query, so onQueryTextSubmit adds "search:gas".
        search.setQuery("gas", true);
        // The order is txt, img, popup, search because the popup and search hits only arrive after
        // the loop has ended.
        assertEquals("[txt, img, popup:" + list.getAdapter().getItem(0) + ", search:gas]", HITS.toString());
    }

    @Test
    public void topActivityAndFragmentMenus() {
        TopActivity a = Robolectric.buildActivity(TopActivity.class).setup().get();
        // Runs anything setup posted to the main looper before the toolbar and its title are read.
        shadowOf(getMainLooper()).idle();
        Toolbar toolbar = a.findViewById(R.id.base_id_appbar_toolbar);
        assertEquals("Top", ((TextView) a.findViewById(R.id.base_id_appbar_toolbar_title)).getText().toString());
        clickAll(toolbar, a.menus);

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.addFragment(TopFragment.class);
        shadowOf(getMainLooper()).idle();
        TopFragment f = (TopFragment) host.getSupportFragmentManager().findFragmentById(R.id.base_id_content_root);
        assertNotNull(f);
        // The toolbar is looked up inside the fragment's own view, since the fragment carries its
        // own top bar.
        toolbar = f.getView().findViewById(R.id.base_id_appbar_toolbar);
        assertEquals("TopFragment", ((TextView) f.getView().findViewById(R.id.base_id_appbar_toolbar_title)).getText().toString());
        clickAll(toolbar, f.menus);
    }
}
