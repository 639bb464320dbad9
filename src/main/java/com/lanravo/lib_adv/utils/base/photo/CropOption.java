/*
 * Crop settings that SelectPhotoManager reads; the defaults give a 1:1 crop of 200 by 200.
 */
package com.lanravo.lib_adv.utils.base.photo;

/**
 * 裁剪参数：宽高比与输出尺寸
 */
public class CropOption {
	public int aspectX = 1;
	public int aspectY = 1;
	public int outputX = 200;
	public int outputY = 200;
}
