/*
 * Shows the details of one paid top-up order and writes its amount to a Bluetooth card or meter.
 * The order starts as the intent extra and is replaced by each server fetch into mChargeItem,
 * which later callbacks read. The write button leads to checkBle, which reuses an existing link or
 * scans. Scan results are connected either as a card, which reads device info, or as a meter,
 * which reads a card id and then fetches a save command from the server. Both paths re-fetch the
 * order with the device number and write it only if it is paid and unwritten. A successful write
 * updates the server status, opens the success screen and broadcasts an action that finishes this
 * activity.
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
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.lansavio.bledevicepay.R;
import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.application.BroadcastManager;
import cn.lansavio.bledevicepay.application.IntentManager;
import cn.lansavio.bledevicepay.ble.OnConnectFindedDevice;
import cn.lansavio.bledevicepay.ble.OnFindDevices;
import cn.lansavio.bledevicepay.ble.OnReadInfo;
import cn.lansavio.bledevicepay.ble.OnWriteAmount;
import cn.lansavio.bledevicepay.data.bean.BleLogTable;
import cn.lansavio.bledevicepay.data.bean.ChargeItem;
import cn.lansavio.bledevicepay.data.bean.DeviceInfo;
import cn.lansavio.bledevicepay.future.base.BlePayFutureListener;
import cn.lansavio.bledevicepay.future.resp.GetSaveCmdResp;
import cn.lansavio.bledevicepay.utils.UtilBlePay;

import com.ld.blecardlibrarydes.ble.SampleGattAttributes;
import com.lansavio.blecore.listener.OnConnectDeviceListener;
import com.lansavio.blecore.listener.OnDeliverDeviceListener;
import com.lansavio.blecore.protocol.handler.BjUserCodeHandler;
import com.lansavio.blecore.protocol.handler.SaveInitHandler;
import com.lansavio.blecore.protocol.resp.SdjhRechargeResp;
import com.lansavio.blecore.protocol.resp.ZrUserCodeResp;
import com.lansavio.blecore.req.GetUserCodeReq;
import com.lansavio.blecore.req.SaveInitReq;
import com.lansavio.blecore.resp.BaseResponse;
import com.lansavio.frameworkbase.future.core.AgnettyFuture;
import com.lansavio.frameworkbase.future.core.AgnettyResult;
import com.lansavio.frameworkbase.utils.UtilString;
import com.lansavio.frameworkui.base.BaseUIActivity;
import com.lansavio.frameworkui.base.defaults.activity.BaseCustomTopActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChargeDetailActivity extends BaseCustomTopActivity {

    public Button mBtnWriteCard;
    public TextView mTvOrderNo;
    public TextView mTvUserCode;
    public TextView mTvUserName;
    public TextView mTvUserAddr;
    public TextView mTvPhone;
    public TextView mTvDeviceNo;
    public TextView mTvWriteTime;
    public TextView mTvCreateTime;
    public TextView mTvPayTime;
    public TextView mTvChargeGasAmount;
    public TextView mTvPayMoney;
    public TextView mTvPayMethod;
    public TextView mTvStatus;
    /**
     * Current order. It is first set from the intent, then replaced by every getChargeDetail or
     * getChargeItem result, including a null one. The scan, connect and write callbacks read its
     * user number, order number, fee and random number, so it must be set before a write starts.
     */
    private ChargeItem mChargeItem;
    public TextView mTvTraderNo;
    public View userCodeView;
    /**
     * Used only as the request code for the location permission request and matched again in
     * onRequestPermissionsResult. It does not enable Bluetooth by itself.
     */
    private int REQUEST_ENABLE_BT = 100;
    /**
     * Created in initTop and used only to delay the card info read after a card connects, so
     * initTop must have run before any connection.
     */
    private Handler mHandler;
    /**
     * Devices offered in the context menu. It is set by showMenu and indexed by menu item id in
     * onContextItemSelected.
     */
    public List<BluetoothDevice> mDevices;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_charge_detail);
    }

    @Override
    protected void initTop() {
        mHandler = new Handler();
        View view = LayoutInflater.from(this).inflate(R.layout.layout_common_top, null);
        TextView mTvTopTitle = (TextView) view.findViewById(R.id.common_top_id_title);
        mTvTopTitle.setText("充值详情");
        setCustomTop(view);
    }

    @Override
    protected void initSystemBar() {

    }

    @Override
    protected void initViews() {
        super.initViews();

        // With no "charge_item" extra, the block below is skipped and the views keep what the
        // layout gives them.
        mChargeItem = (ChargeItem) getIntent().getSerializableExtra("charge_item");
        if (mChargeItem != null) {
            mTvChargeGasAmount.setText(mChargeItem.getWriteFee() + "m³");
            mTvDeviceNo.setText(mChargeItem.getDeviceNo());
            mTvOrderNo.setText(mChargeItem.getPaymentOrderNo());
            mTvPayMoney.setText(mChargeItem.getPaymentFee() + "元");
            mTvUserName.setText(mChargeItem.getUserName());
            mTvUserAddr.setText(mChargeItem.getUserAdrr());
            mTvUserCode.setText(mChargeItem.getUserNo());
            mTvPhone.setText(mChargeItem.getMobile());
            mTvWriteTime.setText(mChargeItem.getWriteTime());
            mTvTraderNo.setText(mChargeItem.getTradeNo());
            mTvCreateTime.setText(mChargeItem.getCreateTime());
            mTvPayTime.setText(mChargeItem.getPaymentTime());
            // Two known method codes get their own labels. Any other value, including null, gets
            // the generic label because equals is called on the literal.
            if ("ALIPAY".equals(mChargeItem.getPaymentMethod())) {
                mTvPayMethod.setText("支付宝");
            } else if ("WECHAT".equals(mChargeItem.getPaymentMethod())) {
                mTvPayMethod.setText("微信支付");
            } else {
                mTvPayMethod.setText("其他支付方式");
            }
            // Write status "0" means the amount is not yet on a device, so the write button is
            // shown. Any other value, null included, shows the finished status and hides the
            // button.
            if ("0".equals(mChargeItem.getWriteStatus())) {
                mBtnWriteCard.setVisibility(View.VISIBLE);
                mTvStatus.setText("付款成功，未写设备");
            } else {
                mTvStatus.setText("充值成功");
                mBtnWriteCard.setVisibility(View.GONE);
            }
        }
        // The button is the anchor for the device picker: showMenu calls showContextMenu on it
        // when a scan finds two or more devices.
        registerForContextMenu(mBtnWriteCard);
        // Both actions are registered, but onReceive reacts only to the success action.
        registerAction("WRITE_CARD_SUCCESS_BROADCAST_ACTION");
        registerAction("WRITE_CARD_FAIL_BROADCAST_ACTION");
        // The first retry action re-fetches the detail. updateWriteStatusByOrderNo replaces this
        // listener once a device has been written.
        setOnRetryListener(new BaseUIActivity.OnRetryListener() {
            @Override
            public void onRetry() {
                getChargeDetail(mChargeItem.getUserNo(), mChargeItem.getDeviceNo(), mChargeItem.getPaymentOrderNo());
            }
        });
    }

    @Override
    protected void onReceive(Intent intent) {
        // The success broadcast is sent by updateWriteStatusByOrderNo after the server accepts the
        // write status, so this screen closes behind the success screen. The failure action
        // arrives here but changes nothing.
        if ("WRITE_CARD_SUCCESS_BROADCAST_ACTION".equals(intent.getAction())) {
            finish();
        }
    }

    public void onClickBack() {
        finish();
    }

    /**
     * Refreshes only the display. Nothing is written to a device here. A failure or missing
     * network turns on the retry state, whose listener calls this method again.
     */
    private void getChargeDetail(String userNo, String deviceNo, String paymentOrderNo) {
        BlePayApplication.mBlePayFuture.getChargeItem(userNo, deviceNo, paymentOrderNo,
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
                        // The fetched item replaces the stored one even when it is null, in which
                        // case the views keep their previous text.
                        mChargeItem = (ChargeItem) result.getAttach();
                        if (mChargeItem != null) {
                            mTvChargeGasAmount.setText(mChargeItem.getWriteFee() + "m³");
                            mTvDeviceNo.setText(mChargeItem.getDeviceNo());
                            mTvOrderNo.setText(mChargeItem.getPaymentOrderNo());
                            mTvPayMoney.setText(mChargeItem.getPaymentFee() + "元");
                            mTvUserName.setText(mChargeItem.getUserName());
                            mTvUserAddr.setText(mChargeItem.getUserAdrr());
                            mTvUserCode.setText(mChargeItem.getUserNo());
                            mTvPhone.setText(mChargeItem.getMobile());
                            mTvWriteTime.setText(mChargeItem.getWriteTime());
                            mTvTraderNo.setText(mChargeItem.getTradeNo());
                            mTvCreateTime.setText(mChargeItem.getCreateTime());
                            mTvPayTime.setText(mChargeItem.getPaymentTime());
                            if ("ALIPAY".equals(mChargeItem.getPaymentMethod())) {
                                mTvPayMethod.setText("支付宝");
                            } else if ("WECHAT".equals(mChargeItem.getPaymentMethod())) {
                                mTvPayMethod.setText("微信支付");
                            } else {
                                mTvPayMethod.setText("其他支付方式");
                            }
                            if ("0".equals(mChargeItem.getWriteStatus())) {//未写设备
                                mBtnWriteCard.setVisibility(View.VISIBLE);
                                mTvStatus.setText("付款成功，未写设备");
                            } else {
                                mTvStatus.setText("充值成功");
                                mBtnWriteCard.setVisibility(View.GONE);
                            }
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
                });
    }

    /**
     * Re-fetches the order using the device number read from the hardware, then decides whether
     * and where to write. saveCmd is non-null only on the meter path, where it comes from the
     * getSaveCmd request in onDeliverDeviceListener. The card path passes null.
     */
    private void getChargeItem(String userNo, String deviceNo, String paymentOrderNo, final String saveCmd) {
        BlePayApplication.mBlePayFuture.getChargeItem(userNo, deviceNo, paymentOrderNo,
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
                        mChargeItem = (ChargeItem) result.getAttach();
                        if (mChargeItem != null) {
                            // Both conditions are needed: payment status "1" and write status "0".
                            // Any other pair shows the unpaid toast and writes nothing. For
                            // example, payment "1" with write status "1" ends here.
                            if ("1".equals(mChargeItem.getPaymentStatus()) && "0".equals(mChargeItem.getWriteStatus())) {
                                // Only an item whose device type contains "meter" and that has a
                                // save command goes to the meter. Every other paid, unwritten item
                                // is written through the card manager below.
                                if (mChargeItem.getDeviceType().contains("meter")) {//智能表具
                                    if (saveCmd != null) {
                                        writeAmountToMeter(saveCmd);
                                        return;
                                    }
                                }
                                showWaitingDialog("正在写设备...");
                                // The fee string is parsed with Double.parseDouble, so "12.5"
                                // becomes 12.5. A non-numeric fee would throw
                                // NumberFormatException. The result arrives in onWriteAmount.
                                BlePayApplication.mBleManager.writeAmount(Double.parseDouble(mChargeItem.getWriteFee()),
                                        mChargeItem.getWriteRandNo(), onWriteAmount);
                            } else {
                                UtilBlePay.toast(mContext, "订单未付款，请重新充值！");
                            }
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        // When the order cannot be fetched, both Bluetooth links are dropped and
                        // retry stays off, so the user must start again from the write button.
                        setLoading(false);
                        setRetry(false);
                        BlePayApplication.mBlueManager.disconnect();
                        BlePayApplication.mBleManager.disconnectDevice();
                        super.onException(result);
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        setLoading(false);
                        setRetry(false);
                        BlePayApplication.mBlueManager.disconnect();
                        BlePayApplication.mBleManager.disconnectDevice();
                        super.onNetUnavaiable(result);
                    }
                });
    }

    /**
     * Every write attempt starts here. checkBle decides between reusing a link and scanning.
     */
    public void writeCardGas() {
        checkBle();
    }

    /**
     * Receives the outcome of the card write started in getChargeItem.
     */
    OnWriteAmount onWriteAmount = new OnWriteAmount() {
        @Override
        public void onWriteSuccess() {
            hideWaitingDialog();
            // The device already holds the amount, so only the server status is left to update.
            // Its retry repeats just that update.
            updateWriteStatusByOrderNo();

        }

        @Override
        public void onWriteFailure() {
            hideWaitingDialog();
            // Other receivers get the failure broadcast. This activity ignores it and only shows
            // the toast.
            BroadcastManager.sendWriteCardFailBroadcast(ChargeDetailActivity.this);
            UtilBlePay.toast(ChargeDetailActivity.this, "写设备失败，请重试");
        }
    };
    /**
     * Receives the card's device info, read either after a fresh connection or by checkBle when a
     * connected card has none cached.
     */
    OnReadInfo onReadInfo = new OnReadInfo() {
        @Override
        public void onReadSuccess(DeviceInfo deviceInfo) {
            // A null info object or a blank device number is treated like a wrong device.
            // Otherwise the order is re-fetched with that number and no save command, which leads
            // to the card write.
            if (deviceInfo != null && UtilString.isNotBlank(deviceInfo.getDeviceNo())) {
                hideWaitingDialog();
                getChargeItem(mChargeItem.getUserNo(), deviceInfo.getDeviceNo(), mChargeItem.getPaymentOrderNo(), null);
            } else {
                hideWaitingDialog();
                UtilBlePay.toast(ChargeDetailActivity.this, "您当前连接的设备与您的充值信息不符，请重新连接正确的设备");
            }
        }

        @Override
        public void onReadFailure(int errCode) {
            hideWaitingDialog();
            // Codes 0, 1, 2 and 4 each have their own message. Code 3 and any other value fall to
            // the generic read failure.
            switch (errCode) {
                case 0:
                    UtilBlePay.toast(ChargeDetailActivity.this, "您当前连接的设备与您的充值信息不符，请重新连接正确的设备");
                    break;
                case 1:
                    UtilBlePay.toast(ChargeDetailActivity.this, "读卡超时");
                    break;
                case 2:
                    UtilBlePay.toast(ChargeDetailActivity.this, "卡读写密码错误");
                    break;
                case 4:
                    UtilBlePay.toast(ChargeDetailActivity.this, "蓝牙卡电压不够，请更换电池!");
                    break;
                default:
                    UtilBlePay.toast(ChargeDetailActivity.this, "读卡失败");
                    break;
            }
        }
    };
    /**
     * Handles scan results. The count decides the next step: zero ends quietly, one connects
     * directly, and two or more open the picker menu.
     */
    OnFindDevices mOnFindDevices = new OnFindDevices() {
        @Override
        public void onFindDevices(List<BluetoothDevice> devices) {
            hideWaitingDialog();
            // With no devices found, the waiting dialog is hidden and no message is shown.
            if (devices.size() == 0) {
                return;
            } else if (devices.size() == 1) {
                // A single device is classified by name: names containing "LKT BLE" or either
                // DUKAQI constant are cards, everything else is treated as a meter. The scan lists
                // only named devices, so getName() is not null here.
                String name = devices.get(0).getName();
                String address = devices.get(0).getAddress();
                if ((name.contains("LKT BLE") || name.contains(SampleGattAttributes.DUKAQI)
                        || name.contains(SampleGattAttributes.DUKAQI2)) && address != null) {//卡
                    showWaitingDialog("正在连接蓝牙...");
                    BlePayApplication.mBleManager.connectFindedDevice(devices.get(0), onConnectFindedDevice);

                } else {//表
                    showWaitingDialog("正在连接蓝牙...");
                    BlePayApplication.mBlueManager.connectBleDevice(devices.get(0), onConnectDeviceListener);
                }
            } else if (devices.size() >= 2) {
                for (BluetoothDevice bluetoothDevice : devices) {
                    Log.d("name", "bluetooth name : " + bluetoothDevice.getName());
                }
                // Clearing is immediately followed by showMenu, which assigns the new list anyway.
                if (mDevices != null) {
                    mDevices = null;
                }
                showMenu(devices);
            }
        }

        // The timeout is moved to the UI thread. The message appears only if the card manager
        // reports no connection by then, otherwise the dialog is left as is.
        @Override
        public void onTimeOut() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (BlePayApplication.mBleManager.isBleConnected() == false) {
                        hideWaitingDialog();
                        UtilBlePay.toast(ChargeDetailActivity.this, "连接超时,请确认设备蓝牙是否开启！");
                    }
                }
            });

        }
    };
    /**
     * Card path: once connected, the card's info is read and handed to onReadInfo.
     */
    OnConnectFindedDevice onConnectFindedDevice = new OnConnectFindedDevice() {
        @Override
        public void onConnected() {
            showWaitingDialog("正在读取卡信息...");
            // The info read waits 1000 ms after the connect callback. It relies on mHandler
            // created in initTop.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BlePayApplication.mBleManager.readNewDeviceInfo(onReadInfo);
                }
            }, 1000);
        }

        @Override
        public void onDisconnected() {
            // The disconnect is shown through runOnUiThread, so the dialog and toast run on the UI
            // thread whatever thread reports it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideWaitingDialog();
                    UtilBlePay.toast(ChargeDetailActivity.this, "断开连接");
                }
            });
        }
    };
    /**
     * Meter path. The connecting and connected steps only log. Work starts at
     * onBluetoothDeliverPrepare, when the link can carry requests.
     */
    OnConnectDeviceListener onConnectDeviceListener = new OnConnectDeviceListener() {
        @Override
        public void onConnecting() {
            Log.d("abc", "正在连接蓝牙设备...");
        }

        @Override
        public void onBluetoothConnected() {
            Log.d("abc", "蓝牙设备已连接...");
        }

        @Override
        public void onBluetoothDeliverPrepare(BluetoothDevice mDevice) {
            hideWaitingDialog();
            Log.d("abc", "蓝牙设备已通信...");
            // The first request on a ready meter link is the card-id read, whose reply goes to
            // onDeliverDeviceListener.
            readMeterInfo();
        }


        @Override
        public void onDisconnected() {
            hideWaitingDialog();
            Log.d("abc", "蓝牙设备断开连接...");
            UtilBlePay.toast(ChargeDetailActivity.this, "蓝牙设备断开连接...");
        }

        @Override
        public void onException(Exception e) {
            hideWaitingDialog();
            Log.d("abc", "蓝牙设备连接出现异常..." + e.getMessage());
            UtilBlePay.toast(ChargeDetailActivity.this, "蓝牙设备连接出现异常" + e.getMessage());
        }
    };
    /**
     * Timestamp pattern for the local Bluetooth log entries. The card-id read and the meter write
     * both use this one instance.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Handles the meter's reply to the card-id request sent by readMeterInfo. A good reply
     * triggers the server request for the save command.
     */
    OnDeliverDeviceListener onDeliverDeviceListener = new OnDeliverDeviceListener() {
        @Override
        public void onStart() {
            showWaitingDialog("正在获取表具卡号...");
        }

        @Override
        public void onResponse2Mobile(BaseResponse baseResponse) {
            hideWaitingDialog();
            // The reply data is cast to ZrUserCodeResp. A null result skips the log entry and
            // shows the failure toast.
            ZrUserCodeResp zrUserCodeResp = (ZrUserCodeResp) baseResponse.getData();
            if (zrUserCodeResp != null) {
                final String deviceNo = zrUserCodeResp.getCardId();
                // Each entry stores the account mobile, the current time, the user number and name
                // (null when no user info is loaded), a model/manufacturer/OS string, an operation
                // label, the card id and the app version name.
                BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("",
                        BlePayApplication.mUser.getMobile(),
                        sdf.format(new Date()),
                        BlePayApplication.mUserInfo != null ? BlePayApplication.mUserInfo.getUserNo() : null,
                        BlePayApplication.mUserInfo != null ? BlePayApplication.mUserInfo.getUserName() : null,
                        BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() +
                                "/" + BlePayApplication.mAppInfo.getOsVersion(),//机型/制造商/安卓系统版本
                        "",
                        "",
                        "操作蓝牙表",
                        "读取表具卡号",
                        "表具卡号：" + zrUserCodeResp.getCardId(),
                        "BLE_METER",
                        "蓝牙充值易",
                        BlePayApplication.mAppInfo.getVersionName()));
                if (zrUserCodeResp != null) {
                    // A blank error code counts as success. The meter's DES string and the order's
                    // write fee are sent to the server, which returns the command to write.
                    if (UtilString.isBlank(zrUserCodeResp.getErrCode())) {
                        AgnettyFuture agnettyFuture = BlePayApplication.mBlePayFuture.getSaveCmd(zrUserCodeResp.getDesStr(),
                                mChargeItem.getWriteFee(),
                                new BlePayFutureListener(ChargeDetailActivity.this) {
                                    @Override
                                    public void onStart(AgnettyResult result) {
                                        super.onStart(result);
                                        setLoading(true);
                                    }

                                    @Override
                                    public void onComplete(AgnettyResult result) {
                                        super.onComplete(result);
                                        setLoading(false);
                                        GetSaveCmdResp getSaveCmdResp = (GetSaveCmdResp) result.getAttach();
                                        // The meter's card id becomes the device number for the
                                        // order re-fetch, and the returned command is carried on,
                                        // so getChargeItem ends in writeAmountToMeter.
                                        getChargeItem(mChargeItem.getUserNo(), deviceNo, mChargeItem.getPaymentOrderNo(), getSaveCmdResp.getSaveCmd());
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
                                });
                        attachDestroyFutures(agnettyFuture);
                    } else {
                        UtilBlePay.toast(ChargeDetailActivity.this, "获取表具卡号失败");
                    }
                }

            } else {
                UtilBlePay.toast(ChargeDetailActivity.this, "获取表具卡号失败");
            }
        }

        @Override
        public void onSend2BuleDeviceComplete() {

        }

        @Override
        public void onError(Exception e) {
            hideWaitingDialog();
            UtilBlePay.toast(ChargeDetailActivity.this, "获取表具卡号异常" + e.getMessage());
        }

        @Override
        public void onOutOfTime() {
            hideWaitingDialog();
            UtilBlePay.toast(ChargeDetailActivity.this, "获取表具卡号超时");
        }
    };

    /**
     * Used both when a meter link becomes ready and when checkBle finds the meter link already
     * usable. Here the command is built before the protocol handler is set.
     */
    private void readMeterInfo() {

        GetUserCodeReq getUserCodeReq = new GetUserCodeReq();
        getUserCodeReq.buildCommand();
        getUserCodeReq.setProtocolHandler(new BjUserCodeHandler());
        BlePayApplication.mBlueManager.sendRequest2BuleDevice(getUserCodeReq, onDeliverDeviceListener);
    }

    // 更新服务器上的写状态
    private void updateWriteStatusByOrderNo() {
        // The device is already written: a retry after a failed update sends only the update.
        setOnRetryListener(new BaseUIActivity.OnRetryListener() {
            @Override
            public void onRetry() {
                updateWriteStatusByOrderNo();
            }
        });
        // A separate progress dialog from the waiting dialog. It is shown on start and cancelled
        // on every outcome.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在更新服务器状态...");
        BlePayApplication.mBlePayFuture.updateWriteStatusByOrderNo(mChargeItem
                        .getPaymentOrderNo(),
                new BlePayFutureListener(this) {

                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        progressDialog.show();
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        progressDialog.cancel();
                        // After the server accepts the status, both links are closed before moving
                        // on. The success broadcast then makes onReceive finish this activity.
                        BlePayApplication.mBlueManager.disconnect();
                        BlePayApplication.mBleManager.disconnectDevice();
                        UtilBlePay.toast(ChargeDetailActivity.this, "写设备成功！");
                        IntentManager.goWriteCardSuccessActivity(ChargeDetailActivity.this, mChargeItem);
                        BroadcastManager.sendWriteCardSuccessBroadcast(ChargeDetailActivity.this);
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        progressDialog.cancel();
                        setRetry(true);
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        progressDialog.cancel();
                        setRetry(true);
                    }
                });
    }

    /**
     * Lists at most five devices, with item id equal to the list index and order index + 1. For
     * example, six devices give items with ids 0 to 4, and the sixth is not offered.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (mDevices != null && mDevices.size() != 0) {
            int size = mDevices.size();
            if (size > 5) {
                size = 5;
            }
            for (int i = 0; i < size; i++) {
                String name = mDevices.get(i).getName();
                String label;
                // Same name rule as the single-device case. Names containing "LKT BLE" or either
                // DUKAQI constant get the card label, and all others get the meter label.
                if (name.contains("LKT BLE") || name.contains(SampleGattAttributes.DUKAQI)
                        || name.contains(SampleGattAttributes.DUKAQI2)) {//卡
                    label = "蓝牙卡（" + name + ")";
                } else {//表
                    label = "蓝牙表（" + name + ")";
                }
                menu.add(0, i, i + 1, label);
            }
        }
        super.onCreateContextMenu(menu, v, menuInfo);

    }

    /**
     * Item ids 0 to 4 are the indexes into mDevices set by showMenu. Each id connects that device
     * on the card or meter path by the same name rule, so id 2 connects mDevices.get(2).
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                showWaitingDialog("正在连接蓝牙...");
                if (mDevices.get(0).getName().contains("LKT BLE") || mDevices.get(0).getName().contains(SampleGattAttributes.DUKAQI) || mDevices.get(0).getName().contains(SampleGattAttributes.DUKAQI2)) {//卡
                    BlePayApplication.mBleManager.connectFindedDevice(mDevices.get(0), onConnectFindedDevice);

                } else {//表
                    BlePayApplication.mBlueManager.connectBleDevice(mDevices.get(0), onConnectDeviceListener);
                }
                break;
            case 1: case 2: case 3: case 4:
                showWaitingDialog("正在连接蓝牙...");
                if (mDevices.get(item.getItemId()).getName().contains("LKT BLE") || mDevices.get(item.getItemId()).getName().contains(SampleGattAttributes.DUKAQI) || mDevices.get(item.getItemId()).getName().contains(SampleGattAttributes.DUKAQI2)) {//卡
                    BlePayApplication.mBleManager.connectFindedDevice(mDevices.get(item.getItemId()), onConnectFindedDevice);

                } else {//表
                    BlePayApplication.mBlueManager.connectBleDevice(mDevices.get(item.getItemId()), onConnectDeviceListener);
                }
                break;
            default:
                break;

        }

        return super.onContextItemSelected(item);
    }

    /**
     * Stores the list before opening the menu, because onCreateContextMenu and
     * onContextItemSelected both read mDevices.
     */
    public void showMenu(List<BluetoothDevice> devices) {
        mDevices = devices;
        mBtnWriteCard.showContextMenu();
    }

    /**
     * 表具写入气量
     *
     * @param saveCmd
     */
    private void writeAmountToMeter(String saveCmd) {
        // The request carries the server's save command and the order's random number. The handler
        // is set before buildCommand, and the reply is handled inline below.
        final SaveInitReq saveInitReq = new SaveInitReq();
        saveInitReq.setDataStr(saveCmd);
        saveInitReq.setRandomNoStr(mChargeItem.getWriteRandNo());
        saveInitReq.setProtocolHandler(new SaveInitHandler());
        saveInitReq.buildCommand();
        BlePayApplication.mBlueManager.sendRequest2BuleDevice(saveInitReq, new OnDeliverDeviceListener() {
            @Override
            public void onStart() {
                showWaitingDialog("正在写设备...");
            }

            @Override
            public void onResponse2Mobile(BaseResponse baseResponse) {
                hideWaitingDialog();
                // A null response means no data could be read, so only a message is shown and the
                // server status is left unchanged.
                if (baseResponse == null) {
                    UtilBlePay.toast(ChargeDetailActivity.this, "数据解析出错！");
                    return;
                }

                // The cast result is used without a null check, while the log entry records the
                // command and random number that were sent.
                final SdjhRechargeResp sdjhRechargeResp = (SdjhRechargeResp) baseResponse.getData();
                BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("",
                        BlePayApplication.mUser.getMobile(),
                        sdf.format(new Date()),
                        BlePayApplication.mUserInfo != null ? BlePayApplication.mUserInfo.getUserNo() : null,
                        BlePayApplication.mUserInfo != null ? BlePayApplication.mUserInfo.getUserName() : null,
                        BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" +
                                BlePayApplication.mAppInfo.getOsVersion(),//机型/制造商/安卓系统版本
                        "",
                        "",
                        "操作蓝牙表",
                        "气量写入蓝牙表",
                        "saveCmd：" + saveInitReq.getDataStr() + " RandomNo : " + saveInitReq.getRandomNoStr(),
                        "BLE_METER",
                        "蓝牙充值易",
                        BlePayApplication.mAppInfo.getVersionName()));
                // A blank error code means the meter accepted the amount and the server status is
                // updated. Otherwise a failure broadcast is sent and the failure screen gets the
                // user number, order number and device type.
                if (UtilString.isBlank(sdjhRechargeResp.getErrCode())) {
                    updateWriteStatusByOrderNo();
                } else {
                    BroadcastManager.sendWriteCardFailBroadcast(ChargeDetailActivity.this);
                    IntentManager.goWriteCardFailureActivity(ChargeDetailActivity.this, mChargeItem.getUserNo(), mChargeItem
                            .getPaymentOrderNo(), mChargeItem.getDeviceType());
                }
            }

            @Override
            public void onSend2BuleDeviceComplete() {

            }

            @Override
            public void onError(final Exception e) {
                // Errors and timeouts are moved to the UI thread through runOnUiThread before
                // touching the dialog or showing a toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitingDialog();
                        UtilBlePay.toast(ChargeDetailActivity.this, "异常：" + e.getMessage());
                    }
                });
            }

            @Override
            public void onOutOfTime() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitingDialog();
                        UtilBlePay.toast(ChargeDetailActivity.this, "请求超时");
                    }
                });
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        // Only the location request made by checkBluetoothPermission is handled. A grant starts
        // the scan, and a denial or an empty result array shows a message.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                showWaitingDialog("正在搜索设备...");
                BlePayApplication.mBleManager.findDevices(mOnFindDevices);

            } else {
                Toast.makeText(this, "蓝牙权限未开启,请设置", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Link priority: a usable meter link goes straight to the card-id read. A connected card uses
     * its cached device number or reads it again. With neither, the permission check leads to a
     * fresh scan.
     */
    private void checkBle() {
        if (BlePayApplication.mBlueManager.canComunicated()) {
            readMeterInfo();
        } else if (BlePayApplication.mBleManager.isBleConnected()) {
            // Cached info skips reading the card again. The order is re-fetched with the cached
            // device number and no save command.
            if (BlePayApplication.mBleManager.getDeviceInfo() != null) {
                getChargeItem(mChargeItem.getUserNo(), BlePayApplication.mBleManager.getDeviceInfo().getDeviceNo(),
                        mChargeItem.getPaymentOrderNo(), null);
            } else {
                showWaitingDialog("正在读取卡信息...");
                BlePayApplication.mBleManager.readNewDeviceInfo(onReadInfo);
            }
        } else {
            checkBluetoothPermission();
        }
    }

    private void checkBluetoothPermission() {
        // On API 23 and above, scanning waits for the coarse location permission. If it is not yet
        // granted, the scan starts from onRequestPermissionsResult instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager
                    .PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        REQUEST_ENABLE_BT);
            } else {
                showWaitingDialog("正在搜索设备...");
                BlePayApplication.mBleManager.findDevices(mOnFindDevices);
            }

        } else {
            // Below API 23, the adapter is switched on if it is off, and the scan starts right
            // away in the same call.
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                BluetoothAdapter.getDefaultAdapter().enable();
            }
            showWaitingDialog("正在搜索设备...");
            BlePayApplication.mBleManager.findDevices(mOnFindDevices);
        }
    }
}
