package com.ld.blecardlibrarydes.ble;

import android.bluetooth.BluetoothDevice;

import java.util.List;

/**
 * Stand-in for the card-reader library: result of BLEUtil.FindDevices, the readers and meters seen in 5 s.
 */
public interface FindDevicesListener {
    void Success(List<BluetoothDevice> devices);

    void Fail();
}
