/*
 * Adds one FrozenTime string to the inherited meterCode and point; no date-time format is enforced
 * on it.
 */
package com.lansavio.protocolparser.HrProtocol.DataModel.Request;

//冻结数据读取
public class FrozenReadRequest extends BaseBeanReq{
    //Frozen date and time
    private String FrozenTime;

    public String getFrozenTime() {
        return FrozenTime;
    }

    /**
     * The capitalized field is assigned directly; the parameter's lower-case name keeps the two
     * apart.
     */
    public void setFrozenTime(String frozenTime) {
        FrozenTime = frozenTime;
    }

}
