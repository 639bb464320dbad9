/*
 * Callback that SelectPhotoManager invokes once a usable image file exists.
 */
package com.lanravo.lib_adv.utils.base.photo;

/**
 * 选图/拍照并裁剪完成：requestType 为请求码，path 为图片文件路径
 */
public interface PhotoReadyHandler {
	void onPhotoReady(int requestType, String path);
}
