/*
 * Holds the fields every pay request shares. The constructor copies mobile, loginType and token
 * from BlePayApplication.mUser when it is set, and stamps the current time in milliseconds and the
 * app version code. Each setter except setToken stores its value and passes it to add under the
 * same key. toUrlString reads the getters, which subclasses may override, so the sign reflects
 * whatever was set before it is called.
 */
package cn.lansavio.bledevicepay.future.req;

import cn.lansavio.bledevicepay.application.BlePayApplication;

import com.lansavio.frameworkbase.bean.BaseRequest;
import com.lansavio.frameworkbase.utils.UtilMD5;

/**
 * 文件：BaseBlePayReq
 * 描述：基础的蓝牙收费Rquest对象，每一个Request对象继承此，可以通过动态生成的get，set方法
 * 获取json串
 */
public class BaseBlePayReq extends BaseRequest {
    private String mobile;
    private String loginType;
    private String timestamp;
    private String version;
    /**
     * Unlike the other common fields, setToken never calls add, so the token reaches the query
     * string and the sign prefix but is not passed to add.
     */
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public BaseBlePayReq() {
        if (BlePayApplication.mUser != null) {
            setMobile(BlePayApplication.mUser.getMobile());
            setLoginType(BlePayApplication.mUser.getLoginType());
            setToken(BlePayApplication.mUser.getToken());
        }
        setTimestamp(String.valueOf(System.currentTimeMillis()));
        setVersion(String.valueOf(BlePayApplication.mAppInfo.getVersionCode()));
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
        add("mobile", mobile);
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
        add("loginType", loginType);
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        add("timestamp", timestamp);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
        add("version", version);
    }

    /**
     * Concatenates key and value pairs with no separator, in the order mobile, timestamp, token,
     * version. With mobile "m", timestamp "1", token "t" and version "2" the prefix is
     * "mobilemtimestamp1tokentversion2", and a null value adds the text "null".
     */
    private String getSign() {
        String signStr = "mobile" + getMobile() + "timestamp" + getTimestamp() + "token" + getToken() +  "version" + getVersion() ;
        //sign基础串=
        //小写的请求参数拼装 + toJsonString()参数 + BlePayApplication.mUser.getSessionKey()，中间没有连接符
        StringBuilder sb = new StringBuilder();
        sb.append(toJsonString());
        sb.append(BlePayApplication.mUser != null ? BlePayApplication.mUser.getSessionKey() : "");
        //sign=对sign基础串做md5后转大写
        return UtilMD5.getStringMD5(signStr + sb.toString()).toUpperCase();
    }

    /**
     * The common fields go in the query string, with the sign computed last from the current field
     * values. With no user logged in the sign covers no session key.
     */
    public String toUrlString() {
        return "?mobile=" + getMobile() + "&timestamp=" + getTimestamp() + "&token=" + getToken() + "&version=" + getVersion() + "&sign=" + getSign();
    }
}
