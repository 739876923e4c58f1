/*
 * Sends a gas amount and a pass-through instruction in content, each setter storing its field and
 * passing the value to add.
 */
package cn.lansavio.bledevicepay.future.req;

public class GetSaveCmdReq extends BaseBlePayReq {
    /**
     * 燃气量
     */
    private String gasAmount;
    /**
     * 透传指令
     */
    private String content;

    public String getGasAmount() {
        return gasAmount;
    }

    public void setGasAmount(String gasAmount) {
        this.gasAmount = gasAmount;
        add("gasAmount", gasAmount);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        add("content", content);
    }
}
