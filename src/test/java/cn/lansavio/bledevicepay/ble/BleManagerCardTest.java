package cn.lansavio.bledevicepay.ble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.data.bean.DeviceInfo;
import cn.lansavio.bledevicepay.data.bean.User;
import cn.lansavio.bledevicepay.stub.card.LktCardReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/** Card read and write through BleManager, BLEUtil and BluetoothLeService against the stand-in LKT BLE reader. */
@RunWith(RobolectricTestRunner.class)
public class BleManagerCardTest {
    private final LktCardReader card = new LktCardReader("00:11:22:33:44:55", "C0000001", "100.00", 3, "202401010001");
    private BleManager manager;
    private final String[] result = new String[1];

    @Before
    public void connect() {
        BluetoothDevice device = card.install(RuntimeEnvironment.getApplication());
        BlePayApplication.mUser = new User();
        BlePayApplication.mUser.setMobile("13800000001");
        manager = BlePayApplication.mBleManager;
        idle();
        manager.connectFindedDevice(device, null);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void read() {
        result[0] = null;
        manager.readNewDeviceInfo(new OnReadInfo() {
            public void onReadSuccess(DeviceInfo info) {
                result[0] = info.getDeviceNo() + "|" + info.getVolumeStr() + "|" + info.getWriteRandNo();
            }

            public void onReadFailure(int failureType) {
                result[0] = "failure " + failureType;
            }
        });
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
        write(10);
        assertEquals(new BigDecimal("130.50"), card.volume());
        read();
        assertEquals("C0000001|130.50|202401010002", result[0]);
    }

    @Test
    public void lowBatteryAndWrongPasswordFailTheRead() {
        card.setBatteryMv(2500);
        read();
        assertEquals("failure 4", result[0]);
        card.setBatteryMv(3300);
        card.setUserReadPwd("000000");
        read();
        assertEquals("failure 2", result[0]);
    }
}
