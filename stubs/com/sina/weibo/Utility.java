// Stands in for the Weibo SDK helper Utility (com.sina.weibo): a new Apache HTTP client.
package com.sina.weibo;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class Utility {
    @SuppressWarnings("deprecation")
    public static HttpClient getNewHttpClient(Context context) {
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 10000);
        return new DefaultHttpClient(params);
    }
}
