/*
 * Wraps three SharedPreferences stores used for skinning. "skin_plugin_pref" holds the plugin
 * path, package and suffix; "com.lanravo.MaMaHelp_preferences" holds the chosen skin and night
 * flag per user; "skin_version_plugin" maps skin names to version numbers. Per-user keys append
 * the uid that getUserId reads from the default preferences, so each user keeps separate settings.
 * Plugin setters use apply, while user and version setters use commit.
 */
package com.lanravo.skin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {

	private Context mContext;

	public PrefUtils(Context context) {
		mContext = context;
	}
	
	public String getPluginPath() {
		return mContext.getSharedPreferences("skin_plugin_pref", Context.MODE_PRIVATE)
				.getString("key_plugin_path", "");
	}
	
	public String getSuffix(){
		return mContext.getSharedPreferences("skin_plugin_pref", Context.MODE_PRIVATE)
		.getString("key_plugin_suffix", "");
	}

	/**
	 * Only the plugin store is wiped; skin choices and versions in the other stores remain.
	 * Returns whether commit succeeded.
	 */
	public boolean clear() {
		return mContext.getSharedPreferences("skin_plugin_pref", Context.MODE_PRIVATE)
						.edit().clear().commit();
	}
	
	public void putPluginPath(String path) {
		mContext.getSharedPreferences("skin_plugin_pref", Context.MODE_PRIVATE).edit()
				.putString("key_plugin_path", path).apply();
	}
	
	public void putPluginPkg(String pkg){
		mContext.getSharedPreferences("skin_plugin_pref", Context.MODE_PRIVATE).edit()
				.putString("key_plugin_pkg", pkg).apply();
	}

	public String  getPluginPkgName(){
		return mContext.getSharedPreferences("skin_plugin_pref", Context.MODE_PRIVATE)
				.getString("key_plugin_pkg", "");
	}
	
	public void putPluginSuffix(String suffix){
		mContext.getSharedPreferences("skin_plugin_pref", Context.MODE_PRIVATE).edit()
				.putString("key_plugin_suffix", suffix).apply();
	}
	
	/**
	 * 获取当前用户下的换肤包
	 * @return
	 */
	public String getCurrentUserSkin() {
		SharedPreferences preferences = mContext.getSharedPreferences("com.lanravo.MaMaHelp_preferences", Context.MODE_PRIVATE);
		// Night mode for this user overrides the saved choice with the fixed name "skin";
		// getOriginalSkin reads the same stored key without this check.
		if (preferences.getBoolean("skin_isnight_" +getUserId(),false)) {  //夜间模式
			return "skin";
		}
		return preferences.getString("skin_" + getUserId(), "");
	}
	
	/**
	 * 获取原始设置的换肤包
	 * @return
	 */
	public String getOriginalSkin(){
		return mContext.getSharedPreferences("com.lanravo.MaMaHelp_preferences", Context.MODE_PRIVATE)
		.getString("skin_" + getUserId(), "");
	}
	
	/**
	 * 换肤包文件夹名称
	 * */
	public void setCurrentUserSkin(String skin) {
		// commit writes synchronously, unlike the plugin setters, which use apply.
		mContext.getSharedPreferences("com.lanravo.MaMaHelp_preferences", Context.MODE_PRIVATE).edit()
				.putString("skin_" + getUserId(), skin)
				.commit();
	}
	
	/**
	 * 设置换肤包版本号
	 * */
	public void setSkinVersion(String skin,int ver){
		mContext.getSharedPreferences("skin_version_plugin", Context.MODE_PRIVATE).edit()
		.putInt(skin, ver)
		.commit();
	}
	/**
	 * 获取已下载换肤包版本号
	 * */
	public int getSkinVersion(String skin){
		// Yields 0 for a skin whose version was never recorded.
		return mContext.getSharedPreferences("skin_version_plugin", Context.MODE_PRIVATE)
		.getInt(skin, 0);
	}
	
	/**
	 * 设置是否是夜间模式
	 * */
	public void setNightSkin(boolean isNight){
		mContext.getSharedPreferences("com.lanravo.MaMaHelp_preferences", Context.MODE_PRIVATE).edit()
		.putBoolean("skin_isnight_" + getUserId(), isNight)
		.commit();
	}
	
	/**
	 * 获取是否是夜间模式
	 * */
	public boolean getNightSkinPref(){
		return mContext.getSharedPreferences("com.lanravo.MaMaHelp_preferences", Context.MODE_PRIVATE)
		.getBoolean("skin_isnight_" + getUserId(), false);
	}
	
	/**
	 * Per-user keys embed this id, e.g. uid "42" gives keys "skin_42" and "skin_isnight_42".
	 */
	public String getUserId(){
		return PreferenceManager.getDefaultSharedPreferences(mContext).getString("loginUser_uid", "");
	}
}
