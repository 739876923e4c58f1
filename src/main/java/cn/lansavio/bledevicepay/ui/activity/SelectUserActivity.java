/*
 * Lets the user pick or type a user number, connects to a Bluetooth card or meter, reads the
 * device's identifier and asks the server whether that account and device may be charged.
 * onClickOnConfirm stores the number in mUserNo. After a tip dialog, it reads a meter that can
 * already communicate, reuses or rereads a connected card, or checks permission and scans. Scan
 * results go through mOnFindDevices to onConnectFindedDevice and onReadInfo for cards, or to
 * onConnectDeviceListener and onDeliverDeviceListener for meters. Both paths end in checkOrderNo,
 * which fetches the account and hands off to checkOrderNoWithOrgcode to choose the next screen
 * from a success code.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.application.IntentManager;
import cn.lansavio.bledevicepay.ble.OnConnectFindedDevice;
import cn.lansavio.bledevicepay.ble.OnFindDevices;
import cn.lansavio.bledevicepay.ble.OnReadInfo;
import cn.lansavio.bledevicepay.data.bean.BleLogTable;
import cn.lansavio.bledevicepay.data.bean.ChargeItem;
import cn.lansavio.bledevicepay.data.bean.DeviceInfo;
import cn.lansavio.bledevicepay.data.bean.UserItem;
import cn.lansavio.bledevicepay.data.db.dao.BleLogDao;
import cn.lansavio.bledevicepay.future.base.BlePayFutureListener;
import cn.lansavio.bledevicepay.future.req.TranscribeMeterReq;
import cn.lansavio.bledevicepay.future.resp.BaseBlePayResp;
import cn.lansavio.bledevicepay.future.resp.GetUserInfoResp;
import cn.lansavio.bledevicepay.future.resp.VerifyWriteRandNoResp;
import cn.lansavio.bledevicepay.ui.adapter.UserItemAdapter;
import cn.lansavio.bledevicepay.ui.dialog.CheckIDDialog;
import cn.lansavio.bledevicepay.ui.dialog.TipDialog;
import cn.lansavio.bledevicepay.ui.dialog.UserTipDialog;
import cn.lansavio.bledevicepay.utils.UtilBlePay;

import com.ld.blecardlibrarydes.ble.SampleGattAttributes;
import com.lansavio.blecore.listener.OnConnectDeviceListener;
import com.lansavio.blecore.listener.OnDeliverDeviceListener;
import com.lansavio.blecore.protocol.handler.BjUserCodeHandler;
import com.lansavio.blecore.protocol.resp.ZrUserCodeResp;
import com.lansavio.blecore.req.GetUserCodeReq;
import com.lansavio.blecore.resp.BaseResponse;
import com.lansavio.frameworkbase.future.core.AgnettyResult;
import com.lansavio.frameworkbase.utils.UtilString;
import com.lansavio.frameworkui.base.BaseUIActivity;
import com.lansavio.frameworkui.base.defaults.activity.BaseCustomTopActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 功能:选择页面
 */
public class SelectUserActivity extends BaseCustomTopActivity {

    /**
     * The recent-user list. initViews uses it with no null check, so it must already be bound when
     * initViews runs. Each row click toggles the adapter's selected position.
     */
    public ListView          userList;

    /**
     * Free-text user number. Any edit clears the list selection through unSelectAll, and getUserNo
     * reads this field only when no row is selected.
     */
    public EditText          mEtUserNo;

    /**
     * Anchor view for the device-choice context menu. initViews registers it, showMenu opens the
     * menu on it, and onCreateContextMenu fills that menu from mDevices.
     */
    public View              confirmView;

    /**
     * Set by onClickOnConfirm before any Bluetooth work starts. The asynchronous read callbacks
     * and showCheckIdDialog read it later, so they all see the number chosen at confirm time. It
     * becomes null when getUserNo finds nothing, although confirm then stops before any device
     * work.
     */
    private String           mUserNo            = "";

    /**
     * Request code sent with the coarse-location permission request in checkBluetoothPermission;
     * onRequestPermissionsResult acts only on results that carry this code.
     */
    private int              REQUEST_ENABLE_BT  = 100;

    /**
     * Help panel made visible by onClickUserNoHelp; nothing in this class hides it again.
     */
    public LinearLayout      mLlTip;

    /**
     * Keeps the selected row index, with -1 meaning no row. getUserNo, unSelectAll and the
     * row-click handler all read or change it.
     */
    private UserItemAdapter  mUserItemAdapter;

    /**
     * Null until getRecentUsers completes and stores the server result. getUserNo indexes into it
     * with the adapter's selected position, so that position must refer to this same list.
     */
    private List<UserItem>   userItemList;

    /**蓝牙设备信息**/
    private List<BluetoothDevice> mDevices;

    /**
     * Start time in milliseconds for the elapsed-second log lines. Elapsed time is divided by 1000
     * with integer division, so 3500 ms logs as 3. It is reset when a pre-6.0 scan starts, when a
     * single non-card device is connected, and when a meter read starts.
     */
    private long lastMills = 0;

    public Handler mHandler;

    /**
     * Scan callback whose action depends on how many devices were found. None does nothing, one is
     * connected at once, and two or more go through the remembered-meter lookup or the device
     * menu.
     */
    OnFindDevices mOnFindDevices = new OnFindDevices() {

                                     @Override
                                     public void onFindDevices(List<BluetoothDevice> devices) {
                                         // Logs seconds since lastMills. The 6.0-and-later scan
                                         // path does not reset lastMills, so on that path this
                                         // counts from the last reset elsewhere.
                                         Log.d("SelectUserActivity",
                                                 "scan time : "
                                                         + (System.currentTimeMillis() - lastMills)
                                                         / 1000);
                                         // The waiting dialog is closed first, so it is gone even
                                         // when the list is empty and the method returns without
                                         // any message.
                                         hideWaitingDialog();
                                         if (devices.size() == 0) {
                                             return;
                                         } else if (devices.size() == 1) {
                                             String name = devices.get(0).getName();
                                             String address = devices.get(0).getAddress();
                                             // A name containing one of the three card markers is
                                             // treated as a card and goes to mBleManager. Any
                                             // other device is treated as a meter and goes to
                                             // mBlueManager. The address check applies only to the
                                             // card branch.
                                             if ((name.contains("LKT BLE")
                                                     || name.contains(SampleGattAttributes.DUKAQI)
                                                     || name.contains(SampleGattAttributes.DUKAQI2))
                                                     && address != null) { // LKT BLE
                                                 showWaitingDialog("正在连接蓝牙...");
                                                 // Card connection results arrive in
                                                 // onConnectFindedDevice, which then reads the card
                                                 // after a one-second delay.
                                                 BlePayApplication.mBleManager
                                                         .connectFindedDevice(devices.get(0),
                                                                 onConnectFindedDevice);
                                             } else {
                                                 // Restarting the clock here makes the connect time
                                                 // logged in onBluetoothDeliverPrepare count from
                                                 // this connect call.
                                                 lastMills = System.currentTimeMillis();
                                                 showWaitingDialog("正在连接蓝牙...");
                                                 BlePayApplication.mBlueManager.connectBleDevice(
                                                         devices.get(0), onConnectDeviceListener);
                                             }
                                         } else if (devices.size() >= 2) {
                                             // With several devices, the first device whose name
                                             // equals the name saved by onContextItemSelected is
                                             // used. That name is saved the last time a meter was
                                             // picked from the menu.
                                             boolean isFound = false;
                                             BluetoothDevice findDevice = null;
                                             for (BluetoothDevice device : devices) {
                                                 Log.d("name",
                                                         "bluetooth name : " + device.getName());
                                                 // Exact, case-sensitive comparison with the stored
                                                 // name; a partial match does not count.
                                                 if (device.getName().equals(
                                                         BlePayApplication.mBlePayPreferences
                                                                 .getLastConMeterName())) {
                                                     isFound = true;
                                                     findDevice = device;
                                                     break;
                                                 }
                                             }
                                             // A remembered device is passed straight to the meter
                                             // manager without a waiting dialog or the menu. Only
                                             // meter picks save a name, so this branch reconnects
                                             // to a meter chosen earlier.
                                             if (isFound) {
                                                 BlePayApplication.mBlueManager.connectBleDevice(
                                                         findDevice, onConnectDeviceListener);
                                             } else {
                                                 // The old list is dropped, and showMenu stores the
                                                 // new one. onCreateContextMenu and
                                                 // onContextItemSelected then index that new list.
                                                 if (mDevices != null) {
                                                     mDevices = null;
                                                 }
                                                 showMenu(devices);
                                             }
                                         }
                                     }

                                     // Scan timeout. The dialog and toast are posted with
                                     // runOnUiThread so they run on the main thread whichever
                                     // thread calls this.
                                     @Override
                                     public void onTimeOut() {

                                         Log.d("SelectUserActivity",
                                                 "scan time fail: "
                                                         + (System.currentTimeMillis() - lastMills)
                                                         / 1000);
                                         runOnUiThread(new Runnable() {

                                             @Override
                                             public void run() {
                                                 hideWaitingDialog();
                                                 UtilBlePay.toast(SelectUserActivity.this,
                                                         "连接超时,请确认设备蓝牙是否开启！");
                                             }
                                         });

                                     }
                                 };

    /**
     *蓝牙卡连接回调
     */
    OnConnectFindedDevice onConnectFindedDevice = new OnConnectFindedDevice() {

                                                    // Called once the card link is up. The read is
                                                    // posted one second later through mHandler, and its
                                                    // result comes back to onReadInfo. mHandler is
                                                    // created in initTop, so it exists by then.
                                                    @Override
                                                    public void onConnected() {
                                                        showWaitingDialog("正在读取卡信息...");
                                                        // postDelayed runs the read on mHandler's thread
                                                        // after 1000 ms, not immediately.
                                                        mHandler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                BlePayApplication.mBleManager
                                                                        .readNewDeviceInfo(onReadInfo);
                                                            }
                                                        }, 1000);
                                                    }

                                                    // Closes the waiting dialog and reports the
                                                    // disconnect, both on the main thread.
                                                    @Override
                                                    public void onDisconnected() {
                                                        runOnUiThread(new Runnable() {

                                                            @Override
                                                            public void run() {
                                                                hideWaitingDialog();
                                                                UtilBlePay.toast(
                                                                        SelectUserActivity.this,
                                                                        "断开连接");

                                                            }
                                                        });
                                                    }
                                                };


    /**
     * Formats the time stamp stored in each log row: four-digit year, month, day and 24-hour time
     * to the second.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 蓝牙表连接监听
     */
    OnConnectDeviceListener onConnectDeviceListener = new OnConnectDeviceListener() {

                                                        // Each meter connection stage writes one log row,
                                                        // and all rows share one layout. In order, a row
                                                        // holds the logged-in user's mobile, the current
                                                        // time, and the user number and name from
                                                        // BlePayApplication.mUserInfo, which are null before
                                                        // any account lookup has succeeded. Next come model,
                                                        // manufacturer and OS joined by slashes, then a
                                                        // category, the stage text, a detail, a type tag,
                                                        // the app name and the version. Only the stage text
                                                        // and device fields differ between callbacks.
                                                        @Override
                                                        public void onConnecting() {
                                                            Log.d("abc", "正在连接蓝牙设备...");
                                                            BleLogDao bleLogDao = BlePayApplication.mDaoFactory
                                                                    .getBleLogDao();
                                                            BleLogTable bleLogTable = new BleLogTable(
                                                                    "",
                                                                    BlePayApplication.mUser
                                                                            .getMobile(),
                                                                    sdf.format(new Date()),
                                                                    BlePayApplication.mUserInfo != null ? BlePayApplication.mUserInfo
                                                                            .getUserNo() : null,
                                                                    BlePayApplication.mUserInfo != null ? BlePayApplication.mUserInfo
                                                                            .getUserName() : null,
                                                                    BlePayApplication.mAppInfo
                                                                            .getModel()
                                                                            + "/"
                                                                            + BlePayApplication.mAppInfo
                                                                                    .getManufacturer()
                                                                            + "/"
                                                                            + BlePayApplication.mAppInfo
                                                                                    .getOsVersion(),
                                                                    "",
                                                                    "",
                                                                    "蓝牙连接",
                                                                    "正在连接蓝牙设备",
                                                                    "设备名称：  设备地址：",
                                                                    "BLE_METER",
                                                                    "蓝牙充值易",
                                                                    BlePayApplication.mAppInfo
                                                                            .getVersionName());
                                                            // The row is saved through the DAO from mDaoFactory
                                                            // as soon as the stage is reported.
                                                            bleLogDao.addBleCardLog(bleLogTable);
                                                        }

                                                        // This stage is only logged; the meter read starts
                                                        // later, in onBluetoothDeliverPrepare.
                                                        @Override
                                                        public void onBluetoothConnected() {
                                                            Log.d("abc", "蓝牙设备已连接...");
                                                            BleLogDao bleLogDao = BlePayApplication.mDaoFactory
                                                                    .getBleLogDao();
                                                            BleLogTable bleLogTable = new BleLogTable(
                                                                    "",
                                                                    BlePayApplication.mUser
                                                                            .getMobile(),
                                                                    sdf.format(new Date()),
                                                                    BlePayApplication.mUserInfo != null ? BlePayApplication.mUserInfo
                                                                            .getUserNo() : null,
                                                                    BlePayApplication.mUserInfo != null ? BlePayApplication.mUserInfo
                                                                            .getUserName() : null,
                                                                    BlePayApplication.mAppInfo
                                                                            .getModel()
                                                                            + "/"
                                                                            + BlePayApplication.mAppInfo
                                                                                    .getManufacturer()
                                                                            + "/"
                                                                            + BlePayApplication.mAppInfo
                                                                                    .getOsVersion(),
                                                                    "",
                                                                    "",
                                                                    "蓝牙连接",
                                                                    "蓝牙设备已连接",
                                                                    "设备名称：  设备地址：",
                                                                    "BLE_METER",
                                                                    "蓝牙充值易",
                                                                    BlePayApplication.mAppInfo
                                                                            .getVersionName());
                                                            bleLogDao.addBleCardLog(bleLogTable);
                                                        }

                                                        /**
                                                         * 连接成功后，会回调该方法
                                                         * @param device 蓝牙设备，device
                                                         */
                                                        @Override
                                                        public void onBluetoothDeliverPrepare(
                                                                BluetoothDevice device) {
                                                            hideWaitingDialog();
                                                            Log.d("abc", "蓝牙设备已通信...");
                                                            Log.d("SelectUserActivity",
                                                                    "connect time : "
                                                                            + (System.currentTimeMillis() - lastMills)
                                                                            / 1000);
                                                            readMeterInfo();
                                                            BleLogDao bleLogDao = BlePayApplication.mDaoFactory
                                                                    .getBleLogDao();
                                                            // Unlike the other connection rows, this one records
                                                            // the device name, plus the name and address in its
                                                            // detail text.
                                                            BleLogTable bleLogTable = new BleLogTable(
                                                                    "",
                                                                    BlePayApplication.mUser
                                                                            .getMobile(),
                                                                    sdf.format(new Date()),
                                                                    BlePayApplication.mUserInfo != null ? BlePayApplication.mUserInfo
                                                                            .getUserNo() : null,
                                                                    BlePayApplication.mUserInfo != null ? BlePayApplication.mUserInfo
                                                                            .getUserName() : null,
                                                                    BlePayApplication.mAppInfo
                                                                            .getModel()
                                                                            + "/"
                                                                            + BlePayApplication.mAppInfo
                                                                                    .getManufacturer()
                                                                            + "/"
                                                                            + BlePayApplication.mAppInfo
                                                                                    .getOsVersion(),
                                                                    "",
                                                                    device != null ? device.getName()
                                                                            : null,
                                                                    "蓝牙连接",
                                                                    "蓝牙设备已通信",
                                                                    "设备名称：" + device.getName()
                                                                            + "  设备地址："
                                                                            + device.getAddress(),
                                                                    "BLE_METER",
                                                                    "蓝牙充值易",
                                                                    BlePayApplication.mAppInfo
                                                                            .getVersionName());
                                                            bleLogDao.addBleCardLog(bleLogTable);
                                                        }

                                                        // Meter link lost: closes the dialog, tells the user
                                                        // and logs the stage. No reconnect is attempted
                                                        // here.
                                                        @Override
                                                        public void onDisconnected() {
                                                            hideWaitingDialog();
                                                            Log.d("abc", "蓝牙设备断开连接...");
                                                            UtilBlePay.toast(
                                                                    SelectUserActivity.this,
                                                                    "蓝牙设备断开连接！");
                                                            BleLogDao bleLogDao = BlePayApplication.mDaoFactory
                                                                    .getBleLogDao();
                                                            BleLogTable bleLogTable = new BleLogTable(
                                                                    "",
                                                                    BlePayApplication.mUser
                                                                            .getMobile(),
                                                                    sdf.format(new Date()),
                                                                    BlePayApplication.mUserInfo != null ? BlePayApplication.mUserInfo
                                                                            .getUserNo() : null,
                                                                    BlePayApplication.mUserInfo != null ? BlePayApplication.mUserInfo
                                                                            .getUserName() : null,
                                                                    BlePayApplication.mAppInfo
                                                                            .getModel()
                                                                            + "/"
                                                                            + BlePayApplication.mAppInfo
                                                                                    .getManufacturer()
                                                                            + "/"
                                                                            + BlePayApplication.mAppInfo
                                                                                    .getOsVersion(),
                                                                    "",
                                                                    "",
                                                                    "蓝牙连接",
                                                                    "蓝牙设备断开连接",
                                                                    "设备名称：  设备地址：",
                                                                    "BLE_METER",
                                                                    "蓝牙充值易",
                                                                    BlePayApplication.mAppInfo
                                                                            .getVersionName());
                                                            bleLogDao.addBleCardLog(bleLogTable);
                                                        }

                                                        // Connection failure. The exception text goes only
                                                        // to logcat, while the user sees a generic failure
                                                        // toast and a log row is stored.
                                                        @Override
                                                        public void onException(Exception exception) {
                                                            hideWaitingDialog();
                                                            Log.d("abc", "蓝牙设备连接出现异常..."
                                                                    + exception.getMessage());
                                                            UtilBlePay.toast(
                                                                    SelectUserActivity.this,
                                                                    "蓝牙设备连接失败");
                                                            BleLogDao bleLogDao = BlePayApplication.mDaoFactory
                                                                    .getBleLogDao();
                                                            BleLogTable bleLogTable = new BleLogTable(
                                                                    "",
                                                                    BlePayApplication.mUser
                                                                            .getMobile(),
                                                                    sdf.format(new Date()),
                                                                    BlePayApplication.mUserInfo != null ? BlePayApplication.mUserInfo
                                                                            .getUserNo() : null,
                                                                    BlePayApplication.mUserInfo != null ? BlePayApplication.mUserInfo
                                                                            .getUserName() : null,
                                                                    BlePayApplication.mAppInfo
                                                                            .getModel()
                                                                            + "/"
                                                                            + BlePayApplication.mAppInfo
                                                                                    .getManufacturer()
                                                                            + "/"
                                                                            + BlePayApplication.mAppInfo
                                                                                    .getOsVersion(),
                                                                    "",
                                                                    "",
                                                                    "蓝牙连接",
                                                                    "蓝牙设备连接出现异常",
                                                                    "设备名称：  设备地址：",
                                                                    "BLE_METER",
                                                                    "蓝牙充值易",
                                                                    BlePayApplication.mAppInfo
                                                                            .getVersionName());
                                                            bleLogDao.addBleCardLog(bleLogTable);
                                                        }
                                                    };

    /**
     * 蓝牙表回调监听
     */
    OnDeliverDeviceListener onDeliverDeviceListener = new OnDeliverDeviceListener() {

                                                        // Left empty; the reply to the sent request is
                                                        // handled in onResponse2Mobile.
                                                        @Override
                                                        public void onSend2BuleDeviceComplete() {

                                                        }

                                                        // Marks the start of the meter read, so the read
                                                        // time logged in onResponse2Mobile counts from here.
                                                        @Override
                                                        public void onStart() {
                                                            showWaitingDialog("正在获取表具卡号...");
                                                            lastMills = System.currentTimeMillis();
                                                        }

                                                        @Override
                                                        public void onResponse2Mobile(
                                                                BaseResponse baseResponse) {
                                                            Log.d("SelectUserActivity",
                                                                    "read time : "
                                                                            + (System.currentTimeMillis() - lastMills)
                                                                            / 1000);
                                                            hideWaitingDialog();
                                                            // The payload is cast to ZrUserCodeResp. That
                                                            // matches the BjUserCodeHandler set in
                                                            // readMeterInfo, so changing the handler changes
                                                            // what getData returns. The log line below still
                                                            // runs when data is null; nothing else does.
                                                            ZrUserCodeResp data = (ZrUserCodeResp) baseResponse
                                                                    .getData();
                                                            // The log row is written before the null check, so a
                                                            // failed read is stored too, with the detail text
                                                            // ending in null.
                                                            BleLogDao bleLogDao = BlePayApplication.mDaoFactory
                                                                    .getBleLogDao();
                                                            BleLogTable bleLogTable = new BleLogTable(
                                                                    "",
                                                                    BlePayApplication.mUser
                                                                            .getMobile(),
                                                                    sdf.format(new Date()),
                                                                    BlePayApplication.mUserInfo != null ? BlePayApplication.mUserInfo
                                                                            .getUserNo() : null,
                                                                    BlePayApplication.mUserInfo != null ? BlePayApplication.mUserInfo
                                                                            .getUserName() : null,
                                                                    BlePayApplication.mAppInfo
                                                                            .getModel()
                                                                            + "/"
                                                                            + BlePayApplication.mAppInfo
                                                                                    .getManufacturer()
                                                                            + "/"
                                                                            + BlePayApplication.mAppInfo
                                                                                    .getOsVersion(),
                                                                    "",
                                                                    "",
                                                                    "操作蓝牙表",
                                                                    "读取表具卡号",
                                                                    "表具卡号：" + (data != null ? data
                                                                            .getCardId() : null),
                                                                    "BLE_METER",
                                                                    "蓝牙充值易",
                                                                    BlePayApplication.mAppInfo
                                                                            .getVersionName());

                                                            bleLogDao.addBleCardLog(bleLogTable);
                                                            // A failed read stops here, before any account
                                                            // lookup.
                                                            if (data == null) {
                                                                UtilBlePay.toast(
                                                                        SelectUserActivity.this,
                                                                        "获取表具卡号失败");
                                                                return;
                                                            }

                                                            // Builds the upload request from the meter's reply.
                                                            // It travels unchanged through checkOrderNo into
                                                            // verifyWriteRandNo, which is the only place the
                                                            // request is used here.
                                                            TranscribeMeterReq req = new TranscribeMeterReq();
                                                            req.setRealGas(data
                                                                    .getCycleAccumulation());
                                                            req.setRemainingGas(data.getSyql());
                                                            req.setFinalAmountGas(data
                                                                    .getLastChargeQl());
                                                            req.setVoltage(data.getVoltage());
                                                            req.setValveState(data.getValveState());
                                                            req.setError(data.getError());
                                                            req.setMeterTime(data.getMeterTime());
                                                            req.setEryCode(data.getDesStr());
                                                            // Meter code and monthly data are copied only when
                                                            // the reply has a meter code; otherwise those
                                                            // request fields keep whatever TranscribeMeterReq
                                                            // starts with.
                                                            if (data.getMeterCode() != null) {
                                                                req.setMeterCode(data.getMeterCode());
                                                                req.setMeterMonthData(data
                                                                        .getMeterMonthData());
                                                            }
                                                            // A blank error code means the read is usable. The
                                                            // card id becomes the device number, and the serial
                                                            // number is passed as zzbz with device type "meter".
                                                            // Otherwise the raw error code is shown as a toast
                                                            // and the flow stops.
                                                            if (UtilString.isBlank(data
                                                                    .getErrCode())) {
                                                                checkOrderNo(mUserNo, "meter", data
                                                                        .getCardId(), data
                                                                        .getSerialNumber(), req);

                                                            } else {
                                                                UtilBlePay.toast(
                                                                        SelectUserActivity.this,
                                                                        data.getErrCode());
                                                            }
                                                        }

                                                        // On a read timeout, the links of both the meter
                                                        // manager and the card manager are closed before the
                                                        // user is told.
                                                        @Override
                                                        public void onOutOfTime() {
                                                            hideWaitingDialog();
                                                            BlePayApplication.mBlueManager
                                                                    .disconnect();
                                                            BlePayApplication.mBleManager
                                                                    .disconnectDevice();
                                                            UtilBlePay.toast(
                                                                    SelectUserActivity.this,
                                                                    "获取表具卡号超时");

                                                        }

                                                        // Same teardown as a timeout, with the exception
                                                        // logged and a message asking the user to turn
                                                        // Bluetooth off and retry.
                                                        @Override
                                                        public void onError(Exception exception) {
                                                            Log.d("Exception", exception.toString());
                                                            hideWaitingDialog();
                                                            BlePayApplication.mBlueManager
                                                                    .disconnect();
                                                            BlePayApplication.mBleManager
                                                                    .disconnectDevice();
                                                            UtilBlePay.toast(
                                                                    SelectUserActivity.this,
                                                                    "获取表具卡号失败,请关闭蓝牙重试");

                                                        }
                                                    };

    /**
     * Result of reading a connected card, whether the read started after connect or directly from
     * onClickOnConfirm.
     */
    OnReadInfo onReadInfo = new OnReadInfo() {

                              @Override
                              public void onReadSuccess(DeviceInfo deviceInfo) {
                                  hideWaitingDialog();
                                  // For cards, the device number is the card's device number, zzbz
                                  // is its write random number, and no meter request is sent.
                                  checkOrderNo(mUserNo, "card", deviceInfo.getDeviceNo(),
                                          deviceInfo.getWriteRandNo(), null);
                              }

                              // Failure codes 1, 2 and 4 get their own messages: timeout, wrong
                              // read/write password and low battery. Code 3 and any other value
                              // fall to the generic read-failure message.
                              @Override
                              public void onReadFailure(int state) {
                                  hideWaitingDialog();
                                  switch (state) {
                                      case 1:
                                          UtilBlePay.toast(SelectUserActivity.this, "读卡超时");
                                          break;
                                      case 2:
                                          UtilBlePay.toast(SelectUserActivity.this, "卡读写密码错误");
                                          break;
                                      case 4:
                                          UtilBlePay.toast(SelectUserActivity.this,
                                                  "蓝牙卡电压不够，请更换电池!");
                                          break;
                                      default:
                                          UtilBlePay.toast(SelectUserActivity.this, "读卡失败");
                                          break;
                                  }

                              }
                          };

    /**
     * Overridden with an empty body and no super call, so the base class's version of this step
     * does not run for this screen.
     */
    @Override
    protected void initSystemBar() {
    }

    /**
     * Besides setting up the title bar, this creates mHandler on the calling thread.
     * onConnectFindedDevice relies on mHandler for its delayed card read.
     */
    @Override
    protected void initTop() {
        mHandler = new Handler();
        View view = LayoutInflater.from(this).inflate(R.layout.layout_common_top, null);
        ((TextView) view.findViewById(R.id.common_top_id_title)).setText("填写用户编号");
        setCustomTop(view);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // When a recent-users load fails, setRetry(true) is called, and this retry action reloads
        // the list.
        setOnRetryListener(new BaseUIActivity.OnRetryListener() {

            @Override
            public void onRetry() {
                getRecentUsers();
            }
        });
        // Any change to the typed number clears the list selection, so typing after picking a row
        // makes getUserNo use the typed text. Picking a row does not clear the text; the selection
        // then takes priority.
        mEtUserNo.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every character change, including deletions.
                unSelectAll();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Needed so that showContextMenu on confirmView opens the device menu built in
        // onCreateContextMenu.
        registerForContextMenu(confirmView);

        // After a card write succeeds or fails elsewhere, these broadcasts close this screen
        // through onReceive.
        registerAction("WRITE_CARD_SUCCESS_BROADCAST_ACTION");
        registerAction("WRITE_CARD_FAIL_BROADCAST_ACTION");

        // userItemList is still null at this point; the adapter gets real data from refresh once
        // getRecentUsers completes.
        mUserItemAdapter = new UserItemAdapter(userItemList, this);
        userList.setAdapter(mUserItemAdapter);
        userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking the selected row again deselects it. With row 2 selected, a click on
                // row 2 sets -1, and a click on row 4 sets 4.
                if (mUserItemAdapter.getSelectPos() == position) {
                    mUserItemAdapter.setSelectPos(-1);
                } else {
                    mUserItemAdapter.setSelectPos(position);
                }
                mUserItemAdapter.notifyDataSetChanged();
            }
        });
        // Loads the recent users when the screen is built; the same call runs again on retry.
        getRecentUsers();
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        // Either write-result action closes the screen; any other action is handled only by super.
        if ("WRITE_CARD_SUCCESS_BROADCAST_ACTION".equals(intent.getAction())
                || "WRITE_CARD_FAIL_BROADCAST_ACTION".equals(intent.getAction())) {
            finish();
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_select_user);

    }

    public void onClickBack() {
        finish();
    }

    public void onClickUserNoHelp() {
        mLlTip.setVisibility(View.VISIBLE);
    }

    /**
     * Entry point of the whole flow. The number is stored before the blank check, so mUserNo
     * becomes null when neither a row nor text is present.
     */
    public void onClickOnConfirm() {

        mUserNo = getUserNo();
        if (UtilString.isBlank(mUserNo)) {
            UtilBlePay.toast(SelectUserActivity.this, "请填写用户编号!");
            return;
        }

        final UserTipDialog userTipDialog = new UserTipDialog(this, R.style.useTipDialog);
        userTipDialog.show();
        // Nothing Bluetooth-related happens until the dialog's step_on button is pressed.
        userTipDialog.findViewById(R.id.step_on).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                userTipDialog.dismiss();

                // Order matters. A meter that can already communicate is read first, then a
                // connected card is used. Only when neither holds does a permission check and scan
                // start.
                if (BlePayApplication.mBlueManager.canComunicated()) {
                    readMeterInfo();
                } else if (BlePayApplication.mBleManager.isBleConnected()) {
                    // Card info cached by mBleManager is reused to skip another read. Otherwise
                    // the card is read, and the result arrives in onReadInfo.
                    if (BlePayApplication.mBleManager.getDeviceInfo() != null) {
                        DeviceInfo deviceInfo = BlePayApplication.mBleManager.getDeviceInfo();
                        checkOrderNo(mUserNo, "card", deviceInfo.getDeviceNo(), deviceInfo
                                .getWriteRandNo(), null);
                    } else {
                        showWaitingDialog("正在读取卡信息...");
                        BlePayApplication.mBleManager.readNewDeviceInfo(onReadInfo);
                    }
                } else {
                    checkBluetoothPermission();
                }

            }
        });

    }

    /**
     * Starts the scan once the location permission is granted. A denial only shows a toast, so the
     * user has to confirm again after changing the setting.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_ENABLE_BT) {
            // Only the first result is checked because a single permission is requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 表示已经获取到了定位权限
                showWaitingDialog("正在搜索设备");
                // Same scan as the granted branch of checkBluetoothPermission, with results
                // delivered to mOnFindDevices.
                BlePayApplication.mBleManager.findDevices(mOnFindDevices);
            } else {
                Toast.makeText(this, "蓝牙权限未开启,请设置", Toast.LENGTH_SHORT).show(); // 禁止扫描
            }
        }

        // The base class still receives every result, including results with other request codes.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //检查6.0的蓝牙动态权限
    private void checkBluetoothPermission() {

        // On 6.0 and later, only the coarse-location permission is checked, and the scan starts
        // now or after onRequestPermissionsResult. The adapter is not switched on in that branch.
        // Before 6.0, the adapter is enabled when off and the scan starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0以上的手机
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, REQUEST_ENABLE_BT);
            } else {
                showWaitingDialog("正在搜索设备...");
                BlePayApplication.mBleManager.findDevices(mOnFindDevices);
            }
        } else {
            // BluetoothAdapter.enable turns the radio on without a user prompt, and the scan is
            // started right after the call.
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                BluetoothAdapter.getDefaultAdapter().enable();
            }
            showWaitingDialog("正在搜索设备...");
            lastMills = System.currentTimeMillis();
            BlePayApplication.mBleManager.findDevices(mOnFindDevices);
        }

    }

    /**
     * Builds the device menu from mDevices, capped at five entries; with seven devices, only
     * indexes 0 to 4 appear. Each item's id is its list index and its order is that index plus
     * one. The label marks the item as card or meter by the same name test as the scan callback.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (mDevices != null && mDevices.size() != 0) {
            int size = mDevices.size() > 5 ? 5 : mDevices.size();
            for (int i = 0; i < size; i++) {
                String name = mDevices.get(i).getName();
                if (name.contains("LKT BLE") || name.contains(SampleGattAttributes.DUKAQI)
                        || name.contains(SampleGattAttributes.DUKAQI2)) {
                    menu.add(0, i, i + 1, "蓝牙卡（" + name + ")");
                } else {
                    menu.add(0, i, i + 1, "蓝牙表（" + name + ")");
                }
            }

        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * The item id is used as the index into mDevices, so ids 0 to 4 match the menu built above.
     * Case 0 does the same as cases 1 to 4, and any other id does nothing.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                showWaitingDialog("正在连接蓝牙...");
                if (mDevices.get(0).getName().contains("LKT BLE")
                        || mDevices.get(0).getName().contains(SampleGattAttributes.DUKAQI)
                        || mDevices.get(0).getName().contains(SampleGattAttributes.DUKAQI2)) {
                    BlePayApplication.mBleManager.connectFindedDevice(mDevices.get(0),
                            onConnectFindedDevice);
                } else {
                    // Saving the meter name lets the next scan that finds several devices
                    // reconnect to this meter without the menu. Card picks are not saved.
                    BlePayApplication.mBlePayPreferences.setLastConMeterName(mDevices.get(0)
                            .getName());
                    BlePayApplication.mBlueManager.connectBleDevice(mDevices.get(0),
                            onConnectDeviceListener);
                }

                break;
            case 1: case 2: case 3: case 4:
                showWaitingDialog("正在连接蓝牙...");
                if (mDevices.get(item.getItemId()).getName().contains("LKT BLE")
                        || mDevices.get(item.getItemId()).getName().contains(SampleGattAttributes.DUKAQI)
                        || mDevices.get(item.getItemId()).getName().contains(SampleGattAttributes.DUKAQI2)) {
                    BlePayApplication.mBleManager.connectFindedDevice(mDevices.get(item.getItemId()),
                            onConnectFindedDevice);
                } else {
                    BlePayApplication.mBlePayPreferences.setLastConMeterName(mDevices.get(item.getItemId())
                            .getName());
                    BlePayApplication.mBlueManager.connectBleDevice(mDevices.get(item.getItemId()),
                            onConnectDeviceListener);
                }

                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * mDevices must be set before the menu opens, because onCreateContextMenu reads it while
     * building the items.
     */
    public void showMenu(List<BluetoothDevice> devices) {
        mDevices = devices;
        confirmView.showContextMenu();
    }

    /**
     * Loads recent users for the list. A failure or a missing network switches on retry, whose
     * action calls this method again.
     */
    private void getRecentUsers() {
        attachDestroyFutures(BlePayApplication.mBlePayFuture.getRecentUsers(new BlePayFutureListener(
                this) {
            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                setLoading(true);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                setLoading(false);
                // The server result replaces both userItemList and the adapter's data.
                userItemList = (List<UserItem>) result.getAttach();
                mUserItemAdapter.refresh(userItemList);
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                setRetry(true);
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                setRetry(true);
            }
        }));
    }

    /**
     * Returns the selected row's number when a row is selected, otherwise the typed text when it
     * is not blank, otherwise null. The typed text is returned exactly as entered.
     */
    private String getUserNo() {
        if (mUserItemAdapter.getSelectPos() != -1) {
            return userItemList.get(mUserItemAdapter.getSelectPos()).getUserNo();
        }

        if (UtilString.isNotBlank(mEtUserNo.getText().toString())) {
            return mEtUserNo.getText().toString();
        }

        return null;
    }

    /**
     * Touches the adapter only when the list has rows, so typing before the list loads changes
     * nothing here.
     */
    private void unSelectAll() {
        if (userItemList != null && userItemList.size() > 0) {
            mUserItemAdapter.setSelectPos(-1);
            mUserItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 读取表具卡号
     */
    private void readMeterInfo() {
        // Sends a user-code request to the meter, with BjUserCodeHandler set to decode the reply.
        // Progress and the decoded reply come back through onDeliverDeviceListener.
        GetUserCodeReq bleCommand = new GetUserCodeReq();
        bleCommand.buildCommand();
        bleCommand.setProtocolHandler(new BjUserCodeHandler());
        BlePayApplication.mBlueManager
                .sendRequest2BuleDevice(bleCommand, onDeliverDeviceListener);
    }

    /**
     * 验证订单接口
     * @param userNo
     * @param deviceType
     * @param deviceNo 卡/表具 卡号
     * @param zzbz
     */
    private void checkOrderNo(final String userNo, final String deviceType,
            final String deviceNo, final String zzbz, final TranscribeMeterReq req) {
        // First server step for both cards and meters: looks up the account by user number, device
        // type and device number. On a non-null result, the account is set on mBleManager and
        // stored in BlePayApplication.mUserInfo, which later log rows read. Its org code then goes
        // to checkOrderNoWithOrgcode. A null result ends the flow without a message. Failures
        // switch on retry, which reloads recent users rather than repeating this lookup.
        attachDestroyFutures(BlePayApplication.mBlePayFuture.getUserInfo(userNo, deviceType, deviceNo,
                new BlePayFutureListener(this) {
                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        setLoading(true);
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        setLoading(false);
                        GetUserInfoResp getUserInfoResp = (GetUserInfoResp) result.getAttach();
                        if (getUserInfoResp != null) {

                            BlePayApplication.mBleManager.setCurrentAccount(getUserInfoResp);//蓝牙设备设置当前充值账户
                            BlePayApplication.mUserInfo = getUserInfoResp;//全局的用户信息
                            String orgCode = getUserInfoResp.getOrgCode();
                            checkOrderNoWithOrgcode(userNo, orgCode, deviceType, deviceNo, zzbz,
                                    req);
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        setRetry(true);
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        setRetry(true);
                    }
                }));
    }

    /**
     * 写卡校验不能用户接口
     * @param userNo
     * @param orgCode
     * @param deviceType
     * @param deviceNo
     * @param zzbz
     * @param req
     */
    private void checkOrderNoWithOrgcode(final String userNo, String orgCode,
            final String deviceType, final String deviceNo, final String zzbz,
            TranscribeMeterReq req) {

        // Separate progress dialog for this step. It is shown in onStart and cancelled in each of
        // the three end callbacks.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在验证卡信息");
        attachDestroyFutures(BlePayApplication.mBlePayFuture.verifyWriteRandNo(userNo, orgCode,
                deviceType, deviceNo, zzbz, req, new BlePayFutureListener(this) {
                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        progressDialog.show();
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        progressDialog.cancel();

                        // bean is used without a null check, so verifyWriteRandNo must attach a
                        // VerifyWriteRandNoResp whenever it completes.
                        VerifyWriteRandNoResp bean = (VerifyWriteRandNoResp) result.getAttach();
                        // The success code picks the outcome. 2 opens the charge screen, 1 checks
                        // for an unwritten paid charge, and 3, 4 and 5 show a TipDialog. Any other
                        // value disconnects the card manager's device and says the card cannot be
                        // written.
                        int success = bean.getSuccess();
                        if (success == 2) //写卡校验正常
                        {
                            // The charge screen receives the user number, device type and device
                            // number; the meter request is not passed on.
                            IntentManager.goChargeActivity(mContext, userNo, deviceType, deviceNo);

                        } else if (success == 1) //卡内有未写的气量
                        {
                            ChargeItem chargeItem = bean.getChargeItem();
                            String paymentStatus = chargeItem.getPaymentStatus();
                            String writeStatus = chargeItem.getWriteStatus();

                            // Only a charge with payment status "1" and write status "0" sends the
                            // user to its detail page first. For example, "1" with "1" goes
                            // straight to the charge screen.
                            if ("1".equals(paymentStatus) && "0".equals(writeStatus)) {
                                UtilBlePay.toast(mContext, "您有未写设备记录，请先写设备");
                                IntentManager.goChargeDetailActivity(mContext, chargeItem);
                            } else {
                                IntentManager
                                        .goChargeActivity(mContext, userNo, deviceType, deviceNo);
                            }

                        } else if (success == 3) //气量不够不能购买气量
                        {

                            // Code 3 puts user and device numbers in the dialog. A bare
                            // GetUserInfoResp carrying just those two values is therefore built
                            // and passed along with the fee response.
                            final GetUserInfoResp getUserInfoResp = new GetUserInfoResp();
                            getUserInfoResp.setUserNo(userNo);
                            getUserInfoResp.setDeviceNo(deviceNo);

                            final TipDialog tipDialog = new TipDialog(mContext, bean.getSuccess(),
                                    getUserInfoResp, bean.getGetChargeFeeResp(), deviceType,
                                    R.style.res_theme_dialog_base);
                            tipDialog.show();
                        } else if (success == 4) //表已经弃用，不能充值
                        {

                            // Codes 4 and 5 build the same TipDialog with no user or fee data;
                            // only the code and device type are passed.
                            final TipDialog tipDialog = new TipDialog(mContext, bean.getSuccess(),
                                    null, null, deviceType, R.style.res_theme_dialog_base);
                            tipDialog.show();
                        } else if (success == 5) //表身状态不能充值
                        {
                            final TipDialog tipDialog = new TipDialog(mContext, bean.getSuccess(),
                                    null, null, deviceType, R.style.res_theme_dialog_base);
                            tipDialog.show();
                        } else {
                            // Only mBleManager is disconnected here; a meter link held by
                            // mBlueManager is left as it is.
                            BlePayApplication.mBleManager.disconnectDevice();
                            UtilBlePay.toast(SelectUserActivity.this, "此卡不可写");
                        }

                    }

                    // A BaseBlePayResp with success -1 opens the identity-check dialog, filled
                    // with the account's card number, number and name. Any other success value
                    // shows nothing beyond the base handling. An attachment of another type gives
                    // a generic system-error toast.
                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        progressDialog.cancel();
                        Object attach = result.getAttach();
                        if (attach instanceof BaseBlePayResp) {
                            BaseBlePayResp bean = (BaseBlePayResp) attach;
                            if (bean.getSuccess() == -1) {
                                BaseBlePayResp.UserInfoBean userInfo = bean.getUserInfo();
                                String iccard_NO = userInfo.getICCARD_NO();
                                String easy_NO = userInfo.getEASY_NO();
                                String user_NAME = userInfo.getUSER_NAME();
                                showCheckIdDialog(iccard_NO, easy_NO, user_NAME);
                            }
                        } else {
                            UtilBlePay.toast(mContext, "系统异常！，请稍后再试");
                        }
                    }

                    // With no network, only the progress dialog is closed here.
                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        progressDialog.cancel();
                    }
                }));

    }

    /**
     * Shows the identity-check dialog, using mUserNo as the user number. Its step_on button only
     * closes it.
     */
    private void showCheckIdDialog(String iccard_NO, String easy_NO, String user_NAME) {
        final CheckIDDialog checkIDDialog = new CheckIDDialog(this, R.style.useTipDialog,
                iccard_NO, mUserNo, easy_NO, user_NAME);
        checkIDDialog.show();
        checkIDDialog.findViewById(R.id.step_on).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkIDDialog.dismiss();
            }
        });

    }

}
