/*
 * Looks up a user by device type, user number and device number. Each setter stores the field and
 * passes the value to add, and the common fields come from the base constructor.
 */
package cn.lansavio.bledevicepay.future.req;

public class GeUserInfoReq extends BaseBlePayReq {
    /**
     * 设备类型1:燃气表 2:卡表
     */
    private String deviceType;
    /**
     * 用户编号
     */
    private String userNo;
    /**
     * 表号
     */
    private String deviceNo;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        add("deviceType", deviceType);
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
        add("userNo", userNo);
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
        add("deviceNo", deviceNo);
    }
}
