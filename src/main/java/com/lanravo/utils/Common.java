/*
 * Static helpers for an Android app: routing ad clicks and deep links to screens, opening another
 * app or a download page, starting video playback after a network check, and caching device info.
 * It also flattens JSON into string maps, formats times, reads and writes the "app_info"
 * preferences, and shows toasts, logs and network state. A deep link flows from checkFromScheme
 * into a Bundle of typeId and typeValue, then into JumpFromAD, which picks a target Activity and
 * starts it. Shared state is limited to the lazily filled deviceInfo cache and the public
 * wxExtInfo string.
 */
package com.lanravo.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.MaMaMall.GoodsListActivity;
import com.lanravo.MaMaMall.MallMainActivity;
import com.lanravo.MaMaMall.MallSpecialStore;
import com.lanravo.MaMaMall.SecKillListActivity;
import com.lanravo.MaMaMall.ShoppingCarActivity;
import com.lanravo.MaMaMall.SpecialListActivity;
import com.lanravo.datapacket.LanravoDataCaller;
import com.lanravo.entity.DeviceInfo;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.mallLib.MaMaHelp.Mall.MallCouponActivity;
import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaMall.goodsdetail.GoodsDetailActivity;
import com.lanravo.pregnancypartner.BangDetailAct;
import com.lanravo.pregnancypartner.EatWhatAct;
import com.lanravo.pregnancypartner.FeedBackAct;
import com.lanravo.pregnancypartner.MainAct;
import com.lanravo.pregnancypartner.NutritionTipsAct;
import com.lanravo.pregnancypartner.PregAlbumAct;
import com.lanravo.pregnancypartner.PregCheckTimeListAct;
import com.lanravo.pregnancypartner.PregHotDetailAct;
import com.lanravo.pregnancypartner.PrenatalDucateActivity;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.SignInWebActivity;
import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;
import com.lanravo.pregnancypartner.UserDetailAct;
import com.lanravo.pregnancypartner.VideoPlayerAct;
import com.lanravo.pregnancypartner.WeeklyTaskAct;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Common {


	private static LanravoDataCaller wdcaller = null;
	/**
	 * Filled on the first getDeviceInfo call and returned unchanged afterwards, so every field,
	 * including the IP address, reflects the moment of that first call.
	 */
	private static DeviceInfo deviceInfo = null;


	/**
	 * 广告位跳转
	 * @param context
	 * @param extras
	 * @return
	 */
	public static boolean JumpFromAD(final Context context,Bundle extras){
		// Any exception inside, such as a NullPointerException for a null extras or a
		// NumberFormatException from a non-numeric prefix in Integer.valueOf, ends in a false
		// return.
		try {
			PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(context);
			// Stays true unless starting the Activity throws.
			boolean bl = true;
			//点击类型
			String typeId = extras.getString("typeId");
			//点击类型对应值
			String typeValue = extras.getString("typeValue");
			String flag ="";
			if(extras.containsKey("flag")){
				flag = extras.getString("flag");
			}

			// typeValue must contain a colon even for types 0 and 3, which pass the whole value as
			// a URL; a value without one returns false before any type is checked.
			if(TextUtils.isEmpty(typeValue)||!typeValue.contains(":")){
				return false;
			}
			// A limit of 2 splits only at the first colon, so "2:a:b" gives the prefix "2" and the
			// remainder "a:b"; the prefix selects a sub-screen for types 4 and 5, and the
			// remainder is the id passed on.
			String[] typeValueArray = typeValue.split(":", 2);
			String typeValueString = typeValueArray[0];
			String typeValueOther = typeValueArray[1];

			if(TextUtils.isEmpty(typeValue)){
				return false;
			}
			// The type checks below are separate ifs, each setting its own target class; an intent
			// that no branch or case fills is still handed to the start call, where any exception
			// it throws becomes false.
			Intent intent = new Intent();
			// Type 0 forwards the whole typeValue as the URL, prefix included, and carries the
			// optional flag.
			if("0".equals(typeId)){
				intent.putExtra("url", typeValue);
				if(!TextUtils.isEmpty(flag)){
					intent.putExtra("flag", flag);
				}
				intent.setClass(context, SignInWebActivity.class);
			}
			// Type 1 opens a topic, taking the topic id from the text after the first colon.
			if("1".equals(typeId)){
				intent.setClass(context, TopicDetailActivity.class);
				intent.putExtra("tid", typeValueOther);
				if(!TextUtils.isEmpty(flag))
					intent.putExtra("flag", flag);
			}
			if("2".equals(typeId)){

			} 
			// Type 3 is like type 0 but never forwards the flag.
			if("3".equals(typeId)){
				if(TextUtils.isEmpty(typeValue)){
					return false;
				}
				intent.putExtra("url", typeValue);
				intent.setClass(context, SignInWebActivity.class);
			}
			//商城页面
			if("4".equals(typeId)){

				// The prefix picks the mall screen, e.g. "4:987" opens goods detail with goodsId
				// "987"; case 3 wraps the id in an Action and adds a search-prompt title string.
				switch(Integer.valueOf(typeValueString)){
				case 1:
					intent.setClass(context, MallMainActivity.class);
					break;
				case 2:
					intent.setClass(context, MallSpecialStore.class);
					intent.putExtra("special_id", typeValueOther);
					break;
				case 3:
					intent.setClass(context, GoodsListActivity.class);
					Action action = new Action();
					action.put("id", typeValueOther);
					intent.putExtra("android.intent.extra.TITLE_NAME", context.getResources().getString(R.string.goodslist_please_input_keyword));
					intent.putExtra("android.intent.extra.ACTION", action);
					break;
				case 4:
					intent.setClass(context, GoodsDetailActivity.class);
					intent.putExtra("goodsId", typeValueOther);
					break;
				case 5:
					intent.setClass(context, SpecialListActivity.class);
					intent.putExtra("id", typeValueOther);
					break;
				case 6://秒杀
					intent.setClass(context, SecKillListActivity.class);
					intent.putExtra("id", typeValueOther);
					break;
				case 7:
					intent.setClass(context, ShoppingCarActivity.class);
					break;
				case 21:
					intent.setClass(context, MallCouponActivity.class);
					break;
				default:
					break;
				}

			}
			// In cases 1 to 4 the main screen is reused via FLAG_ACTIVITY_CLEAR_TOP; case n sends
			// selectTab n-1 (case 3 sends 2), and case 1 sends no tab. Cases 11 and above 17 fall
			// to default and set no class.
			if("5".equals(typeId)){//切换页面
				switch(Integer.valueOf(typeValueString)){
				case 1://首页
					intent.setClass(context, MainAct.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					break;
				case 2:
					intent.putExtra("selectTab", 1);
					intent.setClass(context, MainAct.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					break;
				case 3:
					intent.putExtra("selectTab", 2);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(context, MainAct.class);
					break;
				case 4:
					intent.putExtra("selectTab", 3);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(context, MainAct.class);
					break;
				case 5://个人中心
					// The logged-in user id comes from preferences, or an empty string when none
					// is stored.
					intent.putExtra("uid", preferenceUtil.getString("loginUser_uid", ""));
					intent.setClass(context, UserDetailAct.class);
					break;
				case 6://周备忘
					intent.setClass(context, WeeklyTaskAct.class);
					break;
				case 7://美拍
					intent.putExtra("uid", preferenceUtil.getString("loginUser_uid", ""));
					intent.setClass(context, PregAlbumAct.class);
					break;
				case 8://意见反馈
					intent.setClass(context, FeedBackAct.class);
					break;
				case 9://网页
					intent.putExtra("url", typeValueOther);
					// The flag is fixed to "wait_preg" here, whatever flag the extras carried.
					intent.putExtra("flag", "wait_preg");
					intent.setClass(context, SignInWebActivity.class);
					break;
				case 10:
					intent.putExtra("tagid", typeValueOther);
					intent.setClass(context, PregHotDetailAct.class);
					break;
				case 12:
					intent.putExtra("week", typeValueOther);
					intent.setClass(context, NutritionTipsAct.class);
					break;
				case 13:
					intent.putExtra("week", typeValueOther);
					intent.putExtra("flag", "recipes");
					intent.setClass(context, EatWhatAct.class);
					break;
				case 14:
					intent.setClass(context, EatWhatAct.class);
					break;
				case 15:
					intent.setClass(context, PrenatalDucateActivity.class);
					break;
				case 16:
					intent.setClass(context, PregCheckTimeListAct.class);
					break;
				case 17://视频
					intent.setClass(context, VideoPlayerAct.class);
					intent.putExtra("id", typeValueOther);
					break;
				default:
					break;
				}

			}
			//帮详情
			if("6".equals(typeId)){
				// Type 6 opens a detail screen with the remainder as "bid".
				intent.putExtra("bid", typeValueOther);
				intent.setClass(context, BangDetailAct.class);
			}
			try {
				// An Activity caller gets request code 5000 back in its onActivityResult; any
				// other Context uses a plain start.
				if(context instanceof Activity){
					((Activity)context).startActivityForResult(intent, 5000);
				}else{
					context.startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
				bl = false;
			}
			return bl;
		} catch (Exception e) {
			return false;
		}

	}


	/**
	 * 广告浏览  点击统计
	 * @param pid
	 * @param type
	 */
	public static void statistics(final String  pid,final String type){
		// sendSync blocks until the request completes, so it runs on its own thread. A failed
		// request is only printed, and the caller is not told.
		final HttpUtils httpUtils = HttpHelper.getInstance();
		final String uriAPI = "http://api.example/preg/statistics/index?pid="+pid+"&type="+type;
		new Thread() {
			@Override
			public void run() {
		try {
			httpUtils.sendSync(HttpRequest.HttpMethod.GET,uriAPI);
		} catch (HttpException e) {
			e.printStackTrace();
		}
			}
		}.start();
	}


	/**
	 * 隐式调用 拉妈帮app 或者 进入下载页面
	 * */
	public static void jumpLamabang(Context mContext, String downurl) {
		// Scans launcher activities for one fixed package name; the first match has its launcher
		// Activity started, and the method returns.
		try {
			PackageManager packageManager = mContext.getPackageManager();
			// 过滤出已经安装的app
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

			List<ResolveInfo> appList = packageManager.queryIntentActivities(mainIntent, 0);
			if (appList != null) {
				for (int i = 0; i < appList.size(); i++) {
					ResolveInfo resolveinfo = appList.get(i);
					String packagename = resolveinfo.activityInfo.packageName;
					// A match is found only if the package exposes a launcher entry; its absence,
					// or any exception in the scan, falls through silently to the download URL.
					if("com.lanravo.MaMaHelp".equals(packagename)){
						Intent mIntent = new Intent();
						mIntent.setComponent(new ComponentName(packagename,appList.get(i).activityInfo.name));
						mContext.startActivity(mIntent);
						return;
					}
				}

			}
		} catch (Exception e) {

		}

		// An empty downurl does nothing, so the call can end with no visible effect.
		if(!TextUtils.isEmpty(downurl)){
			Intent mIntent = new Intent(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(downurl);
			mIntent.setData(content_url);
			// Exceptions from this view intent are not caught here.
			mContext.startActivity(mIntent);
		}
	}

	public static void playVedio(final Context mContext,final String id,final String title,final String flag){
		// A null context or empty id returns without any launch, toast or event.
		if(TextUtils.isEmpty(id)||mContext==null){
			return;
		}
		// The map is shared by both launch paths; the analytics event is sent only when flag is
		// non-null.
		final HashMap<String, String> sMap = new HashMap<String, String>();
		sMap.put("ToVideoPlayPage", flag);
		// On Wi-Fi, playback starts at once. Otherwise, no network shows a toast and stops, and
		// any other network asks for confirmation first.
		if(Tools.isWiFiNetworkAvailable(mContext)){
			Intent mIntent = new Intent(mContext,VideoPlayerAct.class);
			mIntent.putExtra("id", id);
			if(!TextUtils.isEmpty(title))
				mIntent.putExtra("title", title);
			mContext.startActivity(mIntent);
			if(flag!=null)
				MobclickAgent.onEvent(mContext, "YQ10062", sMap);
		} else{

			if(!Tools.isNetworkAvailable(mContext)){
				Toast.makeText(mContext, "网络不可用,请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}

			// The first listener repeats the Wi-Fi launch and the second opens system Settings;
			// which button gets which listener is decided by Tools.showConfirmDialog.
			Tools.showConfirmDialog(mContext
					,"温馨提示"
					, "你正在使用非WIFI网络,播放将产生流量费用?"
					, "继续播放"
					, "设置网络"
					,new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent mIntent = new Intent(mContext,VideoPlayerAct.class);
					mIntent.putExtra("id", id);
					if(!TextUtils.isEmpty(title))
						mIntent.putExtra("title", title);
					mContext.startActivity(mIntent);
					if(flag!=null)
						MobclickAgent.onEvent(mContext, "YQ10062", sMap);
				}
			}
			,new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
					mContext.startActivity(intent);
				}
			});
		}
	}

	/**
	 * 
	 * @param className 完整的类名称 包名+类名
	 * */
	public static void startActivity(Context mContext, String className) {
		// Delegates with null extras, so only the component is set.
		startActivity(mContext, className, null);
	}

	/**
	 * 启动某个页面
	 * @param mContext
	 * @param className
	 * @param extras
	 */
	public static void startActivity(Context mContext, String className, Bundle extras) {
		Intent mIntent = new Intent();
		if(extras!=null){
			mIntent.putExtras(extras);
		}
		// The package is fixed, so className must name an Activity in that package; extras are
		// copied in only when non-null.
		mIntent.setComponent(new ComponentName("com.lanravo.pregnancypartner", className));
		mContext.startActivity(mIntent);
	}
	
	/**
	 * Lazy: the first call builds and stores the object, and every later call returns that same
	 * instance and ignores its Context.
	 */
	public static DeviceInfo getDeviceInfo(Context mContext){
		if(deviceInfo == null){
			deviceInfo = new DeviceInfo();
			deviceInfo.imei = Tools.getIMEI(mContext);
			deviceInfo.deviceMode = Tools.getPhoneType();
			deviceInfo.pantformVersion = Tools.getPhoneOSVersion();
			deviceInfo.plantformName = "android";
			deviceInfo.ip = Tools.getLocalIpAddress();
		}

		return deviceInfo;
	}

	/**
	 * @Title: doAnalyze
	 * @Description: json解析数据
	 * @param  json
	 * @return 解析后的列表
	 */
	public static List<HashMap<String, String>> doAnalyze(JSONObject json){
		List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
		try {
			// A missing or JSON-null "list" key yields an empty list.
			if(!json.isNull("list")){
				// The array is parsed again from its string form; the try covers the whole loop,
				// so a bad element keeps the maps built before it, e.g. two of three when the
				// third is not an object.
				JSONArray array = new JSONArray(json.getString("list"));
				int length = array.length();
				for (int i = 0; i < length; i++) {
					JSONObject jsonMap = array.getJSONObject(i);
					listData.add(doAnalyzeJsonArray(jsonMap));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return listData;
	}


	/**
	 * Each key's value becomes a string via getString, so nested objects or arrays turn into their
	 * JSON text before StringUtils.replaceNULLToStr.
	 */
	public static HashMap<String, String> doAnalyzeJsonArray(JSONObject jsonMap){
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			// An empty object has no names, so names() returns null; the resulting exception is
			// caught and an empty map is returned.
			JSONArray nameArray = jsonMap.names();
			int objLength = nameArray.length();
			for (int j = 0; j < objLength; j++) {
				map.put( nameArray.get(j).toString(), StringUtils.replaceNULLToStr(jsonMap.getString(nameArray.get(j).toString())));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}

	public static void showDeBug(Object obj){

		System.out.println("lamabang~~~~~~"+obj);
	}

	public static void showLog(String tags,Object obj)
	{
		// Calls toString on obj, so a null obj throws.
		Log.d(tags,obj.toString());
	}


	/**
	 * 简单提示框
	 * @Title: showToast
	 * @param @param context
	 * @param @param text
	 * @return void
	 */
	public static void showToast(Context context ,String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * @Title: showToast
	 * @Description: 显示Toast
	 * @param  context
	 * @param  resId
	 * @return void 返回类型   
	 */
	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 距离给定时间的分钟数
	 * @param olddTime
	 * @return
	 */
	public static int doGetTimeGap(final long olddTime) {
		Date d = new Date();
		// Whole minutes elapsed, truncated by integer division: a time 150000 ms ago gives 2, and
		// a future time gives a negative count.
		return  (int)((d.getTime() - olddTime)/(1000*60));
	}

	/**
	 * 获取当前日期(月-日)
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getDate() {
		Date date=new Date();
		// Month and day in the default locale and time zone, e.g. 5 March gives "03-05".
		SimpleDateFormat dateFormat=new SimpleDateFormat("MM-dd");
		return dateFormat.format(date);
	}



	public static long getCurrentDate() {
		long cTime=0;
		try {
			Date date=new Date();
			SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
			String sdate= dateFormat.format(date);
			// Formatting to a date-only string and parsing it back drops the time of day, giving
			// local midnight today in seconds; on failure the result stays 0.
			cTime =dateFormat.parse(sdate).getTime()/1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cTime;
	}

	/**
	 * 输入一个时间戳
	 * @param longs
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getTime(long longs) {
		Date date=new Date(longs);
		// Only the time of day of the millisecond timestamp is kept.
		SimpleDateFormat dateFormat=new SimpleDateFormat("HH:mm:ss");
		return dateFormat.format(date);
	}
	/**获取屏幕尺寸*/
	public static DisplayMetrics doGetDisplayMetrics(WindowManager windManager){
		DisplayMetrics dm =  new DisplayMetrics();
		windManager.getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/**
	 * 获取当前手机的sdk版本
	 * @return
	 */
	public static int getAndroidSDKVersion() {
		// Stays 8 when the SDK string is not a plain integer.
		int version =8;
		try {
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		System.out.println("~~SDKVersion~~"+version);
		return version;
	}

	/**
	 * 0拼接处理
	 * @param str
	 * @return
	 */
	public static String appendStrs(String str){
		// Left-pads to two characters: "5" gives "05", "12" stays "12", and null or empty gives
		// "00".
		String appendStr ="00";
		if(!StringUtils.isEmpty(str)){

			if(str.length()==appendStr.length()){
				appendStr=str;
			}else{

				// A string of three or more characters makes the substring end negative, so
				// substring throws.
				appendStr = appendStr.substring(0,appendStr.length()-str.length())+str;
			}
		}

		return appendStr;
	}
	/**
	 * 把秒数转为几分几秒
	 * @param seconds
	 * @return
	 */
	public static String doGetTime2(int seconds){
		String timeStr = "00:00";
		try {
			// Example: 125 seconds gives "02:05"; 6000 seconds gives 100 minutes, appendStrs
			// throws, and the default "00:00" is returned.
			timeStr = appendStrs(seconds/60+"")+":"+appendStrs(seconds%60+"");
		} catch (Exception e) {
		}
		return timeStr;
	}


	public static String doGetTime(int seconds){
		// No padding: 65 seconds gives "1:5".
		return (seconds/60)+":"+seconds%60;
	}


	/**
	 * 把毫秒时间戳转为日期时间字符串
	 * @param seconds
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String setCurrentTmie(final long seconds){ 
		// The value is read as milliseconds since the epoch, whatever the parameter name suggests.
		Date date=new Date(seconds);
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(date);
	}
	
	 /**
     * 获取本机ip地址
     * @return
     */
    public static String getLocalIpAddress(Context mContext) {

        //获取wifi服务    
        WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);    
        //获取当前wifi连接信息    
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();  
        int ipAddress = wifiInfo.getIpAddress();    
        String ip = "";
		try {
			// ipAddress 为低字节在前的整数
			ip = InetAddress.getByName(String.format("%d.%d.%d.%d", 
			        (ipAddress & 0xff),(ipAddress >> 8 & 0xff),
			        (ipAddress >> 16 & 0xff),(ipAddress >> 24 & 0xff))).getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
        return ip;
    }
    
    

	
	public static String getVersionName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo = null;
		try {
			// Looks up the app's own package with no flags; if the lookup throws, packInfo stays
			// null when versionName is read.
			packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return  packInfo.versionName;
	}

	public static String getAppInfo(Context context, String key,
			String defaultValue) {
		return getAppInfo(context, "", key, defaultValue);
	}

	public static String getAppInfo(Context context, String prefix, String key,
			String defaultValue) {
		// Reads and writes must use the same prefix+key, and the short
		// overloads use an empty prefix.
		SharedPreferences app_info = context.getSharedPreferences("app_info", Context.MODE_PRIVATE);
		return app_info.getString(prefix + key, defaultValue);
	}

	public static void setAppInfo(Context context, String key, String value) {
		setAppInfo(context, "", key, value);
	}

	public static void setAppInfo(Context context, String prefix, String key,
			String value) {
		// An empty string is not written, so any earlier value stays; a null value reaches
		// putString, which the SharedPreferences API treats as removing the key.
		if (!"".equals(value)) {
			SharedPreferences app_info = context.getSharedPreferences("app_info", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = app_info.edit();
				edit.putString(prefix + key, value);
				// commit writes to disk synchronously before returning.
				edit.commit();
		}
	}
	
  /**
   * 获取屏幕对角线尺寸(英寸)
   * */
    public static double getDeviceWH(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // Pixels divided by dots per inch give inches per side; e.g. 1080/400 = 2.7 and 1920/400 =
        // 4.8 give a diagonal of about 5.51.
        double x = Math.pow(dm.widthPixels/dm.xdpi,2);
        double y = Math.pow(dm.heightPixels/dm.ydpi,2);
        double screenInches = Math.sqrt(x + y);// 屏幕尺寸
        return screenInches;
    }
	
    //判断网络是否连接
    public static boolean isNetworkConnected(Context context) {
        // A null context, or no active network, gives false.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
    
 

	/** 从微信小程序回到 App 时带回的参数，MainAct 处理后清空 */
	public static String wxExtInfo = "";

	/** 通过 scheme 打开 App（如 xxx://open?typeId=7&typeValue=url）：进入首页后按广告跳转规则打开目标页 */
	public static void checkFromScheme(Activity activity) {
		// Stops on a missing intent or data, and on opaque URIs, for which getQueryParameter would
		// throw UnsupportedOperationException.
		Uri data = activity.getIntent() == null ? null : activity.getIntent().getData();
		if (data == null || data.isOpaque()) {
			return;
		}
		// Without a typeId nothing is routed; a missing typeValue is stored as null, which makes
		// JumpFromAD return false.
		String typeId = data.getQueryParameter("typeId");
		if (TextUtils.isEmpty(typeId)) {
			return;
		}
		// Only typeId, typeValue and tid are copied, so no flag reaches the router, and JumpFromAD
		// takes a topic id from typeValue rather than from the tid extra.
		Bundle extras = new Bundle();
		extras.putString("typeId", typeId);
		extras.putString("typeValue", data.getQueryParameter("typeValue"));
		String tid = data.getQueryParameter("tid");
		if (!TextUtils.isEmpty(tid)) {
			extras.putString("tid", tid);
		}
		// The boolean result is ignored, so a failed route leaves the caller where it is.
		JumpFromAD(activity, extras);
	}

	/** 记下通过通知加入的群 */
	public static void isJoinGroup(Context context, String gid) {
		// Writes a true flag under "group_joined_" plus the group id; an empty id is skipped and a
		// repeated id overwrites the same key.
		if (!TextUtils.isEmpty(gid)) {
			PreferenceUtil.getInstance(context).saveBoolean("group_joined_" + gid, true);
		}
	}
}
