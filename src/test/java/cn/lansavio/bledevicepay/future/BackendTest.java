/*
 * Drives the backend client, reached through the application's static mBlePayFuture, against the
 * server in TestBlePayApplication. Each call gets a listener that stores the result and appends
 * complete or exception to mEvents, and the test waits until an event arrives, so every assertion
 * reads one finished call. The tests check that a password login saves the user and last mobile
 * and sends the login broadcast. They also check that a rejected login toasts the server's
 * message, and that a signed call fails once the session key is changed.
 */
package cn.lansavio.bledevicepay.future;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.application.BroadcastManager;
import cn.lansavio.bledevicepay.future.base.BlePayFutureListener;
import cn.lansavio.bledevicepay.future.resp.BaseBlePayResp;
import com.lansavio.frameworkbase.future.core.AgnettyResult;

import static cn.lansavio.bledevicepay.TestBlePayApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's backend client (BlePayFutureImpl) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    /**
     * Written by the listener callbacks and polled by await on the test thread; an entry marks a
     * finished call.
     */
    private final List<String> mEvents = new ArrayList<String>();
    private AgnettyResult mResult;

    /**
     * onException runs the base listener's handling before recording, while onComplete replaces it
     * and only records the result.
     */
    private BlePayFutureListener listener() {
        return new BlePayFutureListener(RuntimeEnvironment.getApplication()) {
            @Override
            public void onComplete(AgnettyResult result) {
                mResult = result;
                mEvents.add("complete");
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                mResult = result;
                mEvents.add("exception");
            }
        };
    }

    /**
     * Earlier events are cleared first, because await returns as soon as the list is non-empty and
     * a leftover entry would end the wait early.
     */
    private void login(String password) {
        mEvents.clear();
        BlePayApplication.mBlePayFuture.loginByPassword("13800000001", password, listener());
        await(() -> !mEvents.isEmpty());
    }

    @Test
    public void loginByPasswordSavesTheUserAndBroadcasts() {
        Context app = RuntimeEnvironment.getApplication();
        List<Intent> received = new ArrayList<Intent>();
        // The receiver is registered before login so the broadcast sent on success is counted;
        // exactly one is expected.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(BroadcastManager.LOGIN_BROADCAST_ACTION));

        login("123456");

        assertEquals("[complete]", mEvents.toString());
        assertNotNull(BlePayApplication.mDaoFactory.getUserDao().getUser("13800000001").getToken());
        assertEquals("13800000001", BlePayApplication.mBlePayPreferences.getLastLoginMobile());
        assertEquals(1, received.size());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        login("654321");

        assertEquals("[exception]", mEvents.toString());
        // The expected toast text is taken from the response attached to the result, so the check
        // holds for whatever message the server sends; mUser stays null because the failed login
        // stored no user.
        String errMsg = ((BaseBlePayResp) mResult.getAttach()).getErrMsg();
        assertEquals(errMsg, ShadowToast.getTextOfLatestToast());
        assertNull(BlePayApplication.mUser);
    }

    @Test
    public void signedCallWithABadSignIsRefused() {
        // The first getNotice shows the signed call succeeds with the real session key, so the
        // later refusal can only come from the changed key.
        login("123456");
        mEvents.clear();
        BlePayApplication.mBlePayFuture.getNotice(listener());
        await(() -> !mEvents.isEmpty());
        assertEquals("[complete]", mEvents.toString());

        // Only the session key changes; mobile and token stay valid, so the sign is the single
        // thing that no longer matches.
        BlePayApplication.mUser.setSessionKey("forged");
        mEvents.clear();
        BlePayApplication.mBlePayFuture.getNotice(listener());
        await(() -> !mEvents.isEmpty());

        assertEquals("[exception]", mEvents.toString());
        // A success value of zero or below counts as refused.
        assertTrue(((BaseBlePayResp) mResult.getAttach()).getSuccess() <= 0);
    }
}
