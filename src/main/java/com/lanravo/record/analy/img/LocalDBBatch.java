/*
 * Plain data holder for the upload-analysis fields of one photo batch; it has no behaviour of its
 * own.
 */
package com.lanravo.record.analy.img;

/**
 * 一批照片的上传分析记录
 */
public class LocalDBBatch {
	public long b_start_time;
	public long b_end_time;
	public String group;
	public String batchid;
	public int pic_size;
	public int limit_count;
	public int pic_size_px;
}
