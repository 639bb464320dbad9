/*
 * Callbacks a caller implements to hear that a request started, with a count, and to receive its
 * cached, successful or failed HttpResponse.
 */
package com.lanravo.net;

public interface HttpCacheListener {
    /**
     * 请求开始
     */
    public void onStart( int total );

    /**
     * 异常请回调
     */
    public void onException( HttpResponse httpResponse );

    /**
     * 请求结束
     */
    public void onSuccess( HttpResponse httpResponse );

    /**
     * 缓存回调
     */
    public void onCacheLoad( HttpResponse httpResponse );
}
