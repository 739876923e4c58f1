/*
 * Same connection listener shape as OnConnectDevice, but without a timeout callback.
 */
package cn.lansavio.bledevicepay.ble;

public interface OnConnectFindedDevice {
    void onConnected();
    void onDisconnected();
}
