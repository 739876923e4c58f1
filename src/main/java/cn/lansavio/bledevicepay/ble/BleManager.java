/*
 * Runs read and recharge-write exchanges with a Bluetooth LE card device and reports the results
 * to UI callbacks. Each response from the device reaches NormalData, which uses `doing` to pick a
 * protocol parser; that parser uses NEXT_READ_OPTION or NEXT_WRITE_OPTION to see which step the
 * response answers, sends the next command and moves the state on. Devices whose names match the
 * DUKAQI constants get raw commands through packingSendCommand and ExchangeAPDU; all other devices
 * go through sendData, which DES-encrypts most commands. All outcomes, including delayed timeout
 * messages that a later outcome cancels, go through uiHandler to the registered callbacks. The
 * calls must come in this order: connect to a device, then readNewDeviceInfo, which fills
 * deviceInfo and the passwords, then writeAmount or readOldDeviceInfo.
 */
package cn.lansavio.bledevicepay.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.data.bean.BleLogTable;
import cn.lansavio.bledevicepay.data.bean.DeviceInfo;
import cn.lansavio.bledevicepay.future.resp.GetUserInfoResp;
import cn.lansavio.bledevicepay.invoke.VShineGas;

import com.ld.blecardlibrarydes.ble.BLEUtil;
import com.ld.blecardlibrarydes.ble.BleDataListener;
import com.ld.blecardlibrarydes.ble.FindDevicesListener;
import com.ld.blecardlibrarydes.ble.SampleGattAttributes;
import com.ld.blecardlibrarydes.ble.ScanListener;
import com.ld.blecardlibrarydes.utils.DataUtil;
import com.ld.blecardlibrarydes.utils.DesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Holds the state of one connection and of at most one read or write at a time, because every
 * field below is shared by all steps. Starting a new operation before the last one ends overwrites
 * `doing` and the step fields.
 */
public class BleManager {
    public static final String TAG = "BleManager";

    /**
     * Filled only by an old-type read and used only as the right-hand side of the equals check
     * against deviceInfo.
     */
    private DeviceInfo tempDeviceInfo;
    /**
     * Card data from the last new-type read. Writes call getVolume on it and old-type reads
     * compare against it, so both fail through their catch blocks while it is still null.
     */
    private DeviceInfo deviceInfo;
    /**
     * Used only to fill the user number and user name columns of log rows; while it is null those
     * columns are null.
     */
    private GetUserInfoResp mCurrentAccount;
    /**
     * Set by connectFindedDevice and cleared by disconnectDevice and the Disconnected callback.
     * Its name chooses the protocol in readNewDeviceInfo and writeAmount, which dereference it, so
     * a null value sends them into their catch blocks.
     */
    private BluetoothDevice mCurrentDevice;
    /**
     * Created once in the constructor and used for every scan, connect, send and disconnect.
     */
    private BLEUtil bleUtil;
    /**
     * Current step of a read. -1 means no read is in progress, and a read response that arrives in
     * that state falls to the parser's default branch and reports FAILURE_TYPE_EXCEPTION.
     */
    private int NEXT_READ_OPTION = -1;
    /**
     * Current step of a write, with the same meaning for -1 as NEXT_READ_OPTION.
     */
    private int NEXT_WRITE_OPTION = -1;

    /**
     * Step codes for readCardInfo and writeCard. Each case names the response the parser expects
     * next, not the command it just sent.
     */
    private static final int READ_SETTINGS = 1;
    private static final int CHECK_USER_READ_PWD = 2;
    private static final int READ_USER = 3;
    private static final int CHECK_RECHARGE_READ_PWD = 4;
    private static final int READ_RECHARGE = 5;
    private static final int READ_RECHARGE_SUCCESS = 6;
    private static final int WRITE_RECHARGE = 7;
    private static final int READ_RECHARGE_AGAIN = 8;
    private static final int WRITE_RECHARGE_SUCCESS = 9;
    /**
     * Extra step of the plain read path that sits between READ_SETTINGS and CHECK_USER_READ_PWD.
     */
    private static final int READ_DIANYA = 99;

    /**
     * Step codes for readCardInfoDukaqi and writeCardDukaqi. Their values do not overlap the plain
     * set, so a state left behind by one protocol never matches a case of the other.
     */
    private static final int READ_SETTINGS2 = 20001;
    private static final int CHECK_USER_READ_PWD2 = 20002;
    private static final int READ_USER2 = 20003;
    private static final int CHECK_RECHARGE_READ_PWD2 = 20004;
    private static final int READ_RECHARGE2 = 20005;
    private static final int READ_RECHARGE_AGAIN2 = 20008;
    private static final int READ_RECHARGE_SUCCESS2 = 20006;
    private static final int WRITE_RECHARGE2 = 20007;
    private static final int WRITE_RECHARGE_SUCCESS2 = 20009;
    private static final int WRITE_RECHARGE_AGAIN2 = 20018;

    /**
     * `what` codes for uiHandler messages. Read and write failures double as timeouts, because the
     * same codes are posted with a delay when an operation starts.
     */
    private final static int MSG_READ_SUCCESS = 101;
    private final static int MSG_READ_FAILURE = 102;
    private final static int MSG_WRITE_SUCCESS = 103;
    private final static int MSG_WRITE_FAILURE = 104;
    private final static int MSG_CONNECTED = 105;
    private final static int MSG_DISCONNECTED = 106;
    private final static int MSG_CONNECT_OUT_TIME = 107;
    private final static int MSG_FIND_DEVICES = 108;
    private final static int MSG_FIND_DEVICES_TIME_OUT = 109;
    private final static int MSG_DIANYA_ERROR = 110;

    /**
     * Read modes. NEW stores the card data in deviceInfo; OLD re-reads the card and only checks
     * that it still equals deviceInfo.
     */
    private final static int READ_TYPE_OLD = 301;
    private final static int READ_TYPE_NEW = 302;
    /**
     * Set at the start of each read and checked only at the last read step.
     */
    private int readType;

    /**
     * Values of `doing`, which NormalData and ErrorData use to route a device response to the
     * right parser or failure message.
     */
    private final static int OPTION_READ_INFO = 201;
    private final static int OPTION_WRITE_CARD = 202;
    private final static int OPTION_READ_INFO_DUKAQI = 203;
    private final static int OPTION_WRITE_CARD_DUKAQI = 204;

    /**
     * Delay in milliseconds before a timeout message is delivered: 60 s for reads and 40 s for
     * writes.
     */
    private final static int READ_OUT_TIME = 60000;
    private final static int WRITE_OUT_TIME = 40000;

    /**
     * Callbacks given to connectDevice, readNewDeviceInfo or readOldDeviceInfo, and writeAmount.
     * Each is replaced by the next call and is null-checked before use.
     */
    private OnConnectDevice onConnectDevice;
    private OnReadInfo onReadInfo;
    private OnWriteAmount onWriteAmount;

    /**
     * Callbacks for the scan-then-connect path used by findDevices and connectFindedDevice.
     */
    private OnConnectFindedDevice mOnConnectFindedDevice;
    private OnFindDevices mOnFindDevices;

    /**
     * Bound to the Looper of the thread that runs the constructor, so every callback below runs on
     * that thread.
     */
    private Handler uiHandler;
    /**
     * Mirrors the last Connected or Disconnected event from BLEUtil. sendData refuses to send
     * while it is false.
     */
    private boolean isBleConnected = false;
    /**
     * Operation in progress (one of the OPTION_ values), or -1 when idle. The handler resets it on
     * every read or write outcome, and responses that arrive while it is -1 are only logged.
     */
    private int doing = -1;

    //读卡方法返回信息
    private String userReadPwd;
    /**
     * Passwords are produced by GasUserCardBuyGasInfo during a read. rechargeWritePwd is the first
     * thing writeAmount sends, so a read has to finish before a write.
     */
    private String rechargeReadPwd;
    private String rechargeWritePwd;
    /**
     * The 512 hex characters read from the recharge area. A write uses them as input, and after a
     * successful read-back they are replaced with what the card returned.
     */
    private String rechargeData;
    /**
     * These four hold, in order, the fields 0 to 3 of the '|'-separated card info from the last
     * read step. Only `card` is used again, when a write builds its data.
     */
    private String card;
    private String volume;
    private String writeTimes;
    private String writeRandNo;

    //错误码描述
    private String[] errorCode;

    /**
     * Formats the timestamp column of each log row.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Affects only the user columns of later log rows, not any card exchange.
     */
    public void setCurrentAccount(GetUserInfoResp mCurrentAccount) {
        this.mCurrentAccount = mCurrentAccount;
    }

    /**
     * Must run on a thread that has a Looper, because the no-argument Handler constructor binds to
     * the current thread's Looper.
     */
    public BleManager(Context context) {
        // Indexed in ErrorData by the low four bits of the device error code minus one.
        errorCode = context.getResources().getStringArray(R.array.error_code);
        // Turns device events and timeouts into callback calls on the handler's thread. Because
        // the read and write outcome cases remove pending failure messages, a finished operation
        // does not later get a stale timeout.
        uiHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each case checks its callback for null, so an event with no registered listener
                // is simply dropped.
                switch (msg.what) {
                    case MSG_CONNECTED:
                        if (onConnectDevice != null)
                            onConnectDevice.onConnected();
                        if (mOnConnectFindedDevice != null)
                            mOnConnectFindedDevice.onConnected();
                        break;
                    case MSG_CONNECT_OUT_TIME:
                        if (onConnectDevice != null)
                            onConnectDevice.onTimeOut();
                        break;
                    case MSG_DISCONNECTED:
                        if (onConnectDevice != null)
                            onConnectDevice.onDisconnected();
                        if (mOnConnectFindedDevice != null)
                            mOnConnectFindedDevice.onDisconnected();
                        break;

                    case MSG_FIND_DEVICES:
                        if (mOnFindDevices != null)
                            mOnFindDevices.onFindDevices((List<BluetoothDevice>) msg.obj);
                        break;

                    case MSG_FIND_DEVICES_TIME_OUT:
                        if (mOnFindDevices != null)
                            mOnFindDevices.onTimeOut();
                        break;

                    // Whichever read outcome comes first clears `doing` and removes the pending 60
                    // s timeout.
                    case MSG_READ_SUCCESS:
                        doing = -1;
                        uiHandler.removeMessages(MSG_READ_FAILURE);
                        if (onReadInfo != null)
                            onReadInfo.onReadSuccess(deviceInfo);
                        break;
                    // A low reading from the plain read path is reported as a read failure, with
                    // arg1 set to FAILURE_DIANYA_ERROR.
                    case MSG_DIANYA_ERROR:
                    case MSG_READ_FAILURE:
                        doing = -1;
                        // Also removes the delayed timeout when this message came from a parser,
                        // so the failure callback fires once for that read.
                        uiHandler.removeMessages(MSG_READ_FAILURE);
                        if (onReadInfo != null)
                            onReadInfo.onReadFailure(msg.arg1);
                        break;
                    // Whichever write outcome comes first clears `doing` and removes the pending
                    // 40 s MSG_WRITE_FAILURE.
                    case MSG_WRITE_SUCCESS:
                        doing = -1;
                        uiHandler.removeMessages(MSG_WRITE_FAILURE);
                        if (onWriteAmount != null) {
                            onWriteAmount.onWriteSuccess();
                        }
                        break;
                    case MSG_WRITE_FAILURE:
                        doing = -1;
                        uiHandler.removeMessages(MSG_WRITE_FAILURE);
                        if (onWriteAmount != null) {
                            onWriteAmount.onWriteFailure();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // BLEUtil calls these listener methods for link changes, errors, incoming data and
        // outgoing data. Each one appends a row to the BLE log table through
        // BlePayApplication.mDaoFactory.
        bleUtil = new BLEUtil(context, new BleDataListener() {

            // Clears the connection flag and the current device and notifies both connect
            // callbacks through the handler.
            @Override
            public void Disconnected() {
                Log.i("BLEUtil", "已断开");
                isBleConnected = false;
                uiHandler.sendEmptyMessage(MSG_DISCONNECTED);
                mCurrentDevice = null;
                BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                    sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                    mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                    deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                    "蓝牙连接", "蓝牙断开连接", mCurrentDevice != null ? "设备名称：" + mCurrentDevice.getName() + "  设备地址：" + mCurrentDevice.getAddress() : null, "BLE_CARD", "蓝牙充值易", BlePayApplication.mAppInfo.getVersionName()));
            }

            // Sets the flag that sendData checks and notifies both connect callbacks through the
            // handler.
            @Override
            public void Connected() {
                Log.i("BLEUtil", "已连接");
                isBleConnected = true;
                uiHandler.sendEmptyMessage(MSG_CONNECTED);
                BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                    sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                    mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                    deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                    "蓝牙连接", "蓝牙已经成功连接", mCurrentDevice != null ? "设备名称：" + mCurrentDevice.getName() + "  设备地址：" + mCurrentDevice.getAddress() : null, "BLE_CARD", "蓝牙充值易", BlePayApplication.mAppInfo.getVersionName()));
            }

            // Handles error status from the device.
            @Override
            public void ErrorData(byte errCode, String data) {
                if (data != null && data.length() == 4) {
                    switch (data) {
                        case "9802":
                            break;
                        case "6284":
                            break;
                        case "6A86":
                            break;
                    }
                }
                // Example: an errCode of 0x83 has low bits 3 and so selects errorCode[2].
                Log.i("BLEUtil", "Error:" + errorCode[(errCode & 0x0F) - 1]);
                // A read in progress fails with FAILURE_TYPE_WRONG_PWD and a write in progress
                // fails with a write failure. When nothing is in progress the error is only
                // logged.
                switch (doing) {
                    case OPTION_READ_INFO:
                    case OPTION_READ_INFO_DUKAQI:
                        Message msg = uiHandler.obtainMessage(MSG_READ_FAILURE);
                        msg.arg1 = OnReadInfo.FAILURE_TYPE_WRONG_PWD;
                        uiHandler.sendMessage(msg);
                        break;
                    case OPTION_WRITE_CARD:
                    case OPTION_WRITE_CARD_DUKAQI:
                        uiHandler.sendEmptyMessage(MSG_WRITE_FAILURE);
                        break;
                }
                BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                    sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                    mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                    deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                    "操作蓝牙卡", "操作蓝牙卡，蓝牙设备返回信息", "卡内返回异常信息：" + errorCode[(errCode & 0x0F) - 1], "BLE_CARD", "蓝牙充值易", BlePayApplication.mAppInfo.getVersionName()));
            }

            // Each response moves the state machine of the operation in `doing` forward by exactly
            // one step.
            @Override
            public void NormalData(byte[] recvData, int readLen) {
                // Every parser cuts fields out of this hex string at fixed positions, from 8 for
                // the plain protocol and from 6 for DUKAQI.
                String resultStr = DataUtil.getStringByBytes(recvData);
                Log.i("BLEUtil", "<-| length:" + readLen + " - " + resultStr + "\n");
                // When `doing` is -1 no case matches, so a late response changes no state.
                switch (doing) {
                    case OPTION_READ_INFO:
                        readCardInfo(resultStr);
                        break;
                    case OPTION_WRITE_CARD:
                        writeCard(resultStr);
                        break;
                    case OPTION_READ_INFO_DUKAQI:
                        readCardInfoDukaqi(resultStr);
                        break;
                    case OPTION_WRITE_CARD_DUKAQI:
                        writeCardDukaqi(resultStr);
                        break;
                }
                BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                    sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                    mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                    deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                    "", "卡内信息返回", "resultStr:" + resultStr, "BLE_CARD", "蓝牙充值易", BlePayApplication.mAppInfo.getVersionName()));

            }

            // Called for each frame sent to the device, and only logs it.
            @Override
            public void SendData(byte[] sendData) {
                Log.i("BLEUtil", "->| " + DataUtil.getStringByBytes(sendData) + "\n");
                BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                    sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                    mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                    deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                    "操作蓝牙卡", "向蓝牙发送数据", "发送的数据：" + DataUtil.getStringByBytes(sendData), "BLE_CARD", "蓝牙充值易", BlePayApplication.mAppInfo.getVersionName()));
            }
        });
    }

    /**
     * Reflects the last connection event, not a live query to the device.
     */
    public boolean isBleConnected() {
        return isBleConnected;
    }

    /**
     * Runs the DUKAQI read path one response at a time: READ_SETTINGS2, CHECK_USER_READ_PWD2,
     * READ_USER2, CHECK_RECHARGE_READ_PWD2, READ_RECHARGE2 and finally READ_RECHARGE_SUCCESS2.
     * Every exception, including a response too short for its substring, ends in the catch block
     * with FAILURE_TYPE_EXCEPTION.
     */
    private void readCardInfoDukaqi(String resultStr) {
        try {
            switch (NEXT_READ_OPTION) {
                // Ignores the content of the response to the first command that readNewDeviceInfo
                // sent and asks for the next block.
                case READ_SETTINGS2:
                    byte[] command2 = bleUtil.packingSendCommand("80B0000080");
                    bleUtil.ExchangeAPDU(command2);
                    NEXT_READ_OPTION = CHECK_USER_READ_PWD2;
                    break;
                case CHECK_USER_READ_PWD2:
                    // Needs a response of at least 262 characters: 256 hex characters after the
                    // 6-character prefix become the request body for the user read password.
                    userReadPwd = VShineGas.GasUserCardBuyGasInfo("1|0|1|" + resultStr.substring(6, 6 + 256));
                    byte[] command3 = bleUtil.packingSendCommand("0020010803" + userReadPwd);
                    bleUtil.ExchangeAPDU(command3);
                    NEXT_READ_OPTION = READ_USER2;
                    break;
                case READ_USER2:
                    byte[] command4 = bleUtil.packingSendCommand("00B0070000");
                    bleUtil.ExchangeAPDU(command4);
                    NEXT_READ_OPTION = CHECK_RECHARGE_READ_PWD2;
                    break;
                case CHECK_RECHARGE_READ_PWD2:
                    // Needs at least 518 characters. The decoded result must hold two
                    // '|'-separated parts, the read password first and the write password second,
                    // or indexing [1] throws into the catch block.
                    String[] rechargePwds = VShineGas.GasUserCardBuyGasInfo("1|0|2|" + resultStr.substring(6, 6 + 512)).split("\\|");
                    rechargeReadPwd = rechargePwds[0];
                    rechargeWritePwd = rechargePwds[1];
                    byte[] command5 = bleUtil.packingSendCommand("0020010303" + rechargeReadPwd);
                    bleUtil.ExchangeAPDU(command5);
                    NEXT_READ_OPTION = READ_RECHARGE2;
                    break;
                case READ_RECHARGE2:
                    byte[] command6 = bleUtil.packingSendCommand("00B0020000");
                    bleUtil.ExchangeAPDU(command6);
                    NEXT_READ_OPTION = READ_RECHARGE_SUCCESS2;
                    break;
                // Kept in a field, because writeCardDukaqi builds the new recharge data from it.
                case READ_RECHARGE_SUCCESS2:
                    rechargeData = resultStr.substring(6, 6 + 512);
                    String cardInfo = VShineGas.GasUserCardBuyGasInfo("1|0|3|" + rechargeData);
                    // The decoded info must have at least four '|' fields, or the assignments
                    // below throw into the catch block.
                    String[] deviceInfoArr = cardInfo.split("\\|");
                    card = deviceInfoArr[0];
                    volume = deviceInfoArr[1];
                    writeTimes = deviceInfoArr[2];
                    writeRandNo = deviceInfoArr[3];

                    // The same card-info parse serves both modes; only what happens to the result
                    // differs.
                    switch (readType) {
                        case READ_TYPE_OLD:
                            tempDeviceInfo = new DeviceInfo(cardInfo, card, volume, writeRandNo, writeTimes, userReadPwd,
                                rechargeReadPwd, rechargeWritePwd);
                            // For an old-type read, deviceInfo must already be set by a new-type
                            // read, or this throws. A card that does not match under
                            // DeviceInfo.equals is treated as a different card.
                            if (deviceInfo.equals(tempDeviceInfo)) {
                                uiHandler.sendEmptyMessage(MSG_READ_SUCCESS);
                            } else {
                                // Disconnects before reporting, so the caller has to reconnect
                                // after a wrong-card failure.
                                disconnectDevice();
                                Message msg = uiHandler.obtainMessage(MSG_READ_FAILURE);
                                msg.arg1 = OnReadInfo.FAILURE_TYPE_WRONG_CARD;
                                uiHandler.sendMessage(msg);
                            }
                            break;
                        case READ_TYPE_NEW:
                            deviceInfo = new DeviceInfo(cardInfo, card, volume, writeRandNo, writeTimes, userReadPwd,
                                rechargeReadPwd, rechargeWritePwd);
                            uiHandler.sendEmptyMessage(MSG_READ_SUCCESS);
                            break;
                    }
                    // Returns to idle, so any further response lands in the default branch.
                    NEXT_READ_OPTION = -1;
                    break;
                // Reached by a response while no read step is expected, for example after the read
                // ended.
                default:
                    NEXT_READ_OPTION = -1;
                    Message msg = uiHandler.obtainMessage(MSG_READ_FAILURE);
                    msg.arg1 = OnReadInfo.FAILURE_TYPE_EXCEPTION;
                    uiHandler.sendMessage(msg);
                    break;
            }
        } catch (Exception e) {
            NEXT_READ_OPTION = -1;
            Message msg = uiHandler.obtainMessage(MSG_READ_FAILURE);
            msg.arg1 = OnReadInfo.FAILURE_TYPE_EXCEPTION;
            uiHandler.sendMessage(msg);
            BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                "读卡信息", "读卡程序出现异常", "e：" + e.getMessage(), "BLE_CARD", "蓝牙充值易", BlePayApplication.mAppInfo.getVersionName()));

        }
    }

    /**
     * Adds the two values and rounds the sum to two decimals. Example: 12.3 plus 0.456 gives
     * 12.756, times 100 is 1275.6, rounded to 1276, divided by 100.0 gives 12.76.
     */
    private double add_Format(double volume, double addAmount) {
        return Math.round((volume + addAmount) * 100) / 100.0;
    }

    /**
     * Write parameters shared between writeAmount and the write parsers, which read them on later
     * responses.
     */
    private double addAmount;
    private String newRechargeData;
    private String newOrderNo;

    /**
     * Starts a recharge of addAmount with order number newOrderNo. It sends the write password
     * first, and the matching parser sends the new recharge data when the device answers. It needs
     * a connected device and a finished new-type read, because rechargeWritePwd and deviceInfo
     * come from that read.
     */
    public void writeAmount(double addAmount, String newOrderNo, OnWriteAmount onWriteAmount) {
        this.onWriteAmount = onWriteAmount;
        this.addAmount = addAmount;
        this.newOrderNo = newOrderNo;
        try {
            // Here the protocol is chosen by name containment, whereas readNewDeviceInfo checks
            // name prefixes.
            if (mCurrentDevice.getName().contains(SampleGattAttributes.DUKAQI) || mCurrentDevice.getName().contains(SampleGattAttributes.DUKAQI2)) {
                doing = OPTION_WRITE_CARD_DUKAQI;
                NEXT_WRITE_OPTION = WRITE_RECHARGE2;
                // First DUKAQI write step; its response is handled in the WRITE_RECHARGE2 case.
                byte[] command = bleUtil.packingSendCommand("0020000303" + rechargeWritePwd);
                bleUtil.ExchangeAPDU(command);
                // Timeout for the whole write. If no success arrives within 40 s, onWriteFailure
                // is called.
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(MSG_WRITE_FAILURE), WRITE_OUT_TIME);
                BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                    sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                    mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                    deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                    "读卡器写卡", "读卡器写卡 step 1", "金额：" + addAmount + "  充值序列号：" + newOrderNo + "  opData：0020000303" + rechargeWritePwd, "DUKAQI"));

            } else {
                doing = OPTION_WRITE_CARD;
                NEXT_WRITE_OPTION = WRITE_RECHARGE;
                // First plain write step: opCode 0x02 with the write password. Its response is
                // handled in the WRITE_RECHARGE case.
                sendData(0x02, "0200" + rechargeWritePwd);
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(MSG_WRITE_FAILURE), WRITE_OUT_TIME);
                BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                    sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                    mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                    deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                    "写卡", "写卡 step 1", "金额：" + addAmount + "  充值序列号：" + newOrderNo + " opCode:2  opData：0200" + rechargeWritePwd, "BLE_CARD"));
            }
        } catch (Exception e) {
            // Reached when mCurrentDevice is null, when sendData rejects the call because the link
            // is down, or when sending fails. The failure is reported through the handler right
            // away.
            NEXT_WRITE_OPTION = -1;
            e.printStackTrace();
            uiHandler.sendEmptyMessage(MSG_WRITE_FAILURE);
        }
    }

    /**
     * Runs the plain read path one response at a time: READ_SETTINGS, READ_DIANYA,
     * CHECK_USER_READ_PWD, READ_USER, CHECK_RECHARGE_READ_PWD, READ_RECHARGE,
     * READ_RECHARGE_SUCCESS. Field data in each response starts at index 8.
     */
    private void readCardInfo(String resultStr) {
        try {
            switch (NEXT_READ_OPTION) {
                // Ignores the content of the response to opCode 0x01 and sends opCode 0x0C with no
                // data; its reply is checked in READ_DIANYA.
                case READ_SETTINGS:
                    NEXT_READ_OPTION = READ_DIANYA;
                    sendData(0x0C, "");
                    BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                        sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                        mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                        deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                        "读卡电压", "读卡电压 step 1", "opCode:12  opData：", "BLE_CARD"));
                    break;
                case READ_DIANYA:
                    // Four hex characters at positions 8 to 11 are read as an unsigned value.
                    // Example: "0B54" gives 2900, which passes; "0A00" gives 2560, which is below
                    // the limit.
                    int voltage = Integer.valueOf(resultStr.substring(8, 12), 16);
                    // Below 2700 the read stops and is reported through MSG_DIANYA_ERROR;
                    // otherwise it goes on to request the block with opCode 0x05.
                    if (voltage < 2700) {
                        NEXT_READ_OPTION = -1;
                        Message msg = uiHandler.obtainMessage(MSG_DIANYA_ERROR);
                        msg.arg1 = OnReadInfo.FAILURE_DIANYA_ERROR;
                        uiHandler.sendMessage(msg);
                    } else {
                        NEXT_READ_OPTION = CHECK_USER_READ_PWD;
                        sendData(0x05, "000080");
                        BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                            sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                            mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                            deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                            "读卡信息", "发送读卡信息 step 2", "opCode:5  opData：000080", "BLE_CARD"));
                    }
                    break;
                case CHECK_USER_READ_PWD:
                    // Needs at least 264 characters: 256 hex characters starting at index 8
                    // produce the user read password, which is sent with opCode 0x02 after the
                    // prefix "0701".
                    userReadPwd = VShineGas.GasUserCardBuyGasInfo("1|0|1|" + resultStr.substring(8, 8 + 256));
                    sendData(0x02, "0701" + userReadPwd);
                    NEXT_READ_OPTION = READ_USER;
                    BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                        sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                        mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                        deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                        "读卡信息", "发送读卡信息 step 3", "opCode:2  opData：0701" + userReadPwd, "BLE_CARD"));
                    break;
                case READ_USER:
                    // The content of the previous response is not checked; a rejected password
                    // arrives through ErrorData instead.
                    sendData(0x03, "07000100");
                    NEXT_READ_OPTION = CHECK_RECHARGE_READ_PWD;
                    BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                        sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                        mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                        deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                        "读卡信息", "发送读卡信息 step 4", "opCode:3  opData：07000100", "BLE_CARD"));
                    break;
                case CHECK_RECHARGE_READ_PWD:
                    // Takes 512 hex characters from index 8 and expects "readPwd|writePwd" back.
                    // The read password is sent now, and the write password is kept for
                    // writeAmount.
                    String[] rechargePwds = VShineGas.GasUserCardBuyGasInfo("1|0|2|" + resultStr.substring(8, 8 + 512)).split("\\|");
                    rechargeReadPwd = rechargePwds[0];
                    rechargeWritePwd = rechargePwds[1];
                    sendData(0x02, "0201" + rechargeReadPwd);
                    NEXT_READ_OPTION = READ_RECHARGE;
                    BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                        sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                        mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                        deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                        "读卡信息", "发送读卡信息 step 5", "opCode:2  opData：0201" + rechargeReadPwd, "BLE_CARD"));
                    break;
                case READ_RECHARGE:
                    sendData(0x03, "02000100");
                    NEXT_READ_OPTION = READ_RECHARGE_SUCCESS;
                    BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                        sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                        mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                        deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                        "读卡信息", "发送读卡信息 step 6", "opCode:3  opData：02000100", "BLE_CARD"));
                    break;
                case READ_RECHARGE_SUCCESS:
                    // Needs a response of at least 520 characters.
                    rechargeData = resultStr.substring(8, 8 + 512);
                    String cardInfo = VShineGas.GasUserCardBuyGasInfo("1|0|3|" + rechargeData);
                    String[] deviceInfoArr = cardInfo.split("\\|");
                    card = deviceInfoArr[0];
                    volume = deviceInfoArr[1];
                    writeTimes = deviceInfoArr[2];
                    writeRandNo = deviceInfoArr[3];

                    // In NEW mode this read replaces deviceInfo; in OLD mode deviceInfo stays as
                    // it is and only the comparison result is reported.
                    switch (readType) {
                        case READ_TYPE_OLD:
                            tempDeviceInfo = new DeviceInfo(cardInfo, card, volume, writeRandNo, writeTimes, userReadPwd,
                                rechargeReadPwd, rechargeWritePwd);
                            // Throws into the catch block if no new-type read has set deviceInfo.
                            if (deviceInfo.equals(tempDeviceInfo)) {
                                uiHandler.sendEmptyMessage(MSG_READ_SUCCESS);
                            } else {
                                disconnectDevice();
                                Message msg = uiHandler.obtainMessage(MSG_READ_FAILURE);
                                msg.arg1 = OnReadInfo.FAILURE_TYPE_WRONG_CARD;
                                uiHandler.sendMessage(msg);
                            }
                            break;
                        // Writes this.deviceInfo before the log row reads deviceInfo, so the row
                        // shows the new device number.
                        case READ_TYPE_NEW:
                            this.deviceInfo = new DeviceInfo(cardInfo, card, volume, writeRandNo, writeTimes, userReadPwd,
                                rechargeReadPwd, rechargeWritePwd);
                            uiHandler.sendEmptyMessage(MSG_READ_SUCCESS);
                            BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                                sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                                mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                                deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                                "读卡信息", "成功读取卡内信息 step 7", "卡内信息：" + deviceInfo.toString(), "BLE_CARD"));
                            break;
                    }
                    // Ends the read, so any later response is reported as an exception failure by
                    // the default branch.
                    NEXT_READ_OPTION = -1;
                    break;
                // Reached for a response while the state is idle or unknown.
                default:
                    NEXT_READ_OPTION = -1;
                    Message msg = uiHandler.obtainMessage(MSG_READ_FAILURE);
                    msg.arg1 = OnReadInfo.FAILURE_TYPE_EXCEPTION;
                    uiHandler.sendMessage(msg);
                    break;
            }
        } catch (Exception e) {
            // A parse or send error ends the read with FAILURE_TYPE_EXCEPTION. The handler then
            // removes the pending 60 s timeout.
            NEXT_READ_OPTION = -1;
            Message msg = uiHandler.obtainMessage(MSG_READ_FAILURE);
            msg.arg1 = OnReadInfo.FAILURE_TYPE_EXCEPTION;
            uiHandler.sendMessage(msg);
            BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                "读卡信息", "读卡程序出现异常", "e：" + e.getMessage(), "BLE_CARD"));

        }
    }

    /**
     * Same step sequence as readCardInfo except READ_SETTINGS, which goes straight to the opCode
     * 0x05 block request with no 0x0C query and no value check.
     */
    private void readCardInfo2(String resultStr) {
        try {
            switch (NEXT_READ_OPTION) {
                case READ_SETTINGS:
                    sendData(0x05, "000080");
                    NEXT_READ_OPTION = CHECK_USER_READ_PWD;
                    BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                        sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                        mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                        deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                        "读卡信息", "发送读卡信息 step 2", "opCode:5  opData：000080", "BLE_CARD", "蓝牙充值易", BlePayApplication.mAppInfo.getVersionName()));
                    break;
                case CHECK_USER_READ_PWD:
                    userReadPwd = VShineGas.GasUserCardBuyGasInfo("1|0|1|" + resultStr.substring(8, 8 + 256));
                    sendData(0x02, "0701" + userReadPwd);
                    NEXT_READ_OPTION = READ_USER;
                    BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                        sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                        mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                        deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                        "读卡信息", "发送读卡信息 step 3", "opCode:2  opData：0701" + userReadPwd, "BLE_CARD", "蓝牙充值易", BlePayApplication.mAppInfo.getVersionName()));
                    break;
                case READ_USER:
                    sendData(0x03, "07000100");
                    NEXT_READ_OPTION = CHECK_RECHARGE_READ_PWD;
                    BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                        sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                        mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                        deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                        "读卡信息", "发送读卡信息 step 4", "opCode:3  opData：07000100", "BLE_CARD", "蓝牙充值易", BlePayApplication.mAppInfo.getVersionName()));
                    break;
                case CHECK_RECHARGE_READ_PWD:
                    String[] rechargePwds = VShineGas.GasUserCardBuyGasInfo("1|0|2|" + resultStr.substring(8, 8 + 512)).split("\\|");
                    rechargeReadPwd = rechargePwds[0];
                    rechargeWritePwd = rechargePwds[1];
                    sendData(0x02, "0201" + rechargeReadPwd);
                    NEXT_READ_OPTION = READ_RECHARGE;
                    BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                        sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                        mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                        deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                        "读卡信息", "发送读卡信息 step 5", "opCode:2  opData：0201" + rechargeReadPwd, "BLE_CARD", "蓝牙充值易", BlePayApplication.mAppInfo.getVersionName()));
                    break;
                case READ_RECHARGE:
                    sendData(0x03, "02000100");
                    NEXT_READ_OPTION = READ_RECHARGE_SUCCESS;
                    BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                        sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                        mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                        deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                        "读卡信息", "发送读卡信息 step 6", "opCode:3  opData：02000100", "BLE_CARD", "蓝牙充值易", BlePayApplication.mAppInfo.getVersionName()));
                    break;
                case READ_RECHARGE_SUCCESS:
                    rechargeData = resultStr.substring(8, 8 + 512);
                    String cardInfo = VShineGas.GasUserCardBuyGasInfo("1|0|3|" + rechargeData);
                    String[] deviceInfoArr = cardInfo.split("\\|");
                    card = deviceInfoArr[0];
                    volume = deviceInfoArr[1];
                    writeTimes = deviceInfoArr[2];
                    writeRandNo = deviceInfoArr[3];

                    switch (readType) {
                        case READ_TYPE_OLD:
                            tempDeviceInfo = new DeviceInfo(cardInfo, card, volume, writeRandNo, writeTimes, userReadPwd,
                                rechargeReadPwd, rechargeWritePwd);
                            if (deviceInfo.equals(tempDeviceInfo)) {
                                uiHandler.sendEmptyMessage(MSG_READ_SUCCESS);
                            } else {
                                disconnectDevice();
                                Message msg = uiHandler.obtainMessage(MSG_READ_FAILURE);
                                msg.arg1 = OnReadInfo.FAILURE_TYPE_WRONG_CARD;
                                uiHandler.sendMessage(msg);
                            }
                            break;
                        case READ_TYPE_NEW:
                            this.deviceInfo = new DeviceInfo(cardInfo, card, volume, writeRandNo, writeTimes, userReadPwd,
                                rechargeReadPwd, rechargeWritePwd);
                            uiHandler.sendEmptyMessage(MSG_READ_SUCCESS);
                            BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                                sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                                mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                                deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                                "读卡信息", "成功读取卡内信息 step 7", "卡内信息：" + deviceInfo.toString(), "BLE_CARD", "蓝牙充值易", BlePayApplication.mAppInfo.getVersionName()));
                            break;
                    }
                    NEXT_READ_OPTION = -1;
                    break;
                default:
                    NEXT_READ_OPTION = -1;
                    Message msg = uiHandler.obtainMessage(MSG_READ_FAILURE);
                    msg.arg1 = OnReadInfo.FAILURE_TYPE_EXCEPTION;
                    uiHandler.sendMessage(msg);
                    break;
            }
        } catch (Exception e) {
            NEXT_READ_OPTION = -1;
            Message msg = uiHandler.obtainMessage(MSG_READ_FAILURE);
            msg.arg1 = OnReadInfo.FAILURE_TYPE_EXCEPTION;
            uiHandler.sendMessage(msg);
            BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                "读卡信息", "读卡程序出现异常", "e：" + e.getMessage(), "BLE_CARD", "蓝牙充值易", BlePayApplication.mAppInfo.getVersionName()));

        }
    }

    /**
     * Runs the DUKAQI write path: WRITE_RECHARGE2, WRITE_RECHARGE_AGAIN2, READ_RECHARGE_AGAIN2,
     * WRITE_RECHARGE_SUCCESS2. The 512-character recharge data is sent in two halves of 256
     * characters, read back, and compared.
     */
    private void writeCardDukaqi(String resultStr) {
        try {
            switch (NEXT_WRITE_OPTION) {
                case WRITE_RECHARGE2:
                    // The request packs the old recharge data, card, new volume, a literal 0 and
                    // the order number, joined by '#'. Example: volume 12.3 and addAmount 0.456
                    // put "12.76" in the third position.
                    String rechargeData = VShineGas.GasUserCardBuyGasInfo("1|0|4|" + this.rechargeData + "#" + card + "#" + add_Format(deviceInfo.getVolume(), addAmount) + "#0#" + newOrderNo);
                    // The first half is characters 0 to 255; a shorter result throws into the
                    // catch block.
                    byte[] command = bleUtil.packingSendCommand("00D0020080" + rechargeData.substring(0, 256));
                    bleUtil.ExchangeAPDU(command);
                    newRechargeData = rechargeData;
                    NEXT_WRITE_OPTION = WRITE_RECHARGE_AGAIN2;
                    BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                        sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                        mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                        deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                        "读卡器写卡", "写充值区数据0-256位 step 2", "气量：  充值序列号：" + newOrderNo + "  opData：00D0020080" + rechargeData.substring(0, 256), "DUKAQI"));
                    break;
                case WRITE_RECHARGE_AGAIN2:
                    // Computed again from the same fields, and newRechargeData is overwritten with
                    // this result, so the read-back is compared against this second value.
                    String rechargeData2 = VShineGas.GasUserCardBuyGasInfo("1|0|4|" + this.rechargeData + "#" + card + "#" + add_Format(deviceInfo.getVolume(), addAmount) + "#0#" + newOrderNo);
                    // Characters 256 to 511 form the second half, sent with a different command
                    // header than the first.
                    byte[] command2 = bleUtil.packingSendCommand("00D0028080" + rechargeData2.substring(256, 512));
                    bleUtil.ExchangeAPDU(command2);
                    newRechargeData = rechargeData2;
                    // After both halves are sent, the next response triggers a read-back of the
                    // recharge area.
                    NEXT_WRITE_OPTION = READ_RECHARGE_AGAIN2;
                    BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                        sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                        mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                        deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                        "读卡器写卡", "写充值区数据256-512位 step 3", "气量：  充值序列号：" + newOrderNo + "  opData：00D0020080" + rechargeData2.substring(256, 512), "DUKAQI"));
                    break;
                case READ_RECHARGE_AGAIN2:
                    byte[] command3 = bleUtil.packingSendCommand("00B0020000");
                    bleUtil.ExchangeAPDU(command3);
                    NEXT_WRITE_OPTION = WRITE_RECHARGE_SUCCESS2;
                    BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                        sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                        mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                        deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                        "读卡器写卡", "读取充值区数据 step 4", "opData：00B0020000", "DUKAQI"));
                    break;
                case WRITE_RECHARGE_SUCCESS2:
                    // The read-back replaces this.rechargeData whether or not it matches, so a
                    // later write starts from what the card now holds.
                    this.rechargeData = resultStr.substring(6, 6 + 512);
                    // The comparison ignores case, since the card's hex and the generated string
                    // may differ in letter case.
                    if (this.rechargeData.toUpperCase().equals(newRechargeData.toUpperCase())) {
                        // The in-memory volume changes only after the card content is confirmed,
                        // using the same rounding as the data that was written.
                        deviceInfo.setVolume(add_Format(deviceInfo.getVolume(), addAmount));
                        uiHandler.sendEmptyMessage(MSG_WRITE_SUCCESS);
                        BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                            sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                            mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                            deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                            "读卡器写卡", "读卡成功 step 5", "" + this.rechargeData, "DUKAQI"));
                    } else {
                        // A mismatch sends no message from here. The caller learns of it through
                        // the 40 s MSG_WRITE_FAILURE that writeAmount posted.
                        NEXT_WRITE_OPTION = -1;
                    }
                    break;
                // Reached for a response that arrives while no write step is expected.
                default:
                    NEXT_WRITE_OPTION = -1;
                    uiHandler.sendEmptyMessage(MSG_WRITE_FAILURE);
                    break;
            }
        } catch (Exception e) {
            // Any exception, such as a null deviceInfo or a short response, fails the write right
            // away through the handler.
            NEXT_WRITE_OPTION = -1;
            Log.i("BLEUtil", e.getMessage());
            BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                "写卡", "写卡 程序出现异常", "e:" + e.getMessage(), "BLE_CARD"));
            e.printStackTrace();
            uiHandler.sendEmptyMessage(MSG_WRITE_FAILURE);
        }
    }

    /**
     * Runs the plain write path: WRITE_RECHARGE sends all 512 characters in one opCode 0x04 frame,
     * READ_RECHARGE_AGAIN reads the area back, and WRITE_RECHARGE_SUCCESS compares the two.
     */
    private void writeCard(String resultStr) {
        try {
            switch (NEXT_WRITE_OPTION) {
                case WRITE_RECHARGE:
                    // The input string is built the same way as in writeCardDukaqi, with the
                    // rounded new volume in the third '#' field.
                    String rechargeData = VShineGas.GasUserCardBuyGasInfo("1|0|4|" + this.rechargeData + "#" + card + "#" + add_Format(deviceInfo.getVolume(), addAmount) + "#0#" + newOrderNo);
                    // Kept as newRechargeData, the value the read-back must equal.
                    sendData(0x04, "0200" + rechargeData);
                    newRechargeData = rechargeData;
                    NEXT_WRITE_OPTION = READ_RECHARGE_AGAIN;
                    BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                        sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                        mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                        deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                        "写卡", "写卡 step 2", "opCode:4  opData：0200" + rechargeData, "BLE_CARD", "蓝牙充值易", BlePayApplication.mAppInfo.getVersionName()));
                    break;
                // The response to the data write is not examined; errors from the device come
                // through ErrorData instead.
                case READ_RECHARGE_AGAIN:
                    sendData(0x03, "02000100");
                    NEXT_WRITE_OPTION = WRITE_RECHARGE_SUCCESS;
                    BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                        sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                        mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                        deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                        "写卡", "回读", "回读充值去数据opCode:3  opData：02000100", "BLE_CARD", "蓝牙充值易", BlePayApplication.mAppInfo.getVersionName()));
                    break;
                case WRITE_RECHARGE_SUCCESS:
                    // Read-back data starts at index 8, as in the plain read path.
                    this.rechargeData = resultStr.substring(8, 8 + 512);
                    // Only an exact, case-insensitive match counts as success and updates
                    // deviceInfo's volume.
                    if (this.rechargeData.toUpperCase().equals(newRechargeData.toUpperCase())) {
                        deviceInfo.setVolume(add_Format(deviceInfo.getVolume(), addAmount));
                        uiHandler.sendEmptyMessage(MSG_WRITE_SUCCESS);
                        NEXT_WRITE_OPTION = -1;
                        BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                            sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                            mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                            deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                            "写卡", "写卡 step 4", "写卡成功", "BLE_CARD", "蓝牙充值易", BlePayApplication.mAppInfo.getVersionName()));
                    } else {
                        // As in the DUKAQI path, a mismatch is reported only by the pending write
                        // timeout.
                        NEXT_WRITE_OPTION = -1;
                    }
                    break;
                default:
                    // A response with no write step expected fails the write at once.
                    NEXT_WRITE_OPTION = -1;
                    uiHandler.sendEmptyMessage(MSG_WRITE_FAILURE);
                    break;
            }
        } catch (Exception e) {
            // Reports the failure first and then logs it, so the caller hears of it even if
            // logging throws.
            NEXT_WRITE_OPTION = -1;
            uiHandler.sendEmptyMessage(MSG_WRITE_FAILURE);
            e.printStackTrace();
            BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                "写卡", "写卡 程序出现异常", "e:" + e.getMessage(), "BLE_CARD", "蓝牙充值易", BlePayApplication.mAppInfo.getVersionName()));
        }
    }

    /**
     * Null until a new-type read succeeds. After a verified write it holds the raised volume.
     */
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Starts a read that stores its result in deviceInfo. The outcome arrives through the handler
     * as onReadSuccess or onReadFailure, or as a FAILURE_TYPE_OUT_TIME failure after 60 s.
     */
    public void readNewDeviceInfo(OnReadInfo onReadInfo) {
        this.onReadInfo = onReadInfo;
        // A null callback only resets the read step; it does not cancel a pending timeout or clear
        // `doing`.
        if (onReadInfo == null) {
            NEXT_READ_OPTION = -1;
        } else {
            try {
                // Prefix match on the device name picks the DUKAQI command path.
                if (mCurrentDevice.getName().startsWith(SampleGattAttributes.DUKAQI) || mCurrentDevice.getName().startsWith(SampleGattAttributes.DUKAQI2)) {
                    doing = OPTION_READ_INFO_DUKAQI;
                    readType = READ_TYPE_NEW;
                    NEXT_READ_OPTION = READ_SETTINGS2;
                    // First DUKAQI read command; its response is handled in the READ_SETTINGS2
                    // case.
                    byte[] command = bleUtil.packingSendCommand("0012000000");
                    bleUtil.ExchangeAPDU(command);
                    // Posted after the command is sent. The first read outcome handled by
                    // uiHandler removes it.
                    Message msg = uiHandler.obtainMessage(MSG_READ_FAILURE);
                    msg.arg1 = OnReadInfo.FAILURE_TYPE_OUT_TIME;
                    uiHandler.sendMessageDelayed(msg, READ_OUT_TIME);
                } else {
                    doing = OPTION_READ_INFO;
                    readType = READ_TYPE_NEW;
                    NEXT_READ_OPTION = READ_SETTINGS;
                    // First plain read step: opCode 0x01 with data "00". It throws if the link is
                    // down.
                    sendData(0x01, "00");
                    Message msg = uiHandler.obtainMessage(MSG_READ_FAILURE);
                    msg.arg1 = OnReadInfo.FAILURE_TYPE_OUT_TIME;
                    uiHandler.sendMessageDelayed(msg, READ_OUT_TIME);
                    BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
                        sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
                        mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
                        deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
                        "读卡", "读卡设置区 step 0", "opCode:1  opData：00", "BLE_CARD"));
                }
            } catch (Exception e) {
                // Here the callback is called directly on the caller's thread rather than through
                // the handler.
                NEXT_READ_OPTION = -1;
                e.printStackTrace();
                onReadInfo.onReadFailure(OnReadInfo.FAILURE_TYPE_EXCEPTION);
            }
        }
    }

    /**
     * Re-reads the card over the plain protocol whatever the device name, and reports success only
     * if the result equals the stored deviceInfo. It needs an earlier readNewDeviceInfo.
     */
    public void readOldDeviceInfo(OnReadInfo onReadInfo) {
        doing = OPTION_READ_INFO;
        readType = READ_TYPE_OLD;
        this.onReadInfo = onReadInfo;
        try {
            NEXT_READ_OPTION = READ_SETTINGS;
            sendData(0x01, "00");
            Message msg = uiHandler.obtainMessage(MSG_READ_FAILURE);
            msg.arg1 = OnReadInfo.FAILURE_TYPE_OUT_TIME;
            uiHandler.sendMessageDelayed(msg, READ_OUT_TIME);
        } catch (Exception e) {
            NEXT_READ_OPTION = -1;
            e.printStackTrace();
            onReadInfo.onReadFailure(OnReadInfo.FAILURE_TYPE_EXCEPTION);
        }
    }

    /**
     * Lets BLEUtil pick and connect a device itself. Only its failure is reported here, as a
     * timeout; success arrives through the Connected listener.
     */
    public void connectDevice(OnConnectDevice onConnectDevice) {
        this.onConnectDevice = onConnectDevice;
        // mCurrentDevice is not set on this path, so later name-based protocol choices need
        // connectFindedDevice.
        bleUtil.ConnectDev(new ScanListener() {

            @Override
            public void Fail() {
                uiHandler.sendEmptyMessage(MSG_CONNECT_OUT_TIME);
            }
        });
    }

    /**
     * Starts a scan. The found list or a timeout is delivered to mOnFindDevices on the handler's
     * thread.
     */
    public void findDevices(final OnFindDevices mOnFindDevices) {
        this.mOnFindDevices = mOnFindDevices;
        bleUtil.FindDevices(new FindDevicesListener() {
            @Override
            public void Success(List<BluetoothDevice> foundDevices) {
                // The list is passed through msg.obj and cast back in handleMessage.
                Message msg = uiHandler.obtainMessage(MSG_FIND_DEVICES);
                msg.obj = foundDevices;
                uiHandler.sendMessage(msg);
            }

            @Override
            public void Fail() {
                uiHandler.sendEmptyMessage(MSG_FIND_DEVICES_TIME_OUT);
            }
        });
    }

    /**
     * Connects to a device chosen from the scan results. The result reaches mOnConnectFindedDevice
     * through the Connected or Disconnected listener.
     */
    public void connectFindedDevice(BluetoothDevice device, OnConnectFindedDevice mOnConnectFindedDevice) {
        this.mOnConnectFindedDevice = mOnConnectFindedDevice;
        // Stored before connecting, so its name is ready for the protocol choice in later reads
        // and writes.
        this.mCurrentDevice = device;
        bleUtil.ConnectFindedDevice(this.mCurrentDevice);
        BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("", BlePayApplication.mUser.getMobile(),
            sdf.format(new Date()), mCurrentAccount != null ? mCurrentAccount.getUserNo() : null,
            mCurrentAccount != null ? mCurrentAccount.getUserName() : null, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
            deviceInfo != null ? deviceInfo.getDeviceNo() : null, mCurrentDevice != null ? mCurrentDevice.getName() : null,
            "蓝牙连接", "开始蓝牙连接", "设备名称：" + mCurrentDevice.getName() + "  设备地址：" + mCurrentDevice.getAddress(), "BLE_CARD", "蓝牙充值易", BlePayApplication.mAppInfo.getVersionName()));
    }

    /**
     * Clears the current device at once. isBleConnected changes only when BLEUtil calls
     * Disconnected.
     */
    public void disconnectDevice() {
        mCurrentDevice = null;
        bleUtil.Disconnect();
    }

    /**
     * Frees BLEUtil's resources; the owner calls this when done with the manager.
     */
    public void destroyService() {
        bleUtil.Destroy();
    }

    /**
     * Sends one plain-protocol command. It throws a bare Exception when the link is down or the
     * opCode is outside 0x00 to 0x0C, and every caller turns that into a failure message.
     */
    public void sendData(int opCode, String opData) throws Exception {
        if (!isBleConnected)
            throw new Exception();
        if (opCode > 0x0C || opCode < 0x00)
            throw new Exception();

        // OpCode 0x07 is sent unencrypted; every other opCode is DES-encrypted before it is sent.
        if (opCode == 0x07) {
            byte[] command = BLEUtil.Generate_APDU(opCode, DataUtil.getBytesByString(opData));
            bleUtil.ExchangeAPDU(command);
            // When the data begins with "01", the rest of the string is given to BLEUtil as the
            // master key. Data shorter than two characters throws here.
            if (opData.substring(0, 2).equals("01")) {
                bleUtil.setMasterKey(opData.substring(2));
            }
        } else {
            // Example: sendData(0x02, "0701" + pwd) builds the frame, turns it into hex, encrypts
            // that hex with DesUtil and sends the result as bytes.
            byte[] command = BLEUtil.Generate_APDU(opCode, DataUtil.getBytesByString(opData));
            String resultStr = DesUtil.encryptDes(DataUtil.getStringByBytes(command));
            bleUtil.ExchangeAPDU(DataUtil.getBytesByString(resultStr));
        }
    }
}
