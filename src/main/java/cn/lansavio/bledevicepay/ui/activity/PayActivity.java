/*
 * Takes a user through paying a gas charge and then writing the paid amount to a Bluetooth card or
 * a Bluetooth meter. The charge quote, user record, device type and gas amount come in as intent
 * extras, and the quote is shown as up to five detail rows. Pressing pay goes ahead only if the
 * card manager or the meter manager has a link; otherwise it asks for location permission, scans,
 * connects (offering a context menu when several devices answer) and re-enters the pay request
 * once the link is ready. The server's reply starts an Alipay or WeChat payment. After a
 * successful Alipay result, the order number flows through checkBle and getChargeItem into
 * writeAmount for cards or getSaveCmd and writeAmountToMeter for meters, and ends in
 * updateWriteStatusByOrderNo. The fields mPaymentOrderNo, mChargeItem and mDevices carry state
 * between these asynchronous callbacks, so each step must set them before the next one reads them.
 */
package cn.lansavio.bledevicepay.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.lansavio.bledevicepay.data.bean.PayResult;
import cn.lansavio.bledevicepay.future.base.BlePayFutureListener;
import cn.lansavio.bledevicepay.future.resp.AlipayPayInfoResp;
import cn.lansavio.bledevicepay.future.resp.BaseBlePayResp;
import cn.lansavio.bledevicepay.future.resp.GetChargeFeeResp;
import cn.lansavio.bledevicepay.future.resp.GetSaveCmdResp;
import cn.lansavio.bledevicepay.future.resp.GetUserInfoResp;
import cn.lansavio.bledevicepay.future.resp.VerifyWriteRandNoResp;
import cn.lansavio.bledevicepay.future.resp.WxPayInfoResp;
import cn.lansavio.bledevicepay.ui.dialog.TipDialog;
import cn.lansavio.bledevicepay.utils.UtilBlePay;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.ld.blecardlibrarydes.ble.SampleGattAttributes;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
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
import com.lansavio.frameworkbase.utils.UtilList;
import com.lansavio.frameworkbase.utils.UtilLog;
import com.lansavio.frameworkbase.utils.UtilString;
import com.lansavio.frameworkui.base.defaults.activity.BaseCustomTopActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Overrides the base activity's setup hooks initTop, initLayout and initViews, and its onReceive
 * broadcast hook; every Bluetooth and server call below reports back through anonymous listeners
 * rather than return values.
 */
public class PayActivity extends BaseCustomTopActivity {

	/**
	 * View whose context menu lists the scanned devices; showMenu opens the menu on it, so it must
	 * be set before a scan finds two or more devices.
	 */
	public View confirmView;

    @Override
    protected void initTop() {
    	// Created here so that it exists before onConnectFindedDevice posts its delayed card read
    	// through it.
    	mHandler = new Handler();
        View mView = LayoutInflater.from(this).inflate(R.layout.layout_common_top, null);
        ((TextView) mView.findViewById(R.id.common_top_id_title)).setText("支付");
        setCustomTop(mView);
    }

	public void onClickBack() {
		finish();
	}

	@Override
	protected void initSystemBar() {
	}

	/**
	 * Server user record from the "userInfo" extra; its user number and device number must be
	 * non-blank for getPayInfo to go on.
	 */
	private GetUserInfoResp mUserInfo;

	private String mDeviceType ; //card表具卡  meter蓝牙表

	/**
	 * Fee quote from the "fee" extra; its total and detail list drive the header and rows, and its
	 * payment order number is used when a card write fails.
	 */
	private GetChargeFeeResp mChargeInfo;

	/**
	 * Quantity passed unchanged to the server's pay-info request.
	 */
	private String gasAmount;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_pay);
	}

	/**
	 * WeChat SDK handle, created here with a null app id; wechatPay sends its request through it.
	 */
	private IWXAPI msgApi;

	@Override
	protected void initViews() {
		super.initViews();
		msgApi= WXAPIFactory.createWXAPI(PayActivity.this,null);

		// The extras are read without checks, and mChargeInfo is dereferenced at once below, so
		// the fee extra must be present when this screen starts.
		mDeviceType = getIntent().getStringExtra("deviceType");
		mUserInfo = (GetUserInfoResp) getIntent().getSerializableExtra("userInfo");
		mChargeInfo=(GetChargeFeeResp) getIntent().getSerializableExtra("fee");
		gasAmount=getIntent().getStringExtra("gasAmount");

		mTvPayFee.setText("￥"+mChargeInfo.getPaymentFee());
		// Shows exactly as many detail rows as the quote has entries, filling row n from entry
		// n-1; for example, three entries show rows 1 to 3 (entry index 2 in row 3) and hide rows
		// 4 and 5. A count above five matches no branch, so no row's visibility or text is
		// changed.
		if(UtilList.getCount(mChargeInfo.getPaymentOrderDetails())==0){
			mLlPayItem1.setVisibility(View.GONE);
			mLlPayItem2.setVisibility(View.GONE);
			mLlPayItem3.setVisibility(View.GONE);
			mLlPayItem4.setVisibility(View.GONE);
			mLlPayItem5.setVisibility(View.GONE);
		}
		if(UtilList.getCount(mChargeInfo.getPaymentOrderDetails())==1){
			mLlPayItem1.setVisibility(View.VISIBLE);
			mLlPayItem2.setVisibility(View.GONE);
			mLlPayItem3.setVisibility(View.GONE);
			mLlPayItem4.setVisibility(View.GONE);
			mLlPayItem5.setVisibility(View.GONE);

			mTvPayItem1Amount.setText("气量 "+mChargeInfo.getPaymentOrderDetails().get(0).getAmount()+"m³");
			mTvPayItem1Price.setText("单价 "+mChargeInfo.getPaymentOrderDetails().get(0).getPrice()+"元/m³");
			mTvPayItem1Payfee.setText("金额 "+"￥"+mChargeInfo.getPaymentOrderDetails().get(0).getPayFee());
		}
		if(UtilList.getCount(mChargeInfo.getPaymentOrderDetails())==2){
			mLlPayItem1.setVisibility(View.VISIBLE);
			mLlPayItem2.setVisibility(View.VISIBLE);
			mLlPayItem3.setVisibility(View.GONE);
			mLlPayItem4.setVisibility(View.GONE);
			mLlPayItem5.setVisibility(View.GONE);

			mTvPayItem1Amount.setText("气量 "+mChargeInfo.getPaymentOrderDetails().get(0).getAmount()+"m³");
			mTvPayItem1Price.setText("单价 "+mChargeInfo.getPaymentOrderDetails().get(0).getPrice()+"元/m³");
			mTvPayItem1Payfee.setText("金额 "+"￥"+mChargeInfo.getPaymentOrderDetails().get(0).getPayFee());
			mTvPayItem2Amount.setText("气量 "+mChargeInfo.getPaymentOrderDetails().get(1).getAmount()+"m³");
			mTvPayItem2Price.setText("单价 "+mChargeInfo.getPaymentOrderDetails().get(1).getPrice()+"元/m³");
			mTvPayItem2Payfee.setText("金额 "+"￥"+mChargeInfo.getPaymentOrderDetails().get(1).getPayFee());
		}
		if(UtilList.getCount(mChargeInfo.getPaymentOrderDetails())==3){
			mLlPayItem1.setVisibility(View.VISIBLE);
			mLlPayItem2.setVisibility(View.VISIBLE);
			mLlPayItem3.setVisibility(View.VISIBLE);
			mLlPayItem4.setVisibility(View.GONE);
			mLlPayItem5.setVisibility(View.GONE);

			mTvPayItem1Amount.setText("气量 "+mChargeInfo.getPaymentOrderDetails().get(0).getAmount()+"m³");
			mTvPayItem1Price.setText("单价 "+mChargeInfo.getPaymentOrderDetails().get(0).getPrice()+"元/m³");
			mTvPayItem1Payfee.setText("金额 "+"￥"+mChargeInfo.getPaymentOrderDetails().get(0).getPayFee());
			mTvPayItem2Amount.setText("气量 "+mChargeInfo.getPaymentOrderDetails().get(1).getAmount()+"m³");
			mTvPayItem2Price.setText("单价 "+mChargeInfo.getPaymentOrderDetails().get(1).getPrice()+"元/m³");
			mTvPayItem2Payfee.setText("金额 "+"￥"+mChargeInfo.getPaymentOrderDetails().get(1).getPayFee());
			mTvPayItem3Amount.setText("气量 "+mChargeInfo.getPaymentOrderDetails().get(2).getAmount()+"m³");
			mTvPayItem3Price.setText("单价 "+mChargeInfo.getPaymentOrderDetails().get(2).getPrice()+"元/m³");
			mTvPayItem3Payfee.setText("金额 "+"￥"+mChargeInfo.getPaymentOrderDetails().get(2).getPayFee());
		}

		if(UtilList.getCount(mChargeInfo.getPaymentOrderDetails())==4){
			mLlPayItem1.setVisibility(View.VISIBLE);
			mLlPayItem2.setVisibility(View.VISIBLE);
			mLlPayItem3.setVisibility(View.VISIBLE);
			mLlPayItem4.setVisibility(View.VISIBLE);
			mLlPayItem5.setVisibility(View.GONE);


			mTvPayItem1Amount.setText("气量 "+mChargeInfo.getPaymentOrderDetails().get(0).getAmount()+"m³");
			mTvPayItem1Price.setText("单价 "+mChargeInfo.getPaymentOrderDetails().get(0).getPrice()+"元/m³");
			mTvPayItem1Payfee.setText("金额 "+"￥"+mChargeInfo.getPaymentOrderDetails().get(0).getPayFee());
			mTvPayItem2Amount.setText("气量 "+mChargeInfo.getPaymentOrderDetails().get(1).getAmount()+"m³");
			mTvPayItem2Price.setText("单价 "+mChargeInfo.getPaymentOrderDetails().get(1).getPrice()+"元/m³");
			mTvPayItem2Payfee.setText("金额 "+"￥"+mChargeInfo.getPaymentOrderDetails().get(1).getPayFee());
			mTvPayItem3Amount.setText("气量 "+mChargeInfo.getPaymentOrderDetails().get(2).getAmount()+"m³");
			mTvPayItem3Price.setText("单价 "+mChargeInfo.getPaymentOrderDetails().get(2).getPrice()+"元/m³");
			mTvPayItem3Payfee.setText("金额 "+"￥"+mChargeInfo.getPaymentOrderDetails().get(2).getPayFee());
			mTvPayItem4Amount.setText("气量 "+mChargeInfo.getPaymentOrderDetails().get(3).getAmount()+"m³");
			mTvPayItem4Price.setText("单价 "+mChargeInfo.getPaymentOrderDetails().get(3).getPrice()+"元/m³");
			mTvPayItem4Payfee.setText("金额 "+"￥"+mChargeInfo.getPaymentOrderDetails().get(3).getPayFee());
		}
		if(UtilList.getCount(mChargeInfo.getPaymentOrderDetails())==5){
			mLlPayItem1.setVisibility(View.VISIBLE);
			mLlPayItem2.setVisibility(View.VISIBLE);
			mLlPayItem3.setVisibility(View.VISIBLE);
			mLlPayItem4.setVisibility(View.VISIBLE);
			mLlPayItem5.setVisibility(View.VISIBLE);


			mTvPayItem1Amount.setText("气量 "+mChargeInfo.getPaymentOrderDetails().get(0).getAmount()+"m³");
			mTvPayItem1Price.setText("单价 "+mChargeInfo.getPaymentOrderDetails().get(0).getPrice()+"元/m³");
			mTvPayItem1Payfee.setText("金额 "+"￥"+mChargeInfo.getPaymentOrderDetails().get(0).getPayFee());
			mTvPayItem2Amount.setText("气量 "+mChargeInfo.getPaymentOrderDetails().get(1).getAmount()+"m³");
			mTvPayItem2Price.setText("单价 "+mChargeInfo.getPaymentOrderDetails().get(1).getPrice()+"元/m³");
			mTvPayItem2Payfee.setText("金额 "+"￥"+mChargeInfo.getPaymentOrderDetails().get(1).getPayFee());
			mTvPayItem3Amount.setText("气量 "+mChargeInfo.getPaymentOrderDetails().get(2).getAmount()+"m³");
			mTvPayItem3Price.setText("单价 "+mChargeInfo.getPaymentOrderDetails().get(2).getPrice()+"元/m³");
			mTvPayItem3Payfee.setText("金额 "+"￥"+mChargeInfo.getPaymentOrderDetails().get(2).getPayFee());
			mTvPayItem4Amount.setText("气量 "+mChargeInfo.getPaymentOrderDetails().get(3).getAmount()+"m³");
			mTvPayItem4Price.setText("单价 "+mChargeInfo.getPaymentOrderDetails().get(3).getPrice()+"元/m³");
			mTvPayItem4Payfee.setText("金额 "+"￥"+mChargeInfo.getPaymentOrderDetails().get(3).getPayFee());
			mTvPayItem5Amount.setText("气量 "+mChargeInfo.getPaymentOrderDetails().get(4).getAmount()+"m³");
			mTvPayItem5Price.setText("单价 "+mChargeInfo.getPaymentOrderDetails().get(4).getPrice()+"元/m³");
			mTvPayItem5Payfee.setText("金额 "+"￥"+mChargeInfo.getPaymentOrderDetails().get(4).getPayFee());
		}


		// onReceive finishes the activity when either of these two actions arrives.
		registerAction("WRITE_CARD_SUCCESS_BROADCAST_ACTION");
		registerAction("WRITE_CARD_FAIL_BROADCAST_ACTION");


		// Selection state lives in each ImageView's tag as a Boolean, and getPayMethod and the
		// click handlers cast it, so the tags must be set here first. WeChat starts selected, so
		// getPayMethod returns "WECHAT" until the user changes it.
		mIvAlipaySelect.setTag(false);
		mIvAlipaySelect.setImageResource(R.drawable.unselected);
		mIvWechatSelect.setTag(true);
		mIvWechatSelect.setImageResource(R.drawable.selected);
	}

	@Override
	protected void onReceive(Intent intent) {
		if("WRITE_CARD_SUCCESS_BROADCAST_ACTION".equals(intent.getAction()) || "WRITE_CARD_FAIL_BROADCAST_ACTION".equals(intent.getAction())) {
			finish();
		}
	}

	/**
	 * Rows 1 to 5 each show one payment detail: quantity in m³, unit price and fee. initViews
	 * fills and shows as many rows as the quote has entries.
	 */
	public LinearLayout mLlPayItem1 ;
	public TextView mTvPayItem1Amount ;
	public TextView mTvPayItem1Price ;
	public TextView mTvPayItem1Payfee ;


	public LinearLayout mLlPayItem2 ;
	public TextView mTvPayItem2Amount ;
	public TextView mTvPayItem2Price ;
	public TextView mTvPayItem2Payfee ;


	public LinearLayout mLlPayItem3 ;
	public TextView mTvPayItem3Amount ;
	public TextView mTvPayItem3Price ;
	public TextView mTvPayItem3Payfee ;


	public LinearLayout mLlPayItem4 ;
	public TextView mTvPayItem4Amount ;
	public TextView mTvPayItem4Price ;
	public TextView mTvPayItem4Payfee ;


	public LinearLayout mLlPayItem5 ;
	public TextView mTvPayItem5Amount ;
	public TextView mTvPayItem5Price ;
	public TextView mTvPayItem5Payfee ;

	public ImageView mIvAlipaySelect ;
	public ImageView mIvWechatSelect ;

	public TextView mTvPayFee ;

	/**
	 * Toggles Alipay and always clears WeChat. Trace: Alipay false and WeChat true become Alipay
	 * true and WeChat false; a second click leaves both false, so getPayMethod returns null and
	 * getPayInfo asks the user to choose a method.
	 */
	public void onClickAlipay() {
		if(!(Boolean) mIvAlipaySelect.getTag()) {
			mIvAlipaySelect.setImageResource(R.drawable.selected);
			mIvWechatSelect.setImageResource(R.drawable.unselected);
			mIvWechatSelect.setTag(false);
		}else {
			mIvAlipaySelect.setImageResource(R.drawable.unselected);
			mIvWechatSelect.setImageResource(R.drawable.unselected);
			mIvWechatSelect.setTag(false);
		}
		mIvAlipaySelect.setTag(!(Boolean) mIvAlipaySelect.getTag());
	}
	/**
	 * Same as onClickAlipay with the roles swapped: turning WeChat on clears Alipay, and turning
	 * it off leaves neither selected.
	 */
	public void onClickWechat() {
		if(!(Boolean) mIvWechatSelect.getTag()) {
			mIvWechatSelect.setImageResource(R.drawable.selected);
			mIvAlipaySelect.setImageResource(R.drawable.unselected);
			mIvAlipaySelect.setTag(false);
		}else {
			mIvWechatSelect.setImageResource(R.drawable.unselected);
			mIvAlipaySelect.setImageResource(R.drawable.unselected);
			mIvAlipaySelect.setTag(false);
		}
		mIvWechatSelect.setTag(!(Boolean) mIvWechatSelect.getTag());
	}

	public void onClickPay(){
		getPayInfo();
	}
	/**
	 * Asks the server for pay info for the chosen method. It is both the pay button's action and
	 * the step the connect listeners call once a card has been read or a meter link is ready, so a
	 * first press with no link only starts the scan.
	 */
	private void getPayInfo() {
		if (UtilString.isBlank(mUserInfo.getUserNo())) {
			UtilBlePay.toast(this, "用户编号不能为空");
			return;
		}
		if (UtilString.isBlank(mUserInfo.getDeviceNo())) {
			UtilBlePay.toast(PayActivity.this, "设备编号不能为空");
			return;
		}
		// Read once and captured as final, so the reply is matched against the method chosen at
		// press time even if the selection changes while the request runs.
		final String payMethod = getPayMethod() ;
		if(UtilString.isBlank(payMethod)) {
			UtilBlePay.toast(this, "请选择支付方式");
			return;
		}

		// Goes on only if the card manager or the meter manager has a live link; otherwise the
		// permission, scan and connect path runs, and its listeners call this method again after
		// connecting.
		if(!BlePayApplication.mBleManager.isBleConnected() && !BlePayApplication.mBlueManager.canComunicated()){
			checkBluetoothPermission() ;
			return;
		}

		// The reply type depends on the request: with success code 1 the attachment is cast to
		// AlipayPayInfoResp or WxPayInfoResp to match payMethod, and with code 2 to
		// VerifyWriteRandNoResp.
		AgnettyFuture mAgnettyFuture = BlePayApplication.mBlePayFuture.getPayInfo(mUserInfo.getUserNo(),mUserInfo.getUserName() ,mUserInfo.getUserAddr()  ,mDeviceType ,mUserInfo.getDeviceNo(), gasAmount,payMethod , new BlePayFutureListener(this) {
			@Override
			public void onStart(AgnettyResult attach) {
				super.onStart(attach);
				showWaitingDialog("正在前往付款...");
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				hideWaitingDialog();
				Object attact = result.getAttach();
				if (attact instanceof BaseBlePayResp) {
					BaseBlePayResp baseResp = (BaseBlePayResp) attact;
					if(baseResp.getSuccess() == 1) {

						if ("ALIPAY".equals(payMethod)) {
							final AlipayPayInfoResp resp = (AlipayPayInfoResp) attact;
							alipay(resp);
						} else if ("WECHAT".equals(payMethod)) {
							final WxPayInfoResp weChatResp = (WxPayInfoResp) attact;
							wechatPay(weChatResp);
						} else {
							UtilBlePay.toast(mContext, "暂不支持");
							return;
						}

					}else if (baseResp.getSuccess() == 2){
						// Code 2 carries an earlier order. Only a pair of payment status "1" and
						// write status "0" sends the user to that order's charge detail screen;
						// any other pair does nothing.
						VerifyWriteRandNoResp verifyWriteRandNoResp = (VerifyWriteRandNoResp) attact;
						ChargeItem item= verifyWriteRandNoResp.getChargeItem();

						String orderStatus = item.getPaymentStatus();
						String writeStatus = item.getWriteStatus();

						if ("1".equals(orderStatus) && "0".equals(writeStatus)) {
							UtilBlePay.toast(mContext, "您有未写设备记录，请先写设备！");
							IntentManager.goChargeDetailActivity(mContext, item);
						}

					}else if(baseResp.getSuccess() == 4){
						// Codes 4 and 5 are passed unchanged to TipDialog along with the device
						// type; any other code ends quietly once the wait dialog closes.
						new TipDialog(mContext, 4, null,null,mDeviceType, R.style.res_theme_dialog_base).show();
					}else if(baseResp.getSuccess() == 5){
						new TipDialog(mContext, 5, null,null, mDeviceType, R.style.res_theme_dialog_base).show();
					}
				}
			}
			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				hideWaitingDialog();
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				hideWaitingDialog();
			}
		});
		attachDestroyFutures(mAgnettyFuture);
	}

	private void writeAmountTest(){
		showWaitingDialog("正在读取卡信息...");
		BlePayApplication.mBleManager.readNewDeviceInfo(new OnReadInfo() {
			@Override
			public void onReadSuccess(DeviceInfo deviceInfo) {
				if (deviceInfo != null && UtilString.isNotBlank(deviceInfo.getDeviceNo())) {
					showWaitingDialog("正在写设备...");
					BlePayApplication.mBleManager.writeAmount(Double.parseDouble("2"), "000000000000", new OnWriteAmount() {
						@Override
						public void onWriteSuccess() {
							hideWaitingDialog();

							UtilBlePay.toast(PayActivity.this, "写卡成功");
						}

						@Override
						public void onWriteFailure() {
							hideWaitingDialog();
							Log.d("PayActivity", "写卡失败，请重试");
							UtilBlePay.toast(PayActivity.this, "写设备失败，请重试");
							BroadcastManager.sendWriteCardFailBroadcast(PayActivity.this);
							IntentManager.goWriteCardFailureActivity(PayActivity.this, mChargeItem.getUserNo(), mChargeInfo.getPaymentOrderNo(), "card");
						}
					});
				}
			}
			@Override
			public void onReadFailure(int errCode) {
				hideWaitingDialog();
				switch (errCode) {
					case 2:
						UtilBlePay.toast(PayActivity.this, "卡读写密码错误");
						break;
					case 1:
						UtilBlePay.toast(PayActivity.this, "读卡超时");
						break;
					case 0:
						UtilBlePay.toast(PayActivity.this, "您当前连接的设备与您的充值信息不符，请重新连接正确的设备");
						break;
					case 4:
						UtilBlePay.toast(PayActivity.this, "蓝牙卡电压不够，请更换电池!");
						break;
					default:
						UtilBlePay.toast(PayActivity.this, "读卡失败");
						break;
				}
			}
		});
	}

	private void writeAmount(){
		showWaitingDialog("正在写设备...");
		// Card write for the order in mChargeItem, which getChargeItem must have set. The write
		// fee string is parsed as a double (for example "25.5" gives 25.5), and a non-numeric
		// value throws NumberFormatException before any write starts.
		BlePayApplication.mBleManager.writeAmount(Double.parseDouble(mChargeItem.getWriteFee()), mChargeItem.getWriteRandNo(),
				new OnWriteAmount() {
					@Override
					public void onWriteSuccess() {
						hideWaitingDialog();
						updateWriteStatusByOrderNo();
					}

					@Override
					public void onWriteFailure() {
						// A failed card write sends the failure broadcast and opens the failure
						// screen with the quote's order number and type "card"; only success goes
						// on to the server status update.
						hideWaitingDialog();
						Log.d("PayActivity", "写卡失败，请重试");
						UtilBlePay.toast(PayActivity.this, "写设备失败，请重试");
						BroadcastManager.sendWriteCardFailBroadcast(PayActivity.this);
						IntentManager.goWriteCardFailureActivity(PayActivity.this, mChargeItem.getUserNo(), mChargeInfo.getPaymentOrderNo(), "card");
					}
				});
	}
	//蓝牙表
	private void writeAmountToMeter(String saveCmd) {
		// Builds a meter save command from the server-issued saveCmd and the order's write random
		// number, attaching the protocol handler before buildCommand; mChargeItem must already be
		// set.
		SaveInitReq saveInitReq = new SaveInitReq();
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
				// A null response counts as a parse error, so nothing is logged and the server is
				// not told.
				if (baseResponse == null) {
					UtilBlePay.toast(PayActivity.this, "数据解析出错！");
					return;
				}
				final SdjhRechargeResp sdjhRechargeResp = (SdjhRechargeResp) baseResponse.getData();

				// Each non-null meter reply is logged to the local BLE log table with the user,
				// the phone's model, maker and OS, and the command sent, before its error code is
				// checked.
				BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable(""
						, BlePayApplication.mUser.getMobile()
						, sdf.format(new Date())
						, BlePayApplication.mUserInfo != null ? BlePayApplication.mUserInfo.getUserNo() : null
						, BlePayApplication.mUserInfo != null ? BlePayApplication.mUserInfo.getUserName() : null
						, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion()
						, ""
						, ""
						, "操作蓝牙表"
						, "气量写入蓝牙表"
						, "saveCmd：" + saveInitReq.getDataStr() + " RandomNo : " + saveInitReq.getRandomNoStr()
						, "BLE_METER"
						, "蓝牙充值易"
						, BlePayApplication.mAppInfo.getVersionName()));

				// A blank error code means the meter accepted the write, so the server is updated.
				// Any error code sends the failure broadcast and opens the failure screen with the
				// charge item's own order number and device type.
				if (UtilString.isBlank(sdjhRechargeResp.getErrCode())) {
					updateWriteStatusByOrderNo();
				}else {
					BroadcastManager.sendWriteCardFailBroadcast(PayActivity.this);
					IntentManager.goWriteCardFailureActivity(PayActivity.this, mChargeItem.getUserNo(), mChargeItem.getPaymentOrderNo(), mChargeItem.getDeviceType());
				}
			}

			@Override
			public void onError(Exception e) {
				// The error and timeout callbacks move to the UI thread before closing the dialog
				// and showing a toast.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideWaitingDialog();
						UtilBlePay.toast(PayActivity.this, "异常：" + e.getMessage());
					}
				});
			}

			@Override
			public void onOutOfTime() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideWaitingDialog();
						UtilBlePay.toast(PayActivity.this, "请求超时");
					}
				});
			}

			@Override
			public void onSend2BuleDeviceComplete() {

			}
		});
	}
	/**
	 * Last step of both write paths; it marks the order in mChargeItem as written on the server.
	 * On success, both Bluetooth links are dropped and the success screen and broadcast follow. On
	 * an exception or no network, the base retry is switched on, and the listener set below calls
	 * this method again.
	 */
	private void updateWriteStatusByOrderNo() {
		// The device is already written: a retry after a failed update sends only the update.
		setOnRetryListener(new OnRetryListener() {
			@Override
			public void onRetry() {
				updateWriteStatusByOrderNo();
			}
		});
		// A new ProgressDialog is made for each call; it is shown on start and cancelled in every
		// outcome.
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("正在更新服务器状态");
		BlePayApplication.mBlePayFuture.updateWriteStatusByOrderNo(mChargeItem.getPaymentOrderNo(), new BlePayFutureListener(this) {
			@Override
			public void onStart(AgnettyResult attach) {
				super.onStart(attach);
				dialog.show();
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				dialog.cancel();
				BlePayApplication.mBlueManager.disconnect();
				BlePayApplication.mBleManager.disconnectDevice();
				UtilBlePay.toast(PayActivity.this, "写设备成功！");
				Log.d("PayActivity", "updateWriteStatusByOrderNo 更新服务器状态成功");
				IntentManager.goWriteCardSuccessActivity(PayActivity.this, mChargeItem);
				BroadcastManager.sendWriteCardSuccessBroadcast(PayActivity.this);
				return;
			}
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


    /**
     * Runs the Alipay SDK's blocking pay call in doInBackground on a worker thread, and handles
     * the status string in onPostExecute on the UI thread. The signed order string from the server
     * is the task's only parameter.
     */
    public void alipay(final AlipayPayInfoResp resp) {

		new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... params) {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayActivity.this);
				// 调用支付接口，获取支付结果
				String results = alipay.pay(params[0], true);
				// PayResult parses the raw result string; only its status code goes on to
				// onPostExecute, and the result text is only logged.
				PayResult payResult = new PayResult(results);
				String resultStatus = payResult.getResultStatus();
				UtilLog.i("支付结果：" + payResult.getResult());
				return resultStatus;
			}

			@Override
			protected void onPostExecute(String resultStatus) {
				super.onPostExecute(resultStatus);
				// resultStatus 为“9000”代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					UtilBlePay.toast(PayActivity.this, "付款成功");
					// Only this path leads to a device write: the order number is kept, and
					// checkBle runs 500 ms later on a Handler created here on the UI thread.
					PaymentOrderNo = resp.getPaymentOrderNo();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							checkBle(PaymentOrderNo);
						}
					},500) ;

					Log.d("PayActivity","alipay onPostExecute");
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						UtilBlePay.toast(PayActivity.this, "支付结果确认中");
					} else if (TextUtils.equals(resultStatus, "6001")) {
						UtilBlePay.toast(PayActivity.this, "支付已取消");
					} else {
						UtilBlePay.toast(PayActivity.this, "支付失败");
					}
				}
			}
		}.execute(resp.getPayInfo());
    }
	/**
	 * Picks the write path from whichever link is up, checking the meter manager first. A meter is
	 * read for its card id. A card uses cached device info when present, or is read first. With no
	 * link, the failure broadcast and screen follow at once. The order number is kept in
	 * mPaymentOrderNo because the meter path picks it up in onDeliverDeviceListener.
	 */
	private void checkBle(final String paymentOrderNo) {
		mPaymentOrderNo = paymentOrderNo;
		if (BlePayApplication.mBlueManager.canComunicated()) {
			readMeterInfo();
		} else if (BlePayApplication.mBleManager.isBleConnected()) {
			if (BlePayApplication.mBleManager.getDeviceInfo() != null) {
				hideWaitingDialog();
				// Cached card info skips a fresh read; content is null because only the meter path
				// needs a DES string for the save command.
				getChargeItem(mUserInfo.getUserNo(), BlePayApplication.mBleManager.getDeviceInfo().getDeviceNo(), paymentOrderNo, null);
			}else {
				showWaitingDialog("正在读取卡信息...");
				BlePayApplication.mBleManager.readNewDeviceInfo(new OnReadInfo() {
					@Override
					public void onReadSuccess(DeviceInfo deviceInfo) {
						// A successful read with a blank device number goes no further.
						if (deviceInfo != null && UtilString.isNotBlank(deviceInfo.getDeviceNo())) {
							getChargeItem(mUserInfo.getUserNo(), deviceInfo.getDeviceNo(), paymentOrderNo, null);
						}
					}
					@Override
					public void onReadFailure(int errCode) {
						hideWaitingDialog();
						switch (errCode) {
							case 2:
								UtilBlePay.toast(PayActivity.this, "卡读写密码错误");
								break;
							case 1:
								UtilBlePay.toast(PayActivity.this, "读卡超时");
								break;
							case 0:
								UtilBlePay.toast(PayActivity.this, "您当前连接的设备与您的充值信息不符，请重新连接正确的设备");
								break;
							case 4:
								UtilBlePay.toast(PayActivity.this, "蓝牙卡电压不够，请更换电池!");
								break;
							default:
								UtilBlePay.toast(PayActivity.this, "读卡失败");
								break;
						}
					}
				});
			}
		} else {
			Log.d("PayActivity"," checkBle 蓝牙未连接");
			BroadcastManager.sendWriteCardFailBroadcast(this);
			IntentManager.goWriteCardFailureActivity(this, mUserInfo.getUserNo(), mPaymentOrderNo, mDeviceType);
			return;
		}
	}
	/**
	 * Fetches the charge item for the user, device and order, and stores it in mChargeItem, which
	 * the write and status steps read. For meters, it then asks the server for a save command
	 * built from content (the meter's DES string) and the write fee, and writes that to the meter;
	 * for any other type it writes the card. A null item ends the flow with no message, while a
	 * request error or no network leads to the failure broadcast and screen.
	 */
	private void getChargeItem(final String userNo, final String deviceNo, final String orderNo, final String content) {
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("正在获取订单信息...");
		BlePayApplication.mBlePayFuture.getChargeItem(userNo, deviceNo, orderNo, new BlePayFutureListener(this) {
			@Override
			public void onStart(AgnettyResult attach) {
				super.onStart(attach);
				dialog.show();
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				dialog.cancel();
				mChargeItem = (ChargeItem) result.getAttach();
				if (mChargeItem != null) {
					// mDeviceType must be non-null here because equals is called on it; only the
					// exact value "meter" takes the meter path.
					if (mDeviceType.equals("meter")) {
						AgnettyFuture af = BlePayApplication.mBlePayFuture.getSaveCmd(content, mChargeItem.getWriteFee(), new BlePayFutureListener(PayActivity.this) {
							@Override
							public void onStart(AgnettyResult attach) {
								super.onStart(attach);
								setLoading(true);
							}
							@Override
							public void onComplete(AgnettyResult result) {
								super.onComplete(result);
								setLoading(false);
								GetSaveCmdResp resp = (GetSaveCmdResp) result.getAttach();
								writeAmountToMeter(resp.getSaveCmd());
							}
							@Override
							public void onException(AgnettyResult result) {
								super.onException(result);
								setLoading(false);
								BroadcastManager.sendWriteCardFailBroadcast(PayActivity.this);
								IntentManager.goWriteCardFailureActivity(PayActivity.this, userNo, orderNo, mDeviceType);
							}

							@Override
							public void onNetUnavaiable(AgnettyResult result) {
								super.onNetUnavaiable(result);
								setLoading(false);
								BroadcastManager.sendWriteCardFailBroadcast(PayActivity.this);
								IntentManager.goWriteCardFailureActivity(PayActivity.this, userNo, orderNo, mDeviceType);
							}
						});
							attachDestroyFutures(af);
					} else {
						writeAmount();
					}
				}
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				dialog.cancel();
				Log.d("PayActivity"," 获取订单异常");
				BroadcastManager.sendWriteCardFailBroadcast(PayActivity.this);
				IntentManager.goWriteCardFailureActivity(PayActivity.this, userNo, orderNo, mDeviceType);
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				dialog.cancel();
				Log.d("PayActivity"," 获取订单超时");
				BroadcastManager.sendWriteCardFailBroadcast(PayActivity.this);
				IntentManager.goWriteCardFailureActivity(PayActivity.this, userNo, orderNo, mDeviceType);
			}
		});
	}

	/**
	 * Handles the meter's reply to readMeterInfo. It logs the card id, then, on a blank error
	 * code, fetches the charge item using the meter's card id as the device number, the order kept
	 * by checkBle, and the reply's DES string as content.
	 */
	OnDeliverDeviceListener onDeliverDeviceListener = new OnDeliverDeviceListener() {

		@Override
		public void onStart() {
			showWaitingDialog("正在获取表具卡号...");
		}

		@Override
		public void onSend2BuleDeviceComplete() {

		}

		@Override
		public void onResponse2Mobile(BaseResponse baseResponse) {
			hideWaitingDialog();
			final ZrUserCodeResp zrUserCodeResp = (ZrUserCodeResp) baseResponse.getData();
			BlePayApplication.mDaoFactory.getBleLogDao().addBleCardLog(new BleLogTable(""
					, BlePayApplication.mUser.getMobile()
					, sdf.format(new Date())
					, BlePayApplication.mUserInfo != null ? BlePayApplication.mUserInfo.getUserNo() : null
					, BlePayApplication.mUserInfo != null ? BlePayApplication.mUserInfo.getUserName() : null
					, BlePayApplication.mAppInfo.getModel() + "/" + BlePayApplication.mAppInfo.getManufacturer() + "/" + BlePayApplication.mAppInfo.getOsVersion()
					, ""
					, ""
					, "操作蓝牙表"
					, "读取表具卡号"
					, "表具卡号：" + zrUserCodeResp.getCardId()
					, "BLE_METER"
					, "蓝牙充值易"
					, BlePayApplication.mAppInfo.getVersionName()));
			if (UtilString.isBlank(zrUserCodeResp.getErrCode())) {
				getChargeItem(mUserInfo.getUserNo(), zrUserCodeResp.getCardId(), mPaymentOrderNo, zrUserCodeResp.getDesStr());
			} else {
				UtilBlePay.toast(PayActivity.this, "获取表具卡号失败");
			}
		}

		@Override
		public void onError(Exception e) {
			hideWaitingDialog();
			UtilBlePay.toast(PayActivity.this, "获取表具卡号异常" + e.getMessage());
		}

		@Override
		public void onOutOfTime() {
			hideWaitingDialog();
			UtilBlePay.toast(PayActivity.this, "获取表具卡号超时");
		}
	};
	/**
	 * Sends the get-user-code request through the meter manager; the reply arrives in
	 * onDeliverDeviceListener, not here.
	 */
	private void readMeterInfo() {
		GetUserCodeReq getUserCodeReq = new GetUserCodeReq();
		getUserCodeReq.buildCommand();
		getUserCodeReq.setProtocolHandler(new BjUserCodeHandler());
		BlePayApplication.mBlueManager.sendRequest2BuleDevice(getUserCodeReq, onDeliverDeviceListener);
	}
	/**
	 * 微信支付
	 *
	 */
	public void wechatPay(final WxPayInfoResp resp) {
		// Copies each field of the server's prepay info into a PayReq and attaches the whole
		// reply, serialized with Gson, as extData. Unlike alipay, nothing in this activity goes on
		// to checkBle after sendReq.
		PayReq request = new PayReq();
		request.appId =resp.getPayInfo().getAppid();
		request.partnerId = resp.getPayInfo().getPartnerid();
		request.prepayId = resp.getPayInfo().getPrepay_id();
		request.packageValue = resp.getPayInfo().getPackageX();
		request.nonceStr = resp.getPayInfo().getNoncestr();
		request.timeStamp =  resp.getPayInfo().getTimestamp();
		request.sign = resp.getPayInfo().getSign();

		Gson gson = new Gson();
		String extDataString = gson.toJson(resp);
		request.extData = extDataString;
		msgApi.sendReq(request);
	}

	/**
	 * Formats the time of each BLE log record as year-month-day hour:minute:second.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Order number for the pending device write; checkBle sets it, and the meter card-id listener
	 * reads it.
	 */
	private String mPaymentOrderNo;

	/**
	 * Order number from the last successful Alipay result, handed to checkBle by the delayed
	 * runnable.
	 */
	private String PaymentOrderNo;

	private String readDeviceType;

	/**
	 * Charge item from getChargeItem; it stays null until that request completes, and every write
	 * step dereferences it.
	 */
	private ChargeItem mChargeItem;

	/**
	 * Alipay wins if both tags are true; returns null when neither is selected, which getPayInfo
	 * treats as no method chosen.
	 */
	private String getPayMethod() {
		if((Boolean) mIvAlipaySelect.getTag()) {
			return "ALIPAY" ;
		}else if ((Boolean) mIvWechatSelect.getTag()){
			return "WECHAT" ;
		}
		return null ;

	}

	private String content ; 
	/**
	 * Request code for the location permission asked for before a scan; onRequestPermissionsResult
	 * matches on it.
	 */
	private int REQUEST_ENABLE_BT = 100;

	/**
	 * A grant starts the scan with the same listener that checkBluetoothPermission uses; a denial
	 * only shows a toast, so the user must press pay again.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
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
	 * Scan results: no devices ends quietly after the dialog is hidden. One device is connected
	 * straight away by mDeviceType ("card" uses the card manager, any other value the meter
	 * manager). Two or more are offered in a context menu, where each device's name decides the
	 * manager instead.
	 */
	OnFindDevices mOnFindDevices = new OnFindDevices() {
		@Override
		public void onFindDevices(List<BluetoothDevice> mDevices) {
			hideWaitingDialog();
			if (mDevices.size() == 0) {
				return ;
			}
			if (mDevices.size() == 1) {
				if (mDeviceType.equals("card")) {
					showWaitingDialog("正在连接蓝牙...");
					BlePayApplication.mBleManager.connectFindedDevice(mDevices.get(0), onConnectFindedDevice);
				} else {
					showWaitingDialog("正在连接蓝牙...");
					BlePayApplication.mBlueManager.connectBleDevice(mDevices.get(0), onConnectDeviceListener);
				}
			} else if (mDevices.size() >= 2) {
				for (BluetoothDevice bluetoothDevice : mDevices) {
					Log.d("name","bluetooth name : " + bluetoothDevice.getName());
				}

				// Clears the previous list before showMenu stores the new one.
				if (PayActivity.this.mDevices != null) {
					PayActivity.this.mDevices = null;
				}
				showMenu(mDevices);
			}
		}

		@Override
		public void onTimeOut() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					hideWaitingDialog();
					UtilBlePay.toast(PayActivity.this, "连接超时,请确认设备蓝牙是否开启！");
				}
			});
		}
	};


	/**
	 * From Android 6.0 (API 23), a BLE scan needs coarse location granted at run time, so the scan
	 * starts only once it is granted. Older versions turn the adapter on if it is off and scan
	 * straight away.
	 */
	private void checkBluetoothPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int locationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
			if (locationPermission != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_ENABLE_BT);
			} else {
				showWaitingDialog("正在搜索设备...");
				BlePayApplication.mBleManager.findDevices(mOnFindDevices);
			}
		} else {
			if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
				BluetoothAdapter.getDefaultAdapter().enable();
			}
			showWaitingDialog("正在搜索设备...");
			BlePayApplication.mBleManager.findDevices(mOnFindDevices);
		}
	}



	/**
	 * Devices offered in the context menu; showMenu sets the list, and the menu handlers index
	 * into it by item id.
	 */
	public List<BluetoothDevice> mDevices;
	/**
	 * Meter connection events: once the link is ready for data, the connect dialog is hidden and
	 * getPayInfo runs again; a disconnect or an exception only hides the dialog and tells the
	 * user.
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
		public void onBluetoothDeliverPrepare(BluetoothDevice bluetoothDevice) {
			hideWaitingDialog();
			getPayInfo();
		}

		@Override
		public void onDisconnected() {
			hideWaitingDialog();
			Log.d("abc", "蓝牙设备断开连接...");
			UtilBlePay.toast(PayActivity.this, "断开连接");
		}

		@Override
		public void onException(Exception e) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					hideWaitingDialog();
					Log.d("abc", "蓝牙设备连接出现异常..." + e.getMessage());
					UtilBlePay.toast(PayActivity.this, "蓝牙设备连接出现异常" + e.getMessage());
				}
			});
		}
	};

	/**
	 * Card connection: after connecting, it waits 1000 ms on mHandler and then reads the card; a
	 * successful read in onReadInfo resumes getPayInfo.
	 */
	OnConnectFindedDevice onConnectFindedDevice = new OnConnectFindedDevice() {
		@Override
		public void onConnected() {
			hideWaitingDialog();
			showWaitingDialog("正在读取卡信息...");
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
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
					UtilBlePay.toast(PayActivity.this, "断开连接");
				}
			});
		}
	};

	/**
	 * The read result is not kept; success only re-enters getPayInfo. Failure codes map to
	 * messages: 2 a wrong card password, 1 a read timeout, 0 a device that doesn't match the
	 * recharge info, 4 a low card battery, and any other code a general read failure.
	 */
	OnReadInfo onReadInfo = new OnReadInfo() {
		@Override
		public void onReadSuccess(DeviceInfo deviceInfo) {
			getPayInfo();
		}

		@Override
		public void onReadFailure(int errCode) {
			hideWaitingDialog();
			switch (errCode) {
				case 2:
					UtilBlePay.toast(PayActivity.this, "卡读写密码错误");
					break;
				case 1:
					UtilBlePay.toast(PayActivity.this, "读卡超时");
					break;
				case 0:
					UtilBlePay.toast(PayActivity.this, "您当前连接的设备与您的充值信息不符，请重新连接正确的设备");
					break;
				case 4:
					UtilBlePay.toast(PayActivity.this, "蓝牙卡电压不够，请更换电池!");
					break;
				default:
					UtilBlePay.toast(PayActivity.this, "读卡失败");
					break;
			}
		}
	};


	public Handler mHandler ;
	/**
	 * Adds at most five entries, with item id i and order i+1 for device i. An entry is labelled
	 * as a card when the name contains "LKT BLE" or either DUKAQI constant, and as a meter
	 * otherwise. For example, seven devices give ids 0 to 4, and the last two are not offered.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
									ContextMenu.ContextMenuInfo menuInfo) {
		if (mDevices != null && mDevices.size() != 0) {
			int count = mDevices.size();
			if (mDevices.size() > 5) {
				count = 5;
			}
			for (int i = 0; i < count; i++) {
				String name = mDevices.get(i).getName();
				// The scan lists only named devices, so getName() is not null here.
				if (name.contains("LKT BLE") || name.contains(SampleGattAttributes.DUKAQI) || name.contains(SampleGattAttributes.DUKAQI2)) {
					menu.add(0, i, i + 1, "蓝牙卡（" + name + ")");
				} else {
					menu.add(0, i, i + 1, "蓝牙表（" + name + ")");
				}
			}
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	public View amountView;
	/**
	 * Item ids are list indexes, so ids 0 to 4 connect the device at that index in mDevices, using
	 * the same name test as the menu to choose the card or meter manager. The id 0 case and the 1
	 * to 4 case differ only in how the index is written.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 0:
				showWaitingDialog("正在连接蓝牙...");
				if (mDevices.get(0).getName().contains("LKT BLE") || mDevices.get(0).getName().contains(SampleGattAttributes.DUKAQI) || mDevices.get(0).getName().contains(SampleGattAttributes.DUKAQI2)) {
					BlePayApplication.mBleManager.connectFindedDevice(mDevices.get(0), onConnectFindedDevice);
				} else {
					BlePayApplication.mBlueManager.connectBleDevice(mDevices.get(0), onConnectDeviceListener);
				}
				break;
			case 1: case 2: case 3: case 4:
				showWaitingDialog("正在连接蓝牙...");
				if (mDevices.get(item.getItemId()).getName().contains("LKT BLE") || mDevices.get(item.getItemId()).getName().contains(SampleGattAttributes.DUKAQI) || mDevices.get(item.getItemId()).getName().contains(SampleGattAttributes.DUKAQI2)) {
					BlePayApplication.mBleManager.connectFindedDevice(mDevices.get(item.getItemId()), onConnectFindedDevice);
				} else {
					BlePayApplication.mBlueManager.connectBleDevice(mDevices.get(item.getItemId()), onConnectDeviceListener);
				}
				break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Stores the list first, because showContextMenu triggers onCreateContextMenu, which builds
	 * its entries from this field.
	 */
	public void showMenu(List<BluetoothDevice> mDevices) {
		this.mDevices = mDevices;
		confirmView.showContextMenu();
	}



}
