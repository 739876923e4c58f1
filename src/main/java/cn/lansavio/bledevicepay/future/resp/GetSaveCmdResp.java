/*
 * Holds content, an update command, a save command and a gas amount as strings alongside the
 * shared fields; none is parsed or checked here.
 */
package cn.lansavio.bledevicepay.future.resp;

import java.io.Serializable;

/**
 * 获取存储充值命令返回bean
 */

public class GetSaveCmdResp extends BaseBlePayResp implements Serializable {
    /**
     * Only these four fields are written by Java serialization, because the base class is not
     * Serializable.
     */
    private String content;
    private String updateCmd;
    private String saveCmd;
    private String gasAmount;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUpdateCmd() {
        return updateCmd;
    }

    public void setUpdateCmd(String updateCmd) {
        this.updateCmd = updateCmd;
    }

    public String getSaveCmd() {
        return saveCmd;
    }

    public void setSaveCmd(String saveCmd) {
        this.saveCmd = saveCmd;
    }

    public String getGasAmount() {
        return gasAmount;
    }

    public void setGasAmount(String gasAmount) {
        this.gasAmount = gasAmount;
    }

}
