/*
 * Streams one HTTP GET body into a .tmp sibling of the target and renames it into place only after
 * the whole body has been read with no stop request. download() blocks its caller; exit() may be
 * called from another thread and shares the volatile flag that ends the copy loop between reads.
 */
package com.lanravo.filedownload;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 下载 info 中 down_url（调用方对 music_url 文件名编码后的地址）指向的文件到 saveDir 下的 music_name + id（MusicService 播放、删除的文件；先写 .tmp，完成后改名）；进度按已下载字节回调
 */
public class FileDownloader {

	private final Context context;
	private final HashMap<String, String> info;
	private final File saveFile;
	private final int threadNum;
	/**
	 * Never reset to false, so after exit() every later download() on this instance connects,
	 * copies nothing and returns 0.
	 */
	private volatile boolean exit;

	public FileDownloader(Context context, HashMap<String, String> info, File saveDir, int threadNum) {
		this.context = context;
		this.info = info;
		// music_name is followed directly by id, with no separator; a missing key is concatenated
		// as the text null.
		this.saveFile = new File(saveDir, info.get("music_name") + info.get("id"));
		this.threadNum = threadNum;
	}

	/** 停止下载 */
	public void exit() {
		exit = true;
	}

	/** 阻塞直到下载完成、失败或被exit；返回已下载的字节数 */
	public int download(DownloadListener listener) throws Exception {
		String url = info.get("down_url");
		if (url == null || url.length() == 0) {
			throw new IllegalArgumentException("down_url is empty");
		}
		File parent = saveFile.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		File tmp = new File(saveFile.getAbsolutePath() + ".tmp");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		int downloaded = 0;
		try {
			if (conn.getResponseCode() != 200) {
				throw new java.io.IOException("http " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			try {
				FileOutputStream out = new FileOutputStream(tmp);
				try {
					byte[] buf = new byte[8192];
					int n;
					long lastReport = 0;
					// The flag is only checked between reads, so a stop waits for the current
					// read, which can take up to the 30 s read timeout.
					while (!exit && (n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						downloaded += n;
						long now = System.currentTimeMillis();
						// lastReport starts at 0, so the first chunk always reports; after that
						// there is at most one callback per 500 ms. For example, chunks arriving
						// every 100 ms report on roughly every sixth chunk.
						if (listener != null && now - lastReport > 500) {
							lastReport = now;
							listener.onDownloadSize(info, downloaded, saveFile.getAbsolutePath());
						}
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
		// A stop deletes the partial .tmp and returns the partial count without calling
		// onDownloadFinish.
		if (exit) {
			tmp.delete();
			return downloaded;
		}
		// On failure the exception propagates and the complete .tmp stays on disk.
		if (!tmp.renameTo(saveFile)) {
			throw new java.io.IOException("rename failed");
		}
		if (listener != null) {
			// Sends the full count once more, since the throttle may have skipped the last chunks,
			// then calls onDownloadFinish.
			listener.onDownloadSize(info, downloaded, saveFile.getAbsolutePath());
			listener.onDownloadFinish(info);
		}
		return downloaded;
	}
}
