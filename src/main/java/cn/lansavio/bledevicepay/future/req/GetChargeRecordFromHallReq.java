/*
 * Asks for charge records by user number and device number, each setter keeping the field and
 * passing the value to add.
 */
package cn.lansavio.bledevicepay.future.req;

public class GetChargeRecordFromHallReq extends BaseBlePayReq {

    /**
     * 用户编号
     */
    private String userNo;
    /**
     * 设备编号
     */
    private String deviceNo;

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
