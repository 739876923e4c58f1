/*
 * Four one-digit string codes, one for each verification-code request kind.
 */
package cn.lansavio.bledevicepay.constant;

public class CstSmsCodeType {

    public static final String FORGET_PSW_CODE = "1";
    public static final String REGISTER_CODE = "0";
    public static final String MODIFY_PASSWORD_CODE = "2";
    public static final String LOGIN_CODE = "3";
}
