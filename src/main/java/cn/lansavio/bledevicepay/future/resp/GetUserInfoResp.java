/*
 * User lookup reply. All fields are strings, and Serializable lets it ride in an Intent. Only
 * userNo and deviceNo have setters, so a caller can overwrite those two while the rest stay as
 * parsed.
 */
package cn.lansavio.bledevicepay.future.resp;

import java.io.Serializable;

/**
 * 文件：GetUserInfoResp
 * 描述：获取用户信息接口的回复Response对象；字段都在本类中，随Intent传递时不丢失
 */
public class GetUserInfoResp extends BaseBlePayResp implements Serializable {
    private String userNo;// 用户编号
    private String userName;// 用户名称
    private String userAddr;// 用户地址
    private String deviceNo;// 设备编号
    /**
     * A string, so a limit check against an entered amount must parse it first.
     */
    private String userCanAmount;// 最大可购买气量 m³
    private String remark;// 备注
    private String orgCode;// 网点编号

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAddr() {
        return userAddr;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getUserCanAmount() {
        return userCanAmount;
    }

    public String getRemark() {
        return remark;
    }

    public String getOrgCode() {
        return orgCode;
    }
}
