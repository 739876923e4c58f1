/*
 * Server endpoint addresses, each formed by appending a fixed .do path to CstBlePay.API_URL. All
 * requests therefore share one base address, and pointing the app at another server means changing
 * only that base. The values are static final Strings, fixed when the class initialises.
 */
package cn.lansavio.bledevicepay.constant;

import cn.lansavio.bledevicepay.application.CstBlePay;

public class CstBlePayUrl {
    public static final String LOGIN = CstBlePay.API_URL + "/userLogin.do";
    public static final String LOGIN_OUT = CstBlePay.API_URL + "/loginOut.do";
    /**
     * Split across two lines, but built the same way as the others.
     */
    public static final String GET_SMS_CODE = CstBlePay.API_URL
            + "/getAuthCode.do";
    public static final String REGISTER = CstBlePay.API_URL + "/userRegister.do";
    public static final String FORGET_PASSWORD = CstBlePay.API_URL + "/forgetUserPassword.do";
    public static final String MODIFY_PASSWORD = CstBlePay.API_URL + "/modUserPassword.do";
    public static final String GET_USER_INFO = CstBlePay.API_URL + "/getUserInfo.do";
    public static final String GET_PAYINFO = CstBlePay.API_URL + "/getPaymentInfo.do";//获取支付信息
    public static final String VERIFY_WRITE_RANDNO = CstBlePay.API_URL + "/verifyWriteRandNo.do";//校验写卡信息是否有效
    public static final String GET_CHARGE_INFO = CstBlePay.API_URL + "/getRechargeInfoByOrderNo.do";//根据订单号获取充值信息
    public static final String UPDATE_WRITE_STATUS_BY_ORDERNO = CstBlePay.API_URL + "/updateWriteStatusByOrderNo.do";//手机通知服务器已写卡
    public static final String GET_CHARGE_INFO_LIST = CstBlePay.API_URL + "/getRechargeRecordList.do";//手机获取充值记录
    /**
     * Named as a charge-record fetch, but the path it points at is refreshIndex.do.
     */
    public static final String GET_LAST_CHARGE_RECORD = CstBlePay.API_URL + "/refreshIndex.do";//手机刷新主页数据
    public static final String GET_CHARGE_FEE = CstBlePay.API_URL + "/getPaymentFee.do";//获取充值费
    /**
     * The constant name and the path differ; the server sees the path
     * isCanWriteDeviceByOrderNo.do, whatever the constant is called.
     */
    public static final String GET_CHARGE_ITEM = CstBlePay.API_URL + "/isCanWriteDeviceByOrderNo.do";//根据订单号判断能否写设备
    public static final String GET_RECENT_USERS = CstBlePay.API_URL + "/recentUsers.do";
    public static final String GET_SESSION_KEY = CstBlePay.API_URL + "/getSessionKey.do";
    public static final String CHECK_UPGRADE = CstBlePay.API_URL + "/checkVersion.do";
    public static final String GET_SAVE_CMD = CstBlePay.API_URL + "/getEncryptCmd.do";
    /**
     * The only endpoint with an extra path segment before the .do file.
     */
    public static final String SAVE_OPER_LOGS = CstBlePay.API_URL + "/mobileOperLog/saveBatchOperLogs.do";//手机保存蓝牙操作日志
    public static final String GET_CHARGE_RECORD_FROM_HALL = CstBlePay.API_URL + "/rechargeRecordFromHall.do";//蓝牙向营业厅拉取数据
    public static final String GET_NOTICE = CstBlePay.API_URL + "/getNotice.do";
}
