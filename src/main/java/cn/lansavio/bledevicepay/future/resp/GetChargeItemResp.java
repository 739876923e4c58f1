/*
 * Order-detail reply that adds user and write-command fields to ChargeInfoResp, which comes from
 * the req package.
 */
package cn.lansavio.bledevicepay.future.resp;

import cn.lansavio.bledevicepay.future.req.ChargeInfoResp;

/**
 * 文件：GetChargeItemResp
 * 描述：检测订单能否写设备接口的回复Response对象：充值记录详情，另带用户信息和写表指令
 */
public class GetChargeItemResp extends ChargeInfoResp {
    private String userNo;// 用户编号
    private String userName;// 用户名称
    /**
     * Spelled differently from userAddr in GetUserInfoResp, so the two replies parse different
     * JSON keys.
     */
    private String userAdrr;// 用户地址（按接口拼写）
    private String saveCmd;// 燃气表离线写表指令

    public String getUserNo() {
        return userNo;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAdrr() {
        return userAdrr;
    }

    public String getSaveCmd() {
        return saveCmd;
    }
}
