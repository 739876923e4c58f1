/*
 * Contract for every backend call the app makes. Each method starts one request and returns the
 * AgnettyFuture for it. Its outcome is delivered later to the given BlePayFutureListener, not
 * through the return value.
 */
package cn.lansavio.bledevicepay.future.base;

import cn.lansavio.bledevicepay.data.bean.BleLog;
import cn.lansavio.bledevicepay.future.req.TranscribeMeterReq;

import com.lansavio.frameworkbase.future.core.AgnettyFuture;

import java.util.List;

/**
 * 蓝牙充值后台接口，由BlePayFutureImpl实现；各方法发起一次请求，结果回调给listener
 */
public interface BlePayFuture {

    AgnettyFuture loginByPassword(String mobile, String password, BlePayFutureListener listener);

    AgnettyFuture loginBySmsCode(String mobile, String authCode, BlePayFutureListener listener);

    AgnettyFuture loginOut(BlePayFutureListener listener);

    AgnettyFuture getNotice(BlePayFutureListener listener);

    AgnettyFuture getSmsCode(String mobile, String authCodeType, BlePayFutureListener listener);

    AgnettyFuture register(String mobile, String password, String authCode, BlePayFutureListener listener);

    AgnettyFuture forgetPassword(String mobile, String password, String authCode, BlePayFutureListener listener);

    AgnettyFuture modifyPassword(String mobile, String password, String authCode, BlePayFutureListener listener);

    AgnettyFuture getUserInfo(String userNo, String deviceType, String deviceNo, BlePayFutureListener listener);

    AgnettyFuture getPayInfo(String userNo, String userName, String userAddr, String deviceType, String deviceNo, String paymentAmount, String paymentMethod, BlePayFutureListener listener);

    /**
     * Besides the identifiers, sends the meter reading in req with the random number read from the
     * device.
     */
    AgnettyFuture verifyWriteRandNo(String userNo, String orgCode, String deviceType, String deviceNo, String writeRandNo, TranscribeMeterReq req, BlePayFutureListener listener);

    /**
     * Looks up one charge record by payment order number and device number.
     */
    AgnettyFuture getChargeInfo(String paymentOrderNo, String deviceNo, BlePayFutureListener listener);

    /**
     * Marks the order identified by the payment order number as written.
     */
    AgnettyFuture updateWriteStatusByOrderNo(String paymentOrderNo, BlePayFutureListener listener);

    /**
     * Page number and size are converted to request strings by ChargeInfoListReq.
     */
    AgnettyFuture getChargeInfoList(int pageNo, int pageSize, BlePayFutureListener listener);

    /**
     * Amount and address go with the user and device to get the fee before paying.
     */
    AgnettyFuture getChargeFee(String userNo, String deviceType, String deviceNo, String paymentAmount, String userAddr, BlePayFutureListener listener);

    AgnettyFuture getLastChargeRecord(BlePayFutureListener listener);

    AgnettyFuture getChargeItem(String userNo, String deviceNo, String paymentOrderNo, BlePayFutureListener listener);

    AgnettyFuture getRecentUsers(BlePayFutureListener listener);

    AgnettyFuture getSessionKey(BlePayFutureListener listener);

    /**
     * content and gasAmount are the inputs from which the backend returns a meter write command.
     */
    AgnettyFuture getSaveCmd(String content, String gasAmount, BlePayFutureListener listener);

    /**
     * Uploads a batch of BleLog entries in one request.
     */
    AgnettyFuture saveOperLogs(List<BleLog> logList, BlePayFutureListener listener);

    AgnettyFuture getChargeRecordFromHall(String userNo, String deviceNo, BlePayFutureListener listener);

    /**
     * The three values map one-to-one onto CheckUpgradeReq parameters.
     */
    AgnettyFuture checkUpgrade(String clientVersion, String osType, String channel, BlePayFutureListener listener);

    /**
     * Downloads from optUrl into the local path optFilePath, with progress and result going to the
     * listener.
     */
    AgnettyFuture appDownload(String optUrl, String optFilePath, BlePayFutureListener listener);
}
