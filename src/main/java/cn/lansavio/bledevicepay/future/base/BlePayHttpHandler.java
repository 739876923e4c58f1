/*
 * Encodes outgoing requests and checks incoming responses for the HTTP tasks started by
 * AbsBlePayFuture. onEncode turns a BaseRequest into JSON: for POST it becomes UTF-8 body bytes,
 * and otherwise it is a query string on the URL. onHandle parses every response into
 * BaseBlePayResp and commits an exception when success is zero or less. The compress, decode and
 * decompress hooks and the dispose and exception hooks do nothing.
 */
package cn.lansavio.bledevicepay.future.base;

import android.content.Context;

import cn.lansavio.bledevicepay.future.resp.BaseBlePayResp;

import com.google.gson.Gson;
import com.lansavio.frameworkbase.bean.BaseRequest;
import com.lansavio.frameworkbase.future.core.AgnettyException;
import com.lansavio.frameworkbase.future.core.event.ExceptionEvent;
import com.lansavio.frameworkbase.future.http.HttpEvent;
import com.lansavio.frameworkbase.future.http.HttpFuture;
import com.lansavio.frameworkbase.future.http.HttpHandler;
import com.lansavio.frameworkbase.utils.UtilLog;
import com.lansavio.frameworkbase.utils.UtilString;

public class BlePayHttpHandler extends HttpHandler {
    protected Gson mGson = new Gson();

    public BlePayHttpHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(HttpEvent event) throws Exception {
        // 先将对象转成json字符串，再转成二进制字节数组。
        if (event.getData() instanceof BaseRequest) {
            BaseRequest bodyObj = (BaseRequest) event.getData();
            if (bodyObj != null) {
                // A preset body string takes priority, and toJsonString is used only when it is
                // blank.
                String jsonStr = bodyObj.getBodyStr();
                if (!UtilString.isNotBlank(jsonStr)){
                    jsonStr = bodyObj.toJsonString();
                }
                if (UtilString.isNotBlank(jsonStr)) {
                    HttpFuture future = (HttpFuture) event.getFuture();
                    if ("POST".equals(future.getRequestMothod())) {
                        // POST sends the JSON as UTF-8 bytes in the request body.
                        event.setData(jsonStr.getBytes("UTF-8"));
                    } else {
                        // The JSON is appended with & when the URL already has a query, and with ?
                        // otherwise. For example, "a?x=1" becomes "a?x=1&" followed by the JSON.
                        if (future.getUrl().contains("?")) {
                            future.setUrl(future.getUrl() + "&" + jsonStr);
                        } else {
                            future.setUrl(future.getUrl() + "?" + jsonStr);
                        }
                    }
                } else {
                    // An empty encoding clears the data, so nothing is sent as a body.
                    event.setData(null);
                }
            } else {
                event.setData(null);
            }
        }
        return false;
    }

    @Override
    public boolean onCompress(HttpEvent event) throws Exception {
        return false;
    }

    @Override
    public boolean onDecode(HttpEvent event) throws Exception {
        return false;
    }

    @Override
    public boolean onDecompress(HttpEvent event) throws Exception {
        return false;
    }

    @Override
    public void onHandle(HttpEvent event) throws Exception {
        // The response data is expected to be a String here, since onDecode leaves it unchanged.
        String jsonStr = (String) event.getData();
        UtilLog.d("http data : " + jsonStr);
        BaseBlePayResp baseResp = mGson.fromJson(jsonStr, BaseBlePayResp.class);
        // A success value of zero or less commits an exception with the parsed response attached,
        // which BlePayFutureListener.onException reads to show errMsg. A positive value leaves the
        // event as it is.
        if (baseResp.getSuccess() <= 0) {
            event.getFuture().commitException(baseResp, new AgnettyException("", 0));
        }

    }


    @Override
    public void onDispose() {

    }

    @Override
    public void onException(ExceptionEvent event) {

    }
}
