// Stands in for xUtils 2's ResponseInfo (com.lidroid.xutils): the result of a request, with status and headers.
package com.lidroid.xutils.http;

import org.apache.http.Header;

public final class ResponseInfo<T> {
    public final T result;
    public final int statusCode;
    public final String reasonPhrase;
    public final long contentLength;
    private final Header[] headers;

    public ResponseInfo(T result, int statusCode, String reasonPhrase, long contentLength, Header[] headers) {
        this.result = result;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.contentLength = contentLength;
        this.headers = headers;
    }

    public Header[] getAllHeaders() {
        return headers;
    }

}
