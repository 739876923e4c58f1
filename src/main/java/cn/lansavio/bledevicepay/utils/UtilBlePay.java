/*
 * Static helpers for an Android payment app. They read app and package details, device and network
 * identity, and the current process and foreground task, and they format prices, dates and query
 * strings. getDeviceInfo and getAppInfo each gather device fields into one object, using the
 * version, channel, locale, user-agent and Wi-Fi helpers defined below. getDeviceInfo keeps its
 * result in a static field, so it is built once per process; getAppInfo builds a fresh object on
 * every call.
 */
package cn.lansavio.bledevicepay.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import cn.lansavio.bledevicepay.data.bean.AppInfo;

import com.lansavio.frameworkbase.bean.DeviceInfo;
import com.lansavio.frameworkbase.utils.UtilDate;
import com.lansavio.frameworkbase.utils.UtilDevice;
import com.lansavio.frameworkbase.utils.UtilLog;
import com.lansavio.frameworkbase.utils.UtilNetwork;
import com.lansavio.frameworkbase.utils.UtilString;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class UtilBlePay {

    /**
     * Durations in milliseconds, each built from the one before: DAY is 86,400,000 and WEEK is
     * 604,800,000, which is why they are long.
     */
    public static final long SECOND = 1000;
    public static final long MINUTE = 60 * SECOND;
    public static final long HOUR = 60 * MINUTE;
    public static final long DAY = 24 * HOUR;
    public static final long WEEK = 7 * DAY;
    private static final String UNKNOWN = "unknown";
    /**
     * Filled by the first getDeviceInfo call and returned unchanged afterwards, whatever context
     * later callers pass.
     */
    private static DeviceInfo mDeviceInfo;

    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        return context.getApplicationInfo().loadLabel(pm).toString();
    }

    /**
     * Scans the running processes for the entry whose pid matches this process; returns null when
     * no entry matches.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : am.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Requests at most one running task and reads the package of its top activity from the first
     * entry.
     */
    public static String getTopPackageName(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(1);
        return runningTaskInfos.get(0).topActivity.getPackageName();
    }

    /**
     * Same lookup as getTopPackageName, but returns the top activity's class name.
     */
    public static String getTopActivity(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(1);
        return runningTaskInfos.get(0).topActivity.getClassName();
    }

    /**
     * Reads a manifest meta-data string for this package. It returns "" when there is no metadata
     * bundle or the lookup throws. Bundle.getString gives null for a missing key, so callers
     * should treat both blank and null as absent.
     */
    public static String getMetaValue(Context context, String metaKey) {
        Bundle metaData = null;
        String value = "";
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                value = metaData.getString(metaKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 取项目名称
     *
     * @param context
     * @return
     */
    public static String getAppChannel(Context context) {
        // A blank or missing "project" meta-data value falls back to "blepay", so the channel is
        // never blank.
        String channel = getMetaValue(context, "project");
        if (UtilString.isBlank(channel)) {
            channel = "blepay";
        }
        return channel;
    }

    /**
     * Creates a WebView only to read its default user-agent string; the view is not kept.
     */
    public static String getWebUA(Context context) {
        WebView webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        return settings.getUserAgentString();
    }

    /**
     * Joins language and country with a hyphen, e.g. "zh-CN"; a locale with no country yields
     * something like "en-".
     */
    public static String getLocale() {
        Locale l = Locale.getDefault();
        return new StringBuilder(l.getLanguage()).append("-")
                .append(l.getCountry()).toString();
    }

    //获取版本号
    public static int getVersionCode(Context context) {
        // Stays 0 if the package lookup fails.
        int versionCode = 0;
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;

    }

    //获取版本名称
    public static String getVersionName(Context context) {
        // Stays "unknown" if the lookup throws; the exception is swallowed without logging.
        String versionName = UNKNOWN;
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * Every field is captured on the first call only, including network type, APN and IP address.
     * Later calls return that same snapshot even after connectivity changes.
     */
    public static DeviceInfo getDeviceInfo(Context context) {
        if (mDeviceInfo != null) {
            return mDeviceInfo;
        }
        mDeviceInfo = new DeviceInfo();
        // Each blank identifier below is replaced with "unknown", so these fields are filled in
        // even when the source is missing.
        if (UtilString.isBlank(Build.MANUFACTURER)) {
            mDeviceInfo.setManufacturer(UNKNOWN);
        } else {
            mDeviceInfo.setManufacturer(Build.MANUFACTURER);
        }
        if (UtilString.isBlank(Build.MODEL)) {
            mDeviceInfo.setModel(UNKNOWN);
        } else {
            mDeviceInfo.setModel(Build.MODEL);
        }
        mDeviceInfo.setSdk((short) android.os.Build.VERSION.SDK_INT);
        mDeviceInfo.setClient("Android" + Build.VERSION.RELEASE);
        mDeviceInfo.setDevice(UtilDevice.isTablet(context) ? "pad" : "phone");
        mDeviceInfo.setVersionCode(getVersionCode(context));
        mDeviceInfo.setVersionName(getVersionName(context));
        mDeviceInfo.setAppChannel(getAppChannel(context));
        String imei = UtilDevice.getImei(context);
        if (UtilString.isBlank(imei)) {
            imei = UNKNOWN;
        }
        mDeviceInfo.setImei(imei);

        String osId = UtilDevice.getAndroidID(context);
        if (UtilString.isBlank(osId)) {
            osId = UNKNOWN;
        }
        mDeviceInfo.setOsId(osId);

        String mac = UtilDevice.getMAC(context);
        if (UtilString.isBlank(mac)) {
            mac = UNKNOWN;
        }
        mDeviceInfo.setMac(mac);
        UtilDevice.Device device = UtilDevice.getDevice(context);

        // Stored as width "x" height, e.g. "1080x1920".
        mDeviceInfo.setSize(device.getWidth() + "x" + device.getHeight());
        mDeviceInfo.setNetType(UtilNetwork.getNetworkType(context).getValue());
        mDeviceInfo.setApnType(UtilNetwork.getApnType(context).getValue());

        mDeviceInfo.setIpAddress(UtilNetwork.getIpAddress(context));

        UtilLog.d(mDeviceInfo.toString());

        return mDeviceInfo;
    }

    /**
     * 串接参数
     *
     * @param url         链接
     * @param paramName   参数名
     * @param paramNValue 参数值
     * @return 返回合格的起动url
     */
    public static String addUrlParam(String url, String paramName, String paramNValue) {
        // A blank url or parameter name returns url untouched.
        if (!UtilString.isBlank(url) && !UtilString.isBlank(paramName)) {
            Uri uri = Uri.parse(url);
            // If the parameter is already in the query, the url is returned as is; an existing
            // value is never replaced or duplicated.
            Set<String> collection = uri.getQueryParameterNames();
            for (String name : collection) {
                if (name.equals(paramName)) {
                    return url;
                }
            }
            try {
                if (url.contains("?")) {
                    url = url + "&" + paramName + "=" + URLEncoder.encode(paramNValue, "UTF-8");
                } else {
                    url = url + "?" + paramName + "=" + URLEncoder.encode(paramNValue, "UTF-8");
                }
            } catch (Exception e) {
                UtilLog.e(e.getMessage());
            }
        }
        return url;
    }

    /**
     * A null price returns "", whereas formatPriceInt returns "0".
     */
    public static String formatPrice(BigDecimal price) {
        if (null != price) {
            double value = price.doubleValue();
            // The integer part decides the form: DecimalFormat "###.00" prints no leading zero, so
            // 0.5 would become ".50"; "0.00" gives "0.50" (and -0.5 "-0.50"), while 12.5 prints
            // "12.50".
            int intPart = (int) value;
            // The cast truncates toward zero, so any value between -1 and 1 (e.g. -0.5) takes the
            // "0.00" branch.
            if (intPart != 0) {
                return new DecimalFormat("###.00").format(value);
            }
            return new DecimalFormat("0.00").format(value);
        }
        return "";
    }

    /**
     * Like formatPrice, but trailing zeros are dropped; a null price returns "0".
     */
    public static String formatPriceInt(BigDecimal price) {
        if (null != price) {
            double value = price.doubleValue();
            int intPart = (int) value;
            if (intPart != 0) {
                // "###.##" drops trailing zeros, so 12.50 prints "12.5" and 3.00 prints "3"; below
                // one "0.##" keeps the leading zero, so 0.5 prints "0.5".
                return new DecimalFormat("###.##").format(value);
            }
            return new DecimalFormat("0.##").format(value);
        }
        return "0";
    }

    /**
     * Same rule as the BigDecimal overload, for a primitive value that cannot be null.
     */
    public static String formatPrice(double price) {
        int intPart = (int) price;
        if (intPart != 0) {
            return new DecimalFormat("###.00").format(price);
        }
        return new DecimalFormat("0.00").format(price);
    }

    /**
     * A null time returns null rather than an empty string.
     */
    public static String formatDate(Long time) {
        if (null != time) {
            return UtilDate.formatDate(time, "yyyy-MM-dd HH:mm:ss");
        }
        return null;
    }

    public static void hideInputManager(Activity activity) {
        // Hides the keyboard only when the input method is active and some view in the activity
        // has focus, because it needs that view's window token.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // 关闭软键盘
        if (imm.isActive()) {
            View view = activity.getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Walks the string one char at a time. A char in the range U+0391 to U+FFE5 counts as 2 and
     * any other char as 1, so "a中" gives 3.
     */
    public static int getChineseLength(String str) {
        int valueLength = 0;
        String chinese = "[\u0391-\uFFE5]";
        /* 获取字段值的长度,如果含中文字符,则每个中文字符长度为2,否则为1 */
        for (int i = 0; i < str.length(); i++) {
            /* 获取一个字符 */
            String temp = str.substring(i, i + 1);
            /* 判断是否为中文字符 */
            if (temp.matches(chinese)) {
                /* 中文字符长度为2 */
                valueLength += 2;
            } else {
                /* 其他字符长度为1 */
                valueLength += 1;
            }
        }
        return valueLength;
    }

    /**
     * Keeps the first 3 and last 4 characters around a fixed "****", e.g. "12345678901" becomes
     * "123****8901"; an empty or absent value is returned as given.
     */
    public static String phoneHide(String mobile) {
        if (!UtilString.isEmpty(mobile)) {
            int len = mobile.length();
            mobile = mobile.substring(0, 3) + "****"
                    + mobile.substring(len - 4, len);
        }
        return mobile;
    }

    /**
     * Both overloads show a short-duration toast; this one takes text, the next resolves a string
     * resource first.
     */
    public static void toast(Context context, String str){
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, int strId){
        Toast.makeText(context, context.getString(strId), Toast.LENGTH_SHORT).show();
    }

    /**
     * Unlike getDeviceInfo, the result is not cached, so each call rebuilds every field. That
     * includes creating a new WebView for the user agent and reading the Wi-Fi MAC.
     */
    public static AppInfo getAppInfo(Context context) {
        AppInfo appInfo = new AppInfo();
        if (UtilString.isBlank(Build.MANUFACTURER)) {
            appInfo.setManufacturer(UNKNOWN);
        } else {
            appInfo.setManufacturer(Build.MANUFACTURER);
        }
        if (UtilString.isBlank(Build.MODEL)) {
            appInfo.setModel(UNKNOWN);
        } else {
            appInfo.setModel(Build.MODEL);
        }
        appInfo.setSdk((short) android.os.Build.VERSION.SDK_INT);
        String imei = UtilDevice.getImei(context);
        if (UtilString.isBlank(imei)) {
            appInfo.setImei(UNKNOWN);
        } else {
            appInfo.setImei(imei);
        }
        String imsi = UtilDevice.getImsi(context);
        if (UtilString.isBlank(imsi)) {
            appInfo.setImsi(UNKNOWN);
        } else {
            appInfo.setImsi(imsi);
        }
        // The version is prefixed with "Android", while the OS version holds the bare release
        // string.
        appInfo.setVersion("Android" + Build.VERSION.RELEASE);
        appInfo.setOsVersion(Build.VERSION.RELEASE);
        appInfo.setVersionCode(getVersionCode(context));
        appInfo.setVersionName(getVersionName(context));
        appInfo.setAppChannel(getAppChannel(context));
        appInfo.setWebUA(getWebUA(context));
        appInfo.setMac(getWifiMac(context));
        appInfo.setLocal(getLocale());

        UtilLog.d(appInfo.toString());
        return appInfo;
    }

    /**
     * Returns "unknown" if the Wi-Fi service lookup throws or there is no connection info;
     * otherwise it returns the address the system reports.
     */
    public static String getWifiMac(Context context){
        WifiManager wifi;
        WifiInfo info;
        String mac = UNKNOWN;
        try{
            wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            info = wifi.getConnectionInfo();
            if (info != null) {
                mac = info.getMacAddress();
            }
        }catch(Exception e){
            UtilLog.e(" getWifiMAC Exception:" + e.getMessage());
        }
        return mac;
    }
}
