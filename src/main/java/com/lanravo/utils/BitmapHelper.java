/*
 * Builds an xUtils BitmapUtils that caches images in memory and on disk under Define.sdcard_cache,
 * with RGB_565 as the default bitmap config (two bytes per pixel, no alpha).
 */
package com.lanravo.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public class BitmapHelper {
	
	public  static  BitmapDisplayConfig bitmapDisplayConfig;
	private static  BitmapHelper bitmapHelper ;
	private BitmapUtils bitmapUtils;
	private BitmapHelper(){
		
	}
	
	public static BitmapUtils getInstance(Context context) {
		// Each call makes a new helper, so initConfig always finds bitmapUtils null and builds a
		// fresh instance along with a new display config.
		bitmapHelper = new BitmapHelper();
		bitmapHelper.initConfig(context);
		return bitmapHelper.bitmapUtils;
	}
	public void initConfig(Context context){
		if(bitmapHelper.bitmapUtils == null){
			
			bitmapHelper.bitmapUtils = new BitmapUtils(context,Define.sdcard_cache);
			bitmapUtils.configDiskCacheEnabled(true);
			bitmapUtils.configMemoryCacheEnabled(true);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		 	bitmapDisplayConfig = new BitmapDisplayConfig();
		}
	
	}
	public static void destory(){
		bitmapDisplayConfig = null;
		// Assumes getInstance has already run, since bitmapHelper is null otherwise.
		bitmapHelper.bitmapUtils.cancel();
		bitmapHelper.bitmapUtils.clearMemoryCache();
		bitmapHelper.bitmapUtils = null;
		bitmapHelper = null;
		System.gc();
	}
}
