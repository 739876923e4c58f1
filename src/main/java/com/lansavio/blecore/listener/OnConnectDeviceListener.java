package com.lansavio.blecore.listener;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙连接状态回调，BlueManager 在主线程回调
 */
public interface OnConnectDeviceListener {
    /**
     * Called on the main thread, as are all the callbacks below.
     */
    void onConnecting();

    void onBluetoothConnected();

    /** 服务已发现、通知已打开，可以发送请求 */
    void onBluetoothDeliverPrepare(BluetoothDevice device);

    void onDisconnected();

    void onException(Exception e);
}
