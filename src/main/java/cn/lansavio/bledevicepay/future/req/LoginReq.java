/*
 * Sends login credentials (mobile, password, login type, registration channel and verification
 * code), each setter storing its field and passing the value to add.
 */
package cn.lansavio.bledevicepay.future.req;

public class LoginReq extends BaseBlePayReq {
    /**
     * 登录用户
     */
    String mobile;
    /**
     * 密码
     */
    String password;
    /**
     * 登录类型
     */
    String loginType;
    /**
     * 注册渠道1- 国网2-微信公众号
     */
    String regChannel;
    /**
     * 验证码
     */
    String authCode;

    @Override
    public String getMobile() {
        return mobile;
    }

    /**
     * The base constructor calls this override and setLoginType when a user is logged in, so both
     * fields start with that user's values; the caller's later calls replace them.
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

    /**
     * Because these getters are overridden, toUrlString uses these fields rather than the base
     * class's.
     */
    @Override
    public String getLoginType() {
        return loginType;
    }

    @Override
    public void setLoginType(String loginType) {
        this.loginType = loginType;
        add("loginType", loginType);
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
