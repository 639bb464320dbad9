package com.lanravo.interfaces;

/**
 * 回调处理
 */
public interface UpdateListener {

	/**更新列表中的item的指定内容,或单个进度*/
	public void onUpdate(int pos);
	/**更新列表*/
	public void doReflashList(int result);

}
