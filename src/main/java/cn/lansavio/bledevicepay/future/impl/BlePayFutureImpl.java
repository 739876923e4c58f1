/*
 * Implements BlePayFuture by turning each call into a request object and handing it to the
 * inherited execHttpPostFuture, together with an endpoint path, a handler class that parses the
 * reply, and the caller's listener. The returned AgnettyFuture is the caller's handle for that
 * request. Passwords are MD5-hashed before they are put in a request. Login, register,
 * forget-password, upgrade-check and session-key calls also append their fields to the URL as a
 * query string. Local timers and file downloads do not use HTTP posting, and the only state kept
 * here is the Context.
 */
package cn.lansavio.bledevicepay.future.impl;

import android.content.Context;
import android.text.TextUtils;

import cn.lansavio.bledevicepay.constant.CstBlePayUrl;
import cn.lansavio.bledevicepay.data.bean.BleLog;
import cn.lansavio.bledevicepay.future.base.AbsBlePayFuture;
import cn.lansavio.bledevicepay.future.base.BlePayFuture;
import cn.lansavio.bledevicepay.future.base.BlePayFutureListener;
import cn.lansavio.bledevicepay.future.handler.CheckUpgradeHandler;
import cn.lansavio.bledevicepay.future.handler.GetAlipayPayInfoHandler;
import cn.lansavio.bledevicepay.future.handler.GetChargeFeeHandler;
import cn.lansavio.bledevicepay.future.handler.GetChargeInfoHandler;
import cn.lansavio.bledevicepay.future.handler.GetChargeItemHandler;
import cn.lansavio.bledevicepay.future.handler.GetChargeListFromHallHandler;
import cn.lansavio.bledevicepay.future.handler.GetChargeListHandler;
import cn.lansavio.bledevicepay.future.handler.GetLastChargeRecordHandler;
import cn.lansavio.bledevicepay.future.handler.GetRecentUsersHandler;
import cn.lansavio.bledevicepay.future.handler.GetSaveCmdHandler;
import cn.lansavio.bledevicepay.future.handler.GetSessionKeyHandler;
import cn.lansavio.bledevicepay.future.handler.GetUserInfoHandler;
import cn.lansavio.bledevicepay.future.handler.GetWxPayInfoHandler;
import cn.lansavio.bledevicepay.future.handler.HttpDefaultHandler;
import cn.lansavio.bledevicepay.future.handler.LoginHandler;
import cn.lansavio.bledevicepay.future.handler.NoticeHandler;
import cn.lansavio.bledevicepay.future.handler.VerifyWriteRandNoHandler;
import cn.lansavio.bledevicepay.future.req.BaseBlePayReq;
import cn.lansavio.bledevicepay.future.req.ChargeInfoListReq;
import cn.lansavio.bledevicepay.future.req.ChargeInfoReq;
import cn.lansavio.bledevicepay.future.req.CheckUpgradeReq;
import cn.lansavio.bledevicepay.future.req.ForgetPswReq;
import cn.lansavio.bledevicepay.future.req.GeUserInfoReq;
import cn.lansavio.bledevicepay.future.req.GetChargeFeeReq;
import cn.lansavio.bledevicepay.future.req.GetChargeItemReq;
import cn.lansavio.bledevicepay.future.req.GetChargeRecordFromHallReq;
import cn.lansavio.bledevicepay.future.req.GetPayInfoReq;
import cn.lansavio.bledevicepay.future.req.GetSaveCmdReq;
import cn.lansavio.bledevicepay.future.req.LoginReq;
import cn.lansavio.bledevicepay.future.req.ModifyPswReq;
import cn.lansavio.bledevicepay.future.req.RegisterReq;
import cn.lansavio.bledevicepay.future.req.SmsCodeReq;
import cn.lansavio.bledevicepay.future.req.TranscribeMeterReq;
import cn.lansavio.bledevicepay.future.req.UpdateWriteStatusByOrderNoReq;
import cn.lansavio.bledevicepay.future.req.VerifyWriteRandNoReq;

import com.google.gson.Gson;
import com.lansavio.frameworkbase.future.core.AgnettyFuture;
import com.lansavio.frameworkbase.future.core.AgnettyFutureListener;
import com.lansavio.frameworkbase.future.download.DownloadFuture;
import com.lansavio.frameworkbase.utils.UtilMD5;

import java.util.List;

public class BlePayFutureImpl extends AbsBlePayFuture implements BlePayFuture {
	/**
	 * Kept for appDownload, which needs a Context to build its DownloadFuture; the base class
	 * receives its own copy through super.
	 */
	private Context mContext;

	public BlePayFutureImpl(Context context, boolean debugEnable,
			String projectName, boolean cookieEnable) {
		super(context, debugEnable, projectName, cookieEnable);
		mContext=context;
	}

	/**
	 * Runs a repeating local future driven by initialDelay, period and repeatCount as given, with
	 * no task data attached.
	 */
	public AgnettyFuture schedule(int initialDelay, int period, int repeatCount,
			AgnettyFutureListener listener) {
		return execLocalScheduleFuture(initialDelay, period, repeatCount, null,
				listener);
	}

	/**
	 * Runs a one-shot local future after delayTimeMillis, with no task and no data.
	 */
	public AgnettyFuture delay(int delayTimeMillis,
			AgnettyFutureListener listener) {
		return execLocalFuture(delayTimeMillis, null, null, listener);
	}
	@Override
	public AgnettyFuture loginByPassword(String mobile, String password,
			BlePayFutureListener listener) {
		LoginReq req=new LoginReq();
		req.setMobile(mobile);
		// Only the MD5 digest of the password goes into the request, never the plain text.
		req.setPassword(UtilMD5.getStringMD5(password));
		// Login type "0" marks password login; loginBySmsCode posts to the same LOGIN endpoint
		// with type "1" and the same LoginHandler.
		req.setLoginType("0");
		// The fields from req.toString() are appended as a query string, and this full path is
		// passed as both the first and third arguments.
		String path=CstBlePayUrl.LOGIN+"?"+req.toString();
		return execHttpPostFuture(path, LoginHandler.class,path, req, listener);
	}
	@Override
	public AgnettyFuture loginBySmsCode(String mobile, String authCode,
			BlePayFutureListener listener) {
		LoginReq req=new LoginReq();
		req.setMobile(mobile);
		req.setAuthCode(authCode);
		req.setLoginType("1");
		// SMS login also sets registration channel "1", as register does; password login leaves it
		// unset.
		req.setRegChannel("1");
		String path=CstBlePayUrl.LOGIN+"?"+req.toString();
		return execHttpPostFuture(path, LoginHandler.class,path, req, listener);
	}
	@Override
	public AgnettyFuture loginOut(BlePayFutureListener listener) {
		// A bare BaseBlePayReq adds no call-specific fields, so only what the base request holds
		// by itself is sent.
		BaseBlePayReq req= new BaseBlePayReq();
		return execHttpPostFuture(CstBlePayUrl.LOGIN_OUT, HttpDefaultHandler.class,
				CstBlePayUrl.LOGIN_OUT, req, listener);
	}
	@Override
	public AgnettyFuture getNotice(BlePayFutureListener listener) {
		BaseBlePayReq req= new BaseBlePayReq();		
		return execHttpPostFuture(CstBlePayUrl.GET_NOTICE, NoticeHandler.class,
				CstBlePayUrl.GET_NOTICE, req, listener);
	}
	@Override
	public AgnettyFuture getSmsCode(String mobile, String authCodeType,
			BlePayFutureListener listener) {
		SmsCodeReq req=new SmsCodeReq();
		req.setMobile(mobile);
		req.setAuthCodeType(authCodeType);
		// authCodeType is passed through unchecked, and the reply goes to the generic
		// HttpDefaultHandler.
		return execHttpPostFuture(CstBlePayUrl.GET_SMS_CODE, HttpDefaultHandler.class,
				CstBlePayUrl.GET_SMS_CODE, req, listener);
	}
	@Override
	public AgnettyFuture register(String mobile, String password,
			String authCode, BlePayFutureListener listener) {
		RegisterReq req=new RegisterReq();
		req.setMobile(mobile);
		req.setPassword(UtilMD5.getStringMD5(password));
		req.setAuthCode(authCode);
		req.setRegChannel("1");
		String path=CstBlePayUrl.REGISTER+"?"+req.toString();
		return execHttpPostFuture(path, HttpDefaultHandler.class,path, req, listener);
	}
	@Override
	public AgnettyFuture forgetPassword(String mobile, String password,
			String authCode, BlePayFutureListener listener) {
		ForgetPswReq req=new ForgetPswReq();
		req.setMobile(mobile);
		req.setPassword(UtilMD5.getStringMD5(password));
		req.setAuthCode(authCode);
		String path=CstBlePayUrl.FORGET_PASSWORD+"?"+req.toString();
		// Unlike login and register, only the first argument carries the query string; the third
		// is the bare FORGET_PASSWORD constant.
		return execHttpPostFuture(path, HttpDefaultHandler.class,CstBlePayUrl.FORGET_PASSWORD, req, listener);
	}
	@Override
	public AgnettyFuture modifyPassword(String mobile, String password,
			String authCode, BlePayFutureListener listener) {
		ModifyPswReq req=new ModifyPswReq();
		req.setMobile(mobile);
		req.setPassword(UtilMD5.getStringMD5(password));
		req.setAuthCode(authCode);
		// No query string is built here, so the mobile, hashed password and code travel only in
		// req.
		return execHttpPostFuture(CstBlePayUrl.MODIFY_PASSWORD, HttpDefaultHandler.class,
				CstBlePayUrl.MODIFY_PASSWORD, req, listener);
	}
	@Override
	public AgnettyFuture getUserInfo(String userNo, String deviceType,
			String deviceNo, BlePayFutureListener listener) {
		GeUserInfoReq req=new GeUserInfoReq();
		req.setDeviceType(deviceType);
		req.setDeviceNo(deviceNo);
		req.setUserNo(userNo);
		return execHttpPostFuture(CstBlePayUrl.GET_USER_INFO, GetUserInfoHandler.class,
				CstBlePayUrl.GET_USER_INFO, req, listener);
	}
	@Override
	public AgnettyFuture getPayInfo(String userNo, String userName,
			String userAddr, String deviceType,String deviceNo,String paymentAmount,String paymentMethod,
			BlePayFutureListener listener) {
		GetPayInfoReq req=new GetPayInfoReq();
		req.setUserNo(userNo);
		req.setUserName(userName);
		req.setUserAddr(userAddr);
		req.setDeviceType(deviceType);
		req.setPaymentAmount(paymentAmount);
		req.setDeviceNo(deviceNo);
		req.setPaymentMethod(paymentMethod);//ALIPAY WECHAT
		// The payment method picks the reply handler, while both branches post to the same
		// GET_PAYINFO endpoint. Because the literal is the receiver of equals, a null
		// paymentMethod throws no exception, and the match is case-sensitive.
		if("ALIPAY".equals(paymentMethod)){
			
			return execHttpPostFuture(CstBlePayUrl.GET_PAYINFO, GetAlipayPayInfoHandler.class,
					CstBlePayUrl.GET_PAYINFO, req, listener);
		}else if("WECHAT".equals(paymentMethod)){
			return execHttpPostFuture(CstBlePayUrl.GET_PAYINFO, GetWxPayInfoHandler.class,
					CstBlePayUrl.GET_PAYINFO, req, listener);
		}
		// Any other value, such as null or a lower-case "alipay", sends nothing and returns null,
		// so callers must check the result before using it.
		return null;
	}
	@Override
	public AgnettyFuture verifyWriteRandNo(String userNo, String orgCode,String deviceType,
			String deviceNo,String writeRandNo,TranscribeMeterReq req,
			BlePayFutureListener listener) {
		// Identity fields are always set; meter readings are added only when a TranscribeMeterReq
		// is supplied.
		VerifyWriteRandNoReq verifyReq=new VerifyWriteRandNoReq();
		verifyReq.setUserNo(userNo);
		verifyReq.setDeviceType(deviceType);
		verifyReq.setDeviceNo(deviceNo);
		verifyReq.setWriteRandNo(writeRandNo);
		verifyReq.setOrgCode(orgCode);
		// With req null, only userNo, deviceType, deviceNo, writeRandNo and orgCode are sent, with
		// no readings and no error text.
		if(req!=null){
			verifyReq.setRealGas(req.getRealGas());
			verifyReq.setRemainingGas(req.getRemainingGas());
			verifyReq.setFinalAmountGas(req.getFinalAmountGas());
			verifyReq.setTemperature(req.getTemperature());
			verifyReq.setPressure(req.getPressure());
			verifyReq.setValveState(req.getValveState());
			verifyReq.setVoltage(req.getVoltage());
			verifyReq.setSrcType(req.getSrcType());
			verifyReq.setRemark(req.getRemark());
			String err=req.getError();
			// A null or empty error from the reading is replaced by a fixed text, so the error
			// field is always filled whenever req is present.
			if(TextUtils.isEmpty(err)){
				verifyReq.setError("无异常");
			}else{
				verifyReq.setError(err);
			}
			verifyReq.setEryCode(req.getEryCode());
			verifyReq.setMeterTime(req.getMeterTime());
			// meterCode and meterMonthData are copied together and only when meterCode is
			// non-null; month data without a code is not sent.
			if(req.getMeterCode()!=null){
				verifyReq.setMeterCode(req.getMeterCode());
				verifyReq.setMeterMonthData(req.getMeterMonthData());
			}
		}
		
		// VerifyWriteRandNoHandler parses the reply and, depending on its success code, attaches a
		// ChargeItem or a fee response before completing.
		return execHttpPostFuture(CstBlePayUrl.VERIFY_WRITE_RANDNO, VerifyWriteRandNoHandler.class,
				CstBlePayUrl.VERIFY_WRITE_RANDNO, verifyReq, listener);
	}
	@Override
	public AgnettyFuture getChargeInfo(String paymentOrderNo, String deviceNo,
			BlePayFutureListener listener) {
		ChargeInfoReq req=new ChargeInfoReq();
		req.setDeviceNo(deviceNo);
		req.setPaymentOrderNo(paymentOrderNo);
		return execHttpPostFuture(CstBlePayUrl.GET_CHARGE_INFO, GetChargeInfoHandler.class,
				CstBlePayUrl.GET_CHARGE_INFO, req, listener);
	}
	@Override
	public AgnettyFuture updateWriteStatusByOrderNo(String paymentOrderNo,
			BlePayFutureListener listener) {
		// Only the order number is sent, and the reply is left to the generic HttpDefaultHandler.
		UpdateWriteStatusByOrderNoReq req=new UpdateWriteStatusByOrderNoReq();
		req.setPaymentOrderNo(paymentOrderNo);
		return execHttpPostFuture(CstBlePayUrl.UPDATE_WRITE_STATUS_BY_ORDERNO, HttpDefaultHandler.class,
				CstBlePayUrl.UPDATE_WRITE_STATUS_BY_ORDERNO, req, listener);
	}
	@Override
	public AgnettyFuture getChargeInfoList(int pageNo,int pageSize,BlePayFutureListener listener) {
		// pageNo and pageSize are not range-checked here; zero or negative values go to the server
		// as given.
		ChargeInfoListReq req=new ChargeInfoListReq();
		req.setPageNo(pageNo);
		req.setPageSize(pageSize);
		return execHttpPostFuture(CstBlePayUrl.GET_CHARGE_INFO_LIST, GetChargeListHandler.class,
				CstBlePayUrl.GET_CHARGE_INFO_LIST, req, listener);
	}
	@Override
	public AgnettyFuture getChargeFee(String userNo, String deviceType, String deviceNo,
			String paymentAmount,String userAddr, BlePayFutureListener listener) {
		GetChargeFeeReq req=new GetChargeFeeReq();
		req.setUserNo(userNo);
		req.setDeviceType(deviceType);
		req.setDeviceNo(deviceNo);
		req.setPaymentAmount(paymentAmount);
		req.setUserAddr(userAddr);
		// GetChargeFeeHandler parses this reply, separately from the fee response that
		// VerifyWriteRandNoHandler builds for success code 3.
		return execHttpPostFuture(CstBlePayUrl.GET_CHARGE_FEE, GetChargeFeeHandler.class,
				CstBlePayUrl.GET_CHARGE_FEE, req, listener);
	}
	@Override
	public AgnettyFuture getLastChargeRecord(BlePayFutureListener listener) {
		BaseBlePayReq req=new BaseBlePayReq();
		return execHttpPostFuture(CstBlePayUrl.GET_LAST_CHARGE_RECORD, GetLastChargeRecordHandler.class,
				CstBlePayUrl.GET_LAST_CHARGE_RECORD, req, listener);
	}
	@Override
	public AgnettyFuture getChargeItem(String userNo, String deviceNo,
			String paymentOrderNo, BlePayFutureListener listener) {
		GetChargeItemReq req=new GetChargeItemReq();
		req.setUserNo(userNo);
		req.setDeviceNo(deviceNo);
		req.setPaymentOrderNo(paymentOrderNo);
		return execHttpPostFuture(CstBlePayUrl.GET_CHARGE_ITEM, GetChargeItemHandler.class,
				CstBlePayUrl.GET_CHARGE_ITEM, req, listener);
	}
	@Override
	public AgnettyFuture getRecentUsers(BlePayFutureListener listener) {
		BaseBlePayReq req=new BaseBlePayReq();
		return execHttpPostFuture(CstBlePayUrl.GET_RECENT_USERS, GetRecentUsersHandler.class,
				CstBlePayUrl.GET_RECENT_USERS, req, listener);
	}
	@Override
	public AgnettyFuture getSessionKey(BlePayFutureListener listener) {
		BaseBlePayReq req=new BaseBlePayReq();
		// The query is built by hand from values the new BaseBlePayReq already holds, instead of
		// through toString(). Through string concatenation, a null mobile or token would appear as
		// the text "null" in the URL.
		String params="?mobile="+req.getMobile()+"&timestamp="+req.getTimestamp()
				+"&token="+req.getToken()+"&version="+req.getVersion();
		String path=CstBlePayUrl.GET_SESSION_KEY+params;
		return execHttpPostFuture(path, GetSessionKeyHandler.class,
				path, req, listener);
	}
	@Override
	public AgnettyFuture getSaveCmd(String content, String gasAmount, BlePayFutureListener listener) {
		GetSaveCmdReq req=new GetSaveCmdReq();
		req.setContent(content);
		req.setGasAmount(gasAmount);
		return execHttpPostFuture(CstBlePayUrl.GET_SAVE_CMD, GetSaveCmdHandler.class,
				CstBlePayUrl.GET_SAVE_CMD, req, listener);
	}
	@Override
	public AgnettyFuture saveOperLogs(List<BleLog> logList,
			BlePayFutureListener listener) {
		BaseBlePayReq req=new BaseBlePayReq();
		// The log list is serialized to JSON with a fresh Gson and sent as the body string; an
		// empty list gives "[]" and a null list gives "null".
		req.setBodyStr(new Gson().toJson(logList));
		return execHttpPostFuture(CstBlePayUrl.SAVE_OPER_LOGS, HttpDefaultHandler.class,
				CstBlePayUrl.SAVE_OPER_LOGS, req, listener);
	}
	@Override
	public AgnettyFuture getChargeRecordFromHall(String userNo,
			String deviceNo, BlePayFutureListener listener) {
		GetChargeRecordFromHallReq req=new GetChargeRecordFromHallReq();
		req.setUserNo(userNo);
		req.setDeviceNo(deviceNo);
		// Only the user and device numbers are sent, and GetChargeListFromHallHandler parses the
		// reply.
		return execHttpPostFuture(CstBlePayUrl.GET_CHARGE_RECORD_FROM_HALL, GetChargeListFromHallHandler.class,
				CstBlePayUrl.GET_CHARGE_RECORD_FROM_HALL, req, listener);
	}
	@Override
	public AgnettyFuture checkUpgrade(String clientVersion, String osType,
			String channel, BlePayFutureListener listener) {
		CheckUpgradeReq req=new CheckUpgradeReq();
		req.setClientVersion(clientVersion);
		req.setOsType(osType);
		req.setChannel(channel);
		// The upgrade fields go both in the query string and in req, and the full path fills both
		// the first and third arguments, as in login.
		String path=CstBlePayUrl.CHECK_UPGRADE+"?"+req.toString();
		return execHttpPostFuture(path, CheckUpgradeHandler.class,
				path, req, listener);
	}
	@Override
	public AgnettyFuture appDownload(String optUrl, String optFilePath,
			BlePayFutureListener listener) {
		// Downloads use DownloadFuture instead of execHttpPostFuture: the builder takes the stored
		// Context, the URL, mode 1, the target file path and the caller's listener, and execute()
		// starts it.
		return new DownloadFuture.Builder(mContext).setUrl(optUrl).setDownloadMode(1).setPath(optFilePath)
			.setListener(listener).execute();
	}


}
