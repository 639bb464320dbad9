// Stands in for the old Weibo SDK's WeiboDialogListener (com.weibo.net): the result of the sign-in page.
package com.weibo.net;

import android.os.Bundle;

public interface WeiboDialogListener {
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onError(DialogError e);

    void onCancel();
}
