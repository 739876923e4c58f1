/*
 * Sends the entered mobile, the new password and a verification code for a password reset, each
 * setter passing its value to add.
 */
package cn.lansavio.bledevicepay.future.req;

public class ForgetPswReq extends BaseBlePayReq {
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

    /**
     * The base constructor calls this override when a user is logged in, so the field holds that
     * user's mobile until the caller sets the entered one.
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

}
