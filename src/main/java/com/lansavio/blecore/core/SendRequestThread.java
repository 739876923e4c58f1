/*
 * Writes one request to the meter from a worker thread and reports back through the manager's UI
 * handler. It arms BlueManager's timeout task, finds the write characteristic, writes the command
 * in 20-byte packets, then calls onSend2BuleDeviceComplete; the reply is handled elsewhere. On any
 * exception it disarms the timeout, clears the manager's current request and retry count, and
 * calls onError.
 */
package com.lansavio.blecore.core;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.lansavio.blecore.listener.OnDeliverDeviceListener;
import com.lansavio.blecore.req.BaseRequest;
import com.lansavio.blecore.util.UtilLog;

import java.util.UUID;

/**
 * 把请求报文按20字节一包写入表具的写特征（ff01，与通知特征 ff02 同一服务），写完后挂上超时重试
 */
public class SendRequestThread extends Thread {

    public static final UUID BLUETOOTH_GATT_WRITE_UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    private static final int PACKET_SIZE = 20;
    private static final long PACKET_INTERVAL = 20;

    private final BaseRequest mRequest;
    private final BlueManager mBlueManager;
    private final OnDeliverDeviceListener mListener;
    /**
     * Only changes the log text.
     */
    private final boolean mIsRetry;

    public SendRequestThread(BaseRequest request, BlueManager blueManager, OnDeliverDeviceListener listener, boolean isRetry) {
        this.mRequest = request;
        this.mBlueManager = blueManager;
        this.mListener = listener;
        this.mIsRetry = isRetry;
    }

    @Override
    public void run() {
        // 超时先于写入挂上，应答来得再快也能被 BlueManager 撤掉
        BlueManager.TimeOutThread timeOut = mBlueManager.getTimeOutRunnable();
        timeOut.setListener(mListener);
        // Drops any pending run of the same task, so only this send's delay is counting.
        mBlueManager.getUIHandler().removeCallbacks(timeOut);
        mBlueManager.getUIHandler().postDelayed(timeOut, mBlueManager.getBlueConfig().getOutTime());
        try {
            BluetoothGatt gatt = mBlueManager.getBluetoothGatt();
            BluetoothGattCharacteristic writeCharacteristic = null;
            // Takes the write characteristic from a service that also has the manager's
            // characteristic; a later matching service overwrites an earlier one.
            for (BluetoothGattService service : gatt.getServices()) {
                if (service.getCharacteristic(BlueManager.BLUETOOTH_GATT_CHARACTERISTIC_UUID) != null) {
                    writeCharacteristic = service.getCharacteristic(BLUETOOTH_GATT_WRITE_UUID);
                }
            }
            if (writeCharacteristic == null) {
                throw new Exception("write characteristic IS NULL");
            }
            byte[] command = mRequest.getCommand();
            // Example: a 45-byte command goes out as packets of 20, 20 and 5 bytes.
            for (int start = 0; start < command.length; start += PACKET_SIZE) {
                byte[] packet = new byte[Math.min(PACKET_SIZE, command.length - start)];
                System.arraycopy(command, start, packet, 0, packet.length);
                writeCharacteristic.setValue(packet);
                // A false return stops the loop, so the packets after it are never written.
                if (!gatt.writeCharacteristic(writeCharacteristic)) {
                    throw new Exception("writeCharacteristic failed");
                }
                // Each write is issued without waiting for a write callback, so this pause spaces
                // them; the pauses also count against the timeout armed above.
                Thread.sleep(PACKET_INTERVAL);
            }
            UtilLog.d((mIsRetry ? "重发" : "发送") + "完成");
            // The timeout stays armed on success, since this only means the bytes were written.
            mBlueManager.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onSend2BuleDeviceComplete();
                    }
                }
            });
        } catch (final Exception e) {
            UtilLog.d("发送失败：" + e.getMessage());
            // Disarmed so the timeout task does not also run after this error; an
            // InterruptedException from the sleep also lands here.
            mBlueManager.getUIHandler().removeCallbacks(timeOut);
            // Status 3 as listed in BaseRequest; the manager is then cleared so the next request
            // starts with no retries counted.
            mRequest.setStatus(3);
            mBlueManager.setCurrentRequest(null);
            mBlueManager.setTryTime(0);
            if (mBlueManager.getBlueConfig().getExceptionHandler() != null) {
                mBlueManager.getBlueConfig().getExceptionHandler().saveException2File(e);
            }
            mBlueManager.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onError(e);
                    }
                }
            });
        }
    }
}
