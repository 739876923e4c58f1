package com.lansavio.frameworkbase.future.upload.form;

import android.content.Context;

import com.lansavio.frameworkbase.future.core.AgnettyHandler;
import com.lansavio.frameworkbase.future.http.HttpFuture;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * A POST whose body is a multipart/form-data form: the upload fields, then the files. Handler
 * steps and callbacks are those of HttpFuture; the form replaces the encoded request body.
 */
public class FormUploadFuture extends HttpFuture {

    private static final String BOUNDARY = "----AgnettyFormBoundary7MA4YWxkTrZu0gW";

    private FormUploadFile[] mUploadFiles;
    private Map<String, String> mUploadFields;

    protected FormUploadFuture(Context context) {
        super(context, "POST");
    }

    @Override
    protected void writeBody(HttpURLConnection conn, Object data) throws IOException {
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        OutputStream out = conn.getOutputStream();
        try {
            if (mUploadFields != null) {
                for (Map.Entry<String, String> field : mUploadFields.entrySet()) {
                    out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
                            + field.getKey() + "\"\r\n\r\n" + field.getValue() + "\r\n").getBytes("UTF-8"));
                }
            }
            if (mUploadFiles != null) {
                for (FormUploadFile upload : mUploadFiles) {
                    out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
                            + upload.getFormName() + "\"; filename=\"" + upload.getFile().getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    InputStream in = new FileInputStream(upload.getFile());
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                    out.write("\r\n".getBytes("UTF-8"));
                }
            }
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    public static class Builder extends HttpFuture.Builder {

        public Builder(Context context) {
            super(new FormUploadFuture(context));
        }

        @Override
        public Builder setUrl(String url) {
            super.setUrl(url);
            return this;
        }

        @Override
        public Builder setTag(String tag) {
            super.setTag(tag);
            return this;
        }

        @Override
        public Builder setHandler(Class<? extends AgnettyHandler> handlerClass) {
            super.setHandler(handlerClass);
            return this;
        }

        @Override
        public Builder setData(Object data) {
            super.setData(data);
            return this;
        }

        public Builder setUploadFiles(FormUploadFile... files) {
            ((FormUploadFuture) mFuture).mUploadFiles = files;
            return this;
        }

        public Builder setUploadFields(Map<String, String> fields) {
            ((FormUploadFuture) mFuture).mUploadFields = fields;
            return this;
        }
    }
}
