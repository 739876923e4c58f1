/*
 * Reply to a read of the meter's valve open and close times, freeze day and hour, clock and signal
 * strength. Every value is held as display text, not as a number or date.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.Response;

/**
 * Reply to the read of open/close times, freeze time and RTC clock, as display text.
 */
public class ParamRtcReadResp extends BaseBeanResp {
    /**
     * These setters accept any text, so any format or range check belongs to the code that fills
     * them.
     */
    private String openTime;    //开阀时间
    private String closeTime;   //关阀时间
    /**
     * The freeze day and freeze hour are separate strings.
     */
    private String frozenDay;   //冻结日
    private String frozenHour;  //冻结小时
    private String meterClock;  //表具时钟 yyyy-MM-dd HH:mm:ss
    private String sign;        //信号强度 dbm

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getFrozenDay() {
        return frozenDay;
    }

    public void setFrozenDay(String frozenDay) {
        this.frozenDay = frozenDay;
    }

    public String getFrozenHour() {
        return frozenHour;
    }

    public void setFrozenHour(String frozenHour) {
        this.frozenHour = frozenHour;
    }

    public String getMeterClock() {
        return meterClock;
    }

    public void setMeterClock(String meterClock) {
        // The stated yyyy-MM-dd HH:mm:ss form is not enforced here.
        this.meterClock = meterClock;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
