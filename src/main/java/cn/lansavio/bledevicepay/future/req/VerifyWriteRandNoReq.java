/*
 * Collects the fields of a write-random-number verification request: meter identifiers, readings
 * such as voltage, pressure, temperature and gas amounts, an error code and the meter time. Every
 * setter first stores its value in the private field and then passes a key and the same value to
 * the add method inherited from BaseBlePayReq. Fields are private and have no other writer, so a
 * field reaches add only through its setter. Each getter returns just the field, not anything held
 * by the base class. All values are strings, so the units and decimal places noted beside the
 * fields are left to whoever fills or reads them.
 */
package cn.lansavio.bledevicepay.future.req;

public class VerifyWriteRandNoReq extends BaseBlePayReq {

    /**
     * Every field starts as null and nothing is passed to add for it until its setter is called; a
     * null given to a setter is still stored and still handed to add, since no setter checks its
     * argument.
     */
    private String writeRandNo; // 写卡随机值校验
    private String deviceNo;
    private String userNo;
    private String deviceType;// 设备类型
    private String meterCode; //  计量点号

    private String remark; //表计自身IMEI号
    private String srcType;// 软件提供商代码
    private String voltage; //电池电压
    private String valveState; // 阀门状态
    private String pressure;// 压力

    private String temperature; //温度(℃)
    private String finalAmountGas;// 燃气量补正 单位：补正方切1位小数
    private String remainingGas;// 剩余气量:单位： 方切
    private String realGas;// 瞬时气量 单位：升
    private String error;//   错误码
    private String meterTime;//   表计时间
    private String eryCode;//   上期指数 单位：方切，精确到小数点后第一位
    private String meterMonthData;//  本期指数 单位：方切，精确到小数点后第一位
    private String orgCode;//  网点编号

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
        // The key is a string literal written apart from the field name, so renaming the field or
        // setter leaves the key sent through add unchanged; the two match only while they are
        // edited together.
        add("orgCode", orgCode);
    }

    public String getMeterMonthData() {
        return meterMonthData;
    }

    public void setMeterMonthData(String meterMonthData) {
        this.meterMonthData = meterMonthData;
        add("meterMonthData", meterMonthData);
    }

    public String getEryCode() {
        return eryCode;
    }

    public void setEryCode(String eryCode) {
        this.eryCode = eryCode;
        add("eryCode", eryCode);
    }

    public String getMeterTime() {
        return meterTime;
    }

    public void setMeterTime(String meterTime) {
        this.meterTime = meterTime;
        add("meterTime", meterTime);
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
        add("error", error);
    }

    public String getRealGas() {
        return realGas;
    }

    public void setRealGas(String realGas) {
        this.realGas = realGas;
        add("realGas", realGas);
    }

    public String getRemainingGas() {
        return remainingGas;
    }

    public void setRemainingGas(String remainingGas) {
        this.remainingGas = remainingGas;
        add("remainingGas", remainingGas);
    }

    public String getFinalAmountGas() {
        return finalAmountGas;
    }

    public void setFinalAmountGas(String finalAmountGas) {
        this.finalAmountGas = finalAmountGas;
        add("finalAmountGas", finalAmountGas);
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
        add("temperature", temperature);
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
        add("pressure", pressure);
    }

    public String getValveState() {
        return valveState;
    }

    public void setValveState(String valveState) {
        this.valveState = valveState;
        add("valveState", valveState);
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
        add("voltage", voltage);
    }

    public String getSrcType() {
        return srcType;
    }

    public void setSrcType(String srcType) {
        this.srcType = srcType;
        add("srcType", srcType);
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
        add("remark", remark);
    }

    public String getMeterCode() {
        return meterCode;
    }

    public void setMeterCode(String meterCode) {
        this.meterCode = meterCode;
        add("meterCode", meterCode);
    }

    public String getUserNo() {
        return userNo;
    }

    public String getDeviceType() {
        return deviceType;
    }


    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        add("deviceType", deviceType);
    }

    /**
     * setUserNo comes after setDeviceType in the source, but each setter stands alone, so the
     * order of the add calls is whatever order callers invoke the setters in.
     */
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


    public String getWriteRandNo() {
        return writeRandNo;
    }

    /**
     * Calling a setter twice calls add twice with the same key; whether the later value replaces
     * the earlier one depends on add in BaseBlePayReq.
     */
    public void setWriteRandNo(String writeRandNo) {
        this.writeRandNo = writeRandNo;
        add("writeRandNo", writeRandNo);
    }

}
