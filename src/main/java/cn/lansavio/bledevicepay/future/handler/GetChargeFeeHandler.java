/*
 * Turns the JSON reply to an unpaid-order check into a result whose type depends on the success
 * code. The string is parsed as BaseBlePayResp to read success, then parsed again as
 * GetChargeFeeResp for code 1 or as VerifyWriteRandNoResp for codes 2 and 3. Code 2 commits the
 * VerifyWriteRandNoResp with a ChargeItem attached. Code 3 commits a new GetChargeFeeResp filled
 * from it. Codes 4 and 5 commit the base response.
 */
package cn.lansavio.bledevicepay.future.handler;

import android.content.Context;

import cn.lansavio.bledevicepay.data.bean.ChargeItem;
import cn.lansavio.bledevicepay.future.base.BlePayHttpHandler;
import cn.lansavio.bledevicepay.future.resp.BaseBlePayResp;
import cn.lansavio.bledevicepay.future.resp.GetChargeFeeResp;
import cn.lansavio.bledevicepay.future.resp.VerifyWriteRandNoResp;

import com.lansavio.frameworkbase.future.http.HttpEvent;

/**
 * 检测未付订单接口响应接收，兼容旧版水表
 *
 */
public class GetChargeFeeHandler extends BlePayHttpHandler {

    public GetChargeFeeHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(HttpEvent event) throws Exception {
        super.onHandle(event);
        String data = (String) event.getData();
        BaseBlePayResp resp = mGson.fromJson(data, BaseBlePayResp.class);
        if (resp.getSuccess() > 0) {
            if (resp.getSuccess() == 1) {
                GetChargeFeeResp getChargeFeeResp = mGson.fromJson(data, GetChargeFeeResp.class);
                event.getFuture().commitComplete(getChargeFeeResp);
            } else if (resp.getSuccess() == 2) {
                VerifyWriteRandNoResp verifyWriteRandNoResp = mGson.fromJson(data, VerifyWriteRandNoResp.class);
                // The ChargeItem takes the response's write, payment, user and device fields one
                // by one and is attached to it, so the caller receives both forms.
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
            }
            // This is a separate if and not part of the chain above, so codes 1 and 2 are tested
            // here again. They match none of 3, 4 or 5, so each reply is still committed at most
            // once. For example, success 2 commits in the branch above and then finds no match
            // here.
            if (resp.getSuccess() == 3) {
                VerifyWriteRandNoResp verifyWriteRandNoResp = mGson.fromJson(data, VerifyWriteRandNoResp.class);
                // Only the order number, fee and order details are carried into this new object.
                // Success is set to 3 by hand because the object is built directly rather than
                // parsed from the JSON, and this lets the caller tell it apart from a code 1
                // reply.
                GetChargeFeeResp getChargeFeeResp = new GetChargeFeeResp();
                getChargeFeeResp.setPaymentOrderNo(verifyWriteRandNoResp.getPaymentOrderNo());
                getChargeFeeResp.setPaymentFee(verifyWriteRandNoResp.getPaymentFee());
                getChargeFeeResp.setPaymentOrderDetails(verifyWriteRandNoResp.getPaymentOrderDetails());
                getChargeFeeResp.setSuccess(3);
                event.getFuture().commitComplete(getChargeFeeResp);
            } else if (resp.getSuccess() == 4) {
                event.getFuture().commitComplete(resp);
            } else if (resp.getSuccess() == 5) {
                event.getFuture().commitComplete(resp);
            }
        }
    }
}
