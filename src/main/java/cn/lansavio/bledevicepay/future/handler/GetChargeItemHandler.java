/*
 * Parses the JSON reply as GetChargeItemResp. On a positive success code, it commits a new
 * ChargeItem copied from that response instead of the response itself.
 */
package cn.lansavio.bledevicepay.future.handler;

import android.content.Context;

import cn.lansavio.bledevicepay.data.bean.ChargeItem;
import cn.lansavio.bledevicepay.future.base.BlePayHttpHandler;
import cn.lansavio.bledevicepay.future.resp.GetChargeItemResp;

import com.lansavio.frameworkbase.future.http.HttpEvent;

/**
 * 根据离线写卡明文或加密指令主动搜索现金缴费，兼容旧水表
 *
 */
public class GetChargeItemHandler extends BlePayHttpHandler {

    public GetChargeItemHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(HttpEvent event) throws Exception {
        super.onHandle(event);
        String data = (String) event.getData();
        GetChargeItemResp resp = mGson.fromJson(data, GetChargeItemResp.class);
        if (resp.getSuccess() > 0) {
            // This copy also takes saveCmd and deviceType, which the payment-info handlers do not
            // copy. The resulting ChargeItem therefore carries the command and device type along
            // with the write, payment and user fields.
            ChargeItem chargeItem = new ChargeItem();
            chargeItem.setSaveCmd(resp.getSaveCmd());
            chargeItem.setDeviceType(resp.getDeviceType());
            chargeItem.setWriteTime(resp.getWriteTime());
            chargeItem.setPaymentFee(resp.getPaymentFee());
            chargeItem.setTradeNo(resp.getTradeNo());
            chargeItem.setUserNo(resp.getUserNo());
            chargeItem.setMobile(resp.getMobile());
            chargeItem.setDeviceNo(resp.getDeviceNo());
            chargeItem.setUserName(resp.getUserName());
            chargeItem.setWriteRandNo(resp.getWriteRandNo());
            chargeItem.setWriteStatus(resp.getWriteStatus());
            chargeItem.setCreateTime(resp.getCreateTime());
            chargeItem.setWriteFee(resp.getWriteFee());
            chargeItem.setPaymentMethod(resp.getPaymentMethod());
            chargeItem.setPaymentTime(resp.getPaymentTime());
            chargeItem.setPaymentOrderNo(resp.getPaymentOrderNo());
            chargeItem.setPaymentStatus(resp.getPaymentStatus());
            chargeItem.setUserAdrr(resp.getUserAdrr());
            // The future receives only the ChargeItem, so the success code and any response field
            // not copied above are not passed on to the caller.
            event.getFuture().commitComplete(chargeItem);
        }
    }
}
