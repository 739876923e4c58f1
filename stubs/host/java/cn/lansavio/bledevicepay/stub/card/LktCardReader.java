/*
 * Pieces the phone writes are buffered until the first DES block shows the frame length. The whole
 * padded frame is then decrypted, checked against its byte sum and handed to answer. Each reply is
 * posted to the main looper and sent as 20-byte notifications. Verify requests record zone and
 * mode pairs in granted, which power-on and every new connection clear, so a read or write answers
 * only after the matching verify on that connection. Bytes the phone writes land in the sealed
 * recharge zone as sent, and the getters decrypt that zone, so a test reads what the app wrote.
 */
package cn.lansavio.bledevicepay.stub.card;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.ld.blecardlibrarydes.utils.DataUtil;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for an "LKT BLE" card reader holding a gas user card, on Robolectric's Bluetooth shadows.
 * The card has a settings zone (128 bytes, holds the user zone's read password), a user zone (file 07,
 * holds the recharge zone's read/write passwords) and a recharge zone (file 02: card number, volume, write
 * count, write random number), each sealed under the issuer's card key. Frames from the phone are DES
 * under the reader key; the reader decrypts them and answers op 01 (power on), 0C (battery mV), 05 (read
 * settings zone), 02 (verify a zone password), 03 (read a zone) and 04 (write a zone) in clear,
 * op | status | length(2) | data | sum, status 00 or an error code with the status word as data.
 * <p>
 * A test builds one, calls {@link #install(Context)} on the booted app (whose BluetoothLeService the host
 * binds, StartApp.hostServices), and connects the returned device; replies arrive on the main looper.
 */
public class LktCardReader {
    public static final String NAME = "LKT BLE";

    private static final byte[] READER_KEY = {0x30, 0x46, 0x30, 0x24, 0x4D, 0x27, 0x33, 0x67};
    private static final byte[] CARD_KEY = {0x5B, 0x43, 0x1E, 0x4F, 0x73, 0x35, 0x4B, 0x74};
    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String address;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final byte[] settingsZone = new byte[128];
    private final byte[] userZone = new byte[256];
    private final byte[] rechargeZone = new byte[256];
    private String userReadPwd = "A1B2C3";
    private final String rechargeReadPwd = "5A3C01";
    private final String rechargeWritePwd = "7E2D90";
    private int batteryMv = 3300;
    private String granted = "";
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    public LktCardReader(String address, String cardNo, String volume, int writeTimes, String writeRandNo) {
        this.address = address;
        byte[] s = zone(128, 1);
        put(s, 3, DataUtil.getBytesByString(userReadPwd));
        seal(s, settingsZone);
        byte[] u = zone(256, 2);
        put(u, 3, DataUtil.getBytesByString(rechargeReadPwd + rechargeWritePwd));
        seal(u, userZone);
        byte[] r = zone(256, 3);
        put(r, 3, cardNo.getBytes(StandardCharsets.US_ASCII));
        int cents = new BigDecimal(volume).movePointRight(2).intValueExact();
        put(r, 19, new byte[]{(byte) (cents >> 24), (byte) (cents >> 16), (byte) (cents >> 8), (byte) cents,
                (byte) (writeTimes >> 8), (byte) writeTimes});
        put(r, 26, writeRandNo.getBytes(StandardCharsets.US_ASCII));
        seal(r, rechargeZone);
    }

    public void setBatteryMv(int mv) {
        batteryMv = mv;
    }

    /** The user zone now opens with another password than the one the settings zone records. */
    public void setUserReadPwd(String pwd) {
        userReadPwd = pwd;
    }

    public String cardNo() {
        return text(open(rechargeZone), 3);
    }

    public BigDecimal volume() {
        byte[] r = open(rechargeZone);
        return BigDecimal.valueOf(r[19] << 24 | (r[20] & 0xFF) << 16 | (r[21] & 0xFF) << 8 | (r[22] & 0xFF), 2);
    }

    public int writeTimes() {
        byte[] r = open(rechargeZone);
        return (r[23] & 0xFF) << 8 | (r[24] & 0xFF);
    }

    public String writeRandNo() {
        return text(open(rechargeZone), 26);
    }

    /** Puts the reader in range of the app's Bluetooth; returns the reader's device. */
    public BluetoothDevice install(Context context) {
        Application app = (Application) context.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGattConnection);
        return device;
    }

    private void onNewGattConnection(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        BluetoothGattCallback phone = shadow.getGattCallback();
        granted = "";
        received.reset();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                phone.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                phone.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                phone.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                receive(c.getValue(), reply -> main.post(() -> {
                    for (int i = 0; i < reply.length; i += 20) {
                        notify.setValue(Arrays.copyOfRange(reply, i, Math.min(i + 20, reply.length)));
                        phone.onCharacteristicChanged(g, notify);
                    }
                }));
                phone.onCharacteristicWrite(g, c, status);
            }
        });
        main.post(() -> shadow.notifyConnection(address));
    }

    private void receive(byte[] piece, java.util.function.Consumer<byte[]> send) {
        received.write(piece, 0, piece.length);
        byte[] in = received.toByteArray();
        if (in.length < 8) {
            return;
        }
        byte[] head = des(Cipher.DECRYPT_MODE, READER_KEY, Arrays.copyOf(in, 8));
        int len = (head[2] & 0xFF) << 8 | (head[3] & 0xFF);
        int padded = (len + 5 + 7) / 8 * 8;
        if (in.length < padded) {
            return;
        }
        received.reset();
        byte[] frame = des(Cipher.DECRYPT_MODE, READER_KEY, Arrays.copyOf(in, padded));
        if (frame[len + 4] != sum(frame, len + 4)) {
            send.accept(reply(frame[0], 1, DataUtil.getBytesByString("6700")));
            return;
        }
        send.accept(answer(frame[0], Arrays.copyOfRange(frame, 4, 4 + len)));
    }

    private byte[] answer(int op, byte[] d) {
        switch (op) {
            case 0x01:
                granted = "";
                return reply(op, 0, new byte[0]);
            case 0x0C:
                return reply(op, 0, new byte[]{(byte) (batteryMv >> 8), (byte) batteryMv});
            case 0x05:
                int from = (d[0] & 0xFF) << 8 | (d[1] & 0xFF);
                return reply(op, 0, Arrays.copyOfRange(settingsZone, from, from + (d[2] & 0xFF)));
            case 0x02:
                String right = d[0] == 7 ? userReadPwd : d[1] == 1 ? rechargeReadPwd : rechargeWritePwd;
                if (!right.equalsIgnoreCase(DataUtil.getStringByBytes(Arrays.copyOfRange(d, 2, d.length)))) {
                    return reply(op, 2, DataUtil.getBytesByString("63C0"));
                }
                granted += String.format("%02X%02X,", d[0], d[1]);
                return reply(op, 0, new byte[0]);
            case 0x03:
                if (!granted.contains(String.format("%02X01,", d[0]))) {
                    return reply(op, 3, DataUtil.getBytesByString("6982"));
                }
                byte[] z = d[0] == 7 ? userZone : rechargeZone;
                return reply(op, 0, Arrays.copyOfRange(z, d[1] & 0xFF, (d[1] & 0xFF) + ((d[2] & 0xFF) << 8 | (d[3] & 0xFF))));
            case 0x04:
                if (d[0] != 2 || !granted.contains("0200,")) {
                    return reply(op, 3, DataUtil.getBytesByString("6982"));
                }
                System.arraycopy(d, 2, rechargeZone, d[1] & 0xFF, d.length - 2);
                return reply(op, 0, new byte[0]);
            default:
                return reply(op, 4, DataUtil.getBytesByString("6D00"));
        }
    }

    private static byte[] reply(int op, int status, byte[] data) {
        byte[] r = new byte[data.length + 5];
        r[0] = (byte) op;
        r[1] = (byte) status;
        r[2] = (byte) (data.length >> 8);
        r[3] = (byte) data.length;
        System.arraycopy(data, 0, r, 4, data.length);
        r[r.length - 1] = sum(r, r.length - 1);
        return r;
    }

    private static byte[] zone(int size, int type) {
        byte[] z = new byte[size];
        z[0] = 0x56;
        z[1] = 0x53;
        z[2] = (byte) type;
        return z;
    }

    private static void put(byte[] z, int at, byte[] v) {
        System.arraycopy(v, 0, z, at, v.length);
    }

    private static void seal(byte[] plain, byte[] into) {
        plain[plain.length - 1] = sum(plain, plain.length - 1);
        System.arraycopy(des(Cipher.ENCRYPT_MODE, CARD_KEY, plain), 0, into, 0, into.length);
    }

    private static byte[] open(byte[] sealed) {
        return des(Cipher.DECRYPT_MODE, CARD_KEY, sealed);
    }

    private static byte sum(byte[] b, int n) {
        int s = 0;
        for (int i = 0; i < n; i++) {
            s += b[i];
        }
        return (byte) s;
    }

    private static byte[] des(int mode, byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "DES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(byte[] b, int at) {
        int end = at;
        while (end < at + 16 && b[end] != 0) {
            end++;
        }
        return new String(b, at, end - at, StandardCharsets.US_ASCII);
    }
}
