/*
 * Meter reading sent alongside the write random number check. Every value is held as a String
 * exactly as read, with mixed units: instantaneous gas is in litres while remaining gas is in
 * cubic metres. Temperature, pressure, srcType and remark have getters but no setters here, so
 * they stay null unless filled by a parser or reflection.
 */
package cn.lansavio.bledevicepay.future.req;

/**
 * 文件：TranscribeMeterReq
 * 描述：从燃气表抄读的数据，校验写卡随机数时随请求一并上报（见VerifyWriteRandNoReq）
 */
public class TranscribeMeterReq {
    /**
     * Litres, unlike remainingGas, so comparing the two needs a factor of 1000.
     */
    private String realGas;// 瞬时气量 单位：升
    private String remainingGas;// 剩余气量 单位：方
    private String finalAmountGas;// 燃气量补正
    /**
     * Read-only here, like pressure, srcType and remark.
     */
    private String temperature;// 温度(℃)
    private String pressure;// 压力
    private String valveState;// 阀门状态
    private String voltage;// 电池电压
    private String srcType;// 软件提供商代码
    /**
     * Despite the field name, carries the meter's own identifier.
     */
    private String remark;// 表计自身IMEI号
    private String error;// 错误码
    /**
     * Paired with meterMonthData as the previous and current index readings.
     */
    private String eryCode;// 上期指数
    private String meterTime;// 表计时间
    private String meterCode;// 计量点号
    private String meterMonthData;// 本期指数

    public String getRealGas() {
        return realGas;
    }

    public void setRealGas(String realGas) {
        this.realGas = realGas;
    }

    public String getRemainingGas() {
        return remainingGas;
    }

    public void setRemainingGas(String remainingGas) {
        this.remainingGas = remainingGas;
    }

    public String getFinalAmountGas() {
        return finalAmountGas;
    }

    public void setFinalAmountGas(String finalAmountGas) {
        this.finalAmountGas = finalAmountGas;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getPressure() {
        return pressure;
    }

    public String getValveState() {
        return valveState;
    }

    public void setValveState(String valveState) {
        this.valveState = valveState;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public String getSrcType() {
        return srcType;
    }

    public String getRemark() {
        return remark;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getEryCode() {
        return eryCode;
    }

    public void setEryCode(String eryCode) {
        this.eryCode = eryCode;
    }

    public String getMeterTime() {
        return meterTime;
    }

    public void setMeterTime(String meterTime) {
        this.meterTime = meterTime;
    }

    public String getMeterCode() {
        return meterCode;
    }

    public void setMeterCode(String meterCode) {
        this.meterCode = meterCode;
    }

    public String getMeterMonthData() {
        return meterMonthData;
    }

    public void setMeterMonthData(String meterMonthData) {
        this.meterMonthData = meterMonthData;
    }
}
