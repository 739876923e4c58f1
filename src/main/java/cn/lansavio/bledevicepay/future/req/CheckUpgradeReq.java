/*
 * Upgrade-check request whose three setters each add one string parameter under a fixed key.
 */
package cn.lansavio.bledevicepay.future.req;

/**
 * 文件：CheckUpgradeReq
 * 描述：检测更新的Request对象
 */
public class CheckUpgradeReq extends BaseBlePayReq {

    /**
     * 客户端版本号
     */
    public void setClientVersion(String clientVersion) {
        add("clientVersion", clientVersion);
    }

    /**
     * 操作系统类型
     */
    public void setOsType(String osType) {
        add("osType", osType);
    }

    /**
     * 渠道
     */
    public void setChannel(String channel) {
        add("channel", channel);
    }
}
