/*
 * A non-cancelable dialog that guides a forced app update and reports user actions through
 * listener interfaces. The caller fills in the message, size and version, then registers
 * listeners. Tapping the update button only reports the download request. The caller then shows
 * the progress bar and feeds it values with setProgress. When the download finishes,
 * hiddenProgressView and showUpdataInstallView turn the button into an install trigger. The close
 * icon stays hidden until showCloseDialogView is called.
 */
package com.lanravo.preg.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.pregnancypartner.R;
import com.lanravo.widget.ProgressBarText;

/**
 * 描述：强制更新对话框<br>
 *
 */
public class ForceUpgradeDialog extends Dialog implements View.OnClickListener {

    private DownLoadApkLister downLoadApkLister;
    private DismissDownLoadApkLister dimissDownLoadLister;
    private CloseDialogLister closeDialogLister;
    private Context mContext = null;

    private TextView tvApkSize;
    private TextView tvVersion;
    private TextView tvNowUpdate;
    private TextView tvTipContent;
    private ImageView ivCloseDialog;
    private ProgressBarText pbDownLoadProgress;


    public ForceUpgradeDialog(Context context) {
        super(context, R.style.weight_nutrition_trip_dialog_style);
        // The layout must be set before initViews, because findViewById looks the views up in it.
        setContentView(R.layout.force_upgrade_dialog_layout);
        this.mContext = context;
        initViews();
        initListener();
        initData();
    }

    private void initData() {
        setCancelable(false);//阻止返回键关闭
        setCanceledOnTouchOutside(false);//阻止触摸外部
    }

    private void initListener() {
        ivCloseDialog.setOnClickListener(this);
        tvNowUpdate.setOnClickListener(this);
        pbDownLoadProgress.setOnClickListener(this);
    }

    private void initViews() {
        tvApkSize = (TextView) findViewById(R.id.tv_force_apk_size);
        tvVersion = (TextView) findViewById(R.id.tv_force_version);
        tvNowUpdate = (TextView) findViewById(R.id.tv_force_now_update);
        tvTipContent = (TextView) findViewById(R.id.tv_force_tips);
        ivCloseDialog = (ImageView) findViewById(R.id.iv_upgrade_cancel_dialog);
        pbDownLoadProgress = (ProgressBarText) findViewById(R.id.pb_force_download_progress);

        // The progress bar and close icon start hidden; the caller reveals them as the download
        // proceeds.
        pbDownLoadProgress.setVisibility(View.GONE);
        ivCloseDialog.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == tvNowUpdate) {
            // The dialog stays open here; only the download listener is notified.
            if (downLoadApkLister != null) downLoadApkLister.clickDownLoadApk();
        }
        else if (v == ivCloseDialog) {
            if (closeDialogLister != null) closeDialogLister.closeDialog();
            // Dismisses even when no close listener is set.
            dismiss();
        }
        else if (v == pbDownLoadProgress) {
            // Tapping the progress bar also ends the dialog, after notifying the dismiss listener.
            if (dimissDownLoadLister != null) {
                dimissDownLoadLister.dismissDownLoadApk();
            }
            dismiss();
        }
    }

    public void showProgressView() {
        pbDownLoadProgress.setVisibility(View.VISIBLE);
    }

    public void hiddenNowUpdateView() {
        tvNowUpdate.setVisibility(View.GONE);
    }

    public void showCloseDialogView() {
        if (ivCloseDialog != null) {
            ivCloseDialog.setVisibility(View.VISIBLE);
        }
    }

    public void setMessage(String msg) {
        tvTipContent.setText(msg);
    }

    public void setApkSizeText(String apkSize) {
        tvApkSize.setText(apkSize);
    }

    public void setVersionText(String version) {
        // A "v" prefix is added, so "2.1" shows as "v2.1".
        tvVersion.setText("v" + version);
    }

    public void setProgress(int progress) {
        pbDownLoadProgress.setProgress(progress);
    }

    public void setDownLoadApkLister(DownLoadApkLister downLoadApkLister) {
        this.downLoadApkLister = downLoadApkLister;
    }

    public void setDismissDownLoadApkLister(DismissDownLoadApkLister dimissDownLoadLister) {
        this.dimissDownLoadLister = dimissDownLoadLister;
    }

    public void setCloseDialogLister(CloseDialogLister closeDialogLister) {
        this.closeDialogLister = closeDialogLister;
    }

    public interface DownLoadApkLister {
        void clickDownLoadApk();
    }

    public interface DismissDownLoadApkLister {
        void dismissDownLoadApk();
    }

    public interface CloseDialogLister {
        void closeDialog();
    }

    private InstallApkLister installApkLister;

    public void setInstallApkLister(InstallApkLister installApkLister) {
        this.installApkLister = installApkLister;
    }

    /** 下载完成：收起进度条 */
    public void hiddenProgressView() {
        pbDownLoadProgress.setVisibility(View.GONE);
    }

    /** 下载完成：按钮改为"立即安装"，点击后交给 InstallApkLister 安装 */
    public void showUpdataInstallView() {
        tvNowUpdate.setText("立即安装");
        tvNowUpdate.setVisibility(View.VISIBLE);
        // This replaces the listener set in initListener, so later taps on the button no longer
        // reach onClick or the download listener. The dialog stays open while installApk runs.
        tvNowUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (installApkLister != null) installApkLister.installApk();
            }
        });
    }

    public interface InstallApkLister {
        void installApk();
    }

}
