package cn.lansavio.bledevicepay.stub.meter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ld.blecardlibrarydes.utils.DataUtil;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import cn.lansavio.bledevicepay.stub.server.BlePayServer;

/**
 * Stand-in for a BLE gas meter (host side, on Robolectric's Bluetooth shadows). It is a scannable
 * device named "WXMeter…" (the app routes such names to BlueManager, the meter path) with four
 * GATT services in handle order 1800, 1801, 180A, FF00; FF00 holds ff01 (write) and ff02 (notify,
 * CCCD 2902), i.e. services[3].chars[1] is the notify characteristic BlueManager takes.
 *
 * It answers 68…16 frames (68 | addr6 | 68 | ctrl | len LE2 | YYMMDDhhmmss | 03 | cmd LE | 00 |
 * data | sum8 | 16), reply ctrl = request ctrl | 0x80, or | 0xC0 with an error code as data:
 * - A020 (ctrl 01) read: DES string 16 (MD5 of card id + serial, changes after each recharge),
 *   card id 4, serial 4 (both as hex digits), cumulative / remaining (signed) / last charge 4 LE in 0.01 m3,
 *   time 6 BCD, voltage 2 LE in 0.01 V, valve 1, status 1 (bit flags), [meter code 10, 12 monthly 4 LE].
 * - A021 (ctrl 04) recharge: data = saveCmd bytes + 4 BCD random no. The saveCmd must be one a
 *   BlePayServer issued for this meter's current DES string ({@link BlePayServer#isSaveCmdFor});
 *   then the gas is added and the reply data is 00 90, else ctrl C4 with error 01.
 *
 * Use: {@code BleMeter meter = BleMeter.install(context, "WXMeter01", "00:11:22:33:44:55");}
 * then {@code meter.getDevice()} to connect, {@link #advertise()} to answer a running LE scan.
 * Replies are posted to the main looper (idle it to deliver them).
 */
public class BleMeter {

    public static final UUID SERVICE_UUID = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BluetoothAdapter mAdapter;
    private final BluetoothDevice mDevice;
    private final String mAddress;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final List<BluetoothGattService> mServices;
    private final BluetoothGattCharacteristic mNotify;
    private final ByteArrayOutputStream mReceived = new ByteArrayOutputStream();

    private BluetoothGatt mGatt;
    private BluetoothGattCallback mAppCallback;

    private String mCardId = "20190001";
    private long mSerial = 1;
    /** gas figures in 0.01 m3, voltage in 0.01 V */
    private long mCumulative = 12345;
    private long mRemaining = 5000;
    private long mLastCharge = 2000;
    private int mVoltage = 360;
    private int mValve = 1;
    private int mStatus = 0;
    private String mMeterCode;
    private long[] mMonthly = new long[12];

    private boolean mSilent;
    private int mCorruptReplies;
    private int mRequestCount;

    private BleMeter(Context context, String name, String address) {
        mAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        ((ShadowBluetoothAdapter) Shadow.extract(mAdapter)).setEnabled(true);
        mAddress = address;
        mDevice = mAdapter.getRemoteDevice(address);
        ShadowBluetoothDevice device = Shadow.extract(mDevice);
        device.setName(name);
        device.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                attach(gatt);
            }
        });
        BluetoothGattService meter = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        meter.addCharacteristic(new BluetoothGattCharacteristic(WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        mNotify = new BluetoothGattCharacteristic(NOTIFY_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        mNotify.addDescriptor(new BluetoothGattDescriptor(CCCD_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        meter.addCharacteristic(mNotify);
        mServices = Arrays.asList(standard(0x1800, 0x2a00, 0x2a01), standard(0x1801, 0x2a05),
                standard(0x180a, 0x2a24, 0x2a29), meter);
    }

    /** Makes the device known to the adapter; a connectGatt on it reaches this meter. */
    public static BleMeter install(Context context, String name, String address) {
        return new BleMeter(context, name, address);
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    /** Reports this meter to every LE scan running on the adapter. */
    public void advertise() {
        ShadowBluetoothAdapter adapter = Shadow.extract(mAdapter);
        for (BluetoothAdapter.LeScanCallback callback : adapter.getLeScanCallbacks()) {
            callback.onLeScan(mDevice, -60, new byte[0]);
        }
    }

    public void setCardId(String cardId) {
        mCardId = cardId;
    }

    /** cumulative use, remaining (may be negative) and last recharge, in m3 */
    public void setGas(double cumulative, double remaining, double lastCharge) {
        mCumulative = Math.round(cumulative * 100);
        mRemaining = Math.round(remaining * 100);
        mLastCharge = Math.round(lastCharge * 100);
    }

    public double getRemainingGas() {
        return mRemaining / 100.0;
    }

    /** valve 00-07, status bit0 valve fault, bit1 leak, bit2 magnetic, bit3 storage */
    public void setValveAndStatus(int valve, int status) {
        mValve = valve;
        mStatus = status;
    }

    /** 20 hex digits; with it the A020 reply carries the meter code and 12 monthly figures (m3) */
    public void setMeterCode(String meterCode, double... monthly) {
        mMeterCode = meterCode;
        for (int i = 0; i < 12; i++) {
            mMonthly[i] = i < monthly.length ? Math.round(monthly[i] * 100) : 0;
        }
    }

    /** The DES string as the app reads it (lower-case hex) and sends to the server. */
    public String getDesStr() {
        return DataUtil.getStringByBytes(des()).toLowerCase();
    }

    /** A silent meter takes requests but never answers. */
    public void setSilent(boolean silent) {
        mSilent = silent;
    }

    /** The next n replies go out with a wrong checksum. */
    public void corruptReplies(int n) {
        mCorruptReplies = n;
    }

    /** Complete request frames received (counted once the reply is on its way). */
    public synchronized int getRequestCount() {
        return mRequestCount;
    }

    // ---------------------------------------------------------------- GATT

    private void attach(BluetoothGatt gatt) {
        mGatt = gatt;
        final ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        mAppCallback = shadow.getGattCallback();
        shadow.setGattCallback(new Link());
        for (BluetoothGattService service : mServices) {
            shadow.addDiscoverableService(service);
        }
        shadow.allowCharacteristicNotification(mNotify);
        // the app keeps the gatt from connectGatt's return value, so connect only afterwards
        mMain.post(new Runnable() {
            @Override
            public void run() {
                shadow.notifyConnection(mAddress);
            }
        });
    }

    private static BluetoothGattService standard(int service, int... chars) {
        BluetoothGattService s = new BluetoothGattService(uuid16(service), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (int c : chars) {
            s.addCharacteristic(new BluetoothGattCharacteristic(uuid16(c), BluetoothGattCharacteristic.PROPERTY_READ,
                    BluetoothGattCharacteristic.PERMISSION_READ));
        }
        return s;
    }

    private static UUID uuid16(int id) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", id));
    }

    /** Robolectric hands discovered services out of a HashSet; a real meter lists them in handle order. */
    @SuppressWarnings("unchecked")
    private void putServicesInHandleOrder(BluetoothGatt gatt) {
        try {
            Field field = ShadowBluetoothGatt.class.getDeclaredField("services");
            field.setAccessible(true);
            Collections.sort((List<BluetoothGattService>) field.get(Shadow.extract(gatt)),
                    new Comparator<BluetoothGattService>() {
                        @Override
                        public int compare(BluetoothGattService a, BluetoothGattService b) {
                            return mServices.indexOf(a) - mServices.indexOf(b);
                        }
                    });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sits between the shadow gatt and the app's callback: sees the app's writes. */
    private class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            mAppCallback.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            putServicesInHandleOrder(gatt);
            mAppCallback.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mAppCallback.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (WRITE_UUID.equals(characteristic.getUuid())) {
                receive(characteristic.getValue());
            }
            mAppCallback.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            mAppCallback.onCharacteristicRead(gatt, characteristic, status);
        }
    }

    // ---------------------------------------------------------------- frames

    private synchronized void receive(byte[] chunk) {
        mReceived.write(chunk, 0, chunk.length);
        byte[] in = mReceived.toByteArray();
        int start = 0;
        while (start < in.length && in[start] != 0x68) {
            start++;
        }
        if (in.length - start < 11) {
            return;
        }
        int total = (in[start + 9] & 0xFF) + ((in[start + 10] & 0xFF) << 8) + 13;
        if (in.length - start < total) {
            return;
        }
        byte[] frame = Arrays.copyOfRange(in, start, start + total);
        mReceived.reset();
        mReceived.write(in, start + total, in.length - start - total);
        if (frame[7] != 0x68 || frame[total - 1] != 0x16 || frame[total - 2] != sum(frame, total - 2)) {
            return; // a garbled request gets no answer
        }
        if (mSilent) {
            mRequestCount++;
            return;
        }
        int ctrl = frame[8] & 0xFF;
        int cmd = (frame[18] & 0xFF) | ((frame[19] & 0xFF) << 8);
        byte[] data = Arrays.copyOfRange(frame, 21, total - 2);
        final byte[] reply;
        if (cmd == 0xA020 && ctrl == 0x01) {
            reply = frame(ctrl | 0x80, cmd, userCode());
        } else if (cmd == 0xA021 && ctrl == 0x04) {
            reply = recharge(data) ? frame(ctrl | 0x80, cmd, new byte[]{0x00, (byte) 0x90})
                    : frame(ctrl | 0xC0, cmd, new byte[]{0x01});
        } else {
            reply = frame(ctrl | 0xC0, cmd, new byte[]{0x02});
        }
        if (mCorruptReplies > 0) {
            mCorruptReplies--;
            reply[reply.length - 2]++;
        }
        mMain.post(new Runnable() {
            @Override
            public void run() {
                notifyApp(reply);
            }
        });
        mRequestCount++;
    }

    private void notifyApp(byte[] reply) {
        for (int i = 0; i < reply.length; i += 20) {
            mNotify.setValue(Arrays.copyOfRange(reply, i, Math.min(reply.length, i + 20)));
            mAppCallback.onCharacteristicChanged(mGatt, mNotify);
        }
    }

    private boolean recharge(byte[] data) {
        if (data.length <= 4) {
            return false;
        }
        String saveCmd = DataUtil.getStringByBytes(Arrays.copyOf(data, data.length - 4));
        if (!BlePayServer.isSaveCmdFor(getDesStr(), saveCmd)) {
            return false;
        }
        long gas = Math.round(BlePayServer.saveCmdGas(saveCmd) * 100);
        mRemaining += gas;
        mLastCharge = gas;
        mSerial++; // new DES string: the same saveCmd is not taken twice
        return true;
    }

    private byte[] userCode() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(des());
        out.writeBytes(DataUtil.getBytesByString(String.format("%8s", mCardId).replace(' ', '0')));
        out.writeBytes(DataUtil.getBytesByString(String.format("%08X", mSerial)));
        out.writeBytes(le(mCumulative, 4));
        out.writeBytes(le(mRemaining, 4));
        out.writeBytes(le(mLastCharge, 4));
        out.writeBytes(now());
        out.writeBytes(le(mVoltage, 2));
        out.write(mValve);
        out.write(mStatus);
        if (mMeterCode != null) {
            out.writeBytes(DataUtil.getBytesByString(mMeterCode));
            for (long month : mMonthly) {
                out.writeBytes(le(month, 4));
            }
        }
        return out.toByteArray();
    }

    private byte[] des() {
        try {
            return MessageDigest.getInstance("MD5").digest((mCardId + ":" + mSerial).getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] frame(int ctrl, int cmd, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x68);
        out.writeBytes(new byte[6]);
        out.write(0x68);
        out.write(ctrl);
        out.writeBytes(le(data.length + 10, 2));
        out.writeBytes(now());
        out.write(0x03);
        out.writeBytes(le(cmd, 2));
        out.write(0x00);
        out.writeBytes(data);
        byte[] head = out.toByteArray();
        out.write(sum(head, head.length));
        out.write(0x16);
        return out.toByteArray();
    }

    private static byte[] now() {
        LocalDateTime t = LocalDateTime.now();
        return DataUtil.getBytesByString(String.format("%02d%02d%02d%02d%02d%02d", t.getYear() % 100, t.getMonthValue(),
                t.getDayOfMonth(), t.getHour(), t.getMinute(), t.getSecond()));
    }

    private static byte sum(byte[] b, int n) {
        int s = 0;
        for (int i = 0; i < n; i++) {
            s += b[i];
        }
        return (byte) s;
    }

    private static byte[] le(long value, int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = (byte) (value >> (8 * i));
        }
        return b;
    }
}
