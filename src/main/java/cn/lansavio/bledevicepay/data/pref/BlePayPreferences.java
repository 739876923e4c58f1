/*
 * Stores small app values as strings in a named preference store: the last login mobile, the last
 * charge record, an upgrade-check day and the last connected meter name. The charge record is kept
 * as Gson JSON and parsed back on read.
 */
package cn.lansavio.bledevicepay.data.pref;

import android.content.Context;

import cn.lansavio.bledevicepay.future.resp.GetUserInfoResp;

import com.google.gson.Gson;
import com.lansavio.frameworkbase.constant.CstBase;

public class BlePayPreferences extends BasePreferences {

    private static final String LAST_LOGIN_MOBILE = "last_login_mobile";
    private static final String LAST_CHARGE_RECORD = "last_charge_record";
    private static final String KEY_CHECK_UPGRADE = "checkUpgrade";
    private static final String LAST_CONNNECT_METER_NAME = "last_connect_meter_name";

    private Gson mGson = new Gson();

    public BlePayPreferences(Context context) {
        // With no store name given, the store is named after CstBase.PROJECT.
        super(context, CstBase.PROJECT);
    }

    public BlePayPreferences(Context context, String name) {
        super(context, name);
    }



    /**
     * 最后一次登录的手机号
     *
     * @param mobile
     */
    public void setLastLoginMobile(String mobile) {
        putString(LAST_LOGIN_MOBILE, mobile);
    }

    /**
     * 获取最后一次登录的手机号
     *
     * @return
     */
    public String getLastLoginMobile() {
        // Returns null when no mobile has been saved yet.
        return getString(LAST_LOGIN_MOBILE, null);
    }

    public void saveLastChargeRecord(GetUserInfoResp resp) {
        // The whole response object is serialised to JSON, so fields added to GetUserInfoResp are
        // stored automatically.
        String json = mGson.toJson(resp);
        putString(LAST_CHARGE_RECORD, json);
    }

    public GetUserInfoResp getLastChargeRecord() {
        String json = getString(LAST_CHARGE_RECORD, null);
        // When nothing has been saved, json is null and Gson returns null rather than an empty
        // object.
        return mGson.fromJson(json, GetUserInfoResp.class);
    }

    public void setCheckUpgradeDay(String day) {
        // The day is stored exactly as the caller formats it, and no date parsing is done here.
        putString(KEY_CHECK_UPGRADE, day);
    }

    public String getCheckUpgradeDay() {
        return getString(KEY_CHECK_UPGRADE, null);
    }

    public void setLastConMeterName(String meterName) {
        putString(LAST_CONNNECT_METER_NAME, meterName);
    }

    public String getLastConMeterName() {
        return getString(LAST_CONNNECT_METER_NAME, null);
    }
}
