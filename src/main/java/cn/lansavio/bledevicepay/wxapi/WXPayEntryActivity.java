/*
 * Receives the WeChat payment result and, after a successful payment, fetches the charge item from
 * the server, writes the purchased amount to the connected Bluetooth device, and then reports the
 * write status to the server. onResp starts the chain by calling getChargeItem, and checkBle then
 * picks one of two device paths. Through mBlueManager it reads the meter card number, asks the
 * server for a save command in getSaveCmd and sends it in writeAmountToMeter. Through mBleManager
 * it checks or reads the device info and calls writeAmount. On success each path ends in
 * updateWriteStatusByOrderNo; most failures send a failure broadcast, open the write-failure page
 * and finish. mChargeItem, set in getChargeItem, is read by every later step, and isWriting lets a
 * Bluetooth-off broadcast end the page only once a write has started.
 */
package cn.lansavio.bledevicepay.wxapi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.application.BroadcastManager;
import cn.lansavio.bledevicepay.application.IntentManager;
import cn.lansavio.bledevicepay.ble.OnReadInfo;
import cn.lansavio.bledevicepay.ble.OnWriteAmount;
import cn.lansavio.bledevicepay.data.bean.BleLogTable;
import cn.lansavio.bledevicepay.data.bean.ChargeItem;
import cn.lansavio.bledevicepay.data.bean.DeviceInfo;
import cn.lansavio.bledevicepay.future.base.BlePayFutureListener;
import cn.lansavio.bledevicepay.future.resp.GetSaveCmdResp;
import cn.lansavio.bledevicepay.future.resp.GetUserInfoResp;
import cn.lansavio.bledevicepay.future.resp.WxPayInfoResp;
import cn.lansavio.bledevicepay.utils.UtilBlePay;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lansavio.blecore.listener.OnDeliverDeviceListener;
import com.lansavio.blecore.protocol.handler.BjUserCodeHandler;
import com.lansavio.blecore.protocol.handler.SaveInitHandler;
import com.lansavio.blecore.protocol.resp.SdjhRechargeResp;
import com.lansavio.blecore.protocol.resp.ZrUserCodeResp;
import com.lansavio.blecore.req.GetUserCodeReq;
import com.lansavio.blecore.req.SaveInitReq;
import com.lansavio.blecore.resp.BaseResponse;
import com.lansavio.frameworkbase.future.core.AgnettyResult;
import com.lansavio.frameworkbase.utils.UtilString;
import com.lansavio.frameworkui.base.defaults.activity.BaseCustomTopActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 微信支付页面
 *
 */
public class WXPayEntryActivity extends BaseCustomTopActivity implements IWXAPIEventHandler {

	/**
	 * WeChat API handle created in onCreate; handleIntent routes the launching intent to onReq or
	 * onResp.
	 */
	private IWXAPI msgApi;

	/**
	 * The window's decor view; it is only registered for a context menu in onCreate.
	 */
	private View confirmView;

	/**
	 * Null until getChargeItem completes; every write step and failure path reads its user number,
	 * order number, device type, device number, write fee or write random number, so those steps
	 * must only run after it is set.
	 */
	private ChargeItem mChargeItem;
	private Handler mHandler;
	/**
	 * Payment order number read from the pay response's extData and used to look up the charge
	 * item.
	 */
	private String mOrderNo;

	/**
	 * Set to true just before a device write starts on either path; onReceive only treats
	 * Bluetooth-off as a failure while it is true. Nothing in this class sets it back to false.
	 */
	private boolean isWriting = false;

	/**
	 * Callback for mBleManager.writeAmount: success moves on to the server status update, and
	 * failure sends the broadcast, opens the failure page and closes this activity.
	 */
	OnWriteAmount onWriteAmount = new OnWriteAmount() {

		@Override
		public void onWriteSuccess() {
			hideWaitingDialog();
			updateWriteStatusByOrderNo();
		}

		@Override
		public void onWriteFailure() {
			hideWaitingDialog();
			BroadcastManager.sendWriteCardFailBroadcast(
					WXPayEntryActivity.this);
			IntentManager.goWriteCardFailureActivity(
					WXPayEntryActivity.this, mChargeItem.getUserNo(), mChargeItem.getPaymentOrderNo(),
					mChargeItem.getDeviceType());
			finish();
		}
	};

	/**
	 * Callback for readNewDeviceInfo in checkBle; a write starts only when the read device number
	 * is non-blank and equals the charge item's. For example, a read of "A1" against a charge for
	 * "A2" shows the mismatch toast and leaves the page open, with no broadcast.
	 */
	OnReadInfo onReadInfo = new OnReadInfo() {

		@Override
		public void onReadSuccess(DeviceInfo info)
		{
			if (info != null
					&& UtilString.isNotBlank(info.getDeviceNo())
					&& info.getDeviceNo().equals(mChargeItem.getDeviceNo()))
			{
				showWaitingDialog("卡信息读取成功，正在写设备...");
				Log.e("WXPayEntryActivity", "checkBle---------writeAmount");
				isWriting = true;
				BlePayApplication.mBleManager.writeAmount(
						Double.parseDouble(mChargeItem.getWriteFee()),
						mChargeItem.getWriteRandNo(),
						onWriteAmount);
			} else {
				hideWaitingDialog();
				UtilBlePay.toast(WXPayEntryActivity.this,
						"您当前连接的卡片与您的充值信息不符，请重新连接正确的卡片");
			}
		}

		@Override
		public void onReadFailure(int errorCode)
		{
			hideWaitingDialog();
			// Codes 0, 1, 2 and 4 each get their own message; 3 and any other code get the generic
			// read-failure text. Whatever the code, the failure broadcast and failure page follow.
			switch (errorCode) {
				case 0:
					UtilBlePay.toast(WXPayEntryActivity.this,
							"您当前连接的卡片与您的充值信息不符，请重新连接正确的卡片");
					break;
				case 1:
					UtilBlePay.toast(WXPayEntryActivity.this, "读卡超时");
					break;
				case 2:
					UtilBlePay.toast(WXPayEntryActivity.this, "卡读写密码错误");
					break;
				case 4:
					UtilBlePay.toast(WXPayEntryActivity.this, "蓝牙卡电压不够，请更换电池!");
					break;
				default:
					UtilBlePay.toast(WXPayEntryActivity.this, "读卡失败");
			}
			BroadcastManager.sendWriteCardFailBroadcast(
					WXPayEntryActivity.this);
			IntentManager.goWriteCardFailureActivity(
					WXPayEntryActivity.this, mChargeItem.getUserNo(), mChargeItem.getPaymentOrderNo(),
					mChargeItem.getDeviceType());
			finish();
		}
	};



	/**
	 * Timestamp format for the Bluetooth log rows written by both meter listeners.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Listener for the card-number request sent by readMeterInfo through mBlueManager.
	 */
	OnDeliverDeviceListener onDeliverDeviceListener = new OnDeliverDeviceListener() {

		@Override
		public void onSend2BuleDeviceComplete(
		) {
		}

		@Override
		public void onStart()
		{
			showWaitingDialog("正在获取表具卡号...");
		}

		@Override
		public void onResponse2Mobile(BaseResponse mBaseResponse)
		{
			hideWaitingDialog();
			// The response data is cast without a check, and the log row is added before the error
			// code is inspected, so a failed read is still logged with whatever card id came back.
			final ZrUserCodeResp resp = (ZrUserCodeResp) mBaseResponse.getData();
			BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(
					new BleLogTable("", BlePayApplication.mUser.getMobile(),
							sdf.format(new Date()),
							BlePayApplication.mUserInfo != null ? BlePayApplication.mUserInfo.getUserNo() : null,
							BlePayApplication.mUserInfo != null ? BlePayApplication.mUserInfo.getUserName() : null,
							/**终端型号*/
							BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
							"", "", "操作蓝牙表", "读取表具卡号",
							"表具卡号：" + resp.getCardId(), "BLE_METER", "蓝牙充值易",
							BlePayApplication.mAppInfo.getVersionName()));
			// A blank error code means success, and getSaveCmd runs on the UI thread. A non-blank
			// code only shows a toast; unlike onError and onOutOfTime, it neither broadcasts nor
			// finishes.
			if (UtilString.isBlank(resp.getErrCode()))
			{
				runOnUiThread(new Runnable() {
					@Override
					public void run()
					{
						getSaveCmd(resp);
					}
				});
			} else
			{
				UtilBlePay.toast(WXPayEntryActivity.this, "获取表具卡号失败");
			}
		}

		@Override
		public void onError(Exception e)
		{
			hideWaitingDialog();
			UtilBlePay.toast(WXPayEntryActivity.this, "获取表具卡号异常");
			BroadcastManager.sendWriteCardFailBroadcast(
					WXPayEntryActivity.this);
			IntentManager.goWriteCardFailureActivity(
					WXPayEntryActivity.this, mChargeItem.getUserNo(), mChargeItem.getPaymentOrderNo(),
					mChargeItem.getDeviceType());
			finish();
		}

		@Override
		public void onOutOfTime()
		{
			hideWaitingDialog();
			UtilBlePay.toast(WXPayEntryActivity.this, "获取表具卡号超时");
			BroadcastManager.sendWriteCardFailBroadcast(
					WXPayEntryActivity.this);
			IntentManager.goWriteCardFailureActivity(
					WXPayEntryActivity.this, mChargeItem.getUserNo(), mChargeItem.getPaymentOrderNo(),
					mChargeItem.getDeviceType());
			finish();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		msgApi = WXAPIFactory.createWXAPI(this, null);
		// Dispatches the WeChat result carried by the launching intent to onResp, which starts the
		// whole chain.
		msgApi.handleIntent(getIntent(), this);
		confirmView = getWindow().getDecorView();
		registerForContextMenu(confirmView);
		// Subscribes to the Bluetooth-off action handled in onReceive; onDestroy unregisters it.
		registerAction("BLUETOOTH_TURN_OFF");
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterAction("BLUETOOTH_TURN_OFF");
	}

	@Override
	public void onReq(BaseReq baseReq)
	{
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses of any other type are ignored and leave the page open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX)
		{
			PayResp payResp = (PayResp) resp;
			Gson gson = new Gson();
			// extData must hold JSON matching WxPayInfoResp. The order number is read before
			// errCode is checked, so this also runs for cancelled and failed payments.
			WxPayInfoResp wxPayInfoResp = gson.fromJson(payResp.extData, WxPayInfoResp.class);
			mOrderNo = wxPayInfoResp.getPaymentOrderNo();
			// Only ERR_OK goes on to fetch the charge item and write to the device; ERR_USER_CANCEL
			// and every other code just show a message and close the page.
			if (resp.errCode == BaseResp.ErrCode.ERR_OK)
			{
				Log.e("WXPayEntryActivity", "onResp---------getChargeItem");
				UtilBlePay.toast(WXPayEntryActivity.this, "支付成功");
				// Uses the user info held by the application; the user and device numbers come
				// from it, not from the pay response.
				GetUserInfoResp userInfoResp = BlePayApplication.mUserInfo;
				getChargeItem(userInfoResp.getUserNo(), userInfoResp.getDeviceNo(),
						mOrderNo);
			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				UtilBlePay.toast(this, "支付已取消");
				finish();
			} else {
				UtilBlePay.toast(this, "支付失败");
				finish();
			}
		}
	}

	/** 获取订单信息*/
	private void getChargeItem(
			String userNo, String deviceNo, String mOrderNo
	) {
		// Local progress dialog, shown in onStart and cancelled in every outcome.
		final ProgressDialog dialog = new ProgressDialog(WXPayEntryActivity.this);
		dialog.setMessage("正在获取订单信息...");
		BlePayApplication.mBlePayFuture.getChargeItem(userNo, deviceNo, mOrderNo,
				new BlePayFutureListener(WXPayEntryActivity.this) {

					@Override
					public void onStart(AgnettyResult result)
					{
						super.onStart(result);
						dialog.show();
					}

					@Override
					public void onComplete(AgnettyResult result)
					{
						super.onComplete(result);
						dialog.cancel();
						mChargeItem = (ChargeItem) result.getAttach();
						// A null attachment ends the flow here with no broadcast and no finish, so
						// the page stays open.
						if (mChargeItem != null)
						{
							checkBle();
						}
					}

					@Override
					public void onException(AgnettyResult result)
					{
						super.onException(result);
						dialog.cancel();
						// On exception or no network the failure broadcast is sent and the page
						// closes, but the write-failure page is not opened.
						BroadcastManager.sendWriteCardFailBroadcast(
								WXPayEntryActivity.this);
						finish();
					}

					@Override
					public void onNetUnavaiable(AgnettyResult result)
					{
						super.onNetUnavaiable(result);
						dialog.cancel();
						BroadcastManager.sendWriteCardFailBroadcast(
								WXPayEntryActivity.this);
						finish();
					}
				});
	}

	private void updateWriteStatusByOrderNo() {
		// The device is already written: a retry after a failed update sends only the update.
		setOnRetryListener(new OnRetryListener() {
			@Override
			public void onRetry() {
				updateWriteStatusByOrderNo();
			}
		});
		final ProgressDialog dialog = new ProgressDialog(WXPayEntryActivity.this);
		dialog.setMessage("正在更新服务器状态...");
		BlePayApplication.mBlePayFuture.updateWriteStatusByOrderNo(
				mChargeItem.getPaymentOrderNo(),
				new BlePayFutureListener(WXPayEntryActivity.this) {

					@Override
					public void onStart(AgnettyResult result) {
						super.onStart(result);
						dialog.show();
					}

					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						dialog.cancel();
						// Both Bluetooth managers are disconnected, whichever one performed the
						// write, before the success broadcast and success page.
						BlePayApplication.mBlueManager.disconnect();
						BlePayApplication.mBleManager.disconnectDevice();
						BroadcastManager.sendWriteCardSuccessBroadcast(
								WXPayEntryActivity.this);
						IntentManager.goWriteCardSuccessActivity(
								WXPayEntryActivity.this, mChargeItem);
						finish();
					}

					// On server failure the dialog is closed and the page stays open with its
					// retry view.
					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
						dialog.cancel();
						setRetry(true);
					}

					@Override
					public void onNetUnavaiable(AgnettyResult result) {
						super.onNetUnavaiable(result);
						dialog.cancel();
						setRetry(true);
					}
				});
	}

	private void readMeterInfo()
	{
		// Builds the card-number request, attaches its protocol handler and sends it through
		// mBlueManager; replies reach onDeliverDeviceListener, which calls getSaveCmd on success.
		GetUserCodeReq getUserCodeReq = new GetUserCodeReq();
		getUserCodeReq.buildCommand();
		getUserCodeReq.setProtocolHandler(new BjUserCodeHandler());
		BlePayApplication.mBlueManager.sendRequest2BuleDevice(getUserCodeReq,
				onDeliverDeviceListener);
	}

	/**获取saveCmd*/
	private void getSaveCmd(ZrUserCodeResp resp)
	{
		// The request sends the reply's getDesStr value and the charge item's write fee. The
		// returned future is attached with attachDestroyFutures, which ties it to this activity's
		// teardown.
		attachDestroyFutures(BlePayApplication.mBlePayFuture.getSaveCmd(
				resp.getDesStr(),
				mChargeItem.getWriteFee(),
				new BlePayFutureListener(this) {
					@Override
					public void onStart(AgnettyResult result)
					{
						super.onStart(result);
						setLoading(true);
					}

					@Override
					public void onComplete(AgnettyResult result)
					{
						super.onComplete(result);
						setLoading(false);
						final GetSaveCmdResp getSaveCmdResp = (GetSaveCmdResp) result.getAttach();
						// The save command returned by the server goes to writeAmountToMeter on
						// the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run()
							{
								writeAmountToMeter(getSaveCmdResp.getSaveCmd());
							}
						});
					}

					@Override
					public void onException(AgnettyResult result)
					{
						super.onException(result);
						// On exception or no network only the retry view is shown; the loading
						// state set in onStart is not cleared on these paths.
						setRetry(true);
					}

					@Override
					public void onNetUnavaiable(AgnettyResult result)
					{
						super.onNetUnavaiable(result);
						setRetry(true);
					}
				}));
	}

	/**将充值的气量写入智能表具*/
	private void writeAmountToMeter(String saveCmd) {
		// The request combines the server's save command with the charge item's random number;
		// here the protocol handler is set before buildCommand.
		final SaveInitReq req = new SaveInitReq();
		req.setDataStr(saveCmd);
		req.setRandomNoStr(mChargeItem.getWriteRandNo());
		req.setProtocolHandler(new SaveInitHandler());
		req.buildCommand();
		BlePayApplication.mBlueManager.sendRequest2BuleDevice(req,
				new OnDeliverDeviceListener() {

			@Override
					public void onSend2BuleDeviceComplete()
					{
					}

					@Override
					public void onStart()
					{
						Log.e("WXPayEntryActivity", "writeAmountToMeter---------sendRequest2BuleDevice");
						// isWriting is set when the send starts, so turning Bluetooth off from
						// this point triggers the failure path in onReceive.
						isWriting = true;
						showWaitingDialog("正在写设备...");
					}

					@Override
					public void onResponse2Mobile(BaseResponse mBaseResponse)
					{
						hideWaitingDialog();
						// A null response only shows a parse-error toast; there is no broadcast
						// and the page stays open.
						if (mBaseResponse != null) {
							SdjhRechargeResp rechargeResp = (SdjhRechargeResp) mBaseResponse.getData();
							/**添加蓝牙操作表具日志*/
							BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(
									new BleLogTable("", BlePayApplication.mUser.getMobile(),
											sdf.format(new Date()),
											BlePayApplication.mUserInfo != null ? BlePayApplication.mUserInfo.getUserNo() : null,
											BlePayApplication.mUserInfo != null ? BlePayApplication.mUserInfo.getUserName() : null,
											/**终端型号*/
											BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
											"", "", "操作蓝牙表", "气量写入蓝牙表",
											"saveCmd：" + req.getDataStr() + " RandomNo : " + req.getRandomNoStr(), "BLE_METER", "蓝牙充值易",
											BlePayApplication.mAppInfo.getVersionName()));
							// A blank error code means the meter accepted the write, which moves
							// on to the server status update; any other code takes the failure
							// path. The log row is added in both cases.
							if (UtilString.isBlank(rechargeResp.getErrCode())) {
								updateWriteStatusByOrderNo();
							} else {
								BroadcastManager.sendWriteCardFailBroadcast(
										WXPayEntryActivity.this);
								IntentManager.goWriteCardFailureActivity(
										WXPayEntryActivity.this, mChargeItem.getUserNo(),
										mChargeItem.getPaymentOrderNo(),
										mChargeItem.getDeviceType());
								finish();
							}
						} else {
							UtilBlePay.toast(WXPayEntryActivity.this,
									"数据解析出错！");
						}
					}

					@Override
					public void onError(Exception e)
					{
						hideWaitingDialog();
						// The toast shows the exception's own message; then the same failure
						// broadcast, failure page and finish follow.
						UtilBlePay.toast(WXPayEntryActivity.this, "异常：" + e.getMessage());
						BroadcastManager.sendWriteCardFailBroadcast(
								WXPayEntryActivity.this);
						IntentManager.goWriteCardFailureActivity(
								WXPayEntryActivity.this, mChargeItem.getUserNo(), mChargeItem.getPaymentOrderNo(),
								mChargeItem.getDeviceType());
						finish();
					}

					@Override
					public void onOutOfTime()
					{
						hideWaitingDialog();
						UtilBlePay.toast(WXPayEntryActivity.this, "请求超时");
						BroadcastManager.sendWriteCardFailBroadcast(
								WXPayEntryActivity.this);
						IntentManager.goWriteCardFailureActivity(
								WXPayEntryActivity.this, mChargeItem.getUserNo(), mChargeItem.getPaymentOrderNo(),
								mChargeItem.getDeviceType());
						finish();
					}
				});
	}

	@Override
	protected void initTop()
	{
		mHandler = new Handler();
	}

	@Override
	protected void initLayout()
	{
	}

	@Override
	protected void initSystemBar()
	{
	}

	/**检查蓝牙连接状态*/
	private void checkBle()
	{
		// The mBlueManager meter path wins whenever it can communicate. Otherwise a connected
		// mBleManager is used: cached device info is compared and written directly, and without
		// cached info it is read first through onReadInfo. With neither connection the failure
		// path runs at once.
		if (BlePayApplication.mBlueManager.canComunicated())
		{
			readMeterInfo();
		} else if (BlePayApplication.mBleManager.isBleConnected()) {
			if (BlePayApplication.mBleManager.getDeviceInfo() != null) {
				// Unlike onReadInfo, this comparison has no blank check, and a mismatch only shows
				// a toast and leaves the page open.
				if (BlePayApplication.mBleManager.getDeviceInfo().getDeviceNo().equals
						(mChargeItem.getDeviceNo())) {
					Log.e("WXPayEntryActivity", "checkBle---------writeAmount");
					isWriting = true;
					showWaitingDialog("正在写设备...");
					// The fee string is parsed as a double; for example, "12.50" becomes 12.5, and
					// a non-numeric fee throws NumberFormatException.
					BlePayApplication.mBleManager.writeAmount(
							Double.parseDouble(mChargeItem.getWriteFee()),
							mChargeItem.getWriteRandNo(),
							onWriteAmount);
				} else {
					UtilBlePay.toast(WXPayEntryActivity.this,
							"您当前连接的卡片与您的充值信息不符，请重新连接正确的卡片");
				}
			} else {
				showWaitingDialog("正在读取卡信息...");
				BlePayApplication.mBleManager.readNewDeviceInfo(onReadInfo);
			}
		} else {
			BroadcastManager.sendWriteCardFailBroadcast(
					WXPayEntryActivity.this);
			IntentManager.goWriteCardFailureActivity(
					WXPayEntryActivity.this, mChargeItem.getUserNo(), mChargeItem.getPaymentOrderNo(),
					mChargeItem.getDeviceType());
			finish();
		}
	}

	@Override
	protected void onReceive(Intent intent) {
		// Before a write starts this broadcast is ignored. After isWriting is set, it ends the
		// page through the same failure broadcast and failure page as a write failure.
		if ("BLUETOOTH_TURN_OFF".equals(intent.getAction())) {
			if (isWriting) {
				Log.e("WXPayEntryActivity", "onReceive---------sendWriteCardFailBroadcast");
				hideWaitingDialog();
				UtilBlePay.toast(WXPayEntryActivity.this, "连接超时,请确认设备蓝牙是否开启！");
				BroadcastManager.sendWriteCardFailBroadcast(
						WXPayEntryActivity.this);
				IntentManager.goWriteCardFailureActivity(
						WXPayEntryActivity.this, mChargeItem.getUserNo(), mChargeItem.getPaymentOrderNo(),
						mChargeItem.getDeviceType());
				finish();
			}
		}
	}
}
