/*
 * Receives the connection events, data, errors and sent frames relayed from the service.
 */
package com.ld.blecardlibrarydes.ble;

public interface BleDataListener {
    void Disconnected();

    void Connected();

    void NormalData(byte[] bytes, int intLen);

    void ErrorData(byte byteValues, String byteReason);

    void SendData(byte[] senddata);

}
