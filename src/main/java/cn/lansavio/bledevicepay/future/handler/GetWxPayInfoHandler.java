/*
 * Turns the JSON reply to a WeChat payment-info request into one of three result types, chosen by
 * the success code. The string is parsed first as BaseBlePayResp only to read success, then parsed
 * again into the type that code needs. Code 1 gives WxPayInfoResp. Code 2 gives
 * VerifyWriteRandNoResp with a ChargeItem built from its fields. Codes 4 and 5 give the base
 * response. Any other positive code, such as 3, commits nothing.
 */
package cn.lansavio.bledevicepay.future.handler;

import android.content.Context;

import cn.lansavio.bledevicepay.data.bean.ChargeItem;
import cn.lansavio.bledevicepay.future.base.BlePayHttpHandler;
import cn.lansavio.bledevicepay.future.resp.BaseBlePayResp;
import cn.lansavio.bledevicepay.future.resp.VerifyWriteRandNoResp;
import cn.lansavio.bledevicepay.future.resp.WxPayInfoResp;

import com.lansavio.frameworkbase.future.http.HttpEvent;

/**
 * 获取微信支付请求信息响应接收，处理适配旧版水表
 *
 */

public class GetWxPayInfoHandler extends BlePayHttpHandler {

    public GetWxPayInfoHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(HttpEvent event) throws Exception {
        super.onHandle(event);
        String data = (String) event.getData();
        BaseBlePayResp resp = mGson.fromJson(data, BaseBlePayResp.class);
        if (resp.getSuccess() > 0) {
            if (resp.getSuccess() == 1) {
                WxPayInfoResp wxPayInfoResp = mGson.fromJson(data, WxPayInfoResp.class);
                event.getFuture().commitComplete(wxPayInfoResp);
            } else if (resp.getSuccess() == 2) {
                // The same JSON string is read a second time so the write, payment, user and
                // device fields that the base type lacks can be reached.
                VerifyWriteRandNoResp verifyWriteRandNoResp = mGson.fromJson(data, VerifyWriteRandNoResp.class);
                // Each field is copied one by one into a new ChargeItem, which is then attached to
                // the response. The caller gets both the raw response and a ChargeItem view of it.
                // A field added to one class but not copied here is lost.
                ChargeItem chargeItem = new ChargeItem();
                chargeItem.setWriteTime(verifyWriteRandNoResp.getWriteTime());
                chargeItem.setPaymentFee(verifyWriteRandNoResp.getPaymentFee());
                chargeItem.setTradeNo(verifyWriteRandNoResp.getTradeNo());
                chargeItem.setUserNo(verifyWriteRandNoResp.getUserNo());
                chargeItem.setMobile(verifyWriteRandNoResp.getMobile());
                chargeItem.setDeviceNo(verifyWriteRandNoResp.getDeviceNo());
                chargeItem.setUserName(verifyWriteRandNoResp.getUserName());
                chargeItem.setWriteRandNo(verifyWriteRandNoResp.getWriteRandNo());
                chargeItem.setWriteStatus(verifyWriteRandNoResp.getWriteStatus());
                chargeItem.setCreateTime(verifyWriteRandNoResp.getCreateTime());
                chargeItem.setWriteFee(verifyWriteRandNoResp.getWriteFee());
                chargeItem.setPaymentMethod(verifyWriteRandNoResp.getPaymentMethod());
                chargeItem.setPaymentTime(verifyWriteRandNoResp.getPaymentTime());
                chargeItem.setPaymentOrderNo(verifyWriteRandNoResp.getPaymentOrderNo());
                chargeItem.setPaymentStatus(verifyWriteRandNoResp.getPaymentStatus());
                chargeItem.setUserAdrr(verifyWriteRandNoResp.getUserAdrr());
                verifyWriteRandNoResp.setChargeItem(chargeItem);
                event.getFuture().commitComplete(verifyWriteRandNoResp);
            } else if (resp.getSuccess() == 4) {
                event.getFuture().commitComplete(resp);
            } else if (resp.getSuccess() == 5) {
                event.getFuture().commitComplete(resp);
            }
        }
    }
}
