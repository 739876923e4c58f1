/*
 * Read result callback: a DeviceInfo on success, otherwise one of the int codes 0 to 4 declared
 * here.
 */
package cn.lansavio.bledevicepay.ble;

import cn.lansavio.bledevicepay.data.bean.DeviceInfo;

public interface OnReadInfo {

    int FAILURE_TYPE_WRONG_CARD = 0;
    int FAILURE_TYPE_OUT_TIME = 1;
    int FAILURE_TYPE_WRONG_PWD = 2;
    int FAILURE_TYPE_EXCEPTION = 3;
    int FAILURE_DIANYA_ERROR = 4;

    void onReadSuccess(DeviceInfo info);
    void onReadFailure(int failureType);
}
