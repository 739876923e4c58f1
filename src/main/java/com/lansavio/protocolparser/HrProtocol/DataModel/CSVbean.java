package com.lansavio.protocolparser.HrProtocol.DataModel;

/**
 * One log record for CSVimprot.write2: the operation type and the raw frame as hex text.
 */
public class CSVbean {
    private String type;//操作类型
    /**
     * Hex text of the whole frame; this bean does not check its format.
     */
    private String code;//原始报文

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
