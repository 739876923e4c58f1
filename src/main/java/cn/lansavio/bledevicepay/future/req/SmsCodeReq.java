/*
 * Requests an SMS verification code of a given type, adding authCodeType to the common fields and
 * to the sign. Its private getSign is separate from the base's, and only this class's toUrlString
 * override calls it.
 */
package cn.lansavio.bledevicepay.future.req;

import cn.lansavio.bledevicepay.application.BlePayApplication;

import com.lansavio.frameworkbase.utils.UtilMD5;

public class SmsCodeReq extends BaseBlePayReq {
    /**
     * 验证码类型1:注册验证码2:修改密码验证码
     */
    private String authCodeType;

    public String getAuthCodeType() {
        return authCodeType;
    }

    public void setAuthCodeType(String authCodeType) {
        this.authCodeType = authCodeType;
        add("authCodeType", authCodeType);
    }

    /**
     * Puts authCodeType first, then follows the base order. With type "1", mobile "m", timestamp
     * "1", token "t" and version "2" the prefix is "authCodeType1mobilemtimestamp1tokentversion2".
     */
    private String getSign() {
        //@ 登录用户mobile + 验证码类型authCodeType + token + 时间戳 timestamp + 版本号version
        String signStr = "authCodeType" + getAuthCodeType() + "mobile" + getMobile() + "timestamp" + getTimestamp() + "token" + getToken() +  "version" + getVersion() ;

        //@ 请求约束描述定义的加密因子 sessionKey
        StringBuilder sb = new StringBuilder();
        sb.append(toJsonString());
        sb.append(BlePayApplication.mUser.getSessionKey());
        return UtilMD5.getStringMD5(signStr + sb.toString()).toUpperCase();
    }

    @Override
    public String toUrlString() {
        return "?mobile=" + getMobile() + "&timestamp=" + getTimestamp() + "&token=" + getToken() + "&version=" + getVersion() + "&sign=" + getSign() + "&authCodeType=" + getAuthCodeType();
    }
}
