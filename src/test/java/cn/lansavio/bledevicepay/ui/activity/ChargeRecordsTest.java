/*
 * Tests the user's charge-record list and the service hall's record list, run under Robolectric
 * against the app's own request layer and the test application's server. Each test logs in first,
 * then drives the screens through their real views and listeners. `call` turns one asynchronous
 * request into a plain return value by sharing `mDone` and `mReply` with its listener. Requests
 * must therefore run one at a time. `rows` and `pullUp` let the tests read list contents and
 * trigger paging the way a user would.
 */
package cn.lansavio.bledevicepay.ui.activity;

import static cn.lansavio.bledevicepay.TestBlePayApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lansavio.frameworkbase.future.core.AgnettyFuture;
import com.lansavio.frameworkbase.future.core.AgnettyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Function;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.TestBlePayApplication;
import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.data.bean.ChargeItem;
import cn.lansavio.bledevicepay.future.base.BlePayFutureListener;
import cn.lansavio.bledevicepay.future.resp.GetChargeFeeResp;

/** Issue 13: the app's charge records (pages of 10, pull up for more, row → detail) and the service hall's. */
@RunWith(RobolectricTestRunner.class)
public class ChargeRecordsTest {

    /**
     * Shared between `call` and its listener: the listener sets them on the main looper, and
     * `call` polls them from the test thread.
     */
    private boolean mDone;
    private Object mReply;

    /** Runs one app request and waits for its reply on the main looper. */
    private Object call(Function<BlePayFutureListener, AgnettyFuture> request) {
        // Cleared first, or the flag left over from the previous `call` would end the wait at once
        // and return that call's reply.
        mDone = false;
        request.apply(new BlePayFutureListener(RuntimeEnvironment.getApplication()) {
            @Override
            public void onComplete(AgnettyResult result) {
                // The reply is stored before the flag is raised, so once the wait sees `mDone` the
                // matching reply is already in place.
                mReply = result.getAttach();
                mDone = true;
            }
        });
        await(() -> mDone);
        return mReply;
    }


    /**
     * Gives `BlePayApplication.mUser` a logged-in user, whose session key two tests later
     * overwrite.
     */
    private void login() {
        call(l -> BlePayApplication.mBlePayFuture.loginByPassword("13800000001", "123456", l));
    }

    private static ListAdapter rows(PullToRefreshListView list) {
        ListAdapter a = list.getRefreshableView().getAdapter();
        // A `ListView` with header or footer views wraps its adapter in a `HeaderViewListAdapter`,
        // whose count also includes those views. Unwrapping keeps only the record rows, so a count
        // of 10 means ten records.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static Intent nextStarted() {
        // `getNextStartedActivity` removes the intent it returns, so each started screen can be
        // taken only once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Scrolls to the list's end, then a user pull: drag up past the footer and release. */
    private static void pullUp(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        // Scrolls by half a screen until the last item shows. The cap of 50 stops the loop if the
        // list never reaches its end.
        for (int i = 0; i < 50 && lv.getLastVisiblePosition() < lv.getCount() - 1; i++) {
            lv.scrollListBy(lv.getHeight() / 2);
        }
        long t = SystemClock.uptimeMillis();
        // The drag starts 10 px above the bottom edge, where a pull-up gesture begins.
        float x = list.getWidth() / 2f, y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Each move is 60 px higher and 10 ms later, so ten moves cover 600 px. `ACTION_UP` at
            // y - 600 releases the pull at the same height.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    @Test
    public void myRecordsComeInPagesOfTenAndOpenTheirDetail() {
        login();
        // Eleven orders of user 100001 quoted through the app's charge fee call, then paid by the provider.
        String[] orders = new String[11];
        // Order i is quoted for i + 1 m³. `orders[10]` is therefore the 11 m³ order, and
        // `orders[0]` the 1 m³ one.
        for (int i = 0; i < 11; i++) {
            String amount = String.valueOf(i + 1);
            orders[i] = ((GetChargeFeeResp) call(l -> BlePayApplication.mBlePayFuture.getChargeFee("100001", "card",
                    "C0000001", amount, "幸福路1号1单元101", l))).getPaymentOrderNo();
        }
        for (String order : orders) {
            assertTrue(TestBlePayApplication.server.markPaid(order));
        }
        String newest = orders[10];

        ChargeListActivity activity = Robolectric.buildActivity(ChargeListActivity.class).setup().visible().get();
        PullToRefreshListView list = activity.mPullToRefreshListView;
        // Only the first page loads, holding the ten newest of the eleven orders. The newest is
        // first, which is why its write fee is "11".
        await(() -> rows(list).getCount() == 10);
        ChargeItem first = (ChargeItem) rows(list).getItem(0);
        assertEquals(newest, first.getPaymentOrderNo());
        assertEquals("11", first.getWriteFee());

        pullUp(list);
        // The pull-up fetches the second page, which holds only the oldest order (1 m³). That
        // makes eleven rows, with the oldest at index 10.
        await(() -> rows(list).getCount() == 11);
        assertEquals("1", ((ChargeItem) rows(list).getItem(10)).getWriteFee());

        // Builds the first row through the adapter, so its click listener can be fired without a
        // laid-out list.
        View row = rows(list).getView(0, null, list.getRefreshableView());
        assertEquals(newest, ((TextView) row.findViewById(R.id.tv_orderId)).getText().toString());
        row.performClick();
        Intent detail = nextStarted();
        assertEquals(ChargeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Replays the started intent, so the detail screen reads the same extras the row click put
        // in.
        ChargeDetailActivity shown = Robolectric.buildActivity(ChargeDetailActivity.class, detail).setup().get();
        assertEquals(newest, shown.mTvOrderNo.getText().toString());
    }

    /** What a swipe down does (the spinner shows, the list reloads); the spinner must stop when the reload ends. */
    private static void swipe(SwipeRefreshLayout layout, Runnable reload) {
        // The spinner is turned on by hand instead of by a swipe gesture, then the screen's own
        // reload is run. The wait passes only when the reload's end turns the spinner off again.
        layout.setRefreshing(true);
        reload.run();
        await(() -> !layout.isRefreshing());
    }

    @Test
    public void swipeRefreshThatFailsOverShownRecordsStops() {
        login();
        String order = ((GetChargeFeeResp) call(l -> BlePayApplication.mBlePayFuture.getChargeFee("100001", "card",
                "C0000001", "1", "幸福路1号1单元101", l))).getPaymentOrderNo();
        assertTrue(TestBlePayApplication.server.markPaid(order));
        ChargeListActivity mine = Robolectric.buildActivity(ChargeListActivity.class).setup().visible().get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChargeListFromHallActivity.class)
                .putExtra("userCode", "100001").putExtra("deviceNo", "C0000001");
        ChargeListFromHallActivity hall = Robolectric.buildActivity(ChargeListFromHallActivity.class, intent).setup().visible().get();
        await(() -> rows(mine.mPullToRefreshListView).getCount() == 1 && rows(hall.mPullToRefreshListView).getCount() == 1);

        // The refused reply covers the first failure case. Taking the network away below covers a
        // second one, checked on both lists.
        BlePayApplication.mUser.setSessionKey("stale"); // the server refuses the sign
        swipe(mine.mSwipeRefreshLayout, () -> mine.getChargeInfoList(1, 10));
        swipe(hall.mSwipeRefreshLayout, () -> hall.getChargeInfoList("100001", "C0000001"));
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        swipe(mine.mSwipeRefreshLayout, () -> mine.getChargeInfoList(1, 10));
        swipe(hall.mSwipeRefreshLayout, () -> hall.getChargeInfoList("100001", "C0000001"));
        // Neither failed reload empties the list: the one record loaded before stays shown.
        assertEquals(1, rows(mine.mPullToRefreshListView).getCount());
    }

    @Test
    public void hallRecordsOfATypedUserOpenTheirDetail() {
        login();
        ChargeListActivity records = Robolectric.buildActivity(ChargeListActivity.class).setup().get();
        // This row on the records screen starts `SelectUserFromHallActivity`. Its intent is
        // replayed so the hall user search runs.
        records.findViewById(R.id.record_select_user_activity).performClick();
        SelectUserFromHallActivity select = Robolectric.buildActivity(SelectUserFromHallActivity.class, nextStarted()).setup().get();
        ((EditText) select.findViewById(R.id.select_user_id_user_no)).setText("100001");
        select.findViewById(R.id.select_user_id_confirm).performClick();

        ChargeListFromHallActivity hall = Robolectric.buildActivity(ChargeListFromHallActivity.class, nextStarted()).setup().get();
        await(() -> rows(hall.mPullToRefreshListView).getCount() == 1);
        View row = rows(hall.mPullToRefreshListView).getView(0, null, hall.mPullToRefreshListView.getRefreshableView());
        // The test creates no hall record, so this row comes from the server's own data for user
        // 100001.
        assertEquals("H20240301001", ((TextView) row.findViewById(R.id.tv_orderId)).getText().toString());
        assertEquals("C0000001", ((TextView) row.findViewById(R.id.tv_card_num)).getText().toString());
        row.performClick();

        ChargeDetailFromHallActivity detail = Robolectric.buildActivity(ChargeDetailFromHallActivity.class, nextStarted()).setup().get();
        assertEquals("H20240301001", detail.mTvFlowNo.getText().toString());
        assertEquals("张三", detail.mTvUserName.getText().toString());
        // The detail screen shows the pay money with its "元" suffix and two decimal places.
        assertEquals("50.00元", detail.mTvPayMoney.getText().toString());
    }
}
