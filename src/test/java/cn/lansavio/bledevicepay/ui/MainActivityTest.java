/*
 * Tests the launcher screen's grid, drawer fields and contact dialog. clickAndGetStarted taps a
 * view, runs the main looper and returns the next intent the application recorded, so each grid
 * item's destination can be read in turn. The logged-in test first logs in and creates a paid
 * order through mBlePayFuture. It then builds MainActivity and waits for the last charge record
 * the screen loads from the server.
 */
package cn.lansavio.bledevicepay.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.TestBlePayApplication;
import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.future.base.BlePayFutureListener;
import cn.lansavio.bledevicepay.ui.activity.GasActivity;
import cn.lansavio.bledevicepay.ui.activity.LoginActivity;
import cn.lansavio.bledevicepay.ui.activity.MainActivity;
import com.lansavio.frameworkbase.future.core.AgnettyResult;

import static cn.lansavio.bledevicepay.TestBlePayApplication.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The launcher screen: its grid, the login gate, the last charge record and the contact call. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Idling after the click lets handlers that post their navigation run; getNextStartedActivity
     * then takes the oldest recorded intent, so each click is followed by its own read.
     */
    private Intent clickAndGetStarted(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void loggedOutTheGridLeadsToLoginForGatedItems() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.VISIBLE, main.findViewById(R.id.main_id_charge_list).getVisibility());
        // Charge list and connect are gated and lead to LoginActivity while logged out, whereas
        // gas knowledge opens its own screen directly.
        assertEquals(LoginActivity.class.getName(), clickAndGetStarted(main, R.id.main_id_charge_list).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), clickAndGetStarted(main, R.id.main_id_connnect).getComponent().getClassName());
        assertEquals(GasActivity.class.getName(), clickAndGetStarted(main, R.id.main_id_gas_knowledge).getComponent().getClassName());
    }

    @Test
    public void loggedInShowsTheLastChargeRecordFromTheServer() {
        List<String> done = new ArrayList<String>();
        // One listener serves both calls and done counts completions, so waiting for size 1 and
        // then size 2 keeps the login ahead of the pay request.
        BlePayFutureListener listener = new BlePayFutureListener(RuntimeEnvironment.getApplication()) {
            @Override
            public void onComplete(AgnettyResult result) {
                done.add("complete");
            }
        };
        BlePayApplication.mBlePayFuture.loginByPassword("13800000001", "123456", listener);
        await(() -> done.size() == 1);
        // getPayInfo creates an order on the server; markPaid on the server's last order number
        // turns it into a finished charge, which the main screen then shows as the last record.
        BlePayApplication.mBlePayFuture.getPayInfo("100002", "李四", "幸福路1号1单元102", "1", "M0000002", "10", "WECHAT", listener);
        await(() -> done.size() == 2);
        TestBlePayApplication.server.markPaid(TestBlePayApplication.server.lastOrderNo());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The record arrives after setup, so the test waits until the name field has text before
        // comparing the fields.
        await(() -> main.mTvLastChargeName.getText().length() > 0);

        assertEquals("李四", main.mTvLastChargeName.getText().toString());
        assertEquals("幸福路1号1单元102", main.mTvLastChargeAddr.getText().toString());
        assertEquals("13800000001", main.mTvLoginPhone.getText().toString());
    }

    @Test
    public void contactUsConfirmDials() {
        // CALL_PHONE is granted first so the confirm button places the call directly rather than
        // asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_id_contact_us).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper runs again after the positive button so the call intent is started before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The data must be the tel: URI of the screen's fixed contact number.
        assertEquals("tel:000055501234", call.getDataString());
    }
}
