/*
 * Builds and starts network and local tasks on the Agnetty framework, with shared JSON headers.
 * The constructor configures the AgnettyManager singleton and fills mProperties, which every HTTP
 * builder then attaches. execHttpPostFuture routes by URL substring: login and session endpoints
 * are sent at once, while other calls first check the stored session age. If the session is near
 * expiry, BlePayApplication.mBlePayFuture.getSessionKey refreshes it, and the real request is sent
 * only when that refresh completes. That path sends asynchronously and returns null instead of a
 * future.
 */
package cn.lansavio.bledevicepay.future.base;

import android.content.Context;
import android.util.Log;

import cn.lansavio.bledevicepay.application.BlePayApplication;
import cn.lansavio.bledevicepay.constant.CstSmsCodeType;
import cn.lansavio.bledevicepay.future.req.BaseBlePayReq;
import cn.lansavio.bledevicepay.future.req.SmsCodeReq;
import cn.lansavio.bledevicepay.utils.UtilBlePay;

import com.lansavio.frameworkbase.bean.BaseRequest;
import com.lansavio.frameworkbase.future.core.AgnettyFuture;
import com.lansavio.frameworkbase.future.core.AgnettyFutureListener;
import com.lansavio.frameworkbase.future.core.AgnettyHandler;
import com.lansavio.frameworkbase.future.core.AgnettyManager;
import com.lansavio.frameworkbase.future.core.AgnettyResult;
import com.lansavio.frameworkbase.future.download.DownloadFuture;
import com.lansavio.frameworkbase.future.http.HttpFuture;
import com.lansavio.frameworkbase.future.local.LocalFuture;
import com.lansavio.frameworkbase.future.upload.form.FormUploadFile;
import com.lansavio.frameworkbase.future.upload.form.FormUploadFuture;
import com.lansavio.frameworkbase.utils.UtilString;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AbsBlePayFuture {

    private static final String CALL_EXCEPTION_MSG = "OuerFuture not init !!!";

    public AgnettyManager mAgnettyManager;
    protected Map<String, String> mProperties;
    private Context mContext;

    public AbsBlePayFuture(Context context, boolean debugEnable, String projectName, boolean cookieEnable) {
        // A null context or blank project name fails fast. This means every later mContext == null
        // check cannot trigger on an instance built here.
        if (context == null || UtilString.isBlank(projectName)) {
            throw new RuntimeException("OuerFuture init() params error!!!");
        }

        this.mContext = context;
        // The manager is a process-wide singleton, so these project, debug and cookie settings
        // affect every caller of AgnettyManager.getInstance.
        mAgnettyManager = AgnettyManager.getInstance(context);
        mAgnettyManager.setProject(projectName);
        mAgnettyManager.setDebugEnable(debugEnable);
        mAgnettyManager.setCookieEnable(cookieEnable);
        mProperties = new HashMap<String, String>();
        mProperties.put("Content-Type", "application/json");
        mProperties.put("Accept", "application/json");
        // The language header is read once, at construction time. A locale change afterwards is
        // not reflected until a new instance is built.
        mProperties.put("Accept-Language", UtilBlePay.getLocale());
    }

    public void clearCookie() {
        // Cookies are cleared on the shared manager, so this affects all requests, not only those
        // sent through this instance.
        AgnettyManager.getInstance(mContext).clearCookie();
    }

    /**
     * @see LocalFuture
     */
    public AgnettyFuture execLocalFuture(int what, Object data,
                                         Class<? extends AgnettyHandler> handlerClass,
                                         AgnettyFutureListener listener) {
        if (mContext == null) {
            throw new RuntimeException(CALL_EXCEPTION_MSG);
        }

        // The what argument is handed to setDelay, so the value acts as the start delay of the
        // local task.
        return new LocalFuture.Builder(mContext).setData(data).setHandler(handlerClass)
                .setDelay(what).setListener(listener).execute();
    }

    /**
     * @see LocalFuture
     */
    public AgnettyFuture execLocalScheduleFuture(
            int delay, int period, int times,
            Class<? extends AgnettyHandler> handlerClass,
            AgnettyFutureListener listener) {
        if (mContext == null) {
            throw new RuntimeException(CALL_EXCEPTION_MSG);
        }

        // The handler runs after delay, then repeats every period, up to times runs, as scheduled
        // by LocalFuture.
        return new LocalFuture
                .Builder(mContext)
                .setHandler(handlerClass).setSchedule(delay, period, times)
                .setListener(listener)
                .execute();
    }

    /**
     * @see HttpFuture
     */
    public AgnettyFuture execHttpGetFuture(String url,
                                           Class<? extends AgnettyHandler> handlerClass,
                                           String tag, BaseRequest request,
                                           AgnettyFutureListener listener) {
        if (mContext == null) {
            throw new RuntimeException(CALL_EXCEPTION_MSG);
        }
        // GET requests carry the shared JSON headers. BlePayHttpHandler.onEncode turns the request
        // into a query string appended to this URL.
        return new HttpFuture.Builder(mContext, "GET").setUrl(url).setTag(tag)
                .setHandler(handlerClass).setData(request).setListener(listener)
                .setProperties(mProperties).execute();
    }

    /**
     * @see HttpFuture
     */
    public AgnettyFuture execHttpGetDelayFuture(String url,
                                                Class<? extends AgnettyHandler> handlerClass,
                                                String tag, BaseRequest request, int delay,
                                                AgnettyFutureListener listener) {
        if (mContext == null) {
            throw new RuntimeException(CALL_EXCEPTION_MSG);
        }
        return new HttpFuture.Builder(mContext, "GET").setUrl(url).setTag(tag)
                .setHandler(handlerClass).setData(request).setDelay(delay)
                .setListener(listener).setProperties(mProperties).execute();
    }

    /**
     * @see HttpFuture
     */
    public AgnettyFuture execHttpPostFuture(final String url,
                                            final Class<? extends AgnettyHandler> handlerClass,
                                            final String tag, final BaseBlePayReq req,
                                            final AgnettyFutureListener listener) {
        // Every POST URL is logged before any routing takes place.
        Log.i("httpreq", url);
        if (mContext == null) {
            throw new RuntimeException(CALL_EXCEPTION_MSG);
        }

        // These endpoints are sent straight away with no session-age check, because they are the
        // ones used before a session exists or to obtain one. Only this branch and the next return
        // the created future.
        if (url.contains("getSessionKey") || url.contains("userLogin")
                || url.contains("userRegister") || url.contains("forgetUserPassword")
                || url.contains("checkVersion")) {
            return new HttpFuture.Builder(mContext, "POST").setUrl(url).setTag(tag)
                    .setHandler(handlerClass).setData(req).setListener(listener)
                    .setProperties(mProperties).execute();
        } else if (url.contains("getAuthCode") && !CstSmsCodeType.MODIFY_PASSWORD_CODE.equals(((SmsCodeReq) req).getAuthCodeType())) {
            // The request's toString is appended after "?" as the query part, and the JSON body is
            // still encoded by the handler.
            return new HttpFuture.Builder(mContext, "POST").setUrl(url + "?" + req.toString()).setTag(tag)
                    .setHandler(handlerClass).setData(req).setListener(listener)
                    .setProperties(mProperties).execute();
        } else {
            // With no logged-in user nothing is sent at all, and the method falls through to
            // return null.
            if (BlePayApplication.mUser != null) {
                //有效期
                long sessionKeyExpireTime = Long.valueOf(BlePayApplication.mUser.getSessionKeyExpireTime());
                //转换为毫秒
                long sessionKeyExpireTimeMillis = sessionKeyExpireTime * 1000;
                // The expiry value is in seconds, and 20 seconds are subtracted as a safety
                // margin. For example, 7200 becomes 7,200,000 ms, minus 20,000, giving 7,180,000
                // ms.
                long expireTime = sessionKeyExpireTimeMillis - 20 * 1000;
                // Both stored values must be numeric strings. Long.valueOf throws
                // NumberFormatException otherwise, and that exception reaches the caller.
                long getSessionKeyTime = Long.valueOf(BlePayApplication.mUser.getGetSessionKeyTime());
                long now = System.currentTimeMillis();
                //session过期
                if (now - getSessionKeyTime > expireTime) {
                    // The refresh listener uses the caller's activity context, so its error toasts
                    // appear on the same screen. The original request waits until onComplete runs.
                    BlePayApplication.mBlePayFuture.getSessionKey(new BlePayFutureListener(listener.getActivityContext()) {
                        @Override
                        public void onComplete(AgnettyResult result) {
                            super.onComplete(result);
                            // Inside the session-checked path, a getAuthCode request is sent only
                            // for the modify-password code type. Any other type reaching here is
                            // dropped.
                            if (url.contains("getAuthCode")){
                                if (CstSmsCodeType.MODIFY_PASSWORD_CODE.equals(((SmsCodeReq) req).getAuthCodeType())) {
                                    // The URL-encoded request is appended to both the URL and the
                                    // tag, so each distinct query gets its own tag.
                                    new HttpFuture.Builder(mContext, "POST").setUrl(url + req.toUrlString()).setTag(tag + req.toUrlString())
                                            .setHandler(handlerClass).setData(req).setListener(listener)
                                            .setProperties(mProperties).execute();
                                }
                            } else {
                                new HttpFuture.Builder(mContext, "POST").setUrl(url + req.toUrlString()).setTag(tag + req.toUrlString())
                                        .setHandler(handlerClass).setData(req).setListener(listener)
                                        .setProperties(mProperties).execute();
                            }

                        }

                        @Override
                        public void onException(AgnettyResult result) {
                            // If the refresh fails, the original request is never sent. The
                            // caller's listener receives no callback, and only the base listener's
                            // error handling runs.
                            super.onException(result);
                        }
                    });
                } else {
                    // The session is still valid, so the request is sent immediately with the same
                    // routing rules as after a refresh.
                    if (url.contains("getAuthCode")){
                        if (CstSmsCodeType.MODIFY_PASSWORD_CODE.equals(((SmsCodeReq) req).getAuthCodeType())) {
                            new HttpFuture.Builder(mContext, "POST").setUrl(url + req.toUrlString()).setTag(tag + req.toUrlString())
                                    .setHandler(handlerClass).setData(req).setListener(listener)
                                    .setProperties(mProperties).execute();
                        }
                    } else {
                        new HttpFuture.Builder(mContext, "POST").setUrl(url + req.toUrlString()).setTag(tag + req.toUrlString())
                                .setHandler(handlerClass).setData(req).setListener(listener)
                                .setProperties(mProperties).execute();
                    }
                }
            }
            // Every request on this path, sent or not, returns null, so callers cannot hold or
            // cancel the resulting future.
            return null;
        }
    }

    /**
     * @see HttpFuture
     */
    public AgnettyFuture execHttpPostDelayFuture(String url,
                                                 Class<? extends AgnettyHandler> handlerClass,
                                                 String tag, BaseRequest bodyObj,
                                                 Type objType, int delay,
                                                 AgnettyFutureListener listener) {
        if (mContext == null) {
            throw new RuntimeException(CALL_EXCEPTION_MSG);
        }
        // Behaves like the plain POST path, but with a start delay and no session check.
        return new HttpFuture.Builder(mContext, "POST").setUrl(url).setTag(tag)
                .setHandler(handlerClass).setData(bodyObj).setDelay(delay)
                .setListener(listener).setProperties(mProperties).execute();
    }

    /**
     * @see FormUploadFuture
     */
    protected AgnettyFuture execFormUploadFuture(String url,
                                                 Class<? extends AgnettyHandler> handlerClass,
                                                 String tag, BaseRequest bodyObj,
                                                 AgnettyFutureListener listener,
                                                 HashMap<String, String> formDataMap,
                                                 FormUploadFile... uploadFile) {
        if (mContext == null) {
            throw new RuntimeException(CALL_EXCEPTION_MSG);
        }

        // Sends the files and extra form fields as an upload. The shared JSON headers are still
        // attached.
        return new FormUploadFuture.Builder(mContext).setUrl(url).setTag(tag)
                .setHandler(handlerClass).setData(bodyObj).setUploadFiles(uploadFile)
                .setUploadFields(formDataMap).setListener(listener)
                .setProperties(mProperties).execute();
    }

    /**
     * @see DownloadFuture
     */
    public AgnettyFuture execDownloadFuture(String url, String savePath,
                                            AgnettyFutureListener listener) {
        // Unlike the other methods, this one does not check mContext, and it sends no shared
        // headers.
        return new DownloadFuture.Builder(mContext).setUrl(url)
                .setDownloadMode(1).setPath(savePath)
                .setListener(listener).execute();
    }


}
