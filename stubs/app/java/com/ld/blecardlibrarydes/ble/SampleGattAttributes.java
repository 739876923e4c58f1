package com.ld.blecardlibrarydes.ble;

/**
 * Stand-in for the card-reader library (com.ld.blecardlibrarydes): names of the card readers and the
 * GATT service/characteristic UUIDs BluetoothLeService talks to.
 * "LKT BLE" readers (mode 1) notify on LKT_NOTIFY and are written on LKT_WRITE; DUKAQI readers (mode 2)
 * use one characteristic for both.
 */
public class SampleGattAttributes {
    public static final String DUKAQI = "DUKAQI";
    public static final String DUKAQI2 = "DKQ";

    public static final String LKT_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static final String LKT_NOTIFY = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static final String LKT_WRITE = "0000fff2-0000-1000-8000-00805f9b34fb";
    public static final String DUKAQI_SERVICE = "0000ffe0-0000-1000-8000-00805f9b34fb";
    public static final String DUKAQI_DATA = "0000ffe1-0000-1000-8000-00805f9b34fb";
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
}
