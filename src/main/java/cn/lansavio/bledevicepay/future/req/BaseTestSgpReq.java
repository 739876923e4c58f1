/*
 * Adds a fixed wx_token entry after the base constructor has filled the common fields.
 */
package cn.lansavio.bledevicepay.future.req;

public class BaseTestSgpReq extends BaseBlePayReq {

    public BaseTestSgpReq() {
        add("wx_token","YOUR_WX_TOKEN");
    }
}
