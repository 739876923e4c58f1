/*
 * Upgrade-check reply. Fields have getters only and are filled by parsing. A missing forceUpdate
 * key leaves it at the boolean default false.
 */
package cn.lansavio.bledevicepay.future.resp;

/**
 * 文件：CheckUpgradeResp
 * 描述：检测更新接口的回复Response对象
 */
public class CheckUpgradeResp extends BaseBlePayResp {
    private String msg;// 更新说明
    private String url;// 安装包下载地址
    private String md5;// 安装包MD5
    private boolean forceUpdate;// 是否强制更新

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
