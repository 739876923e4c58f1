/*
 * Sends a mobile, password, verification code and registration channel for a new account, each
 * setter storing its field and passing the value to add under the same key.
 */
package cn.lansavio.bledevicepay.future.req;

public class RegisterReq extends BaseBlePayReq {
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
    /**
     * 注册渠道1- 国网2-微信公众号
     */
    private String regChannel;

    @Override
    public String getMobile() {
        return mobile;
    }

    /**
     * The base constructor calls this override when a user is logged in, so the field holds that
     * user's mobile until the caller sets the one being registered.
     */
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

    public String getRegChannel() {
        return regChannel;
    }

    public void setRegChannel(String regChannel) {
        this.regChannel = regChannel;
        add("regChannel", regChannel);
    }
}
