/*
 * Connection listener with connected, disconnected and timeout notifications.
 */
package cn.lansavio.bledevicepay.ble;

public interface OnConnectDevice {
    void onConnected();

    void onDisconnected();

    void onTimeOut();
}
