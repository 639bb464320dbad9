// Stands in for OkGo 2's PostRequest (com.lzy.okgo): params go into a form body, or a multipart body when there are files.
package com.lzy.okgo.request;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder fb = new FormBody.Builder();
            for (String[] p : params) {
                fb.add(p[0], p[1] == null ? "" : p[1]);
            }
            body = fb.build();
        } else {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] p : params) {
                mb.addFormDataPart(p[0], p[1] == null ? "" : p[1]);
            }
            for (Object[] f : files) {
                File file = (File) f[1];
                // Every file part is sent as application/octet-stream in this stub, while OkGo
                // guesses each part's type from the file name.
                mb.addFormDataPart((String) f[0], file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
            body = mb.build();
        }
        return requestBuilder().url(url).post(body).build();
    }
}
