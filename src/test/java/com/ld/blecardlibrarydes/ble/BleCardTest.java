package com.ld.blecardlibrarydes.ble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import cn.lansavio.bledevicepay.invoke.VShineGas;
import cn.lansavio.bledevicepay.stub.card.LktCardReader;

import com.ld.blecardlibrarydes.utils.DataUtil;
import com.ld.blecardlibrarydes.utils.DesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

/**
 * The LKT card read and write as BleManager runs them (its ops, passwords and codec calls), through BLEUtil,
 * BluetoothLeService and the stand-in "LKT BLE" reader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleCardTest {
    private final LktCardReader card = new LktCardReader("00:11:22:33:44:55", "C0000001", "100.00", 3, "202401010001");
    private BLEUtil bleUtil;
    private String reply;
    private String error;
    private boolean connected;

    @Before
    public void connect() {
        Application app = RuntimeEnvironment.getApplication();
        android.bluetooth.BluetoothDevice device = card.install(app);
        bleUtil = new BLEUtil(app, new BleDataListener() {
            public void Disconnected() { connected = false; }
            public void Connected() { connected = true; }
            public void NormalData(byte[] bytes, int len) { reply = DataUtil.getStringByBytes(bytes); }
            public void ErrorData(byte code, String sw) { error = code + ":" + sw; }
            public void SendData(byte[] data) { }
        });
        shadowOf(Looper.getMainLooper()).idle();
        bleUtil.ConnectFindedDevice(device);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, connected);
    }

    /** Sends an LKT op as BleManager.sendData does; returns the reply's data (from byte 4) or null on ErrorData. */
    private String send(int op, String data) throws Exception {
        reply = null;
        byte[] frame = BLEUtil.Generate_APDU(op, DataUtil.getBytesByString(data));
        bleUtil.ExchangeAPDU(DataUtil.getBytesByString(DesUtil.encryptDes(DataUtil.getStringByBytes(frame))));
        shadowOf(Looper.getMainLooper()).idle();
        return reply == null ? null : reply.substring(8, reply.length() - 2);
    }

    /** BleManager.readCardInfo: returns "card|volume|writeTimes|writeRandNo", zone, write password. */
    private String[] read() throws Exception {
        send(0x01, "00");
        if (Integer.valueOf(send(0x0C, "").substring(0, 4), 16) < 2700) {
            return null;
        }
        String userReadPwd = VShineGas.GasUserCardBuyGasInfo("1|0|1|" + send(0x05, "000080"));
        send(0x02, "0701" + userReadPwd);
        String[] pwds = VShineGas.GasUserCardBuyGasInfo("1|0|2|" + send(0x03, "07000100")).split("\\|");
        send(0x02, "0201" + pwds[0]);
        String zone = send(0x03, "02000100");
        return new String[]{VShineGas.GasUserCardBuyGasInfo("1|0|3|" + zone), zone, pwds[1]};
    }

    @Test
    public void readsAndWritesTheCard() throws Exception {
        String[] info = read();
        assertEquals("C0000001|100.00|3|202401010001", info[0]);

        send(0x02, "0200" + info[2]);
        String newZone = VShineGas.GasUserCardBuyGasInfo("1|0|4|" + info[1] + "#C0000001#" + (100.0 + 20.5) + "#0#202401010001");
        send(0x04, "0200" + newZone);
        assertEquals(newZone, send(0x03, "02000100"));
        assertEquals(new BigDecimal("120.50"), card.volume());
        assertEquals("C0000001|120.50|4|202401010001", read()[0]);
    }

    @Test
    public void lowBatteryAndWrongPasswordStopTheRead() throws Exception {
        card.setBatteryMv(2500);
        assertEquals(null, read());

        card.setBatteryMv(3300);
        card.setUserReadPwd("000000");
        send(0x01, "00");
        String userReadPwd = VShineGas.GasUserCardBuyGasInfo("1|0|1|" + send(0x05, "000080"));
        assertEquals(null, send(0x02, "0701" + userReadPwd));
        assertEquals("2:63C0", error);
    }
}
