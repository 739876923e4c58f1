package com.ld.blecardlibrarydes.ble;

/**
 * Stand-in for the card-reader library: told when BLEUtil.ConnectDev found no reader in time.
 */
public interface ScanListener {
    void Fail();
}
