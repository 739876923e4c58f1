/*
 * Sends a mobile, a new password and a verification code for a password change, each setter
 * storing its field and passing the value to add.
 */
package cn.lansavio.bledevicepay.future.req;

import java.util.ArrayList;
import java.util.List;

public class ModifyPswReq extends BaseBlePayReq {
    /**
     * 登录用户
     */
    private String mobile;
    /**
     * 密码
     */
    private String password;
    /**
     * 验证码
     */
    private String authCode;

    @Override
    public String getMobile() {
        return mobile;
    }

    @Override
    public void setMobile(String mobile) {
        this.mobile = mobile;
        add("mobile", mobile);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        add("password", password);
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
        add("authCode", authCode);
    }

    /**
     * Builds a new list on every call, in the order mobile, password, authCode, so changes to it
     * do not affect the request.
     */
    public List<String> getKeys() {
        List<String> keys = new ArrayList<>();
        keys.add("mobile");
        keys.add("password");
        keys.add("authCode");
        return keys;
    }
}
