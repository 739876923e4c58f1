package com.lansavio.blecore.listener;

import android.bluetooth.BluetoothDevice;

import java.util.List;

/**
 * 蓝牙扫描回调
 */
public interface OnScanDeviceListener {
    /**
     * Paired with onScanComplete, which receives the found devices.
     */
    void onStartScan();

    /** devices 可能为 null（没有扫描到设备） */
    void onScanComplete(List<BluetoothDevice> devices);
}
