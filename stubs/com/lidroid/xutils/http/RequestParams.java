// Stands in for xUtils 2's RequestParams (com.lidroid.xutils): body parameters, files and headers of a request.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Only string parameters, files and headers are kept in this stub, unlike xUtils 2's
 * RequestParams, which also takes streams, byte arrays, query string parameters and a whole body
 * entity.
 */
public class RequestParams {
    final String charset;
    final List<String[]> bodyParams = new ArrayList<String[]>();
    final List<Object[]> fileParams = new ArrayList<Object[]>();
    final List<String[]> headers = new ArrayList<String[]>();

    public RequestParams() {
        this("UTF-8");
    }

    public RequestParams(String charset) {
        this.charset = charset == null ? "UTF-8" : charset;
    }

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        addBodyParameter(name, file, null);
    }

    public void addBodyParameter(String name, File file, String mimeType) {
        fileParams.add(new Object[]{name, file, mimeType});
    }

    /** The okhttp request for this method and url: body params go into the query of a GET, files make a multipart body. */
    public Request toRequest(String method, String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        HttpUrl.Builder ub = parsed.newBuilder();
        boolean hasBody = !("GET".equals(method) || "HEAD".equals(method));
        RequestBody body = null;
        if (!hasBody) {
            for (String[] p : bodyParams) {
                ub.addQueryParameter(p[0], p[1]);
            }
        } else if (!fileParams.isEmpty()) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] p : bodyParams) {
                mb.addFormDataPart(p[0], p[1] == null ? "" : p[1]);
            }
            for (Object[] f : fileParams) {
                File file = (File) f[1];
                String type = f[2] != null ? (String) f[2] : "application/octet-stream";
                mb.addFormDataPart((String) f[0], file.getName(), RequestBody.create(MediaType.parse(type), file));
            }
            body = mb.build();
        } else {
            FormBody.Builder fb = new FormBody.Builder(java.nio.charset.Charset.forName(charset));
            for (String[] p : bodyParams) {
                fb.add(p[0], p[1] == null ? "" : p[1]);
            }
            body = fb.build();
        }
        Request.Builder rb = new Request.Builder().url(ub.build()).method(method, body);
        for (String[] h : headers) {
            rb.addHeader(h[0], h[1]);
        }
        return rb.build();
    }
}
