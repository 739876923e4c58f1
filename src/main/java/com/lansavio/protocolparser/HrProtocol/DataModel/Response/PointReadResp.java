/*
 * Response bean for a point status read, holding every measured value, alarm and state as a
 * string. Readings such as gas, temperature, pressure extremes, battery voltages and flows come
 * first, then alarm and fault fields, then valve and meter state. The bean only stores what a
 * parser sets and does no conversion; each field stays null until its setter runs, and
 * respException from the base carries error text.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.Response;

public class PointReadResp extends BaseBeanResp {

    private String gas      ;  //气体百分比
    /**
     * Temperature is kept as text, so a reading such as -5.2 needs parsing before any numeric
     * comparison.
     */
    private String temperature  ;
    private String pressure     ;  //压力
    /**
     * The max and min absolute pressures are separate strings; nothing checks that min is not
     * above max.
     */
    private String maxAbsolutePressure;                    //最大绝对压力
    private String minAbsolutePressure;                    //最小绝对压力


 //电池电压
    private String intBatteryVoltage;   //内置电池电压
    /**
     * metBatteryVoltage shares its name with FrozenReadResp, but intBatteryVoltage has no
     * counterpart there, which uses rfBatteryVoltage instead.
     */
    private String metBatteryVoltage;   //表电池电压


    /**
     * Flow values are strings, so "0" and null differ: "0" is a zero set by the caller, while null
     * means the setter never ran.
     */
    private String currentFlow;   //瞬时流量
    private String maxCycleFlow;   //最大周期流量

    /**
     * Each alarm is its own string rather than a boolean or bit set, so how on and off are written
     * is decided by whoever fills the bean.
     */
    private String minFlowAlarm;   //最小流量告警
    private String maxFlowAlarm;   //最大流量告警

    private String reverseMetAlarm;   //反向流量或表告警
    private String tempSensorAlarm;  //温度传感器告警
    private String pressureSensorAlarm; //压力传感器告警
    private String metFault;      //表故障
    /**
     * stateOfValve matches valveState in FrozenReadResp under a different name, so code copying
     * between the two must map it by hand.
     */
    private String stateOfValve;    //阀门状态
    private String meterState;      //表状态


    public String getGas() {
        return gas;
    }

    public void setGas(String gas) {
        this.gas = gas;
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
}
