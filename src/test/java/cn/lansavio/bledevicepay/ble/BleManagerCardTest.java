/*
 * Drives BleManager card reads and top-ups, and BLEUtil connection and reply handling, against an
 * LktCardReader installed as a Bluetooth device in a Robolectric app. Before each test, connect
 * installs the card, sets a logged-in user and connects the app's manager to the device, idling
 * the main looper so queued callbacks run. The read and write helpers store their callback outcome
 * in result[0] as text. The BLEUtil tests collect listener events in log, so every assertion
 * compares plain strings.
 */
package cn.lansavio.bledevicepay.ble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;

import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.data.bean.DeviceInfo;
import cn.lansavio.bledevicepay.data.bean.User;
import cn.lansavio.bledevicepay.stub.card.LktCardReader;

import com.ld.blecardlibrarydes.ble.BLEUtil;
import com.ld.blecardlibrarydes.ble.BleDataListener;
import com.ld.blecardlibrarydes.utils.DataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.time.Duration;

/** Card read and write through BleManager, BLEUtil and BluetoothLeService against the stand-in LKT BLE reader. */
@RunWith(RobolectricTestRunner.class)
public class BleManagerCardTest {
    /**
     * The card number C0000001, volume 100.00 and write number 202401010001 given here are what
     * the first read in readsAndTopsUpTheCard returns.
     */
    private final LktCardReader card = new LktCardReader("00:11:22:33:44:55", "C0000001", "100.00", 3, "202401010001");
    private BleManager manager;
    /**
     * A one-slot array lets the anonymous callbacks set the outcome. It is reset to null before
     * each call, so a callback that never arrives shows up as null.
     */
    private final String[] result = new String[1];
    private BluetoothDevice device;
    private final StringBuilder log = new StringBuilder();

    @Before
    public void connect() {
        device = card.install(RuntimeEnvironment.getApplication());
        BlePayApplication.mUser = new User();
        BlePayApplication.mUser.setMobile("13800000001");
        manager = BlePayApplication.mBleManager;
        // Runs the main-looper work left from app start before the connect call.
        idle();
        manager.connectFindedDevice(device, null);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A second BLEUtil, as built right after the app starts; the service reports to it once it is bound. */
    private BLEUtil newUtil() {
        return new BLEUtil(RuntimeEnvironment.getApplication(), new BleDataListener() {
            public void Disconnected() { log.append("disconnected "); }
            public void Connected() { log.append("connected "); }
            // Each reply is logged as hex text, a slash and its length, followed by a space.
            public void NormalData(byte[] bytes, int len) { log.append(DataUtil.getStringByBytes(bytes) + "/" + len + " "); }
            public void ErrorData(byte status, String reason) { log.append("error" + status + " " + reason + " "); }
            public void SendData(byte[] data) { }
        });
    }

    private void read() {
        result[0] = null;
        manager.readNewDeviceInfo(new OnReadInfo() {
            public void onReadSuccess(DeviceInfo info) {
                // A success is recorded as number|volume|write number, the form the assertions
                // expect.
                result[0] = info.getDeviceNo() + "|" + info.getVolumeStr() + "|" + info.getWriteRandNo();
            }

            public void onReadFailure(int failureType) {
                result[0] = "failure " + failureType;
            }
        });
        // The callbacks are delivered through the main looper, so result[0] is only set after
        // idling.
        idle();
    }

    private void write(double amount) {
        result[0] = null;
        manager.writeAmount(amount, "202401010002", new OnWriteAmount() {
            public void onWriteSuccess() { result[0] = "written"; }
            public void onWriteFailure() { result[0] = "write failed"; }
        });
        idle();
    }

    @Test
    public void readsAndTopsUpTheCard() {
        read();
        assertEquals("C0000001|100.00|202401010001", result[0]);
        write(20.5);
        assertEquals("written", result[0]);
        // Writing 20.5 and then 10 on top of 100.00 gives 130.50. This is checked on the reader
        // directly, then by a fresh read, which also returns the second write's number,
        // 202401010002.
        write(10);
        assertEquals(new BigDecimal("130.50"), card.volume());
        read();
        assertEquals("C0000001|130.50|202401010002", result[0]);
    }

    @Test
    public void lowBatteryAndWrongPasswordFailTheRead() {
        // A battery of 2500 makes the read fail with type 4. With the battery set to 3300 and the
        // user read password changed, the read fails with type 2 instead.
        card.setBatteryMv(2500);
        read();
        assertEquals("failure 4", result[0]);
        card.setBatteryMv(3300);
        card.setUserReadPwd("000000");
        read();
        assertEquals("failure 2", result[0]);
    }

    @Test
    public void scanSeenBeforeTheServiceIsBoundConnectsLaterWithoutTimingOut() {
        // A fresh BLEUtil starts connecting. Its failure callback would append fail to the log.
        newUtil().ConnectDev(() -> log.append("fail "));
        BluetoothAdapter.LeScanCallback scan = shadowOf(((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).getSingleLeScanCallback();
        // The device is reported by the scan once before the looper is idled and once after.
        scan.onLeScan(device, -50, new byte[0]);
        idle();
        scan.onLeScan(device, -50, new byte[0]);
        // Advancing 21 s of looper time and expecting only connected shows that no failure or
        // disconnect was logged in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals("connected ", log.toString());
    }

    @Test
    public void repliesInARowReachTheListenerEachWithItsOwnData() throws Exception {
        newUtil();
        idle();
        // Four commands are sent back to back without idling between them. Each reply must reach
        // the listener with its own bytes, and the last two must arrive as error events with a
        // status and a reason.
        manager.sendData(0x01, "");
        manager.sendData(0x0C, "");
        manager.sendData(0x02, "0701000000");
        manager.sendData(0x06, "");
        idle();
        assertEquals("0100000001/5 0C0000020CE4FE/7 error2 63C0 error4 6D00 ", log.toString());
    }
}
