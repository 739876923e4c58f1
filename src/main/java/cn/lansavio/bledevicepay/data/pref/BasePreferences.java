/*
 * Opens one named, app-private SharedPreferences file in the constructor. Subclasses then read and
 * write string values through the two protected helpers.
 */
package cn.lansavio.bledevicepay.data.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 基础的SharedPreferences封装，按名称打开一个私有的配置文件
 */
public class BasePreferences {

    private SharedPreferences mPreferences;

    public BasePreferences(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected void putString(String key, String value) {
        // apply() writes to disk in the background without a result, so a write failure is not
        // reported here.
        mPreferences.edit().putString(key, value).apply();
    }

    protected String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }
}
