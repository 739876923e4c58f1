/*
 * Parses the server's JSON reply to a write-random-number verification into a
 * VerifyWriteRandNoResp and completes the pending future with it, but only when the success code
 * is positive. For code 1 it copies the reply's charge fields into a new ChargeItem and attaches
 * it to the response. For code 3 it builds a GetChargeFeeResp from the order number, fee and order
 * details. Codes 2, 4, 5 and any other positive value pass the response through as parsed.
 */
package cn.lansavio.bledevicepay.future.handler;

import android.content.Context;

import cn.lansavio.bledevicepay.data.bean.ChargeItem;
import cn.lansavio.bledevicepay.future.base.BlePayHttpHandler;
import cn.lansavio.bledevicepay.future.resp.GetChargeFeeResp;
import cn.lansavio.bledevicepay.future.resp.VerifyWriteRandNoResp;

import com.lansavio.frameworkbase.future.http.HttpEvent;

public class VerifyWriteRandNoHandler extends BlePayHttpHandler {

	public VerifyWriteRandNoHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(HttpEvent httpEvent) throws Exception {
		// The base handler runs before parsing; mGson is not declared in this class, so it comes
		// from the base class.
		super.onHandle(httpEvent);
		String response = (String) httpEvent.getData();
		VerifyWriteRandNoResp resp = mGson.fromJson(response,VerifyWriteRandNoResp.class);
		// For a success code of zero or below, this method neither parses further nor calls
		// commitComplete.
		if(resp.getSuccess() > 0){
			if(resp.getSuccess()==1){
				// The reply is flat, so its fields are regrouped into a ChargeItem that callers
				// can read through resp.getChargeItem().
				ChargeItem item=new ChargeItem();
				
				item.setSaveCmd(resp.getSaveCmd());
				item.setDeviceType(resp.getDeviceType());
				item.setWriteTime(resp.getWriteTime());
				item.setPaymentFee(resp.getPaymentFee());
				item.setTradeNo(resp.getTradeNo());
				item.setUserNo(resp.getUserNo());
				item.setMobile(resp.getMobile());
				item.setDeviceNo(resp.getDeviceNo());
				item.setUserName(resp.getUserName());
				item.setWriteRandNo(resp.getWriteRandNo());
				item.setWriteStatus(resp.getWriteStatus());
				item.setCreateTime(resp.getCreateTime());
				item.setWriteFee(resp.getWriteFee());
				item.setPaymentMethod(resp.getPaymentMethod());
				item.setPaymentTime(resp.getPaymentTime());
				item.setPaymentOrderNo(resp.getPaymentOrderNo());
				item.setPaymentStatus(resp.getPaymentStatus());
				item.setUserAdrr(resp.getUserAdrr());
				resp.setChargeItem(item);
			}else if(resp.getSuccess()==2){
			}else if(resp.getSuccess()==3){
				// Only these three fields are copied, so the attached fee response carries no
				// other reply data.
				GetChargeFeeResp feeResp=new GetChargeFeeResp();
				feeResp.setPaymentOrderNo(resp.getPaymentOrderNo());
				feeResp.setPaymentFee(resp.getPaymentFee());
				feeResp.setPaymentOrderDetails(resp.getPaymentOrderDetails());
				resp.setGetChargeFeeResp(feeResp);
			}else if(resp.getSuccess()==4){
			}else if(resp.getSuccess()==5){
			}
			// This runs for every positive code, including values such as 6 that match no branch
			// above.
			httpEvent.getFuture().commitComplete(resp);
		}
	}
}
