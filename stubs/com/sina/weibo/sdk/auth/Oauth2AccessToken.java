// Stands in for the Weibo SDK's Oauth2AccessToken (com.sina.weibo.sdk): a Weibo access token.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private String uid;
    private String accessToken;
    private long expiresTime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getToken() {
        return accessToken;
    }

    public void setToken(String token) {
        accessToken = token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public boolean isSessionValid() {
        // Expiry is ignored here, while the Weibo SDK also requires the token unexpired.
        return accessToken != null && accessToken.length() > 0;
    }
}
