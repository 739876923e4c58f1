/*
 * Runs the blecore request pipeline end to end under Robolectric against a simulated meter. Each
 * test first resets the BlueManager singleton and configures it. It then installs a meter with a
 * known card id, gas figures and valve status, connects, and waits for the deliver-prepare
 * callback. Requests go out through sendRequest2BuleDevice. The shared mDeliver listener stores
 * the latest response in mResponse or raises mOutOfTime, and the tests poll those fields with
 * await, which drains the main looper between checks. The cases cover a read followed by a
 * recharge, a dropped corrupt reply, a silent meter running out of resends, a reconnect after
 * destroy, closing a lost GATT, and rounding of the save-init amount.
 */
package com.lansavio.blecore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Looper;

import com.lansavio.blecore.core.BlueConfig;
import com.lansavio.blecore.core.BlueManager;
import com.lansavio.blecore.listener.OnConnectDeviceListener;
import com.lansavio.blecore.listener.OnDeliverDeviceListener;
import com.lansavio.blecore.protocol.HrProtocol;
import com.lansavio.blecore.protocol.handler.BjUserCodeHandler;
import com.lansavio.blecore.protocol.handler.SaveInitHandler;
import com.lansavio.blecore.protocol.resp.SdjhRechargeResp;
import com.lansavio.blecore.protocol.resp.ZrUserCodeResp;
import com.lansavio.blecore.req.BaseRequest;
import com.lansavio.blecore.req.GetUserCodeReq;
import com.lansavio.blecore.req.SaveInitReq;
import com.lansavio.blecore.resp.BaseResponse;
import com.lansavio.blecore.util.ZhongRanUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.concurrent.Callable;

import cn.lansavio.bledevicepay.stub.meter.BleMeter;
import cn.lansavio.bledevicepay.stub.server.BlePayServer;

/** The meter path: BlueManager + blecore requests/handlers against the stand-in BLE meter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeterBleTest {

    /**
     * Reused across the two connects in afterDestroyTheManagerConnectsAgainAndResends, because
     * destroy is called on this instance and then connect runs again on it.
     */
    private BlueManager mManager;
    private BleMeter mMeter;
    /**
     * Holds the most recent reply delivered to mDeliver; send resets it to null so that await
     * waits for the reply to the request just sent.
     */
    private BaseResponse mResponse;
    /**
     * Set only by onOutOfTime; JUnit builds a new test instance per method, so it starts false in
     * every test.
     */
    private boolean mOutOfTime;
    /**
     * Flipped by onBluetoothDeliverPrepare; connect clears it first so a previous connection
     * cannot satisfy the wait.
     */
    private boolean mReady;

    /**
     * Shared by every send. Only the response and timeout callbacks record anything, so an error
     * surfaces as await failing with mResponse still null.
     */
    private final OnDeliverDeviceListener mDeliver = new OnDeliverDeviceListener() {
        public void onStart() {}
        public void onResponse2Mobile(BaseResponse response) { mResponse = response; }
        public void onSend2BuleDeviceComplete() {}
        public void onError(Exception e) {}
        public void onOutOfTime() { mOutOfTime = true; }
    };

    @Before
    public void connect() throws Exception {
        // Clears the private static singleton so getInstance builds a new manager with the config
        // below instead of reusing state from an earlier test in the same JVM.
        Field instance = BlueManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        mManager = BlueManager.getInstance(app);
        // as BlePayApplication configures it
        mManager.initConfig(new BlueConfig.Builder().setMaxTryTime(3).setOutTime(8 * 1000).build());
        mMeter = BleMeter.install(app, "WXMeter01", "00:11:22:33:44:55");
        mMeter.setCardId("20190001");
        // These inputs come back in the read as "123.45", "-1.50" and "20.00", i.e. formatted to
        // two decimals.
        mMeter.setGas(123.45, -1.5, 20);
        mMeter.setValveAndStatus(0x03, 0x05);
        // Blocks until the link is ready for delivery; every test's send relies on this having
        // completed.
        connect(mMeter.getDevice());
    }

    private void connect(BluetoothDevice meter) throws Exception {
        mReady = false;
        mManager.connectBleDevice(meter, new OnConnectDeviceListener() {
            public void onConnecting() {}
            public void onBluetoothConnected() {}
            public void onBluetoothDeliverPrepare(BluetoothDevice device) { mReady = true; }
            public void onDisconnected() {}
            public void onException(Exception e) {}
        });
        // Fails the setup if the prepare callback does not arrive within await's polling budget.
        await(() -> mReady);
    }

    @After
    public void destroy() {
        // Also runs after afterDestroyTheManagerConnectsAgainAndResends, which has already
        // destroyed and reconnected once.
        mManager.destroy();
    }

    @Test
    public void readsUserCodeAndRechargesWithAServerIssuedSaveCmd() throws Exception {
        ZrUserCodeResp read = readUserCode();
        assertNull(read.getErrCode());
        assertEquals("20190001", read.getCardId());
        assertEquals("00000001", read.getSerialNumber());
        assertEquals(mMeter.getDesStr(), read.getDesStr());
        assertEquals("123.45", read.getCycleAccumulation());
        assertEquals("-1.50", read.getSyql());
        assertEquals("20.00", read.getLastChargeQl());
        assertEquals("关阀", read.getValveState());
        assertEquals(" 阀门故障 磁干扰", read.getError());

        // The save command is derived from the DES string just read plus the amount 19.99, so it
        // matches only the meter's current DES state.
        String saveCmd = BlePayServer.saveCmdFor(read.getDesStr(), new BigDecimal("19.99"));
        recharge(saveCmd);
        SdjhRechargeResp ok = (SdjhRechargeResp) mResponse.getData();
        assertNull(ok.getErrCode());
        // Balance goes from -1.5 to -1.5 + 19.99 = 18.49; the 1e-9 delta absorbs double rounding.
        assertEquals(18.49, mMeter.getRemainingGas(), 1e-9);

        // the meter's DES string moved on: the same saveCmd is refused with C4
        recharge(saveCmd);
        // A non-empty error code together with an unchanged 18.49 balance shows the repeated
        // command was rejected without being applied.
        SdjhRechargeResp refused = (SdjhRechargeResp) mResponse.getData();
        assertTrue(refused.getErrCode().length() > 0);
        assertEquals(18.49, mMeter.getRemainingGas(), 1e-9);
    }

    @Test
    public void badChecksumIsDroppedAndTheResendIsAnswered() throws Exception {
        // Corrupts the meter's next reply only, so the resend gets a valid answer.
        mMeter.corruptReplies(1);
        send(newUserCodeReq());
        await(() -> mMeter.getRequestCount() == 1);
        // Draining the looper without advancing the clock shows the corrupt reply produced no
        // response; it did not reach mDeliver.
        idle();
        assertNull(mResponse);
        // Advancing 8 s of virtual time reaches the configured timeout, which triggers the resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        await(() -> mResponse != null);
        // Exactly two requests: the original and one resend, with no further retry after the good
        // reply.
        assertEquals(2, mMeter.getRequestCount());
        assertEquals("20190001", ((ZrUserCodeResp) mResponse.getData()).getCardId());
    }

    @Test
    public void noReplyEndsInOnOutOfTimeAfterThreeResends() throws Exception {
        mMeter.setSilent(true);
        send(newUserCodeReq());
        // Up to 40 rounds. Each round sleeps 50 ms of real time so background work can run, then
        // advances one timeout period; the loop stops as soon as the timeout callback fires.
        for (int i = 0; i < 40 && !mOutOfTime; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        }
        assertTrue(mOutOfTime);
        // 4 = 1 initial send + 3 tries from setMaxTryTime(3).
        assertEquals(4, mMeter.getRequestCount());
        assertNull(mResponse);
    }

    @Test
    public void afterDestroyTheManagerConnectsAgainAndResends() throws Exception {
        // Destroys and reconnects the same manager instance; the resend below shows its timeout
        // handling still works after the reconnect.
        mManager.destroy();
        connect(mMeter.getDevice());
        mMeter.setSilent(true);
        send(newUserCodeReq());
        await(() -> mMeter.getRequestCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        await(() -> mMeter.getRequestCount() == 2);
    }

    @Test
    public void connectingAnotherMeterAfterALostLinkClosesTheOldGatt() throws Exception {
        // Captures the GATT before the link drops, because connecting another meter replaces what
        // getBluetoothGatt returns.
        BluetoothGatt lost = mManager.getBluetoothGatt();
        // Reports the first meter's address as disconnected through the GATT shadow.
        shadowOf(lost).notifyDisconnection("00:11:22:33:44:55");
        idle();
        connect(BleMeter.install(RuntimeEnvironment.getApplication(), "WXMeter02", "00:11:22:33:44:66").getDevice());
        // The earlier GATT must be closed as a result of connecting to the second address.
        assertTrue(shadowOf(lost).isClosed());
    }

    @Test
    public void saveInitSendsTheValueRoundedToHundredths() {
        // 0.29 * 100 in double arithmetic is 28.999999999999996, so truncation would give 28; the
        // expected 29 in the last byte shows the value is rounded to hundredths.
        assertArrayEquals(new byte[]{0, 0, 0, 29}, ZhongRanUtil.getDataArea(HrProtocol.getSaveInitBytes(0.29)));
    }

    /**
     * This request carries no data, so buildCommand can be called right away.
     */
    private GetUserCodeReq newUserCodeReq() {
        GetUserCodeReq req = new GetUserCodeReq();
        req.buildCommand();
        req.setProtocolHandler(new BjUserCodeHandler());
        return req;
    }

    /**
     * Blocks until a reply arrives; the cast assumes BjUserCodeHandler produced a ZrUserCodeResp.
     */
    private ZrUserCodeResp readUserCode() throws Exception {
        send(newUserCodeReq());
        await(() -> mResponse != null);
        return (ZrUserCodeResp) mResponse.getData();
    }

    private BaseResponse recharge(String saveCmd) throws Exception {
        // The data string and random number are set before buildCommand is called.
        SaveInitReq req = new SaveInitReq();
        req.setDataStr(saveCmd);
        req.setRandomNoStr("12345678");
        req.setProtocolHandler(new SaveInitHandler());
        req.buildCommand();
        send(req);
        await(() -> mResponse != null);
        return mResponse;
    }

    /**
     * Clearing first keeps a reply from a previous request from satisfying the caller's await.
     */
    private void send(BaseRequest req) {
        mResponse = null;
        mManager.sendRequest2BuleDevice(req, mDeliver);
    }

    /**
     * Runs only tasks that are already due on the main looper; the virtual clock is not moved.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 1000 times with a 10 ms sleep (about 10 s of real time), draining the main
     * looper each round; the final assertTrue turns an expired wait into a test failure.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}
