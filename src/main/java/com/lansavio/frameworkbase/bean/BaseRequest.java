package com.lansavio.frameworkbase.bean;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters as ordered key/values. Subclass setters call add(); the JSON and query forms
 * list the keys in the order they were first added, leaving out null values.
 */
public class BaseRequest {

    /**
     * LinkedHashMap keeps insertion order, which both output forms rely on.
     */
    private final LinkedHashMap<String, String> mParams = new LinkedHashMap<String, String>();

    /** A ready body that replaces the JSON form when set. */
    private String mBodyStr;

    /** Sets key to value; a key added again keeps its place and takes the new value. */
    public void add(String key, String value) {
        mParams.put(key, value);
    }

    public String getBodyStr() {
        return mBodyStr;
    }

    public void setBodyStr(String bodyStr) {
        this.mBodyStr = bodyStr;
    }

    /** JSON object of the parameters, e.g. {"mobile":"138","version":"170"}. */
    public String toJsonString() {
        return new Gson().toJson(mParams);
    }

    /** URL-encoded query form, e.g. mobile=138&version=170. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Java always supports UTF-8, so the catch only satisfies the checked exception.
        try {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder turns spaces into + as form encoding does.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
