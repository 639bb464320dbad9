// Stands in for OkGo 2's GetRequest (com.lzy.okgo): params go into the query string.
package com.lzy.okgo.request;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest() {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        HttpUrl.Builder b = parsed.newBuilder();
        for (String[] p : params) {
            b.addQueryParameter(p[0], p[1]);
        }
        return requestBuilder().url(b.build()).get().build();
    }
}
