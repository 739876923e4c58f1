/*
 * Holds one recharge amount as text for the encoder, with no validation in this class.
 */
package com.lansavio.blecore.protocol.req;

/**
 * 充值气量（整数立方米），由 HrProtocol.getRechargeSdjhHexString 编码
 */
public class RechargeSdjhRequest {
    private String rechargeGas;

    public String getRechargeGas() {
        return rechargeGas;
    }

    public void setRechargeGas(String rechargeGas) {
        this.rechargeGas = rechargeGas;
    }
}
