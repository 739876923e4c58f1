/*
 * Holds the values decoded from one meter reply: operation times, frozen-data settings, clock,
 * temperature, pressures, voltages, flows, alarm flags, and valve and meter states. Every value is
 * a String, stored and returned exactly as set, so formatting and meaning stay with whoever fills
 * and reads the bean. Fields that no setter has filled stay null. It extends BaseBeanReq and
 * implements Serializable.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel;

import com.lansavio.protocolparser.HrProtocol.DataModel.Request.BaseBeanReq;

import java.io.Serializable;

/**
 * 实体报文返回类
 */

public class WxHrBeanReq extends BaseBeanReq implements Serializable{

    //操作时间返回相关
    private String openTime,closeTime;

    //冻结参数查询返回相关
    private String frozenDay,frozenHour;

    /**
     * Status of the reply, stored verbatim; this class attaches no meaning to its values.
     */
    private String retState;

    //返回仪表时钟
    private String meterClock;

    //返回温度
    private String temperature;

    //返回压力及绝对压力的最大最小值
    private String maxAbsolutePressure,minAbsolutePressure,pressure;

    //返回电压
    private String intBatteryVoltage;
    /**
     * Separate from intBatteryVoltage. Each has its own setter, so a reply that fills one leaves
     * the other null.
     */
    private String metBatteryVoltage;

    //返回流量及流量报警
    private String currentFlow;
    /**
     * Kept beside currentFlow as an independent string; no relation between the two is enforced.
     */
    private String maxCycleFlow;
    /**
     * The min and max flow alarm values are set separately, and nothing here checks that the
     * minimum stays below the maximum.
     */
    private String minFlowAlarm;
    private String maxFlowAlarm;

    //返回故障
    private String reverseMetAlarm;
    private String tempSensorAlarm;
    private String pressureSensorAlarm;
    private String metFault;
    /**
     * stateOfValve and valveState further down are independent fields; setting one never updates
     * the other.
     */
    private String stateOfValve;

    /**
     * Meter state as received, a plain string with no link to the alarm fields above.
     */
    private String meterState;
    /**
     * newPoint and newNetId share names with fields in PointSetReq and NetIdSetReq, but nothing
     * here copies values between those classes and this one.
     */
    private String newPoint;
    private String newNetId;

    /**
     * Plain string like the others; no unit or scale is attached here.
     */
    private String gas;
    private String valveState;

    /**
     * Each accessor only reads or replaces its field. None trims, parses or validates, so null and
     * empty strings pass through unchanged.
     */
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

    public String getRetState() {
        return retState;
    }

    public void setRetState(String retState) {
        this.retState = retState;
    }

    public String getMeterClock() {
        return meterClock;
    }

    public void setMeterClock(String meterClock) {
        this.meterClock = meterClock;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getMaxAbsolutePressure() {
        return maxAbsolutePressure;
    }

    public void setMaxAbsolutePressure(String maxAbsolutePressure) {
        this.maxAbsolutePressure = maxAbsolutePressure;
    }

    public String getMinAbsolutePressure() {
        return minAbsolutePressure;
    }

    public void setMinAbsolutePressure(String minAbsolutePressure) {
        this.minAbsolutePressure = minAbsolutePressure;
    }

    public String getIntBatteryVoltage() {
        return intBatteryVoltage;
    }

    public void setIntBatteryVoltage(String intBatteryVoltage) {
        this.intBatteryVoltage = intBatteryVoltage;
    }

    public String getMetBatteryVoltage() {
        return metBatteryVoltage;
    }

    public void setMetBatteryVoltage(String metBatteryVoltage) {
        this.metBatteryVoltage = metBatteryVoltage;
    }

    public String getCurrentFlow() {
        return currentFlow;
    }

    public void setCurrentFlow(String currentFlow) {
        this.currentFlow = currentFlow;
    }

    public String getMaxCycleFlow() {
        return maxCycleFlow;
    }

    public void setMaxCycleFlow(String maxCycleFlow) {
        this.maxCycleFlow = maxCycleFlow;
    }

    public String getMinFlowAlarm() {
        return minFlowAlarm;
    }

    public void setMinFlowAlarm(String minFlowAlarm) {
        this.minFlowAlarm = minFlowAlarm;
    }

    public String getMaxFlowAlarm() {
        return maxFlowAlarm;
    }

    public void setMaxFlowAlarm(String maxFlowAlarm) {
        this.maxFlowAlarm = maxFlowAlarm;
    }

    public String getReverseMetAlarm() {
        return reverseMetAlarm;
    }

    public void setReverseMetAlarm(String reverseMetAlarm) {
        this.reverseMetAlarm = reverseMetAlarm;
    }

    public String getTempSensorAlarm() {
        return tempSensorAlarm;
    }

    public void setTempSensorAlarm(String tempSensorAlarm) {
        this.tempSensorAlarm = tempSensorAlarm;
    }

    public String getPressureSensorAlarm() {
        return pressureSensorAlarm;
    }

    public void setPressureSensorAlarm(String pressureSensorAlarm) {
        this.pressureSensorAlarm = pressureSensorAlarm;
    }

    public String getMetFault() {
        return metFault;
    }

    public void setMetFault(String metFault) {
        this.metFault = metFault;
    }

    public String getStateOfValve() {
        return stateOfValve;
    }

    public void setStateOfValve(String stateOfValve) {
        this.stateOfValve = stateOfValve;
    }

    public String getMeterState() {
        return meterState;
    }

    public void setMeterState(String meterState) {
        this.meterState = meterState;
    }

    public String getNewPoint() {
        return newPoint;
    }

    public void setNewPoint(String newPoint) {
        this.newPoint = newPoint;
    }

    public String getNewNetId() {
        return newNetId;
    }

    public void setNewNetId(String newNetId) {
        this.newNetId = newNetId;
    }

    public String getGas() {
        return gas;
    }

    public void setGas(String gas) {
        this.gas = gas;
    }

    /**
     * valveState is read back as stored; a reply that filled stateOfValve instead leaves this
     * null.
     */
    public String getValveState() {
        return valveState;
    }

    public void setValveState(String valveState) {
        this.valveState = valveState;
    }
}
