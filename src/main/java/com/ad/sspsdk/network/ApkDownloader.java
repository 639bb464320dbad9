package com.ad.sspsdk.network;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.ad.sspsdk.listener.DownloadListener;

/**
 * 通过系统DownloadManager下载推广应用，完成后打开安装界面
 */
public class ApkDownloader {
    public final Context context;
    public final DownloadListener listener;
    public long downloadId = -1;

    public ApkDownloader(Context context, DownloadListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
    }

    public void startDownload(String url, String appName) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) listener.onDownloadFail();
            return;
        }
        try {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            String title = TextUtils.isEmpty(appName) ? "app" : appName;
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(title);
            request.setMimeType("application/vnd.android.package-archive");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, title + ".apk");
            downloadId = dm.enqueue(request);
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -2) != downloadId) return;
                    ctx.unregisterReceiver(this);
                    Uri uri = dm.getUriForDownloadedFile(downloadId);
                    if (uri == null) {
                        if (listener != null) listener.onDownloadFail();
                        return;
                    }
                    if (listener != null) listener.onDownloadSuccess();
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(uri, "application/vnd.android.package-archive");
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        ctx.startActivity(install);
                    } catch (Exception ignored) {
                    }
                }
            }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
            if (listener != null) listener.onDownload();
        } catch (Exception e) {
            if (listener != null) listener.onDownloadFail();
        }
    }
}
