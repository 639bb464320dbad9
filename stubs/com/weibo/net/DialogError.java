// Stands in for the old Weibo SDK's DialogError (com.weibo.net): the sign-in page failed.
package com.weibo.net;

public class DialogError extends Throwable {
    public DialogError(String message) {
        super(message);
    }
}
