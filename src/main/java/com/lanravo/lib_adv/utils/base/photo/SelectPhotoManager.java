/*
 * Turns a camera or gallery result into a cropped image file. The camera and gallery are launched
 * elsewhere with REQ_CAMERA or REQ_GALLERY; for a camera result the photo is expected at
 * getCameraFile. The caller forwards onActivityResult here, and this class starts the system crop
 * intent with REQ_CROP. When that returns, the crop file's path goes to the registered handler.
 * One shared instance holds the crop settings and the handler, so a page sets its handler before
 * starting and removes it when it is destroyed.
 */
package com.lanravo.lib_adv.utils.base.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 选头像：241 拍照返回、242 相册返回后按 CropOption 裁剪，243 裁剪返回后把文件交给 PhotoReadyHandler
 */
public class SelectPhotoManager {

	public static final int REQ_CAMERA = 241;
	public static final int REQ_GALLERY = 242;
	public static final int REQ_CROP = 243;

	private static SelectPhotoManager instance;
	private CropOption cropOption = new CropOption();
	private PhotoReadyHandler handler;

	public static synchronized SelectPhotoManager getInstance() {
		if (instance == null) {
			instance = new SelectPhotoManager();
		}
		return instance;
	}

	/**
	 * A null option keeps the current settings, which start as the CropOption defaults.
	 */
	public void setCropOption(CropOption option) {
		if (option != null) {
			cropOption = option;
		}
	}

	public void setPhotoReadyHandler(PhotoReadyHandler handler) {
		this.handler = handler;
	}

	/** 页面销毁时调用：回调仍是它时才清掉，别的页面后来设的保留 */
	public void removePhotoReadyHandler(PhotoReadyHandler handler) {
		if (this.handler == handler) {
			this.handler = null;
		}
	}

	/** 拍照时照片保存的位置 */
	public static File getCameraFile(Activity activity) {
		return cacheFile(activity, "select_photo.jpg");
	}

	private static File getCropFile(Activity activity) {
		return cacheFile(activity, "select_photo_crop.jpg");
	}

	/**
	 * Both files use fixed names, so each new photo overwrites the previous one. When external
	 * storage is unavailable, getExternalCacheDir returns null and the internal cache dir is used
	 * instead.
	 */
	private static File cacheFile(Activity activity, String name) {
		File dir = activity.getExternalCacheDir();
		return new File(dir != null ? dir : activity.getCacheDir(), name);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Cancelled results for any of the three codes end here, and the handler is not called.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == REQ_CAMERA) {
			crop(activity, Uri.fromFile(getCameraFile(activity)));
		} else if (requestCode == REQ_GALLERY) {
			// A gallery result that carries no content Uri is ignored.
			if (data != null && data.getData() != null) {
				crop(activity, data.getData());
			}
		} else if (requestCode == REQ_CROP) {
			File out = getCropFile(activity);
			// The handler gets a path only if the crop app actually wrote the output file.
			if (handler != null && out.exists()) {
				handler.onPhotoReady(requestCode, out.getAbsolutePath());
			}
		}
	}

	private void crop(Activity activity, Uri source) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", cropOption.aspectX);
		intent.putExtra("aspectY", cropOption.aspectY);
		intent.putExtra("outputX", cropOption.outputX);
		intent.putExtra("outputY", cropOption.outputY);
		intent.putExtra("scale", true);
		// Setting return-data to false together with the output extra makes the crop app write to
		// the crop file rather than return a bitmap in the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra("output", Uri.fromFile(getCropFile(activity)));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			activity.startActivityForResult(intent, REQ_CROP);
		} catch (Exception e) {
			// 没有裁剪程序时直接用原图
			if (handler != null && "file".equals(source.getScheme())) {
				handler.onPhotoReady(REQ_CROP, source.getPath());
			}
		}
	}
}
