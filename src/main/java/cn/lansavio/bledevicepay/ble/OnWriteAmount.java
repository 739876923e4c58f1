/*
 * Outcome listener for a write: success or failure, with no further details.
 */
package cn.lansavio.bledevicepay.ble;

public interface OnWriteAmount {
    void onWriteSuccess();
    void onWriteFailure();
}
