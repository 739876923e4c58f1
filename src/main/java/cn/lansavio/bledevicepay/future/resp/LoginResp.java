/*
 * Login reply: all session-key fields come from GetSessionKeyResp, with the token added.
 */
package cn.lansavio.bledevicepay.future.resp;

/**
 * 文件：LoginResp
 * 描述：登录接口的回复Response对象，在会话密钥之外带回登录令牌
 */
public class LoginResp extends GetSessionKeyResp {
    private String token;// 登录令牌

    public String getToken() {
        return token;
    }
}
