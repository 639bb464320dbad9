/*
 * Holds mutable static switches and listener slots for download confirmation; the class itself has
 * no logic.
 */
package com.ad.sesdk.activity;

import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * 广点通下载类广告的二次确认设置：enabled时把confirmListener交给广告
 */
public class DownloadConfig {
    public static boolean enabled = false;
    public static boolean confirmEnabled = false;
    public static DownloadConfirmListener confirmListener;
    public static DownloadConfirmListener downloadConfirmListener;

}
