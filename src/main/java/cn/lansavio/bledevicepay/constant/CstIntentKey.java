/*
 * String keys kept in one place, so every place that stores a value under a key and every place
 * that reads it back uses the same spelling.
 */
package cn.lansavio.bledevicepay.constant;

public class CstIntentKey {

    public static final String TITLE = "title";

    /**
     * Keys match exactly, so case matters: this key, ALIPAY, AMOUNT_REMAIN and IMAGE_ID are
     * upper-case, while most others are camel-case or lower-case.
     */
    public static final String WECHAT = "WECHAT";

    public static final String AMOUNT_REMAIN = "AMOUNT_REMAIN";

    public static final String FEE = "fee";

    public static final String ALIPAY = "ALIPAY";

    public static final String ITEM = "item";

    public static final String CODE = "code";

    public static final String DETAIL = "detail";

    public static final String ORDER_NO = "orderNo";

    public static final String ORDER_INFO = "orderInfo";

    public static final String USER_CODE = "userCode";

    /**
     * Distinct from ITEM; a value stored under one key is not found under the other.
     */
    public static final String CHARGE_ITEM = "charge_item";

    public static final String DEVICETYPE = "deviceType";

    public static final String DEVICETYPE_CARD = "card";

    public static final String DEVICETYPE_METER = "meter";

    public static final String DEVICE_NO = "deviceNo";

    public static final String GAS_AMOUNT = "gasAmount";

    public static final String IMAGE_ID = "IMAGE_ID";

    public static final String MOBILE = "mobile";
    
    public static final String USER_INFO = "userInfo";
    
    public static final String USER_NAME = "userName";

    public static final String URL = "url";

}
