/*
 * Copies an asset directory tree to external storage under a fixed "lmbang" folder, mirroring the
 * asset path. copyDir lists entries, clears any existing target with deleteDir, recurses into
 * entries that have children of their own, and hands the rest to copyFile, which streams each one
 * in 1024-byte chunks. IOExceptions are printed, not thrown, so callers get no failure signal.
 */
package com.lanravo.skin.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AssetsUtils {

	/**
	 * The target path mirrors the asset path, e.g. path "skins/a" is copied to the external
	 * storage root plus "/lmbang/skins/a". An asset path that lists nothing returns before any
	 * target is touched.
	 */
	public static void copyDir(Context context, String path) {
		try {
			String[] files = context.getAssets().list(path);
			if (files == null || files.length == 0)
				return;

			String abPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "lmbang" + File.separator + path;
			File f = new File(abPath);
			if (f.exists())
				deleteDir(f);

			for (String file_name : files) {
				String[] subFiles = context.getAssets().list(path + "/" + file_name);
				// An entry that lists children is treated as a directory and copied by a recursive
				// call, which computes and clears its own target; every other entry is copied as a
				// file.
				if (subFiles != null && subFiles.length > 0) {
					copyDir(context, path + File.separator + file_name);
					continue;
				}
				copyFile(context, path, file_name, abPath);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Recursively deletes the files under path; subdirectories are descended into but are not
	 * removed themselves.
	 */
	private static void deleteDir(File path) {
		if (path == null || !path.exists())
			return;
		try {
			File[] files = path.listFiles();
			for (File file : files) {
				if (file.isDirectory()) {
					deleteDir(file);
				} else {
					file.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void copyFile(Context context, String dirPath, String file_name, String abPath) {
		BufferedInputStream inputStream = null;
		BufferedOutputStream outputStream = null;
		File file = null;
		try {
			File dir = new File(abPath);
			if (!dir.exists())
				dir.mkdirs();
			inputStream = new BufferedInputStream(context.getAssets().open(dirPath + "/" + file_name));
			file = new File(abPath + "/" + file_name);
			if (!file.exists())
				file.createNewFile();

			outputStream = new BufferedOutputStream(new FileOutputStream(file));
			int length = 0;
			byte[] buffer = new byte[1024];
			while ((length = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, length);
			}
			outputStream.flush();
			outputStream.close();
			// Clearing file marks success so the finally block keeps it; after an IOException file
			// is still set and the partial copy is deleted.
			outputStream = null;
			file = null;
			inputStream.close();
			inputStream = null;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(outputStream);
			closeQuietly(inputStream);
			if (file != null)
				file.delete();
		}
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable == null)
			return;
		try {
			closeable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
