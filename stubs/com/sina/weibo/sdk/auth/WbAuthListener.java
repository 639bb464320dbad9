// Stands in for the Weibo SDK's WbAuthListener (com.sina.weibo.sdk): the result of a Weibo sign-in.
package com.sina.weibo.sdk.auth;

import com.sina.weibo.sdk.common.UiError;

public interface WbAuthListener {
    void onComplete(Oauth2AccessToken token);

    void onError(UiError error);

    default void onCancel() {
    }
}
