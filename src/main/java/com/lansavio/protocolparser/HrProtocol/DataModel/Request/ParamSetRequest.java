/*
 * Carries six independent string parameters on top of the inherited meterCode and point. None is
 * validated or cross-checked, so, for example, an openTime later than closeTime is accepted as is.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.Request;

//参数设置
public class ParamSetRequest extends BaseBeanReq {

    //阀门开关模式
    private String openCloseType;

    //冻结类型
    private String frozenType;

    //阀门启动时间
    private String openTime;

    //阀门关闭时间
    private String closeTime;

    //天冻结时间（相对于起始采集的日时间）
    private String frozenDay;

    //小时冻结数据（就是曲线数据）
    private String frozenHour;

    public String getOpenCloseType() {
        return openCloseType;
    }

    /**
     * Each setter stores its string unchanged, and a field never set stays null, so a caller
     * cannot tell an omitted parameter from one set to null.
     */
    public void setOpenCloseType(String openCloseType) {
        this.openCloseType = openCloseType;
    }

    public String getFrozenType() {
        return frozenType;
    }

    public void setFrozenType(String frozenType) {
        this.frozenType = frozenType;
    }

    public String getOpenTime() {
        return openTime;
    }

    /**
     * openTime and closeTime are set separately, and nothing keeps them consistent with
     * openCloseType.
     */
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

    /**
     * frozenDay and frozenHour are independent of frozenType; the bean does not enforce which of
     * them applies for a given type.
     */
    public void setFrozenDay(String frozenDay) {
        this.frozenDay = frozenDay;
    }

    public String getFrozenHour() {
        return frozenHour;
    }

    public void setFrozenHour(String frozenHour) {
        this.frozenHour = frozenHour;
    }
}
