/*
 * Response bean for frozen-data reads that keeps every measured and status value as a separate
 * string. The code that fills it does all parsing and unit handling, and callers get the text
 * unchanged. Each field starts null and changes only through its setter, so a null reading means
 * that setter was never called.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.Response;

public class FrozenReadResp extends BaseBeanResp {
    /**
     * Percentages are strings, so a value like 12.5 is stored as the text "12.5" and must be
     * parsed before arithmetic.
     */
    private String gas      ; //全数据时的气体1百分比
    private String gas2     ; //全数据时的气体2百分比
    private String temperature  ; //温度
    private String pressure     ; //压力
    private String rfBatteryVoltage ; //无线通信电池电压
    private String metBatteryVoltage  ;   //表电池电压
    private String faultTips    ; //故障提示
    private String valveState   ; //阀门状态
    /**
     * dataType is a free string, and nothing in this bean ties which other fields are filled to
     * its value.
     */
    private String dataType     ; //数值类型

    private String reverseMet   ; //反向流量剩余量

    public String getReverseMet() {
        return reverseMet;
    }

    public void setReverseMet(String reverseMet) {
        this.reverseMet = reverseMet;
    }


    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
    public String getGas() {
        return gas;
    }

    public void setGas(String gas) {
        this.gas = gas;
    }

    public String getGas2() {
        return gas2;
    }

    public void setGas2(String gas2) {
        this.gas2 = gas2;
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

    public String getRfBatteryVoltage() {
        return rfBatteryVoltage;
    }

    public void setRfBatteryVoltage(String rfBatteryVoltage) {
        this.rfBatteryVoltage = rfBatteryVoltage;
    }

    public String getMetBatteryVoltage() {
        return metBatteryVoltage;
    }

    public void setMetBatteryVoltage(String metBatteryVoltage) {
        this.metBatteryVoltage = metBatteryVoltage;
    }

    public String getFaultTips() {
        return faultTips;
    }

    public void setFaultTips(String faultTips) {
        this.faultTips = faultTips;
    }

    /**
     * valveState is text, unlike ValveControlResp, which holds a VALVE_TYPE; converting between
     * the two is left to callers.
     */
    public String getValveState() {
        return valveState;
    }

    public void setValveState(String valveState) {
        this.valveState = valveState;
    }
}
