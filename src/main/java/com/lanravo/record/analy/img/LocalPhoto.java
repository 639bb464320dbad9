/*
 * Plain data holder for one local photo; ScanImgService fills path, taken_time, lat and lng.
 */
package com.lanravo.record.analy.img;

/**
 * 本地一张照片（智能相册扫描、上传分析用）
 */
public class LocalPhoto {
	/** 本地路径 */
	public String path;
	/** 上传后的地址 */
	public String pic_url;
	public String file_hash;
	/** 拍摄时间 */
	public long taken_time;
	public float lat;
	public float lng;
}
