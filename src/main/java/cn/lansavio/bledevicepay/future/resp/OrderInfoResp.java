/*
 * Describes one recharge order together with the shared response fields. It holds order and
 * recharge serial numbers, payment and card-write status, the gas authentication code, amounts,
 * account and meter identity, card state and meter limits. Every value is a String stored and
 * returned unchanged, so the numbers, units and sentinel values described beside the fields are
 * left for callers to parse and check.
 */
package cn.lansavio.bledevicepay.future.resp;

import java.io.Serializable;

/**
 * The class implements Serializable while BaseBlePayResp does not, so Java serialization writes
 * only the fields declared here, and errMsg, sign, success and userInfo come back at their
 * defaults.
 */
public class OrderInfoResp extends BaseBlePayResp implements Serializable {
    private String sequence;//* 订单流水号: 充值订单流水号
    private String addfeeID;//* 流水号: 充值流水号
    private String payState;//* 支付状态
    private String writeCardState;//  写卡结果
    private String auth;// 气量认证码
    /**
     * gas is in litres, while meterMaxGas, overdraftGas and alarmGas are in cubic metres, so
     * comparing them needs a factor of 1000; for example, a gas value of 10000 is 10 cubic metres.
     */
    private String gas;// 充值气量	单位：升
    private String payfee;// 充值金额
    /**
     * Nothing here splits this string; for the example given, splitting on ';' yields two entries,
     * and splitting each entry on '^' yields 10立方 and 10元.
     */
    private String gasDetail;// 支付详情：格式gaxx^xx,多笔支付用;号分隔,例如10立方^10元;10立方^10元
    private String deviceNo;//	户号 = 设备号
    private String icCode;//  铭文 = 表号
    private String custName;// 户主信息
    private String manufacturer;// 表厂信息
    /**
     * state and stateDesc are set by separate setters, and nothing here keeps the two consistent.
     */
    private String state;// ic卡实时状态
    private String stateDesc;// 写MCU读取到的卡内状态含义

    /**
     * The -1 sentinel arrives as the text "-1", so a caller checking validity must parse the value
     * first or compare strings.
     */
    private String buyFeeTiems;// 购气次数:大于等于0的整数,无效值时为-1
    private String meterMaxGas;// 表最大可充值气量:单位	立方,大于0的整数或小数
    private String overdraftGas;//  透支量:单位	立方,大于0的整数或小数
    private String alarmGas;//  报警点的气量:单位	立方,大于0的整数或小数
    private String idleDays;//  闲置天数:单位	天,大于0的整数或0



    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getIcCode() {
        return icCode;
    }

    public void setIcCode(String icCode) {
        this.icCode = icCode;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getBuyFeeTiems() {
        return buyFeeTiems;
    }

    public void setBuyFeeTiems(String buyFeeTiems) {
        this.buyFeeTiems = buyFeeTiems;
    }

    public String getMeterMaxGas() {
        return meterMaxGas;
    }

    public void setMeterMaxGas(String meterMaxGas) {
        this.meterMaxGas = meterMaxGas;
    }

    public String getOverdraftGas() {
        return overdraftGas;
    }

    public void setOverdraftGas(String overdraftGas) {
        this.overdraftGas = overdraftGas;
    }

    public String getAlarmGas() {
        return alarmGas;
    }

    public void setAlarmGas(String alarmGas) {
        this.alarmGas = alarmGas;
    }

    public String getIdleDays() {
        return idleDays;
    }

    public void setIdleDays(String idleDays) {
        this.idleDays = idleDays;
    }

    public String getGas() {
        return gas;
    }

    public void setGas(String gas) {
        this.gas = gas;
    }

    public String getPayfee() {
        return payfee;
    }

    public void setPayfee(String payfee) {
        this.payfee = payfee;
    }

    public String getGasDetail() {
        return gasDetail;
    }

    public void setGasDetail(String gasDetail) {
        this.gasDetail = gasDetail;
    }

    public String getPayState() {
        return payState;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public String getWriteCardState() {
        return writeCardState;
    }

    public void setWriteCardState(String writeCardState) {
        this.writeCardState = writeCardState;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getAddfeeID() {
        return addfeeID;
    }

    public void setAddfeeID(String addfeeID) {
        this.addfeeID = addfeeID;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }
}
