/*
 * Single callback receiving a download's size and a source flag.
 */
package com.lanravo.filedownload;

public interface DownloadProgressListener {
    public void onDownloadSize(int size, String isFromLocation);
}
