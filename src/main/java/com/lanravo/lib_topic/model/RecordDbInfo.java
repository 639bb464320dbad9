package com.lanravo.lib_topic.model;

import java.io.Serializable;

/**
 * 成长记录草稿（tbRecordDraft 每行的 json）
 */
public class RecordDbInfo implements Serializable {
	public String record_id;
	/** 0 草稿，2 发送失败 */
	public int status;
	/** 创建时间（毫秒，字符串） */
	public String createTime;
	public String content;
	public String images;
}
