/*
 * Holds the result of reading a device: recharge data, device number, balance, the last write
 * values and three key strings. Every value is a String except the balance, which the constructor
 * also parses into a double. After construction the double balance and its text form are stored
 * separately, so both setters must be called to keep them in step. Equality compares the eight
 * string fields.
 */
package cn.lansavio.bledevicepay.data.bean;

public class DeviceInfo {

    private String rechargeData;// 当前写卡随机加密数据
    private String deviceNo;// 表号
    private String volumeStr;// 表里余额 String
    private double volume;// 表里余额 Double
    private String writeRandNo;// 上一次写卡随机数
    private String writeTimes;// 上一次写卡次数
    private String userReadPwd;// 用户卡读密钥
    private String rechargeReadPwd;// 充值卡读密钥
    private String rechargeWritePwd;// 充值卡写密钥

    /**
     * volumeStr must be decimal text that Double.parseDouble accepts; for example, "12.50" gives a
     * volume of 12.5. A null throws NullPointerException and text like "12,50" throws
     * NumberFormatException, so no object is created.
     */
    public DeviceInfo(String rechargeData, String deviceNo, String volumeStr, String writeRandNo,
                      String writeTimes, String userReadPwd, String rechargeReadPwd,
                      String rechargeWritePwd) {
        super();
        this.rechargeData = rechargeData;
        this.deviceNo = deviceNo;
        this.volumeStr = volumeStr;
        this.volume = Double.parseDouble(volumeStr);
        this.writeRandNo = writeRandNo;
        this.writeTimes = writeTimes;
        this.userReadPwd = userReadPwd;
        this.rechargeReadPwd = rechargeReadPwd;
        this.rechargeWritePwd = rechargeWritePwd;
    }

    public double getVolume() {
        return volume;
    }

    /**
     * Changes only the double; volumeStr keeps its old text.
     */
    public void setVolume(double volume) {
        this.volume = volume;
    }

    public String getUserReadPwd() {
        return userReadPwd;
    }

    public String getRechargeReadPwd() {
        return rechargeReadPwd;
    }

    public String getRechargeWritePwd() {
        return rechargeWritePwd;
    }

    public String getRechargeData() {
        return rechargeData;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getVolumeStr() {
        return volumeStr;
    }

    public String getWriteRandNo() {
        return writeRandNo;
    }

    public String getWriteTimes() {
        return writeTimes;
    }

    public void setRechargeData(String rechargeData) {
        this.rechargeData = rechargeData;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    /**
     * Changes only the text; volume is not parsed again.
     */
    public void setVolumeStr(String volumeStr) {
        this.volumeStr = volumeStr;
    }

    public void setWriteRandNo(String writeRandNo) {
        this.writeRandNo = writeRandNo;
    }

    public void setWriteTimes(String writeTimes) {
        this.writeTimes = writeTimes;
    }

    public void setUserReadPwd(String userReadPwd) {
        this.userReadPwd = userReadPwd;
    }

    public void setRechargeReadPwd(String rechargeReadPwd) {
        this.rechargeReadPwd = rechargeReadPwd;
    }

    public void setRechargeWritePwd(String rechargeWritePwd) {
        this.rechargeWritePwd = rechargeWritePwd;
    }

    /**
     * Compares the string fields one by one with String.equals, the key strings included. Volume
     * is covered only through volumeStr, so two objects with the same text still compare equal
     * after setVolume changes one of them. Each field of this object must be non-null for the
     * comparison to run.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DeviceInfo that = (DeviceInfo) o;

        if (!rechargeData.equals(that.rechargeData)) return false;
        if (!deviceNo.equals(that.deviceNo)) return false;
        if (!volumeStr.equals(that.volumeStr)) return false;
        if (!writeRandNo.equals(that.writeRandNo)) return false;
        if (!writeTimes.equals(that.writeTimes)) return false;
        if (!userReadPwd.equals(that.userReadPwd)) return false;
        if (!rechargeReadPwd.equals(that.rechargeReadPwd)) return false;
        return rechargeWritePwd.equals(that.rechargeWritePwd);

    }
}
