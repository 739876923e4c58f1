/*
 * Carries a session key and its expiry time as plain strings alongside the shared response fields;
 * nothing here parses the time or checks for expiry, so callers must compare it themselves.
 */
package cn.lansavio.bledevicepay.future.resp;

public class GetSessionKeyResp extends BaseBlePayResp {
    private String sessionKey;// 会话密钥
    private String sessionKeyExpireTime; // 会话密钥有效截止时间

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getSessionKeyExpireTime() {
        return sessionKeyExpireTime;
    }

    public void setSessionKeyExpireTime(String sessionKeyExpireTime) {
        this.sessionKeyExpireTime = sessionKeyExpireTime;
    }

}
