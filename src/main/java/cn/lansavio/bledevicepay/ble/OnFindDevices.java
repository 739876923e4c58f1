/*
 * Scan listener that receives the list of found BluetoothDevice objects, or a timeout.
 */
package cn.lansavio.bledevicepay.ble;

import android.bluetooth.BluetoothDevice;

import java.util.List;

public interface OnFindDevices {
    void onFindDevices(List<BluetoothDevice> devices);
    void onTimeOut();
}
