// Stands in for the old Weibo SDK's Token (com.weibo.net): an OAuth token with its secret and expiry.
package com.weibo.net;

public class Token {
    public String mToken;
    public String mOauth_Token_Secret;
    public long mExpiresIn;

    public Token(String token, String secret) {
        mToken = token;
        mOauth_Token_Secret = secret;
    }

    public String getToken() {
        return mToken;
    }

    public void setExpiresIn(String expiresIn) {
        if (expiresIn != null && !expiresIn.equals("0")) {
            try {
                mExpiresIn = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
            } catch (NumberFormatException ignored) {
            }
        }
    }
}
