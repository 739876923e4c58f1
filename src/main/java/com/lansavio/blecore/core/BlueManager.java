/*
 * Drives one BLE link to a device through a process-wide singleton. scanDevices collects devices
 * whose name starts with "WX". connectBleDevice opens or reuses a GATT client, and the GATT
 * callback discovers services, turns on notifications and marks the link ready.
 * sendRequest2BuleDevice admits one request at a time into mCurrentRequest and hands it to
 * SendRequestThread; notifications are appended to mReceiveBuf until HrDataCheck yields a valid
 * reply, which the request's protocol handler turns into a response for the listener.
 * TimeOutThread resends the pending request up to the configured limit and then fails it.
 * initConfig must be called before replies or timeouts are handled, because both paths read
 * mBlueConfig.
 */
package com.lansavio.blecore.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.lansavio.blecore.listener.OnConnectDeviceListener;
import com.lansavio.blecore.listener.OnDeliverDeviceListener;
import com.lansavio.blecore.listener.OnScanDeviceListener;
import com.lansavio.blecore.protocol.HrDataCheck;
import com.lansavio.blecore.req.BaseJzqRequest;
import com.lansavio.blecore.req.BaseRequest;
import com.lansavio.blecore.resp.BaseResponse;
import com.lansavio.blecore.util.UtilLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * description：暴露的管理类
 */

public class BlueManager {

    /**
     * Notifications are enabled on the remote side only when the chosen characteristic has this
     * UUID.
     */
    public static final UUID BLUETOOTH_GATT_CHARACTERISTIC_UUID = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    /**
     * Standard Client Characteristic Configuration descriptor; writing the enable value to it asks
     * the peripheral to send notifications.
     */
    public static final UUID BLUETOOTH_GATT_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Lazily created by getInstance and then reused for the life of the process.
     */
    private static BlueManager mInstance;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Current GATT client. It is replaced on each new connection and kept across a disconnect
     * while the adapter stays on, so connect() can reuse it. It is nulled by destroy or when a
     * disconnect finds the adapter off.
     */
    private BluetoothGatt mBluetoothGatt;

    public BluetoothGatt getBluetoothGatt() {
        return mBluetoothGatt;
    }

    public BlueConfig getBlueConfig() {
        return mBlueConfig;
    }

    /**
     * 监听连接状态
     */
    private boolean mIsConnected = false;
    /**
     * 是否建立通讯
     */
    private boolean mIsCommunicated = false;

    /**
     * Also used by writeException to drop the pending request.
     */
    public void setCurrentRequest(BaseRequest request) {
        this.mCurrentRequest = request;
    }

    /**
     * The single request awaiting a reply; null means idle, which is what isCompleteOrCancel
     * reports and what lets a new request in.
     */
    private BaseRequest mCurrentRequest = null;
    /**
     * Collects notification bytes across packets until a full reply is recognised, with position
     * marking how many bytes are held. It is static, and it is cleared on disconnect, on each
     * accepted request and after each reply.
     */
    public static ByteBuffer mReceiveBuf = ByteBuffer.allocate(1024);
    private BlueConfig mBlueConfig;
    /**
     * Resends done so far for the current request; set back to 0 on a reply, on exhaustion, on
     * disconnect and by destroy.
     */
    private int mTryTime = 0;
    /**
     * A single worker, so retries submitted by TimeOutThread run one after another.
     */
    private ExecutorService mFixThreadPool = Executors.newFixedThreadPool(1);


    private Context mContext;
    private BluetoothDevice mDevice;
    /**
     * Bound to the Looper of the thread that builds the singleton; listener calls, scan completion
     * and the timeout are all posted through it.
     */
    private Handler mUIHandler;
    private OnConnectDeviceListener mOnConnectDeviceListener;

    /**
     * 配置信息，主要用来指定handler那块是暴露在外面给外界使用的
     * @param config
     */
    public void initConfig(BlueConfig config){
        // Rejecting null here lets the reply and retry paths read mBlueConfig directly.
        if (config == null)throw new IllegalArgumentException("蓝牙配置信息为空");
        this.mBlueConfig = config;
    }
    /**
     * 判断是否可以通讯
     *
     * @return
     */
    public boolean canComunicated() {
        // All three must hold; mIsCommunicated is only set once notifications have been requested
        // in onServicesDiscovered.
        return mIsConnected && mIsCommunicated && mBluetoothGatt != null;
    }

    /**
     * 设置蓝牙特征通知是否启动
     *
     * @param characteristic
     * @param enabled
     */
    public void setCharacteristicNotification(
            BluetoothGattCharacteristic characteristic, boolean enabled) {
        // Without an adapter or client there is nothing to configure, so the call only logs.
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            UtilLog.d("BluetoothAdapter not initialized");
            return;
        }
        // Local notification routing is switched for any characteristic passed in, but the
        // descriptor write below happens only for the ff02 characteristic.
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        if (BLUETOOTH_GATT_CHARACTERISTIC_UUID.equals(characteristic.getUuid())) {
            BluetoothGattDescriptor descriptor = characteristic
                    .getDescriptor(BLUETOOTH_GATT_DESCRIPTOR_UUID);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    public void setTryTime(int tryTime) {
        // Lets callers set the resend counter that TimeOutThread compares with getMaxTryTime().
        this.mTryTime = tryTime;
    }

    /**
     * 监听连接状态
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            // Connected: report it, mark the link connected, then start service discovery, whose
            // result arrives in onServicesDiscovered. A false return only reports an exception and
            // leaves mIsConnected true.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (mOnConnectDeviceListener != null) {
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mOnConnectDeviceListener.onBluetoothConnected();
                        }
                    });
                }
                mIsConnected = true;
                boolean discoverServicesResult = mBluetoothGatt.discoverServices();
                if (!discoverServicesResult) {
                    if(mOnConnectDeviceListener!=null){
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOnConnectDeviceListener.onException(new Exception("搜索service 出现异常"));
                            }
                        });

                    }
                }
                UtilLog.d("new State" + newState);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                UtilLog.d("Disconnected from GATT server.");
                // Disconnect clears the link flags, the retry count, the pending request and the
                // receive buffer, so bytes that arrive later find no request to complete.
                mIsConnected = false;
                mIsCommunicated = false;
                mTryTime = 0;
                mCurrentRequest = null;
                mReceiveBuf.clear();
                BluetoothAdapter bluetoothAdapter = ((BluetoothManager) mContext
                        .getSystemService(Context.BLUETOOTH_SERVICE))
                        .getAdapter();
                // With the adapter still on, the client is kept so connectBleDevice can call
                // connect() on it for the same address; with the adapter off it is closed and
                // dropped.
                if (!bluetoothAdapter.isEnabled()) {
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                }
                if (mOnConnectDeviceListener != null) {
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mOnConnectDeviceListener.onDisconnected();
                        }
                    });

                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Each failure branch below clears mIsCommunicated, reports to the listener and
            // records the error via writeException, which also drops any pending request.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (mBluetoothGatt != null) {
                    List<BluetoothGattService> gattServices = mBluetoothGatt
                            .getServices();
                    if (gattServices != null && gattServices.size() > 0) {
                        BluetoothGattCharacteristic notification_characteristic = null;
                        // Characteristics are copied per service in the order getServices returns
                        // them, so one can be picked by position.
                        List<List<BluetoothGattCharacteristic>> serviceCharacteristics = new ArrayList<List<BluetoothGattCharacteristic>>();
                        for (BluetoothGattService gattService : gattServices) {
                            List<BluetoothGattCharacteristic> gattCharacteristics = gattService
                                    .getCharacteristics();
                            List<BluetoothGattCharacteristic> charas = new ArrayList<>();
                            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                                charas.add(gattCharacteristic);
                            }
                            serviceCharacteristics.add(charas);
                        }
                        // The notify characteristic is chosen purely by position: the second
                        // characteristic of the fourth discovered service.
                        notification_characteristic = serviceCharacteristics.get(3).get(
                                1);
                        if (notification_characteristic != null) {
                            UtilLog.d("notification_characteristic success");
                            setCharacteristicNotification(
                                    notification_characteristic, true);
                            // The link is marked ready as soon as the descriptor write is issued,
                            // without waiting for its completion callback.
                            mIsCommunicated = true;
                            if (mOnConnectDeviceListener != null) {
                                mUIHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mOnConnectDeviceListener.onBluetoothDeliverPrepare(mDevice);
                                    }
                                });

                            }
                        } else {
                            mIsCommunicated = false;
                            if(mOnConnectDeviceListener!=null){
                                mUIHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mOnConnectDeviceListener.onException(new Exception("BluetoothGattCharacteristic IS NULL"));
                                    }
                                });
                            }
                            writeException(new Exception("BluetoothGattCharacteristic IS NULL"));
                        }
                    } else {
                        mIsCommunicated = false;
                        if(mOnConnectDeviceListener!=null){
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mOnConnectDeviceListener.onException(new Exception("GattService IS NULL"));
                                }
                            });
                        }
                        writeException(new Exception("GattService IS NULL"));
                    }
                } else {
                    mIsCommunicated = false;
                    if(mOnConnectDeviceListener != null){
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOnConnectDeviceListener.onException(new Exception("GATT IS NULL"));
                            }
                        });
                    }
                    writeException(new Exception("GATT IS NULL"));
                }
            } else {
                mIsCommunicated = false;
                if(mOnConnectDeviceListener != null){
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mOnConnectDeviceListener.onException(new Exception("BluetoothGatt.GATT_SUCCESS IS NOT SUCCESS"));
                        }
                    });
                }
                writeException(new Exception("BluetoothGatt.GATT_SUCCESS IS NOT SUCCESS"));
            }
        }
        // Formats bytes as signed decimals, each followed by a space, for the log only; for
        // example {1, -1} gives "1 -1 ".
        private String receiveDataStr(byte[] result){
            if(result == null || result.length == 0)return "";
            StringBuilder str = new StringBuilder();
            for (int i = 0; i < result.length; i++) {
                str.append(result[i] + " ");
            }
            return str.toString();
        }


        // Reads are not used; replies arrive only as notifications in onCharacteristicChanged.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
        }


        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            byte[] result = characteristic.getValue();
            if (result == null) {
                return;
            }
            // For example, with 1000 bytes held, 30 new bytes exceed the 24 remaining, so the
            // partial data is dropped and the 30 bytes start a fresh buffer. A packet larger than
            // the whole 1024-byte buffer is discarded.
            if (result.length > mReceiveBuf.remaining()) {
                UtilLog.d("接收数据超出缓冲区，清空已接收数据");
                mReceiveBuf.clear();
                if (result.length > mReceiveBuf.remaining()) {
                    return;
                }
            }
            mReceiveBuf.put(result);
            // The whole accumulated content from index 0 to position is copied, so HrDataCheck
            // sees every byte since the last clear, not just this packet.
            int length = mReceiveBuf.position();
            byte[] datas = new byte[length];
            System.arraycopy(mReceiveBuf.array(), 0, datas, 0, length);
            //得到有效命令
            byte[] finalData;
            // With no pending request nothing is parsed, but the bytes stay buffered until the
            // next clear.
            if (mCurrentRequest == null) {
                finalData = null;
            } else if(mCurrentRequest.getDeviceType() ==0){
                //普通设备
                finalData = HrDataCheck.getRightAcceptByte(
                        datas, "", mCurrentRequest.getDeviceType());
            }else{
                // Non-zero device types pass the request's own code, so such requests must be
                // BaseJzqRequest instances for the cast to succeed.
                finalData = HrDataCheck.getRightAcceptByte(
                        datas, ((BaseJzqRequest)mCurrentRequest).getJzqCode(), mCurrentRequest.getDeviceType());
            }

            // When no valid reply is found yet, the buffer keeps its bytes and the next
            // notification appends to them.
            if (mCurrentRequest != null && finalData!= null && finalData.length > 0) {
                UtilLog.d("fianl data:" + receiveDataStr(finalData));
                //说明没有超时
                mUIHandler.removeCallbacks(mTimeOutRunnable);
                //设置该请求完成
                mCurrentRequest.setStatus(2);
                //同时把重试次数置为0
                mTryTime = 0;
                // The protocol handler runs on the GATT callback thread before the request is
                // cleared; only delivery to the listener moves to the main thread.
                final BaseResponse response = mCurrentRequest.getProtocolHandler().handle(mCurrentRequest, finalData);
                // Clearing the request here frees the slot for the next sendRequest2BuleDevice and
                // makes a later TimeOutThread run return early.
                mCurrentRequest = null;
                mReceiveBuf.clear();
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        UtilLog.d("已经收到数据");
                        if (mOnDeliverDeviceListener != null) {
                            mOnDeliverDeviceListener.onResponse2Mobile(response);
                        }
                    }
                });
                //存储response
                if(mBlueConfig.getBusinessHandler()!=null){
                    // The response is stored on the callback thread whether or not a deliver
                    // listener is set.
                    mBlueConfig.getBusinessHandler().saveResponse2File(response);
                }

            } else {
                UtilLog.d("未收到完整数据");
            }

        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            // RSSI reads are passed to the base class with no handling of their own.
            super.onReadRemoteRssi(gatt, rssi, status);
        }
    };

    /**
     * 蓝牙4.0扫描回调
     */
    private List<BluetoothDevice> mScanDevices = null;
    /**
     * Keeps devices whose name starts with "WX" and skips any whose name is already listed. A
     * device reported many times during one scan is added once, and distinct devices sharing a
     * name are also kept only once.
     */
    final BluetoothAdapter.LeScanCallback callBack = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi,
                             byte[] scanRecord) {
            if (device.getName() != null && device.getName().length() > 0
                    && device.getName().startsWith("WX")) {
                if (mScanDevices == null) {
                    mScanDevices = new ArrayList<>();
                }
                List<String> names = getScanDeviceNames();
                if (names == null || names.size() == 0) {
                    mScanDevices.add(device);

                } else if (!names.contains(device.getName())) {
                    mScanDevices.add(device);
                }

            }
        }
    };

    /**
     * Private, so instances come only from getInstance. Creating mUIHandler here requires the
     * calling thread to have a Looper.
     */
    private BlueManager(Context context) {
        if(context==null){
            throw new RuntimeException("上下文不能为空！");
        }
        mContext = context;
        BluetoothManager bluetoothManager = (BluetoothManager)mContext
                .getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        mUIHandler = new Handler();
    }

    /**
     * 判断是否支持蓝牙功能
     */
    public boolean isSupportBlue() {
        // Support needs both the BLE system feature and a Bluetooth adapter.
        if (!mContext.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            UtilLog.d("蓝牙不支持");
            return false;
        }
        BluetoothManager bluetoothManager = (BluetoothManager)mContext
                .getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager.getAdapter() == null) {
            UtilLog.d("蓝牙不支持");
            return false;
        }
        return true;
    }

    /**
     * 断开蓝牙连接
     */
    public void disconnect() {
        // Only requests the disconnect and resets the flags. The client stays open for reuse, and
        // onConnectionStateChange later clears the buffer and notifies the listener.
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            UtilLog.d("BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.disconnect();
        mIsConnected = false;
        mIsCommunicated = false;
        mCurrentRequest = null;
        mTryTime = 0;
    }

    public void enableBlue() {
        if (mBluetoothAdapter != null) {
            // Asks the system adapter to turn on; the result is not checked here.
            mBluetoothAdapter.enable();
        }
    }

    public void disEnableBlue() {
        if (mBluetoothAdapter!= null) {
            mBluetoothAdapter.disable();
        }
    }

    public boolean isEnableBlue() {
        if (mBluetoothAdapter != null) {
            return mBluetoothAdapter.isEnabled();
        }
        return false;
    }

    //只在这个类里面调用该构造方法，这样就表明在整个应用中，只存在一个对象
    public static BlueManager getInstance(Context context) {
        // The context from the first call is kept, and contexts passed later are ignored.
        if (mInstance == null) {
            mInstance = new BlueManager(context);
        }
        return mInstance;
    }

    /**
     * Returns null rather than an empty list when nothing has been found yet; the scan callback
     * treats both alike.
     */
    private List<String> getScanDeviceNames() {
        if (mScanDevices != null && mScanDevices.size() != 0) {
            List<String> names = new ArrayList<>();
            for (BluetoothDevice device : mScanDevices) {
                names.add(device.getName());
            }
            return names;
        }
        return null;
    }

    private OnScanDeviceListener mOnScanDeviceListener;

    /**
     * 扫描蓝牙设备
     */
    public void scanDevices(OnScanDeviceListener listener) {
        // The listener is replaced even when the call returns early because discovery is running.
        mOnScanDeviceListener = listener;
        if (mBluetoothAdapter.isDiscovering()) {
            return;
        }
        // After 3000 ms the scan stops, and the collected list goes to onScanComplete on
        // mUIHandler; that list is null when no device has ever matched.
        mUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBluetoothAdapter.stopLeScan(callBack);
                if(mOnScanDeviceListener!=null){
                    mOnScanDeviceListener.onScanComplete(mScanDevices);
                }
            }
        }, 3000);
        if(mOnScanDeviceListener!=null){
            mOnScanDeviceListener.onStartScan();
        }
        // The new scan collects into a new list, so a list handed to onScanComplete before stays
        // as it was.
        if (mScanDevices != null && mScanDevices.size() > 0) {
            mScanDevices = new ArrayList<>();
        }
        // Matches arrive in callBack until the delayed runnable above stops the scan.
        mBluetoothAdapter.startLeScan(callBack);
    }

    /**
     * 连接设备
     */
    public boolean connectBleDevice(final BluetoothDevice device, OnConnectDeviceListener listener) {
        // The listener is stored before validation so the error path below can report through it.
        mOnConnectDeviceListener = listener;
        if (mBluetoothAdapter == null || device == null) {
            UtilLog.d("BluetoothAdapter not initialized or unspecified address.");
            if(mOnConnectDeviceListener!=null){
                mOnConnectDeviceListener.onException(new Exception("入参错误"));
            }
            return false;
        }
        // When the link is already ready, prepare is reported at once on the calling thread and
        // the call returns without touching the GATT client, whatever device is passed.
        if (mIsConnected && mIsCommunicated && mDevice != null) {
            //以前已经建立通讯了
            if (mOnConnectDeviceListener != null&&canComunicated()) {
                mOnConnectDeviceListener.onBluetoothDeliverPrepare(mDevice);
            }
            return true;
        }
        // Previously connected device.  Try to reconnect.
        if (mDevice != null && device.getAddress().equals(mDevice.getAddress())
                && mBluetoothGatt != null) {
            UtilLog.d("Trying to use an existing mBluetoothGatt for connection.");
            // A same-address reconnect reuses the kept client. Because a disconnect cleared
            // mIsCommunicated, prepare is not reported here; services are discovered again in the
            // callback.
            if (mBluetoothGatt.connect()) {
                mIsConnected = true;
                if (mOnConnectDeviceListener != null&&canComunicated()) {
                    mOnConnectDeviceListener.onBluetoothDeliverPrepare(mDevice);
                }
                return true;
            }
        }
        // Any other case, including a false return from connect(), builds a fresh client.
        return startNewConnection(device);
    }

    public boolean startNewConnection(final BluetoothDevice device) {
        // Re-resolves the device from its address through the adapter before connecting.
        final BluetoothDevice bluetoothDevice = mBluetoothAdapter
                .getRemoteDevice(device.getAddress());

        if (bluetoothDevice == null) {
            UtilLog.d("Device not found.  Unable to connect.");
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnConnectDeviceListener != null) {
                        mOnConnectDeviceListener.onException(new Exception("BluetoothDevice is null"));
                    }
                }
            });
            return false;
        }
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                    if (mOnConnectDeviceListener != null) {
                        mOnConnectDeviceListener.onConnecting();
                    }
            }
        });
        // autoConnect is false, so this makes a single direct connection attempt. State changes
        // then arrive on mGattCallback off the main thread, which is why listener calls are posted
        // to mUIHandler.
        // A Gatt client kept from an earlier link or device is closed first, freeing its slot.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        mBluetoothGatt = bluetoothDevice.connectGatt(mContext, false, mGattCallback);
        // Stored so later calls can match the address and so prepare callbacks can report this
        // device.
        mDevice = device;
        return true;
    }

    /**
     * 判断是否完成该命令或者取消该命令
     *
     * @return
     */
    public boolean isCompleteOrCancel() {
        // True both after a reply and after a timeout, disconnect or discovery failure has cleared
        // the request.
        return mCurrentRequest == null;
    }

    public void sendRequest2BuleDevice(final BaseRequest command, final OnDeliverDeviceListener listener) {
        // onStart is called synchronously before any check, while onError is always posted to
        // mUIHandler.
        listener.onStart();
        // The checks run in order: empty command, link not ready, another request pending. Each
        // sets status 3 and reports onError without sending.
        if(command.getCommand()==null || command.getCommand().length==0){
            UtilLog.d("入参出错！");
            command.setStatus(3);
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(listener!=null){
                        listener.onError(new Exception("入参出错！"));
                    }
                }
            });
            return;
        }
        //开始状态
        //在发送请求之前检查蓝牙是否已经连接或者设备是否正常
        if (!canComunicated()) {
            Log.d("Exception",String.valueOf(mIsConnected));
            Log.d("Exception",String.valueOf(mIsCommunicated));
            Log.d("Exception",String.valueOf(mBluetoothGatt!=null));
            UtilLog.d("蓝牙已关闭或者没有连接设备！");
            command.setStatus(3);
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(listener!=null){
                        listener.onError(new Exception("蓝牙已关闭或者没有连接设备！"));
                    }
                }
            });
            return;
        }
        //判断是否已经有命令在执行过程，是就忽略这次命令
        if (mCurrentRequest != null) {
            //忽略
            UtilLog.d("已经发送一个请求，请耐心等待");
            command.setStatus(3);
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(listener!=null){
                        listener.onError(new Exception("已经发送一个请求，请耐心等待"));
                    }
                }
            });
            return;
        }
        // The listener that receives the reply in onCharacteristicChanged is replaced only once
        // the command is accepted.
        mOnDeliverDeviceListener = listener;
        if (command != null && command.getCommand() != null && command.getCommand().length > 0) {
            // Status 0 marks the request as started; the reply path later sets 2, and the retry
            // path sets 4 on exhaustion.
            mCurrentRequest = command;
            mCurrentRequest.setStatus(0);
            //首先把接收的数据清空
            mReceiveBuf.clear();
            // The first send runs on its own new thread, while retries from TimeOutThread go
            // through mFixThreadPool.
            new SendRequestThread(mCurrentRequest, mInstance, listener, false)
                    .start();
        }
    }

    /**
     * 重试程序
     */

    public TimeOutThread getTimeOutRunnable() {
        // This is the same instance that onCharacteristicChanged removes from mUIHandler when a
        // reply arrives, so it must be posted there to be cancelled.
        return mTimeOutRunnable;
    }



    /**
     * One shared runnable for all requests; its listener must be set before it runs for
     * onOutOfTime to be reported.
     */
    private TimeOutThread mTimeOutRunnable = new TimeOutThread();

    public Handler getUIHandler() {
        return mUIHandler;
    }

    private OnDeliverDeviceListener mOnDeliverDeviceListener;

    public class TimeOutThread implements Runnable {


        public OnDeliverDeviceListener getListener() {
            return listener;
        }

        public void setListener(OnDeliverDeviceListener listener) {
            this.listener = listener;
        }

        private OnDeliverDeviceListener listener;
        @Override
        public void run() {
            // Once mTryTime reaches getMaxTryTime(), the request is failed with status 4 and
            // cleared. For example, with a maximum of 3, there are three resends before
            // onOutOfTime is called. A reply completing on the Gatt thread may clear
            // mCurrentRequest meanwhile, so it is read once here.
            BaseRequest request = mCurrentRequest;
            // The comparison uses the count before this run's resend, which is added only in the
            // else branch.
            if (mTryTime > mBlueConfig.getMaxTryTime() - 1) {
                if (request == null) {
                    return;
                }
                // The counter is reset only when a request is actually failed, not when the slot
                // is already empty.
                mTryTime = 0;
                request.setStatus(4);
                UtilLog.d("重试超过次数");
                if(listener !=null){
                    listener.onOutOfTime();
                }
                // Clearing the request lets the next sendRequest2BuleDevice through.
                mCurrentRequest = null;
            } else {
                /*
                 * 防止因为没有接收到数据而出现空指针
				 */
                if (request == null) {
                    return;
                }
                UtilLog.d("正在重试发送请求");
                // The resend reuses the same request object, with the retry flag set to true.
                mFixThreadPool.execute(new SendRequestThread(request, mInstance,listener, true));
                //重试次数加1
                mTryTime++;
            }
        }
    }

    public void destroy() {
        // Returns at once when no client exists, so a second destroy does nothing.
        if (mBluetoothGatt == null) {
            return;
        }
        disconnect();
        // The client is closed right after the disconnect request, so the state is reset here
        // directly rather than left to the callback.
        mBluetoothGatt.close();
        mBluetoothGatt = null;
        mDevice = null;
        mIsConnected = false;
        mIsCommunicated = false;
        mCurrentRequest=null;
        mTryTime = 0;
        // The pool is shut down to release its thread; a fresh one takes the retries of this
        // instance when it is connected and used again after destroy.
        mFixThreadPool.shutdown();
        // Swapping in a new pool keeps later retries of this singleton working after shutdown.
        mFixThreadPool = Executors.newFixedThreadPool(1);
    }

    /**
     * Called by the service-discovery failure branches; besides persisting the error, it drops any
     * pending request.
     */
    private void writeException(Exception e){
        setCurrentRequest(null);
        if(getBlueConfig()!= null&&getBlueConfig().getExceptionHandler() != null){
            getBlueConfig().getExceptionHandler().saveException2File(e);
        }
    }
}
