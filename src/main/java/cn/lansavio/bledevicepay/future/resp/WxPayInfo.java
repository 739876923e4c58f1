/*
 * WeChat Pay launch parameters parsed from payInfo. Each field is a String with only a getter.
 * Field names equal the JSON keys, except for package.
 */
package cn.lansavio.bledevicepay.future.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 微信支付调起参数（payInfo），字段名为接口返回的JSON键
 */
public class WxPayInfo implements Serializable {
    private String appid;
    private String partnerid;
    private String prepay_id;
    /**
     * "package" is a Java keyword, so the field is named packageX and mapped back with this
     * annotation.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
