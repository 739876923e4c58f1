/*
 * Plain holder for a recharge reply's balance, kept as text exactly as the decoder formats it.
 */
package com.lansavio.blecore.protocol.resp;

/**
 * 充值应答：表内余额（两位小数）
 */
public class SaveValidResp {
    private String balance;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
