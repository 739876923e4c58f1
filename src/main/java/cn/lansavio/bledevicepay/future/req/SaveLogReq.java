/*
 * Reports one operation log entry: who acted, the company and user codes, the phone's OS, the
 * Bluetooth name and type, whether a card is present, and the operation's type, description,
 * content and time, plus the product name and app version. Each setter stores its field and passes
 * the value to add under the same key, while the base constructor still fills the common fields.
 */
package cn.lansavio.bledevicepay.future.req;

public class SaveLogReq extends BaseBlePayReq {
    /**
     * 登录用户
     */
    private String mobile;
    /**
     * 公司编号
     */
    private String companyCode;
    /**
     * 操作时间
     */
    private String operTime;
    /**
     * 用户编号
     */
    private String userCode;
    /**
     * 用户姓名
     */
    private String userName;
    /**
     * 操作系统
     * 手机操作系统版本类型（Android，IOS，Windows phone）
     */
    private String osType;
    /**
     * IC卡表是否有卡
     */
    private String isCardNo;
    /**
     * 蓝牙名称
     */
    private String bleName;
    /**
     * 蓝牙类型
     */
    private String bleType;
    /**
     * 操作类型
     */
    private String operType;
    /**
     * 操作描述
     */
    private String operDesc;
    /**
     * 操作内容
     */
    private String operContent;
    /**
     * 产品名称
     */
    private String productName;
    /**
     * App版本
     */
    private String appVersion;

    @Override
    public String getMobile() {
        return mobile;
    }

    /**
     * The base constructor calls this override when a user is logged in, so the field starts with
     * that user's mobile until the caller replaces it.
     */
    @Override
    public void setMobile(String mobile) {
        this.mobile = mobile;
        add("mobile", mobile);
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
        add("companyCode", companyCode);
    }

    public String getOperTime() {
        return operTime;
    }

    /**
     * The operation time goes out as the string given; this class imposes no format.
     */
    public void setOperTime(String operTime) {
        this.operTime = operTime;
        add("operTime", operTime);
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
        add("userCode", userCode);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        add("userName", userName);
    }

    public String getOsType() {
        return osType;
    }

    /**
     * Sent as given; the field's doc lists the expected OS names, but nothing here checks them.
     */
    public void setOsType(String osType) {
        this.osType = osType;
        add("osType", osType);
    }

    public String getIsCardNo() {
        return isCardNo;
    }

    /**
     * Card presence is a string flag; its accepted values are not fixed in this class.
     */
    public void setIsCardNo(String isCardNo) {
        this.isCardNo = isCardNo;
        add("isCardNo", isCardNo);
    }

    public String getBleName() {
        return bleName;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
        add("bleName", bleName);
    }

    public String getOperType() {
        return operType;
    }

    public void setOperType(String operType) {
        this.operType = operType;
        add("operType", operType);
    }

    public String getOperDesc() {
        return operDesc;
    }

    public void setOperDesc(String operDesc) {
        this.operDesc = operDesc;
        add("operDesc", operDesc);
    }

    public String getOperContent() {
        return operContent;
    }

    public void setOperContent(String operContent) {
        this.operContent = operContent;
        add("operContent", operContent);
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * appVersion is a separate key from the version field that the base constructor fills from the
     * version code; setting one does not change the other.
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        add("appVersion", appVersion);
    }

    public String getBleType() {
        return bleType;
    }

    /**
     * The Bluetooth type sits beside bleName as its own key.
     */
    public void setBleType(String bleType) {
        this.bleType = bleType;
        add("bleType", bleType);
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
        add("productName", productName);
    }
}
