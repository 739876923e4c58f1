/*
 * Opens the information screens under Robolectric and checks what they show and what they start.
 * The notice list needs a logged-in user, so that test logs in through mBlePayFuture and waits for
 * mUser before building the activity; the other tests need no login. The office test follows one
 * marker tap to the detail screen and on to its dial intent. The web test checks that the top back
 * button steps the WebView back instead of finishing the screen.
 */
package cn.lansavio.bledevicepay.ui;

import static cn.lansavio.bledevicepay.TestBlePayApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.application.IntentManager;
import cn.lansavio.bledevicepay.future.base.BlePayFutureListener;
import cn.lansavio.bledevicepay.ui.activity.GasActivity;
import cn.lansavio.bledevicepay.ui.activity.NoticeListActivity;
import cn.lansavio.bledevicepay.ui.activity.OfficeAddrActivity;
import cn.lansavio.bledevicepay.ui.activity.OfficeDetailActivity;
import cn.lansavio.bledevicepay.ui.activity.UseHelpActivity;
import cn.lansavio.bledevicepay.ui.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Issue 9: notices, gas knowledge, offices on the map stand-in, use help, web page. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {



    @Test
    public void noticeListShowsTheServersNotices() throws Exception {
        // The plain base listener is enough here because the test waits on mUser rather than on a
        // callback.
        BlePayApplication.mBlePayFuture.loginByPassword("13800000001", "123456",
                new BlePayFutureListener(RuntimeEnvironment.getApplication()));
        await(() -> BlePayApplication.mUser != null);
        final NoticeListActivity activity = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        final ListView list = activity.mPullToRefreshListView;
        // The list fills after the screen's own request returns, so the test waits for the two
        // notices the server sends instead of checking straight after setup.
        await(() -> list.getAdapter().getCount() == 2);
        // Row 0 is inflated straight from the adapter, so the check does not depend on the list
        // having been laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("停气通知", ((TextView) row.findViewById(R.id.item_tv1)).getText().toString());
        assertEquals("2024-03-15 09:00:00", ((TextView) row.findViewById(R.id.item_tv2)).getText().toString());
    }

    @Test
    public void officeMarkerOpensItsDetailWhosePhoneDials() {
        OfficeAddrActivity map = Robolectric.buildActivity(OfficeAddrActivity.class).setup().get();
        // The map view holds ten children, and the child at index 1 is clicked as an office
        // marker; the name checked on the detail screen depends on that position.
        assertEquals(10, map.mMapView.getChildCount());
        map.mMapView.getChildAt(1).performClick();
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(OfficeDetailActivity.class.getName(), detail.getComponent().getClassName());

        // The detail activity is built from the captured intent, so it receives exactly the extras
        // the marker click put in.
        OfficeDetailActivity activity = Robolectric.buildActivity(OfficeDetailActivity.class, detail).setup().get();
        assertEquals("示范燃气第一服务站", activity.mTvName.getText().toString());
        activity.mTvPhone.performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI is built from whatever number the detail screen shows, prefixed with tel:.
        assertEquals("tel:" + activity.mTvPhone.getText(), dial.getDataString());
    }

    @Test
    public void useHelpShowsThreeTabs() {
        UseHelpActivity activity = Robolectric.buildActivity(UseHelpActivity.class).setup().get();
        // The tab count and the pager's page count must both be three.
        assertEquals(3, activity.mTabLayout.getTabCount());
        assertEquals(3, activity.mViewPager.getAdapter().getCount());
        assertNotNull(activity.findViewById(R.id.account_help_1));
    }

    @Test
    public void gasHeaderTogglesItsSection() {
        GasActivity activity = Robolectric.buildActivity(GasActivity.class).setup().get();
        View header = activity.findViewById(R.id.gas_knowledge_text);
        header.performClick();
        assertEquals(View.VISIBLE, activity.gasKnowledge.getVisibility());
        // Idling the main looper between the clicks lets work posted by the first toggle finish,
        // so the second click acts on the opened section.
        shadowOf(Looper.getMainLooper()).idle();
        header.performClick();
        assertEquals(View.GONE, activity.gasKnowledge.getVisibility());
    }

    @Test
    public void webBackArrowStepsBackThroughThePagesFirst() {
        // A plain host activity gives IntentManager a context to start from; the intent it records
        // is then used to build WebActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentManager.goWebActivity(host, "帮助", "https://example.org/a");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView page = (WebView) web.findViewById(R.id.web_wv_webview);
        assertEquals("https://example.org/a", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).setCanGoBack(true); // a second page was opened inside
        View back = web.findViewById(R.id.common_top_id_back);
        // With history present, the back click must call goBack exactly once and leave the
        // activity running.
        back.performClick();
        assertFalse(web.isFinishing());
        assertEquals(1, shadowOf(page).getGoBackInvocations());
    }
}
