/*
 * Wraps Android Bluetooth LE scanning and a bound BluetoothLeService so a caller can find or
 * connect to readers by device name, send raw command bytes and receive events. The constructor
 * binds the service, and onServiceConnected later stores it. Service events are then reposted
 * through handler to the BleDataListener on the creating thread. ConnectDev scans for 20 seconds
 * and connects to the first matching device. FindDevices instead collects matches into mDevices
 * for 5 seconds, so the caller can choose one for ConnectFindedDevice. Destroy closes and unbinds
 * the service.
 */
package com.ld.blecardlibrarydes.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.ld.blecardlibrarydes.utils.DesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙工具类
 * <p>
 * 使用步骤：创建实例，FindDevices，ConnectFindedDevice，ExchangeAPDU
 */

public class BLEUtil {

    private BluetoothAdapter mBluetoothAdapter;
    private Handler mHandler;

    /**
     * Set only by onServiceConnected and cleared by onServiceDisconnected and Destroy. Binding
     * completes asynchronously after the constructor returns, so ExchangeAPDU, Disconnect and both
     * connect paths check it for null first.
     */
    private BluetoothLeService mBluetoothLeService;

    /**
     * Held so that mLeScanCallback can cancel the pending 20 second failure callback once a
     * matching device is found.
     */
    private Runnable mScanTimeout;

    private Context context;

    private BleDataListener bleDataListener;

    public BLEUtil(Context context, BleDataListener bleDataListener) {
        this.context = context;
        this.bleDataListener = bleDataListener;
        init();
    }

    /**
     * 获取当前手机可用蓝牙设备并对其进行初始化及绑定相关服务
     */
    public void init() {
        // Created on the calling thread, so the scan timeouts posted by ConnectDev and FindDevices
        // run on that thread's looper.
        mHandler = new Handler();
        // Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
        // BluetoothAdapter through BluetoothManager.
        final BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        // Binds the service again only if Bluetooth LE and an adapter are available.
        if (BleInit(mBluetoothAdapter)) {
            Intent gattServiceIntent = new Intent(context, BluetoothLeService.class);
            context.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }


    /**
     * ble设备初始化
     */
    private boolean BleInit(BluetoothAdapter mBluetoothAdapter) {
        Intent gattServiceIntent = new Intent(context, BluetoothLeService.class);
        context.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);

        // Only the platform feature flag and a non-null adapter are checked; whether Bluetooth is
        // switched on is not.
        boolean bleUnsupported = !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        // Checks if Bluetooth LE Feature is available.
        if (bleUnsupported) {
            return false;
        }

        // Checks if Bluetooth adapter is available.
        if (mBluetoothAdapter == null) {
            return false;
        }
        return true;
    }


    /**
     * 搜索特定名称设备，并连接
     */
    public void ConnectDev(ScanListener scanListener) {
        // Stops scanning after a pre-defined scan period unless a device was found before.
        mHandler.postDelayed(mScanTimeout = new Runnable() {
            @Override
            public void run() {
                // Runs only if mLeScanCallback has not removed it first; it stops the scan and
                // reports failure to the caller.
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                scanListener.Fail();
            }
        }, 20000);

        // The timeout is posted before scanning starts, so a match that arrives immediately can
        // still remove it.
        mBluetoothAdapter.startLeScan(mLeScanCallback);

    }

    /**
     * 搜索附近的特定名称设备
     */
    public void FindDevices(FindDevicesListener findDevicesListener) {
        // 5 秒后停止搜索
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fires after 5 seconds however many devices were found, and passes the mDevices
                // list object itself, which the next FindDevices call clears.
                mBluetoothAdapter.stopLeScan(mLeFindCallback);
                if (mDevices != null && mDevices.size() != 0) {
                    findDevicesListener.Success(mDevices);
                } else {
                    findDevicesListener.Fail();
                }
            }
        }, 5000);

        // The list must exist before startLeScan because mLeFindCallback reads mDevices without a
        // null check; reusing and clearing it drops the results of earlier searches.
        if (mDevices == null) {
            mDevices = new ArrayList<>();
        } else {
            mDevices.clear();
        }

        mBluetoothAdapter.startLeScan(mLeFindCallback);
    }

    /**
     * 根据选择的设备进行连接 ，在使用过程中，只有在确认连接成功时，才能开始传输数进行操作及传输处理
     */
    public void ConnectFindedDevice(BluetoothDevice bluetoothDevice) {
        // Only names containing one of three markers lead to a connection. A null or other name
        // returns without effect, and an unbound or uninitialisable service also returns without
        // telling the listener.
        final String address = bluetoothDevice.getAddress();
        if (bluetoothDevice.getName() != null) {
            if (bluetoothDevice.getName().contains("LKT BLE") && address != null) {
                mBluetoothAdapter.stopLeScan(mLeFindCallback);
                if (mBluetoothLeService == null)
                    return;
                if (!mBluetoothLeService.initialize()) {
                    return;
                }
                // The second argument is 1 for "LKT BLE" names and 2 for both DUKAQI names, the
                // same choice the scan path in mLeScanCallback makes.
                mBluetoothLeService.connect(address, 1);
            }
            if (bluetoothDevice.getName().contains(SampleGattAttributes.DUKAQI)
                    && address != null) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                if (mBluetoothLeService == null)
                    return;
                if (!mBluetoothLeService.initialize()) {
                    return;
                }
                mBluetoothLeService.connect(address, 2);
            }
            if (bluetoothDevice.getName().contains(SampleGattAttributes.DUKAQI2)
                    && address != null) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                if (mBluetoothLeService == null)
                    return;
                if (!mBluetoothLeService.initialize()) {
                    return;
                }
                mBluetoothLeService.connect(address, 2);
            }
        }
    }

    /**
     * 断开当前连接
     */
    public void Disconnect() {
        if (mBluetoothLeService != null)
            mBluetoothLeService.disconnect();
    }

    /**
     * 生成APDU指令(ＣＯＳ)
     */
    public static byte[] Generate_APDU(int indexApdu, byte[] DataOfCommand) {
        // Pure delegation to NfcbleModel; being static, it can build commands before any
        // connection exists.
        return NfcbleModel.Generate_APDU(indexApdu, DataOfCommand);
    }

    /**
     * 数据交互-搜索到的设备 -- 作为主机单向发送数据，或者作为主机与从机交互数据
     */
    public void ExchangeAPDU(byte[] DataOfCommand) {
        // Passes the bytes unchanged and drops them silently when the service is not bound.
        if (mBluetoothLeService != null)
            mBluetoothLeService.writeData(DataOfCommand);
    }

    /**
     * 数据打包
     */
    public byte[] packingSendCommand(String sendCommand) {
        // The frame is one head byte, a two-byte length, the command bytes and one check byte,
        // hence length / 2 + 4. For "A1B2": 6 bytes, head 0x12, length "2" padded to "0002" in
        // indices 1-2, command in indices 3-4, checkIndex 5.
        byte[] sendData = new byte[sendCommand.length() / 2 + 4];
        String sendHead = "12";
        System.arraycopy(HexUtil.hexStringToBytes(sendHead), 0, sendData, 0, 1);
        byte[] command = HexUtil.hexStringToBytes(sendCommand);
        String length = Integer.toString(command.length, 16);
        String sendLength = addZeroWithLength(length, 4);
        System.arraycopy(HexUtil.hexStringToBytes(sendLength), 0, sendData, 1, 2);
        System.arraycopy(command, 0, sendData, 3, command.length);
        int checkIndex = command.length + 3;
        // The check value is computed while the last slot still holds zero from allocation,
        // passing the frame length less one; only the first byte of the returned value is copied.
        byte[] CRC = HexUtil.hexStringToBytes(HexUtil.getBytesNum(sendData, sendData.length -
                1/*减去校验号*/));
        System.arraycopy(CRC, 0, sendData, checkIndex, 1);
        return sendData;
    }

    /**
     * 自动补齐
     */
    String addZeroWithLength(String hex, int length) {
        // Left-pads with zeros to the given width, e.g. "ff" with width 4 gives "00ff"; a string
        // already longer is returned unchanged, not truncated.
        int len = hex.length();
        if (len > length)
            return hex;
        String padded = "";
        for (int i = 0; i < length - len; i++)
            padded += "0";
        padded += hex;
        return padded;
    }


    /**
     * 设置密钥
     */
    public void setMasterKey(String masterKey) {
        // A static call, so the key is not held by this instance.
        DesUtil.setMasterKey(masterKey);
    }

    /**
     * 销毁
     */
    public void Destroy() {
        // Closes the service before unbinding, then nulls the field so that later ExchangeAPDU or
        // Disconnect calls do nothing.
        mBluetoothLeService.close();
        context.unbindService(mServiceConnection);
        mBluetoothLeService = null;
    }


    /**
     * Service callbacks are relayed through this Handler so that listener methods run on the
     * looper of the thread that built this object. Codes 0-4 map to the five listener methods, each
     * message carrying its own data, and unknown codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    bleDataListener.Disconnected();
                    break;
                case 1:
                    bleDataListener.Connected();
                    break;
                case 2:
                    // arg1 carries the length that the service reported with the byte array.
                    bleDataListener.NormalData((byte[]) msg.obj, msg.arg1);
                    break;
                case 3:
                    // The byte was widened into arg1 when posted, and the cast restores it, e.g. a
                    // byte of -1 posts as int -1 and comes back as -1.
                    bleDataListener.ErrorData((byte) msg.arg1, (String) msg.obj);
                    break;
                case 4:
                    bleDataListener.SendData((byte[]) msg.obj);
                    break;
            }
        }
    };


    /**
     * Code to manage Service lifecycle.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The cast requires the returned binder to be BluetoothLeService.LocalBinder.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            // Each service event becomes a message with the code handleMessage expects, so
            // listener calls run on handler's thread rather than on the thread the service calls
            // from.
            mBluetoothLeService.setDataChangeListener(new BluetoothLeService.DataChangeListener() {
                @Override
                public void Disconnected() {
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void Connected() {
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void NormalData(byte[] bytes, int intLen) {
                    // obtainMessage(what, arg1, arg2, obj) puts intLen in arg1 and leaves arg2
                    // unused.
                    handler.obtainMessage(2, intLen, 0, bytes).sendToTarget();
                }

                @Override
                public void ErrorData(byte byteValues, String byteReason) {
                    handler.obtainMessage(3, byteValues, 0, byteReason).sendToTarget();
                }

                @Override
                public void SendData(byte[] senddata) {
                    handler.obtainMessage(4, senddata).sendToTarget();
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The platform calls this when the service connection is lost, not on unbindService;
            // clearing the field makes later calls no-ops until the service connects again.
            mBluetoothLeService = null;
        }
    };

    /**
     * 搜索
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                    final String address = device.getAddress();
                    // Until the service is bound the scan goes on; the device is seen again later.
                    if (mBluetoothLeService == null)
                        return;

                    if (device.getName() != null) {
                        if (device.getName().contains("LKT BLE") && address != null) {
                            // Stopping the scan and cancelling the timeout before connecting keeps
                            // ConnectDev's listener from receiving Fail after a match.
                            mBluetoothAdapter.stopLeScan(mLeScanCallback);
                            mHandler.removeCallbacks(mScanTimeout);
                            if (!mBluetoothLeService.initialize()) {
                                return;
                            }
                            mBluetoothLeService.connect(address, 1);
                        }
                        if (device.getName().contains(SampleGattAttributes.DUKAQI)
                                && address != null) {
                            mBluetoothAdapter.stopLeScan(mLeScanCallback);
                            mHandler.removeCallbacks(mScanTimeout);
                            if (!mBluetoothLeService.initialize()) {
                                return;
                            }
                            mBluetoothLeService.connect(address, 2);
                        }
                        if (device.getName().contains(SampleGattAttributes.DUKAQI2)
                                && address != null) {
                            mBluetoothAdapter.stopLeScan(mLeScanCallback);
                            mHandler.removeCallbacks(mScanTimeout);
                            if (!mBluetoothLeService.initialize()) {
                                return;
                            }
                            mBluetoothLeService.connect(address, 2);
                        }
                    }
                }
            };

    /**
     * 搜索
     */
    private BluetoothAdapter.LeScanCallback mLeFindCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                    final String name = device.getName();

                    // The contains check skips repeated advertisements from a device already
                    // listed; unnamed devices and names without one of the four markers are never
                    // added.
                    if (name != null && !mDevices.contains(device)) {
                        if (name.contains("LKT BLE") ||
                                name.contains("WXMeter") ||
                                name.contains(SampleGattAttributes.DUKAQI) ||
                                name.contains(SampleGattAttributes.DUKAQI2)) {
                            mDevices.add(device);
                        }
                    }
                }
            };

    /**
     * Null until the first FindDevices call, then filled by mLeFindCallback and handed to
     * FindDevicesListener when the 5 second timeout fires.
     */
    private List<BluetoothDevice> mDevices;
}
