// Stands in for GDT's DownloadConfirmCallBack (com.qq.e): the answer to a download confirmation.
package com.qq.e.comm.compliance;

public interface DownloadConfirmCallBack {
    void onConfirm();

    void onCancel();
}
