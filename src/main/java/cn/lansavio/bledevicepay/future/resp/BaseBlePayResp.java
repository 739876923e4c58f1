/*
 * Defines the fields that every payment response here shares, and the nested user record it may
 * carry. The outer class holds an error message, a sign string, an int success flag and a
 * UserInfoBean. UserInfoBean holds account and transaction fields plus a JsonBean, whose nine
 * fields repeat names found in UserInfoBean. Every method only stores or returns a field, with no
 * checks, conversion or copying between the outer and nested values. Each response class shown
 * here extends the outer class, so a field added to it appears on all of them.
 */
package cn.lansavio.bledevicepay.future.resp;

/**蓝牙表计的公共返回字段
 */

public class BaseBlePayResp {
    /**
     * errMsg and sign are stored exactly as given; nothing here checks sign against the other
     * fields.
     */
    private String errMsg;
    private String sign;
    /**
     * success is an int rather than a boolean and reads 0 until setSuccess is called.
     */
    private int success;
    /**
     * Null until set, so code reading getUserInfo has to handle a missing user record.
     */
    private UserInfoBean userInfo;

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The accessor names spell each key in upper case, as in getAREA_CODE and setUSER_NO, while
     * the fields lower-case only the first letter. Under JavaBeans naming, a property name that
     * starts with two capitals keeps its case, so getAREA_CODE describes the property AREA_CODE,
     * which matches the key in the sample below. The field name aREA_CODE does not match, so
     * anything that maps by field name instead of by accessor sees the altered form.
     */
    public static class UserInfoBean {
        /**
         * AREA_CODE :
         * BANK_NO :
         * BANK_OPER_ID :
         * BUF_LENGTH :
         * EASY_NO :
         * ICCARD_NO :
         * isSuccess : false
         * json : {"EASY_NO":"","ICCARD_NO":"","ORG_CODE":"","PRICE_ID":"","REMARK":"","USER_ADDR":"","USER_CANAMOUNT":"","USER_NAME":"","USER_NO":""}
         * ORG_CODE :
         * PRICE_ID :
         * REMARK :
         * RE_CODE :
         * RE_MSG :
         * SPOT_NO :
         * TRAN_CODE :
         * USER_ADDR :
         * USER_CANAMOUNT :
         * USER_NAME :
         * USER_NO :
         */

        private String aREA_CODE;
        private String bANK_NO;
        private String bANK_OPER_ID;
        private String bUF_LENGTH;
        private String eASY_NO;
        private String iCCARD_NO;
        /**
         * The sample shows isSuccess as false, which is also this primitive's default; the
         * accessors isIsSuccess and setIsSuccess name the property isSuccess under JavaBeans
         * naming, matching that key.
         */
        private boolean isSuccess;
        /**
         * A nested object, null until set, whose fields share names with several fields of this
         * class; setting one copy never updates the other.
         */
        private JsonBean json;
        private String oRG_CODE;
        private String pRICE_ID;
        private String rEMARK;
        private String rE_CODE;
        private String rE_MSG;
        private String sPOT_NO;
        private String tRAN_CODE;
        private String uSER_ADDR;
        /**
         * Every field here is a String except isSuccess and json, so numeric values such as
         * USER_CANAMOUNT arrive unparsed and need parsing before any arithmetic.
         */
        private String uSER_CANAMOUNT;
        private String uSER_NAME;
        private String uSER_NO;

        public String getAREA_CODE() {
            return aREA_CODE;
        }

        public void setAREA_CODE(String aREA_CODE) {
            this.aREA_CODE = aREA_CODE;
        }

        public String getBANK_NO() {
            return bANK_NO;
        }

        public void setBANK_NO(String bANK_NO) {
            this.bANK_NO = bANK_NO;
        }

        public String getBANK_OPER_ID() {
            return bANK_OPER_ID;
        }

        public void setBANK_OPER_ID(String bANK_OPER_ID) {
            this.bANK_OPER_ID = bANK_OPER_ID;
        }

        public String getBUF_LENGTH() {
            return bUF_LENGTH;
        }

        public void setBUF_LENGTH(String bUF_LENGTH) {
            this.bUF_LENGTH = bUF_LENGTH;
        }

        public String getEASY_NO() {
            return eASY_NO;
        }

        public void setEASY_NO(String eASY_NO) {
            this.eASY_NO = eASY_NO;
        }

        public String getICCARD_NO() {
            return iCCARD_NO;
        }

        public void setICCARD_NO(String iCCARD_NO) {
            this.iCCARD_NO = iCCARD_NO;
        }

        /**
         * Returns the primitive directly, so a value that was never set and one set to false both
         * read as false.
         */
        public boolean isIsSuccess() {
            return isSuccess;
        }

        public void setIsSuccess(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }

        public JsonBean getJson() {
            return json;
        }

        public void setJson(JsonBean json) {
            this.json = json;
        }

        public String getORG_CODE() {
            return oRG_CODE;
        }

        public void setORG_CODE(String oRG_CODE) {
            this.oRG_CODE = oRG_CODE;
        }

        public String getPRICE_ID() {
            return pRICE_ID;
        }

        public void setPRICE_ID(String pRICE_ID) {
            this.pRICE_ID = pRICE_ID;
        }

        public String getREMARK() {
            return rEMARK;
        }

        public void setREMARK(String rEMARK) {
            this.rEMARK = rEMARK;
        }

        public String getRE_CODE() {
            return rE_CODE;
        }

        public void setRE_CODE(String rE_CODE) {
            this.rE_CODE = rE_CODE;
        }

        public String getRE_MSG() {
            return rE_MSG;
        }

        public void setRE_MSG(String rE_MSG) {
            this.rE_MSG = rE_MSG;
        }

        public String getSPOT_NO() {
            return sPOT_NO;
        }

        public void setSPOT_NO(String sPOT_NO) {
            this.sPOT_NO = sPOT_NO;
        }

        public String getTRAN_CODE() {
            return tRAN_CODE;
        }

        public void setTRAN_CODE(String tRAN_CODE) {
            this.tRAN_CODE = tRAN_CODE;
        }

        public String getUSER_ADDR() {
            return uSER_ADDR;
        }

        public void setUSER_ADDR(String uSER_ADDR) {
            this.uSER_ADDR = uSER_ADDR;
        }

        public String getUSER_CANAMOUNT() {
            return uSER_CANAMOUNT;
        }

        public void setUSER_CANAMOUNT(String uSER_CANAMOUNT) {
            this.uSER_CANAMOUNT = uSER_CANAMOUNT;
        }

        public String getUSER_NAME() {
            return uSER_NAME;
        }

        public void setUSER_NAME(String uSER_NAME) {
            this.uSER_NAME = uSER_NAME;
        }

        public String getUSER_NO() {
            return uSER_NO;
        }

        public void setUSER_NO(String uSER_NO) {
            this.uSER_NO = uSER_NO;
        }

        /**
         * Nine string fields with the same upper-case accessor style as UserInfoBean; the sample
         * shows this object carried under the key json.
         */
        public static class JsonBean {
            /**
             * EASY_NO :
             * ICCARD_NO :
             * ORG_CODE :
             * PRICE_ID :
             * REMARK :
             * USER_ADDR :
             * USER_CANAMOUNT :
             * USER_NAME :
             * USER_NO :
             */

            private String eASY_NO;
            private String iCCARD_NO;
            private String oRG_CODE;
            private String pRICE_ID;
            private String rEMARK;
            private String uSER_ADDR;
            private String uSER_CANAMOUNT;
            private String uSER_NAME;
            private String uSER_NO;

            public String getEASY_NO() {
                return eASY_NO;
            }

            public void setEASY_NO(String eASY_NO) {
                this.eASY_NO = eASY_NO;
            }

            public String getICCARD_NO() {
                return iCCARD_NO;
            }

            public void setICCARD_NO(String iCCARD_NO) {
                this.iCCARD_NO = iCCARD_NO;
            }

            public String getORG_CODE() {
                return oRG_CODE;
            }

            public void setORG_CODE(String oRG_CODE) {
                this.oRG_CODE = oRG_CODE;
            }

            public String getPRICE_ID() {
                return pRICE_ID;
            }

            public void setPRICE_ID(String pRICE_ID) {
                this.pRICE_ID = pRICE_ID;
            }

            public String getREMARK() {
                return rEMARK;
            }

            public void setREMARK(String rEMARK) {
                this.rEMARK = rEMARK;
            }

            public String getUSER_ADDR() {
                return uSER_ADDR;
            }

            public void setUSER_ADDR(String uSER_ADDR) {
                this.uSER_ADDR = uSER_ADDR;
            }

            public String getUSER_CANAMOUNT() {
                return uSER_CANAMOUNT;
            }

            public void setUSER_CANAMOUNT(String uSER_CANAMOUNT) {
                this.uSER_CANAMOUNT = uSER_CANAMOUNT;
            }

            public String getUSER_NAME() {
                return uSER_NAME;
            }

            public void setUSER_NAME(String uSER_NAME) {
                this.uSER_NAME = uSER_NAME;
            }

            public String getUSER_NO() {
                return uSER_NO;
            }

            public void setUSER_NO(String uSER_NO) {
                this.uSER_NO = uSER_NO;
            }
        }
    }



}
