/*
 * Lets the user retry writing a paid order's amount to a Bluetooth card or meter after an earlier
 * write failed. A retry runs through checkBle, which reuses an open meter link, an open card link,
 * or else scans and connects (after a location-permission check on Android M and later). Either
 * link yields a device number, and getChargeItem uses it to fetch the order from the server. A
 * paid, unwritten order is then written: meter orders first get a save command from the server and
 * send it as a SaveInitReq, while card orders go through writeAmount. A successful write ends in
 * updateWriteStatusByOrderNo, which marks the order written, broadcasts success and opens the
 * success screen. mChargeItem, set by getChargeItem, is shared state that every later step reads,
 * so those steps only run after a successful fetch.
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
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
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
import cn.lansavio.bledevicepay.future.resp.GetUserInfoResp;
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
import com.lansavio.frameworkui.base.defaults.activity.BaseCustomTopActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 写设备失败
 * */
public class WriteCardFailureActivity extends BaseCustomTopActivity{
	/**
	 * Anchor view for the device-choice context menu: it is registered in initViews and opened by
	 * showMenu.
	 */
	public View confirmView;
	public View popTopView;
	private String mUserNo;
	private String mOrderNo;
	/**
	 * Set from the server reply in getChargeItem; writeAmountToMeter and
	 * updateWriteStatusByOrderNo read its random number, fee and payment order number.
	 */
	private ChargeItem mChargeItem;
	private GetUserInfoResp mUserInfo;
	/**
	 * Read only when a scan finds exactly one device: the value "card" sends the connection
	 * through mBleManager, and any other value sends it through mBlueManager.
	 */
	private String mDeviceType;
	/**
	 * Set to true when a connection attempt starts; it is read only when Bluetooth is turned off,
	 * to decide whether to drop the waiting dialog.
	 */
	private boolean isConnecting = false;
	
	
	@Override
	protected void initTop() {
		View mCommonTopView = LayoutInflater.from(this).inflate(R.layout.layout_common_top, null);
		TextView titleTV = (TextView) mCommonTopView.findViewById(R.id.common_top_id_title);
		titleTV.setText("写设备失败");
		setCustomTop(mCommonTopView);
	}
	
	public void onClickBack(){
		finish();
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_write_failure);
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		// Snapshot of the global user info at creation; the log rows written later read
		// BlePayApplication.mUserInfo directly instead.
		mUserInfo = BlePayApplication.mUserInfo;
		// The user code and order number from the launching intent are passed unchanged to every
		// getChargeItem call.
		mUserNo = getIntent().getStringExtra("userCode");
		mOrderNo = getIntent().getStringExtra("orderNo");
		mDeviceType = getIntent().getStringExtra("deviceType");
		registerForContextMenu(confirmView);
		// The success broadcast also reaches this screen when updateWriteStatusByOrderNo sends it,
		// so this screen closes after a successful retry.
		registerAction("WRITE_CARD_SUCCESS_BROADCAST_ACTION");
		registerAction("BLUETOOTH_TURN_OFF");
		// onConnectFindedDevice posts its delayed read through this handler, so the handler must
		// exist before any card connection completes.
		mHandler = new Handler();
	}
	
	@Override
	protected void onReceive(Intent intent) {
		if("WRITE_CARD_SUCCESS_BROADCAST_ACTION".equals(intent.getAction()))
		{
			finish();
		}
		if("BLUETOOTH_TURN_OFF".equals(intent.getAction())) 
		{
			// The dialog is dropped only if a connection was ever started, because the scan and
			// read dialogs are shown without setting this flag.
			if(isConnecting){
				hideWaitingDialog();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the two registrations made in initViews.
		unregisterAction("WRITE_CARD_SUCCESS_BROADCAST_ACTION");
		unregisterAction("BLUETOOTH_TURN_OFF");
	}
	
	/**
	 * Entry point for the retry button; the whole chain of connect, read, fetch and write starts
	 * here.
	 */
	public void onClickOnRetry(){
		checkBle();
	}
	
	public void onClickContact(){
		IntentManager.goContactUsActivity(WriteCardFailureActivity.this);
	}
	
	/**
	 * The data argument is the meter's getDesStr() string on the meter path and null on the card
	 * path; it is only passed on to getSaveCmd when the order's device type contains "meter".
	 */
	private void getChargeItem(String mUserCode,String deviceNo,String orderNo,final String data)
	{
		// A new dialog for each call: it is shown in onStart and cancelled in each of the three
		// outcomes below.
		final ProgressDialog dialog = new ProgressDialog(WriteCardFailureActivity.this);
		dialog.setMessage("正在获取订单信息...");
		BlePayApplication.mBlePayFuture.getChargeItem(mUserCode, deviceNo, orderNo, new BlePayFutureListener(WriteCardFailureActivity.this){

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				dialog.show();
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				dialog.cancel();
				// A null attachment ends the flow here with no message.
				mChargeItem = (ChargeItem) result.getAttach();
				if(mChargeItem != null)
				{
					// Both status strings must match, the paid "1" and the unwritten "0"; any
					// other pair, such as an already written order with "1", shows the unpaid
					// toast.
					if("1".equals(mChargeItem.getPaymentStatus()) && "0".equals(mChargeItem.getWriteStatus())){
						if(mChargeItem.getDeviceType().contains("meter")){
							// The server builds the meter command from the meter's data string and
							// the order's write fee; the returned future is handed to
							// attachDestroyFutures.
							AgnettyFuture mFuture = BlePayApplication.mBlePayFuture.getSaveCmd(data, mChargeItem.getWriteFee(),
									new BlePayFutureListener(WriteCardFailureActivity.this) {
										
										@Override
										public void onStart(AgnettyResult result) {
											super.onStart(result);
											setLoading(true);
										}
										
										@Override
										public void onComplete(AgnettyResult result) {
											super.onComplete(result);
											setLoading(false);
											GetSaveCmdResp resp = (GetSaveCmdResp) result.getAttach();
											// The save command goes straight to the meter over the
											// open mBlueManager link.
											writeAmountToMeter(resp.getSaveCmd());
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
							attachDestroyFutures(mFuture);
						}else{
							showWaitingDialog("正在写设备...");
							// The fee string is parsed here, so "12.50" becomes 12.5, and a
							// non-numeric fee throws NumberFormatException before anything is
							// written.
							BlePayApplication.mBleManager.writeAmount(Double.parseDouble(mChargeItem.getWriteFee()), mChargeItem.getWriteRandNo(), onWriteAmount);
						}
					}else{
						UtilBlePay.toast(mContext, "订单未付款，请重新充值！");
					}
				}	
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				dialog.cancel();
				// Both links are closed on failure, so the next retry goes through checkBle's
				// connection checks again.
				BlePayApplication.mBlueManager.disconnect();
				BlePayApplication.mBleManager.disconnectDevice();
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				dialog.cancel();
				BlePayApplication.mBlueManager.disconnect();
				BlePayApplication.mBleManager.disconnectDevice();
			}
			
		});
	}
	
	private void checkBle()
	{
		// The meter link is checked first and the card link second; scanning is the last resort.
		if(BlePayApplication.mBlueManager.canComunicated())
		{
			readMeterInfo();
		}else{
			if(BlePayApplication.mBleManager.isBleConnected())
			{
				// Device info that was already read is reused, which skips a second card read.
				if(BlePayApplication.mBleManager.getDeviceInfo() != null)
				{
					hideWaitingDialog();
					getChargeItem(mUserNo,BlePayApplication.mBleManager.getDeviceInfo().getDeviceNo(),mOrderNo, null);
				}else{
					showWaitingDialog("正在读取卡信息...");
					BlePayApplication.mBleManager.readNewDeviceInfo(onReadInfo);
				}
			}else
			{
				checkBluetoothPermission();
			}
		}
	}
	
	/**
	 * Card-path write callbacks: success disconnects the card and then marks the order written on
	 * the server, and failure posts its UI work to the main thread.
	 */
	OnWriteAmount onWriteAmount = new OnWriteAmount() {
		
		@Override
		public void onWriteSuccess() {
			hideWaitingDialog();
			// The card is disconnected before the server update; the update's onComplete
			// disconnects both managers again.
			BlePayApplication.mBleManager.disconnectDevice();
			updateWriteStatusByOrderNo();
			UtilBlePay.toast(WriteCardFailureActivity.this, "写设备成功！");
		}
		
		@Override
		public void onWriteFailure() {
			runOnUiThread(new Runnable() {
				public void run() {
					hideWaitingDialog();
					UtilBlePay.toast(WriteCardFailureActivity.this, "写设备失败，请重试");
				}
			});
		}
	};
	
	OnReadInfo onReadInfo = new OnReadInfo() {
		
		@Override
		public void onReadSuccess(DeviceInfo mDeviceInfo) {
			hideWaitingDialog();
			// A null info or a blank device number is treated as the wrong device, and no order
			// fetch is made.
			if(mDeviceInfo != null && UtilString.isNotBlank(mDeviceInfo.getDeviceNo()))
			{
				getChargeItem(mUserNo,mDeviceInfo.getDeviceNo(),mOrderNo, null);
			}else
			{
				UtilBlePay.toast(WriteCardFailureActivity.this, "您当前连接的设备与您的充值信息不符，请重新连接正确的设备");
			}
		}
		
		@Override
		public void onReadFailure(int state) {
			hideWaitingDialog();
			// Each handled state code gets its own toast, and any other code, such as 3, falls to
			// the generic read-failure message.
			switch(state)
			{
				case 0:
					UtilBlePay.toast(WriteCardFailureActivity.this, "您当前连接的设备与您的充值信息不符，请重新连接正确的设备");
					break;
				case 2:
					UtilBlePay.toast(WriteCardFailureActivity.this, "卡读写密码错误");
					break;
				case 1:
					UtilBlePay.toast(WriteCardFailureActivity.this, "读卡超时");
					break;
				case 4:
					UtilBlePay.toast(WriteCardFailureActivity.this, "蓝牙卡电压不够，请更换电池!" );
					break;
				default :UtilBlePay.toast(WriteCardFailureActivity.this, "读卡失败");
					break;
			}
		}
	};
	
//////////////////////////////////////////////////////////////////////////////////////////////
//	连接设备
//////////////////////////////////////////////////////////////////////////////////////////////
	private void checkBluetoothPermission()
	{
		// From Android M on, a BLE scan needs coarse location at runtime. If it is
		// missing, the request goes out and the scan resumes in onRequestPermissionsResult.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
			int locationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
			if(locationPermission!= PackageManager.PERMISSION_GRANTED){
				//请求打开定位权限
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_ENABLE_BT);
			}else{
				
				showWaitingDialog("正在搜索设备...");
				BlePayApplication.mBleManager.findDevices(mOnFindDevices);
			}
		}else{
			// Below Android M the adapter is switched on without asking the user; enable() returns
			// before the adapter is on, and the scan starts right after it.
			if(!BluetoothAdapter.getDefaultAdapter().isEnabled())
			{
				BluetoothAdapter.getDefaultAdapter().enable();
			}
			showWaitingDialog("正在搜索设备...");
			BlePayApplication.mBleManager.findDevices(mOnFindDevices);
		}
	}
	
	/**
	 * Scan result handling: an empty list only hides the dialog, one device is connected at once,
	 * and two or more are offered in the context menu.
	 */
	OnFindDevices mOnFindDevices = new OnFindDevices() {
		
		@Override
		public void onFindDevices(List<BluetoothDevice> mDevices) {
			hideWaitingDialog();
			if(mDevices.size() == 0){
				return;
			}
			if(mDevices.size() == 1)
			{
				// The manager is chosen here by mDeviceType, while the menu path below chooses it
				// by device name.
				isConnecting = true;
				if(mDeviceType.equals("card")){
					showWaitingDialog("正在连接蓝牙...");
					BlePayApplication.mBleManager.connectFindedDevice(mDevices.get(0), onConnectFindedDevice);
				}else{
					showWaitingDialog("正在连接蓝牙...");
					BlePayApplication.mBlueManager.connectBleDevice(mDevices.get(0), onConnectDeviceListener);
				}
			}else if(mDevices.size() >= 2){
				for(BluetoothDevice mDevice:mDevices)
				{
					Log.d("name", "bluetooth name : " + mDevice.getName());
				}
				if(WriteCardFailureActivity.this.mDevices != null)
					WriteCardFailureActivity.this.mDevices = null;
				// showMenu stores the list in the field, which the menu callbacks then read.
				showMenu(mDevices);
			}
		}
		
		@Override
		public void onTimeOut() {
			// Timeouts can arrive off the main thread, so the dialog and toast are posted to it.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					hideWaitingDialog();
					UtilBlePay.toast(WriteCardFailureActivity.this, "连接超时,请确认设备蓝牙是否开启！");
				}
			});
		}
	};
	
	OnConnectFindedDevice onConnectFindedDevice = new OnConnectFindedDevice() {
		
		@Override
		public void onConnected() {
			hideWaitingDialog();
			showWaitingDialog("正在读取卡信息...");
			// The device-info read starts one second after the connection is reported, and its
			// result arrives in onReadInfo.
			mHandler.postDelayed(new Runnable()
			{
				public void run()
				{
					BlePayApplication.mBleManager.readNewDeviceInfo(onReadInfo);	
				}	
			}, 1000);
			
		}

		@Override
		public void onDisconnected() {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					hideWaitingDialog();
					UtilBlePay.toast(WriteCardFailureActivity.this, "断开连接");
				}
			});
		}
	};
	
	/**
	 * Meter-path connection callbacks: only onBluetoothDeliverPrepare moves the flow on, by
	 * reading the meter; onBluetoothConnected just logs.
	 */
	OnConnectDeviceListener onConnectDeviceListener = new OnConnectDeviceListener() {
		
		@Override
		public void onConnecting() {
			Log.d("abc", "正在连接蓝牙设备...");
		}
		
		@Override
		public void onBluetoothDeliverPrepare(BluetoothDevice mDevice) {
			hideWaitingDialog();
			readMeterInfo();
		}

		@Override
		public void onBluetoothConnected() {
			Log.d("abc", "蓝牙设备已连接...");
		}
		
		@Override
		public void onException(final Exception mException) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					hideWaitingDialog();
					Log.d("abc", "蓝牙设备连接出现异常..." + mException.getMessage());
					UtilBlePay.toast(WriteCardFailureActivity.this, "蓝牙设备连接出现异常" + mException.getMessage());
				}
			});
		}
		
		@Override
		public void onDisconnected() {
			hideWaitingDialog();
			Log.d("abc", "蓝牙设备断开连接...");
			UtilBlePay.toast(WriteCardFailureActivity.this, "断开连接");
		}
	};
	
//////////////////////////////////////////////////////////////////////////////////////////////
//	与表具通讯
//////////////////////////////////////////////////////////////////////////////////////////////
	private void readMeterInfo() {
		GetUserCodeReq mReq = new GetUserCodeReq();
		mReq.buildCommand();
		mReq.setProtocolHandler(new BjUserCodeHandler());
		BlePayApplication.mBlueManager.sendRequest2BuleDevice(mReq, onDeliverDeviceListener);
	}

	/**
	 * Formats the time field of the local Bluetooth log rows as year-month-day hour:minute:second.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	OnDeliverDeviceListener onDeliverDeviceListener = new OnDeliverDeviceListener() {
		
		@Override
		public void onStart() {
			showWaitingDialog("正在获取表具卡号...");
		}
		
		@Override
		public void onSend2BuleDeviceComplete() {

		}
		
		@Override
		public void onResponse2Mobile(BaseResponse mResponse) {
			hideWaitingDialog();
			// The reply is cast without a null check, and the log row below is written before the
			// error check, so failed reads are logged too.
			ZrUserCodeResp mData = (ZrUserCodeResp) mResponse.getData();
			String mCardID = mData.getCardId();
			BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("",
					BlePayApplication.mUser.getMobile(), sdf.format(new Date()), BlePayApplication.mUserInfo != null ? BlePayApplication.mUserInfo.getUserNo():null,BlePayApplication.mUserInfo != null ? 
							BlePayApplication.mUserInfo.getUserName():null, BlePayApplication.mAppInfo.getModel()
									+ "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
									"","","操作蓝牙表", "读取表具卡号", "表具卡号：" + mCardID, "BLE_METER", "蓝牙充值易", BlePayApplication.mAppInfo.getVersionName()));
			// A blank error code means success: the card ID becomes the device number and the
			// meter's data string is passed on for the save command.
			if(UtilString.isBlank(mData.getErrCode()))
			{
				getChargeItem(mUserNo,mData.getCardId(),mOrderNo, mData.getDesStr());
			}else
			{
				UtilBlePay.toast(WriteCardFailureActivity.this, "获取表具卡号失败");
			}
		}
		
		@Override
		public void onError(Exception mException) {
			
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					hideWaitingDialog();
					UtilBlePay.toast(WriteCardFailureActivity.this, "获取表具卡号异常");
				}
			});
		}
		
		@Override
		public void onOutOfTime() {
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					hideWaitingDialog();
					UtilBlePay.toast(WriteCardFailureActivity.this, "获取表具卡号超时");
				}
			});
		}
	};
	
	private void updateWriteStatusByOrderNo()
	{
		// The device is already written: a retry after a failed update sends only the update.
		setOnRetryListener(new OnRetryListener() {
			@Override
			public void onRetry() {
				updateWriteStatusByOrderNo();
			}
		});
		final ProgressDialog dialog = new ProgressDialog(WriteCardFailureActivity.this);
		dialog.setMessage("正在更新服务器状态...");
		// The update is keyed by the fetched order's payment order number, not by the mOrderNo
		// extra.
		BlePayApplication.mBlePayFuture.updateWriteStatusByOrderNo(mChargeItem.getPaymentOrderNo(), new BlePayFutureListener(WriteCardFailureActivity.this) {

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				dialog.show();
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				dialog.cancel();
				// The order is: close both links, broadcast success (which finishes this screen
				// through onReceive), then open the success screen with the order.
				BlePayApplication.mBlueManager.disconnect();
				BlePayApplication.mBleManager.disconnectDevice();
				//发送写设备成功广播
				BroadcastManager.sendWriteCardSuccessBroadcast(WriteCardFailureActivity.this);
				IntentManager.goWriteCardSuccessActivity(WriteCardFailureActivity.this, mChargeItem);
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				dialog.cancel();
				// The retry control shown here calls the listener set above, which repeats only
				// this server update.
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

	/**
	 * Sends the server's save command with the order's random number to the meter, with
	 * SaveInitHandler set to parse the reply.
	 */
	private void writeAmountToMeter(String saveCmd)
	{
		final SaveInitReq mReq = new SaveInitReq();
		mReq.setDataStr(saveCmd);
		mReq.setRandomNoStr(mChargeItem.getWriteRandNo());
		mReq.setProtocolHandler(new SaveInitHandler());
		mReq.buildCommand();
		BlePayApplication.mBlueManager.sendRequest2BuleDevice(mReq, new OnDeliverDeviceListener() {
			
			@Override
			public void onStart() {
				showWaitingDialog("正在写设备...");
			}
			
			@Override
			public void onSend2BuleDeviceComplete() {

			}
			
			@Override
			public void onResponse2Mobile(BaseResponse mResponse) {
				hideWaitingDialog();
				// A null response stops here; a non-null one is logged with the command and random
				// number that were sent.
				if(mResponse == null)
				{
					UtilBlePay.toast(WriteCardFailureActivity.this, "数据解析出错");
					return;
				}
				SdjhRechargeResp mData = (SdjhRechargeResp) mResponse.getData();
				BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable("",
						BlePayApplication.mUser.getMobile(), sdf.format(new Date()), BlePayApplication.mUserInfo != null ? BlePayApplication.mUserInfo.getUserNo():null,BlePayApplication.mUserInfo != null ? 
								BlePayApplication.mUserInfo.getUserName():null, BlePayApplication.mAppInfo.getModel()
										+ "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion(),
										"","","操作蓝牙表", "气量写入蓝牙表", "saveCmd：" + mReq.getDataStr()+ " RandomNo : " + mReq.getRandomNoStr(), 
										"BLE_METER", "蓝牙充值易", BlePayApplication.mAppInfo.getVersionName()));
				// Only a blank error code leads to the server update; otherwise the raw error code
				// is shown as the toast text.
				if(UtilString.isBlank(mData.getErrCode()))
				{
					updateWriteStatusByOrderNo();
				}else
				{
					UtilBlePay.toast(WriteCardFailureActivity.this, mData.getErrCode());
				}
			}
			
			@Override
			public void onError(Exception mException) {
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						hideWaitingDialog();
						UtilBlePay.toast(WriteCardFailureActivity.this, "写设备失败，请重试");
					}
				});
			}
			
			@Override
			public void onOutOfTime() {
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						hideWaitingDialog();
						UtilBlePay.toast(WriteCardFailureActivity.this, "请求超时");
					}
				});
			}
		});
	}
	
	/**
	 * The list from the last multi-device scan; set by showMenu and read by both context-menu
	 * callbacks.
	 */
	public List<BluetoothDevice> mDevices;
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    	// At most five devices are offered, each with item ID equal to its list index; with 7
    	// devices, IDs 0 to 4 are listed and the last two are not offered.
    	if(mDevices != null && mDevices.size() != 0) {
	    	String name = "";
	    	int mSize = mDevices.size();
	    	mSize = mSize > 5 ? 5 : mSize;
	        for(int i=0;i<mSize;i++){
	        	name = mDevices.get(i).getName();
	        	String mPrefix = "蓝牙表";
	        	// Names containing "LKT BLE" or either SampleGattAttributes name get the card
	        	// label, and all others get the meter label.
	        	if(name.contains("LKT BLE") || name.contains(SampleGattAttributes.DUKAQI) || name.contains(SampleGattAttributes.DUKAQI2)) 
	        		mPrefix = "蓝牙卡";
	        	menu.add(0, i, i+1, mPrefix + "（" + name +")");
	        }
    	}
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item IDs 0 to 4 map back to mDevices indexes. Each case uses the same name test as the
        // labels to pick mBleManager for cards or mBlueManager for meters.
        switch (item.getItemId()) {
               case 0:
            	   isConnecting = true;
       				showWaitingDialog("正在连接蓝牙...");
       				if(mDevices.get(0).getName().contains("LKT BLE") || mDevices.get(0).getName().contains(SampleGattAttributes.DUKAQI) || mDevices.get(0).getName().contains(SampleGattAttributes.DUKAQI2)){
	       				BlePayApplication.mBleManager.connectFindedDevice(mDevices.get(0), onConnectFindedDevice);
       				}else{
       					BlePayApplication.mBlueManager.connectBleDevice(mDevices.get(0), onConnectDeviceListener);	
       				}
       				break;
      		   case 1: case 2: case 3: case 4:
      			   isConnecting = true;
	   				showWaitingDialog("正在连接蓝牙...");
	   				if(mDevices.get(item.getItemId()).getName().contains("LKT BLE") || mDevices.get(item.getItemId()).getName().contains(SampleGattAttributes.DUKAQI) || mDevices.get(item.getItemId()).getName().contains(SampleGattAttributes.DUKAQI2)){
   	       				BlePayApplication.mBleManager.connectFindedDevice(mDevices.get(item.getItemId()), onConnectFindedDevice);
   	       			}else{
   	       			BlePayApplication.mBlueManager.connectBleDevice(mDevices.get(item.getItemId()), onConnectDeviceListener);
   	       			}
	   				break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }
    
    public void showMenu(List<BluetoothDevice> mDevices)
    {
    	this.mDevices = mDevices;
    	// The menu built in onCreateContextMenu reads the list stored just above.
    	confirmView.showContextMenu();
    }
    
	private int REQUEST_ENABLE_BT = 100; 
	private Handler mHandler;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this screen's location request is handled; an empty result, as from a cancelled
        // request, counts as a denial.
        if (requestCode == REQUEST_ENABLE_BT) {
            // Request for coarse location
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            	showWaitingDialog("正在搜索设备...");
   				BlePayApplication.mBleManager.findDevices(mOnFindDevices);
            } else {
                // Permission was denied. 申请权限被拒
            	Toast.makeText(WriteCardFailureActivity.this, "蓝牙权限未开启,请设置", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

	/**
	 * Empty override: this screen does no system-bar setup of its own.
	 */
	@Override
	protected void initSystemBar() {
	}
}
