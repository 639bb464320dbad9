// Stands in for the QQ SDK's IUiListener (com.tencent.tauth): the result of a QQ login or share.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
