package com.ld.blecardlibrarydes.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.ld.blecardlibrarydes.utils.DataUtil;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for the card-reader library: the bound service that holds the GATT link to a card reader.
 * connect(address, 1) is an LKT reader, connect(address, 2) a DUKAQI reader. Writes go out in 20-byte
 * pieces, each after the previous one is acknowledged; notified pieces are joined until the frame's
 * length field is met, then the whole reply goes to the DataChangeListener (ErrorData when the reader
 * reports an error status / status word).
 */
public class BluetoothLeService extends Service {
    private static final String TAG = "BluetoothLeService";
    private static final int PIECE = 20;

    public interface DataChangeListener {
        void Disconnected();

        void Connected();

        void NormalData(byte[] bytes, int intLen);

        void ErrorData(byte byteValues, String byteReason);

        void SendData(byte[] senddata);
    }

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic mWriteCharacteristic;
    private DataChangeListener mListener;
    private int mMode;
    private byte[] mSending;
    private int mSent;
    private final ByteArrayOutputStream mReceived = new ByteArrayOutputStream();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        close();
        return super.onUnbind(intent);
    }

    public void setDataChangeListener(DataChangeListener listener) {
        mListener = listener;
    }

    public boolean initialize() {
        if (mBluetoothAdapter == null) {
            BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager == null) {
                return false;
            }
            mBluetoothAdapter = manager.getAdapter();
        }
        return mBluetoothAdapter != null;
    }

    public boolean connect(String address, int mode) {
        if (mBluetoothAdapter == null || address == null) {
            return false;
        }
        close();
        mMode = mode;
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        return mBluetoothGatt != null;
    }

    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    public void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        mWriteCharacteristic = null;
    }

    public void writeData(byte[] data) {
        if (mBluetoothGatt == null || mWriteCharacteristic == null) {
            return;
        }
        if (mListener != null) {
            mListener.SendData(data);
        }
        mReceived.reset();
        mSending = data;
        mSent = 0;
        writeNextPiece();
    }

    private void writeNextPiece() {
        if (mSending == null || mSent >= mSending.length) {
            mSending = null;
            return;
        }
        int end = Math.min(mSent + PIECE, mSending.length);
        byte[] piece = Arrays.copyOfRange(mSending, mSent, end);
        mSent = end;
        mWriteCharacteristic.setValue(piece);
        if (!mBluetoothGatt.writeCharacteristic(mWriteCharacteristic)) {
            Log.w(TAG, "write refused");
            mSending = null;
        }
    }

    /** Length of the whole frame once its header is in, else -1. */
    private int frameLength(byte[] data) {
        if (mMode == 1) {
            return data.length < 4 ? -1 : 5 + ((data[2] & 0xFF) << 8 | (data[3] & 0xFF));
        }
        return data.length < 3 ? -1 : 4 + ((data[1] & 0xFF) << 8 | (data[2] & 0xFF));
    }

    private void onPiece(byte[] piece) {
        mReceived.write(piece, 0, piece.length);
        byte[] data = mReceived.toByteArray();
        int length = frameLength(data);
        if (length < 0 || data.length < length || mListener == null) {
            return;
        }
        mReceived.reset();
        byte[] frame = Arrays.copyOf(data, length);
        if (mMode == 1) {
            if (frame[1] != 0) {
                mListener.ErrorData(frame[1], DataUtil.getStringByBytes(Arrays.copyOfRange(frame, 4, length - 1)));
                return;
            }
        } else if (length >= 6) {
            String sw = DataUtil.getStringByBytes(Arrays.copyOfRange(frame, length - 3, length - 1));
            if (!"9000".equals(sw)) {
                mListener.ErrorData((byte) 1, sw);
                return;
            }
        }
        mListener.NormalData(frame, length);
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mWriteCharacteristic = null;
                if (mListener != null) {
                    mListener.Disconnected();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(UUID.fromString(
                    mMode == 1 ? SampleGattAttributes.LKT_SERVICE : SampleGattAttributes.DUKAQI_SERVICE));
            if (service == null) {
                Log.w(TAG, "no reader service");
                gatt.disconnect();
                return;
            }
            BluetoothGattCharacteristic notify = service.getCharacteristic(UUID.fromString(
                    mMode == 1 ? SampleGattAttributes.LKT_NOTIFY : SampleGattAttributes.DUKAQI_DATA));
            mWriteCharacteristic = service.getCharacteristic(UUID.fromString(
                    mMode == 1 ? SampleGattAttributes.LKT_WRITE : SampleGattAttributes.DUKAQI_DATA));
            BluetoothGattDescriptor cccd = notify == null ? null
                    : notify.getDescriptor(UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
            if (mWriteCharacteristic == null || cccd == null || !gatt.setCharacteristicNotification(notify, true)) {
                Log.w(TAG, "reader characteristics missing");
                gatt.disconnect();
                return;
            }
            cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(cccd);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS && mListener != null) {
                mListener.Connected();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                writeNextPiece();
            } else {
                mSending = null;
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            onPiece(characteristic.getValue());
        }
    };
}
