package cn.lansavio.bledevicepay.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.TestBlePayApplication;
import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.data.bean.ChargeItem;
import cn.lansavio.bledevicepay.future.base.BlePayFutureListener;
import cn.lansavio.bledevicepay.future.resp.GetChargeFeeResp;
import cn.lansavio.bledevicepay.stub.card.LktCardReader;
import cn.lansavio.bledevicepay.stub.meter.BleMeter;
import cn.lansavio.bledevicepay.stub.server.BlePayServer;
import cn.lansavio.bledevicepay.ui.dialog.TipDialog;
import cn.lansavio.bledevicepay.wxapi.WXPayEntryActivity;

import com.lansavio.blecore.resp.BaseResponse;
import com.lansavio.frameworkbase.future.core.AgnettyResult;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Issue 12, buying gas on the stand-in server, meter and card: SelectUser (tip dialog, scan, read, verify) → Charge
 * (amount, getChargeFee) → Pay (the real WeChat/Alipay SDKs answer unpaid) → the test marks the order paid and hands
 * WXPayEntryActivity WeChat's success → write → WriteCardSuccess, or WriteCardFailure and its retry; an owed order paid
 * from SelectUser's code-3 tip dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyGasTest {
    private Application app;
    private BlePayServer server;

    @Before
    public void logIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestBlePayApplication.server;
        // Granted before any screen starts, so every scan in these tests runs with the location
        // permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Every test starts logged in as this account; the helpers and the screens read
        // BlePayApplication.mUser.
        BlePayApplication.mBlePayFuture.loginByPassword("13800000001", "123456", new BlePayFutureListener(app) {});
        // Login replies on the main looper, so await has to run it until mUser is set.
        await(() -> BlePayApplication.mUser != null);
    }

    @Test
    public void cardBuysGas_aboveMaximumAndUnpaidGoNoFurther() throws Exception {
        LktCardReader card = new LktCardReader("00:11:22:33:44:66", "C0000001", "100.00", 3, "202401010001");
        Activity charge = select("100001", card.install(app));
        // Taken before the over-maximum attempt; when it is unchanged afterwards, that attempt
        // created no order.
        String lastOrder = server.lastOrderNo();
        charge(charge, "300.5", null); // user 100001 may buy up to 300 m³
        assertEquals("超过最大购买气量", ShadowToast.getTextOfLatestToast());
        assertEquals(lastOrder, server.lastOrderNo());

        Activity pay = charge(charge, "20", PayActivity.class);
        // WeChat is tried first and Alipay second on the same screen; neither SDK reports payment.
        String order = pay(pay, R.id.activity_recharge_wechat_layout);
        pay(pay, R.id.activity_recharge_alipay_layout);
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The Alipay attempt must not leave a newer order behind: the last order is still the one
        // made for WeChat.
        assertEquals(order, server.lastOrderNo());

        paid(order, WriteCardSuccessActivity.class);
        // 100.00 on the card plus the 20 bought gives 120.00. BigDecimal.equals also compares
        // scale, so 120.0 would fail here.
        assertEquals(new BigDecimal("120.00"), card.volume());
        assertWritten(order);
    }

    @Test
    public void meterBuysGas() throws Exception {
        BleMeter meter = meter();
        String order = pay(charge(select("100002", meter.getDevice()), "10", PayActivity.class),
                R.id.activity_recharge_wechat_layout);
        // The meter holds 50 and the order adds 10, which gives 60.
        updateFailsThenRetries(wxPaid(order), () -> meter.getRemainingGas() == 60.0);
        next(WriteCardSuccessActivity.class);
        assertEquals(60.0, meter.getRemainingGas(), 1e-9);
        assertWritten(order);
    }

    @Test
    public void failedMeterWriteOpensFailureScreenAndItsRetryWrites() throws Exception {
        BleMeter meter = meter();
        String order = pay(charge(select("100002", meter.getDevice()), "10", PayActivity.class),
                R.id.activity_recharge_wechat_layout);
        // A silent meter never answers the write, so the app opens the failure screen and the
        // meter keeps its 50.
        meter.setSilent(true);
        Activity failure = paid(order, WriteCardFailureActivity.class);
        assertEquals(50.0, meter.getRemainingGas(), 1e-9);

        meter.setSilent(false);
        failure.findViewById(R.id.activity_write_failure_retry_button).performClick();
        // The failure screen's retry does the write itself; only after that does the status update
        // fail and retry.
        updateFailsThenRetries(failure, () -> meter.getRemainingGas() == 60.0);
        next(WriteCardSuccessActivity.class);
        assertEquals(60.0, meter.getRemainingGas(), 1e-9);
        assertWritten(order);
    }

    @Test
    public void paidUnwrittenOrderIsWrittenFromChargeDetail() throws Exception {
        LktCardReader card = new LktCardReader("00:11:22:33:44:77", "C0000001", "10.00", 1, "202401010002");
        String order = pay(charge(select("100001", card.install(app)), "5", PayActivity.class),
                R.id.activity_recharge_wechat_layout);
        assertTrue(server.markPaid(order)); // paid, but WeChat's answer never reached the app
        // A null device means no scan, so verify reads the card already linked. A paid, unwritten
        // order makes verify open ChargeDetail instead of Charge.
        Activity detail = select("100001", null, ChargeDetailActivity.class);
        assertEquals(order, ((TextView) detail.findViewById(R.id.activity_recharge_details_order_no)).getText().toString());
        detail.findViewById(R.id.activity_recharge_details_write_card).performClick();
        // compareTo ignores scale while the loop polls; the assertEquals below also checks the
        // two-place scale. The card goes from 10.00 plus 5 to 15.00.
        updateFailsThenRetries(detail, () -> card.volume().compareTo(new BigDecimal("15.00")) == 0);
        next(WriteCardSuccessActivity.class);
        assertEquals(new BigDecimal("15.00"), card.volume());
        assertWritten(order);
    }

    @Test
    public void owedOrderIsPaidFromTheTipDialogAndWritten() throws Exception {
        LktCardReader card = new LktCardReader("00:11:22:33:44:88", "C0000003", "10.00", 2, "202401010003");
        // The card holds 10.00 and the owed 4 are written, which gives 14.00.
        read("100003", card.install(app)); // user 100003 owes 4 m³: verify answers code 3
        await(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        // Read once the tip dialog is up: verify has already left the owed order as the server's
        // last one.
        String owed = server.lastOrderNo();
        Dialog tip = ShadowDialog.getLatestDialog();
        TextView toPay = tip.findViewById(com.lansavio.frameworkui.R.id.base_dialog_id_right);
        assertEquals("去付款", toPay.getText().toString());
        toPay.performClick();

        Activity pay = next(PayActivity.class); // opened with no amount: the server takes the owed order
        idle();
        pay.findViewById(R.id.activity_recharge_ok).performClick(); // WeChat is selected from the start
        settle();
        // Paying an owed order reuses it; the server's last order is still the owed one.
        assertEquals(owed, server.lastOrderNo());
        Activity success = paid(owed, WriteCardSuccessActivity.class);
        // the pay info went out for this order: it is a WeChat order now
        assertEquals("微信支付", ((TextView) success.findViewById(R.id.activity_recharge_details_pay_method)).getText().toString());
        assertEquals(new BigDecimal("14.00"), card.volume());
        assertWritten(owed);
    }

    @Test
    public void chargeScreenWaitsForTheAccountAndChecksPresetsAndTypedText() throws Exception {
        Intent intent = new Intent(app, ChargeActivity.class).putExtra("userCode", "100003")
                .putExtra("deviceType", "card").putExtra("deviceNo", "C0000003");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        ShadowConnectivityManager net = shadowOf(cm);
        // With the network off, the session-key refresh this forces cannot succeed, so the first
        // Charge screen never gets the account.
        BlePayApplication.mUser.setGetSessionKeyTime("0"); // a stale session key, and its refresh fails
        net.setActiveNetworkInfo(null);
        // Without the account, going to pay must start nothing.
        charge(Robolectric.buildActivity(ChargeActivity.class, intent).setup().get(), "10", null); // no account
        net.setActiveNetworkInfo(online);
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class, intent).setup().get();
        // The card number appears only once the account has loaded; presets clicked before that
        // would skip the limit check.
        await(() -> charge.mTvCardNo.length() > 0);
        charge.findViewById(R.id.charge_id_150).performClick(); // user 100003 may buy up to 100 m³
        idle();
        assertEquals("超过最大购买气量", ShadowToast.getTextOfLatestToast());
        // A false tag means the 150 preset was not kept as selected after the limit toast.
        assertFalse((boolean) charge.mTvCharge150.getTag());
        // "." is not an amount above zero, so it gets the must-be-greater-than-0 toast rather than
        // the maximum one.
        charge(charge, ".", null);
        assertEquals("输入气量必须大于0！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectUserTakesTypingBeforeTheRecentUsersAndAMeterReplyWithNoData() {
        BlePayApplication.mUser.setGetSessionKeyTime("0"); // a stale session key, and its refresh fails
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SelectUserActivity select = Robolectric.buildActivity(SelectUserActivity.class).setup().get();
        ((EditText) select.findViewById(R.id.select_user_id_user_no)).setText("100002");
        // A BaseResponse with no data must give the card-number toast even though a user number
        // has been typed and no account is available.
        select.onDeliverDeviceListener.onResponse2Mobile(new BaseResponse());
        assertEquals("获取表具卡号失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyDeviceTheChooserListsConnects() throws Exception {
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        Activity[] screens = {Robolectric.buildActivity(SelectUserActivity.class).setup().get(),
                Robolectric.buildActivity(ChargeDetailActivity.class).setup().get(),
                Robolectric.buildActivity(PayActivity.class, new Intent(app, PayActivity.class)
                        .putExtra("fee", new GetChargeFeeResp())).setup().get(),
                Robolectric.buildActivity(WriteCardFailureActivity.class).setup().get()};
        // i % 3 gives the indices 2, 3, 4, 2, so each pick position is used. The "5" + i part of
        // the address gives each screen its own devices.
        for (int i = 0; i < screens.length; i++) { // a scan finds five meters; the third to fifth is picked
            List<BluetoothDevice> found = new ArrayList<>();
            for (int k = 0; k < 5; k++) {
                found.add(adapter.getRemoteDevice("00:11:22:33:5" + i + ":0" + k));
                shadowOf(found.get(k)).setName("WXMeter0" + k);
            }
            screens[i].getClass().getMethod("showMenu", List.class).invoke(screens[i], found);
            // The menu item's id is taken as the position in the list passed to showMenu.
            screens[i].onContextItemSelected(new RoboMenuItem(2 + i % 3));
            assertEquals(found.get(2 + i % 3), BlePayApplication.mBlueManager.getBluetoothGatt().getDevice());
        }
    }

    /**
     * Runs the looper task by task until the device is written, then drops the network so the write-status update
     * fails; the screen stays and offers a retry, which with the network back sends the update again, not the write.
     */
    private void updateFailsThenRetries(Activity screen, Callable<Boolean> written) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo up = cm.getActiveNetworkInfo();
        // One task at a time, so the loop stops just after the write and before the status update
        // has run; a full idle() would also send the update. The loop sleeps 5 ms when the looper
        // is idle so device frames from other threads can be posted. It stops after at most 3000
        // steps.
        for (int i = 0; i < 3000 && !written.call(); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5); else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The network drops between the write and the status update, so only the update fails.
        shadowOf(cm).setActiveNetworkInfo(null);
        View retry = screen.findViewById(com.lansavio.frameworkui.R.id.base_id_content_retry);
        await(() -> retry.getVisibility() == View.VISIBLE);
        // A failed update must leave the screen open with its retry, not finish it.
        assertFalse(screen.isFinishing());
        shadowOf(cm).setActiveNetworkInfo(up);
        retry.performClick();
    }

    private BleMeter meter() {
        BleMeter meter = BleMeter.install(app, "WXMeter01", "00:11:22:33:44:55");
        // The card id that the server ties to user 100002.
        meter.setCardId("20190002"); // user 100002's meter
        return meter;
    }

    /** SelectUser: user number, tip dialog, a scan that finds device, connect, read, verify → the Charge screen. */
    private Activity select(String userNo, BluetoothDevice device) throws Exception {
        Activity charge = select(userNo, device, ChargeActivity.class);
        await(() -> ((TextView) charge.findViewById(R.id.charge_id_user_name)).length() > 0);
        return charge;
    }

    /** The same; with device null the link at hand is read, with no scan. Returns the screen verify opens. */
    private Activity select(String userNo, BluetoothDevice device, Class<? extends Activity> expected) throws Exception {
        read(userNo, device);
        return next(expected);
    }

    /** SelectUser: user number, tip dialog, a scan that finds device (none: the link at hand), connect, read, verify. */
    private void read(String userNo, BluetoothDevice device) throws Exception {
        SelectUserActivity select = Robolectric.buildActivity(SelectUserActivity.class).setup().get();
        idle();
        ((EditText) select.findViewById(R.id.select_user_id_user_no)).setText(userNo);
        select.findViewById(R.id.select_user_id_confirm).performClick();
        // Confirming the tip dialog is what starts the scan.
        ShadowDialog.getLatestDialog().findViewById(R.id.step_on).performClick();
        idle();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            // An RSSI of -60 and an empty scan record are enough for the device to be found.
            callback.onLeScan(device, -60, new byte[0]); // none runs when a link is at hand
        }
        // Advances the looper clock by 5 s so that connect, read and verify all run, or time out,
        // within this call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Types amount and goes to pay: the screen that opens, or none (expected null). */
    private Activity charge(Activity charge, String amount, Class<? extends Activity> expected) throws Exception {
        ((EditText) charge.findViewById(R.id.charge_id_gas_amount)).setText(amount);
        charge.findViewById(R.id.charge_id_go_pay).performClick();
        if (expected == null) {
            settle();
            // getNextStartedActivity removes the intent it returns, so a later next() cannot see a
            // stale screen.
            assertNull(shadowOf(app).getNextStartedActivity());
            return null;
        }
        return next(expected);
    }

    /** Pays with the method; the SDK answers unpaid, so Pay stays and nothing opens. Returns the order. */
    private String pay(Activity pay, int method) throws Exception {
        pay.findViewById(method).performClick();
        idle();
        pay.findViewById(R.id.activity_recharge_ok).performClick();
        settle();
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The order made for this attempt. Because pay() is called before markPaid, it is still
        // unpaid.
        return server.lastOrderNo();
    }

    /** The provider's notice marks the order paid; WeChat hands WXPayEntryActivity its success. */
    private Activity paid(String order, Class<? extends Activity> expected) throws Exception {
        wxPaid(order);
        return next(expected);
    }

    private WXPayEntryActivity wxPaid(String order) {
        assertTrue(server.markPaid(order));
        PayResp resp = new PayResp();
        // 0 is WeChat's success code.
        resp.errCode = 0;
        // WXPayEntryActivity finds the order through paymentOrderNo in extData.
        resp.extData = "{\"paymentOrderNo\":\"" + order + "\"}";
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        entry.onResp(resp);
        return entry;
    }

    @SuppressWarnings("unchecked")
    private void assertWritten(String order) throws Exception {
        // A one-slot array, because the listener cannot assign to a local variable.
        List<ChargeItem>[] records = new List[1];
        BlePayApplication.mBlePayFuture.getChargeInfoList(1, 10, new BlePayFutureListener(app) {
            @Override
            public void onComplete(AgnettyResult result) {
                records[0] = (List<ChargeItem>) result.getAttach();
            }
        });
        await(() -> records[0] != null);
        // The list is newest first, so item 0 is the order just written; write status "1" marks it
        // as written.
        assertEquals(order, records[0].get(0).getPaymentOrderNo());
        assertEquals("1", records[0].get(0).getWriteStatus());
    }

    private Activity next(Class<? extends Activity> type) throws Exception {
        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets server replies and device frames (and the SDKs' threads) come in. */
    private static void settle() throws Exception {
        // About 2 s of real time, which lets SDK and server threads post their replies.
        for (int i = 0; i < 100; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper (its clock 100 ms a step, so device timeouts come) until condition holds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        boolean met = condition.call();
        // At most 500 steps: 50 s of looper time, with at least 10 s of real time between them.
        for (int i = 0; i < 500 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            met = condition.call();
        }
        assertTrue(met);
    }
}
