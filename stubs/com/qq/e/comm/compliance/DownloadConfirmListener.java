// Stands in for GDT's DownloadConfirmListener (com.qq.e): asked before a download ad starts a download
// (the stand-in ads download nothing, so it is never asked).
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack);
}
