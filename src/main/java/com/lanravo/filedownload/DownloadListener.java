/*
 * Callbacks a download reports through: its start, its finish and each size update.
 */
package com.lanravo.filedownload;

import java.util.HashMap;

public interface DownloadListener {
	public void onDownloadStart(HashMap<String, String> map);

	public void onDownloadFinish(HashMap<String, String> map);

	public void onDownloadSize(HashMap<String, String> map, int size, String isFromLocation);
}
