package com.lanravo.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lanravo.base.BaseTools;
import com.lanravo.pregnancypartner.R;
import com.prirerix.home.main.bean.UserDetail;
import com.prirerix.home.utils.PreferenceUtil;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 公共工具：网络、屏幕、cookie、用户信息、孕周计算、图片处理
 */
public class Tools {

	private static final String COOKIE_PREF = "lmb_cookie";
	private static final String USER_FILE = "userinfo.json";
	private static final long DAY = 24 * 60 * 60L;
	/** 孕期总天数 280天 */
	private static final int PREG_DAYS = 280;

	private static CookieStore cookieStore;

	// ---------------- 字符串 ----------------

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	/** 去掉html中的换行、全角空格等 */
	public static String stringFilter(String str) {
		if (str == null) {
			return "";
		}
		str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":");
		return str.replace("\r\n", "\n").replace("\\n", "\n");
	}

	public static boolean isMobileNO(String mobiles) {
		if (mobiles == null) {
			return false;
		}
		return mobiles.matches("^1[3-9]\\d{9}$");
	}

	public static boolean checkPhone(String phone) {
		return isMobileNO(phone);
	}

	public static boolean isEmail(String email) {
		if (email == null) {
			return false;
		}
		return email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	public static boolean checkEmail(String email) {
		return isEmail(email);
	}

	public static int getGBKStringBytesLenth(String str) {
		if (str == null) {
			return 0;
		}
		try {
			return str.getBytes("GBK").length;
		} catch (Exception e) {
			return str.length();
		}
	}

	/** "type,id,key" 或 "type|id" 形式的跳转参数 */
	public static List<String> getTypeAndId(String param) {
		List<String> list = new ArrayList<String>();
		if (TextUtils.isEmpty(param)) {
			return list;
		}
		String[] arr = param.split("[,|]");
		for (String s : arr) {
			list.add(s.trim());
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	public static Map.Entry<String, String>[] getSortedHashtableByKey(Map<String, String> h) {
		Map.Entry<String, String>[] entries = h.entrySet().toArray(new Map.Entry[h.size()]);
		Arrays.sort(entries, new Comparator<Map.Entry<String, String>>() {
			@Override
			public int compare(Map.Entry<String, String> a, Map.Entry<String, String> b) {
				return a.getKey().compareTo(b.getKey());
			}
		});
		return entries;
	}

	public static String formatDistance(String dist) {
		if (TextUtils.isEmpty(dist)) {
			return "";
		}
		try {
			double d = Double.parseDouble(dist);
			if (d < 1000) {
				return (int) d + "m";
			}
			return String.format(Locale.CHINA, "%.1fkm", d / 1000);
		} catch (Exception e) {
			return dist;
		}
	}

	// ---------------- 屏幕 ----------------

	public static int dip2px(Context context, float dpValue) {
		// field initialisers (TopicDetailBaseFragment) call this before a context is attached
		final float scale = (context != null ? context.getResources() : android.content.res.Resources.getSystem()).getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static float dip2px2(Context context, float dpValue) {
		return dpValue * context.getResources().getDisplayMetrics().density;
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static Point getScreenSize(Context context) {
		DisplayMetrics dm = (context != null ? context.getResources() : android.content.res.Resources.getSystem()).getDisplayMetrics();
		return new Point(dm.widthPixels, dm.heightPixels);
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static void hideInputBoard(Activity activity) {
		if (activity == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = activity.getCurrentFocus();
		if (imm != null && v != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static void showConfirmDialog(Context context, String title, String text, String okText, String cancelText,
			DialogInterface.OnClickListener okListener) {
		showConfirmDialog(context, title, text, okText, cancelText, okListener, null);
	}

	public static void showConfirmDialog(Context context, String title, String text, String okText, String cancelText,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		BaseTools.showConfirmDialog(context, title, text, okText, okListener, cancelText, cancelListener, true);
	}

	// ---------------- 网络/设备 ----------------

	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean checkInternetConnection(Context context) throws java.net.SocketException {
		return isNetworkAvailable(context);
	}

	public static boolean isWiFiNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** GPS或网络定位是否开启 */
	public static boolean isOPen(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return false;
		}
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/** 启动页面；context 不是 Activity 时加 FLAG_ACTIVITY_NEW_TASK */
	public static void startActivity(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 打开系统定位设置 */
	public static void openGPS(Context context) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getIMEI(Context context) {
		return BaseTools.getIMEI(context);
	}

	public static String getPhoneType() {
		return Build.MODEL;
	}

	public static String getPhoneOSVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getLocalMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			return info.getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> addrs = intf.getInetAddresses(); addrs.hasMoreElements();) {
					InetAddress addr = addrs.nextElement();
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	public static String getAppVersionName(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pi.versionName == null ? "" : pi.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getVersionName(Context context) {
		return getAppVersionName(context);
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return -1;
		}
	}

	public static boolean isInstallAppByPackageName(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** 应用是否在前台 */
	public static boolean isAppInAction(Context context) {
		if (context == null) {
			return false;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		if (list == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : list) {
			if (info.processName.equals(context.getPackageName())) {
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	public static void openUrlwithBrowsable(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---------------- cookie ----------------

	/** 全局cookie，持久化在SharedPreferences */
	public static synchronized CookieStore getCookie(Context context) {
		if (cookieStore == null) {
			final Context app = context == null ? null : context.getApplicationContext();
			cookieStore = new BasicCookieStore() {
				@Override
				public synchronized void addCookie(Cookie cookie) {
					super.addCookie(cookie);
					persistCookie(app, this); // OkGo/xUtils 收到的cookie也存下，下次启动还在
				}
			};
			if (context != null) {
				SharedPreferences sp = context.getApplicationContext().getSharedPreferences(COOKIE_PREF, Context.MODE_PRIVATE);
				try {
					JSONArray arr = new JSONArray(sp.getString("cookies", "[]"));
					for (int i = 0; i < arr.length(); i++) {
						JSONObject o = arr.optJSONObject(i);
						BasicClientCookie c = new BasicClientCookie(o.optString("name"), o.optString("value"));
						c.setDomain(o.optString("domain", null));
						if (c.getDomain() != null) {
							c.setAttribute(org.apache.http.cookie.ClientCookie.DOMAIN_ATTR, c.getDomain());
						}
						c.setPath(o.optString("path", "/"));
						long exp = o.optLong("expiry", 0);
						if (exp > 0) {
							c.setExpiryDate(new Date(exp));
						}
						cookieStore.addCookie(c);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return cookieStore;
	}

	/** 从响应头的Set-Cookie里取cookie */
	public static synchronized void saveCookie(Context context, Header[] headers) {
		if (headers == null) {
			return;
		}
		CookieStore store = getCookie(context);
		for (Header h : headers) {
			if (!"Set-Cookie".equalsIgnoreCase(h.getName())) {
				continue;
			}
			String[] parts = h.getValue().split(";");
			String[] nv = parts[0].split("=", 2);
			if (nv.length < 2) {
				continue;
			}
			BasicClientCookie c = new BasicClientCookie(nv[0].trim(), nv[1].trim());
			c.setPath("/");
			for (int i = 1; i < parts.length; i++) {
				String[] kv = parts[i].split("=", 2);
				String k = kv[0].trim().toLowerCase(Locale.US);
				if (kv.length == 2 && "domain".equals(k)) {
					c.setDomain(kv[1].trim());
				} else if (kv.length == 2 && "path".equals(k)) {
					c.setPath(kv[1].trim());
				}
			}
			store.addCookie(c);
		}
		persistCookie(context, store);
	}

	public static synchronized void saveCookie(Context context, CookieStore store) {
		if (store == null) {
			return;
		}
		CookieStore own = getCookie(context);
		if (store != own) {
			for (Cookie c : store.getCookies()) {
				own.addCookie(c);
			}
		}
		persistCookie(context, own);
	}

	/** 退出登录时清除 */
	public static synchronized void clearCookie(Context context) {
		if (cookieStore != null) {
			cookieStore.clear();
		}
		if (context != null) {
			context.getApplicationContext().getSharedPreferences(COOKIE_PREF, Context.MODE_PRIVATE).edit().clear().commit();
		}
	}

	private static void persistCookie(Context context, CookieStore store) {
		if (context == null) {
			return;
		}
		JSONArray arr = new JSONArray();
		try {
			for (Cookie c : store.getCookies()) {
				JSONObject o = new JSONObject();
				o.put("name", c.getName());
				o.put("value", c.getValue());
				o.put("domain", c.getDomain());
				o.put("path", c.getPath());
				if (c.getExpiryDate() != null) {
					o.put("expiry", c.getExpiryDate().getTime());
				}
				arr.put(o);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		context.getApplicationContext().getSharedPreferences(COOKIE_PREF, Context.MODE_PRIVATE).edit()
				.putString("cookies", arr.toString()).commit();
	}

	// ---------------- 统计 ----------------

	public static void collectStringData(Context context, String code, String value) {
		ToolCollecteData.collectStringData(context, code, value);
	}

	public static void collectNumberData(Context context, String code, String value) {
		ToolCollecteData.collectNumberData(context, code, value);
	}

	public static void collectSDkStringData(Context context, String code, List<String> values) {
		ToolCollecteData.collectStringData(context, code, values == null ? "" : TextUtils.join("|", values));
	}

	// ---------------- 用户信息 ----------------

	/** 登录返回的data逐项存入 loginUser_xxx */
	public static void saveUserinfo(PreferenceUtil preferenceUtil, JSONObject data) {
		if (preferenceUtil == null || data == null) {
			return;
		}
		for (java.util.Iterator<String> it = data.keys(); it.hasNext();) {
			String key = it.next();
			Object v = data.opt(key);
			if (v == null || v instanceof JSONObject || v instanceof JSONArray || v == JSONObject.NULL) {
				continue;
			}
			preferenceUtil.saveString("loginUser_" + key, "bbtype".equals(key) ? com.prirerix.home.utils.PregHomeTools.localType(String.valueOf(v)) : String.valueOf(v));
			if ("conceivedDate".equals(key) && data.optLong(key) > 0) { // 体重记录页读取的怀孕时间（毫秒），首页加载前也要有
				preferenceUtil.saveString(com.lanravo.pregnancypartner.weight.WeightPreferenceKeys.Weight_Baby_Time, String.valueOf(data.optLong(key) * 1000));
			}
		}
	}

	/** 保存绑定的手机号，空表示未绑定 */
	public static void savaBindPhoneState(PreferenceUtil preferenceUtil, JSONObject data) {
		if (preferenceUtil == null || data == null) {
			return;
		}
		preferenceUtil.saveString("bindphone", data.optString("bindphone", ""));
	}

	public static boolean isBindPhoneState(Context context) {
		return !TextUtils.isEmpty(PreferenceUtil.getInstance(context).getString("bindphone", ""));
	}

	/** 友盟统计用的用户属性 */
	public static HashMap<String, String> getUserInfoForUM(Context context) {
		HashMap<String, String> map = new HashMap<String, String>();
		PreferenceUtil pu = PreferenceUtil.getInstance(context);
		String uid = pu.getString("loginUser_uid", "");
		map.put("login", TextUtils.isEmpty(uid) ? "2" : "1");
		map.put("nick", TextUtils.isEmpty(pu.getString("loginUser_nickname", "")) ? "2" : "1");
		map.put("head", TextUtils.isEmpty(pu.getString("loginUser_face", "")) ? "2" : "1");
		String bbtype = pu.getString("loginUser_bbtype", "");
		String birthday = pu.getString("loginUser_bbbirthday", "0");
		map.put("bbtype", bbtype);
		if ("1".equals(bbtype)) {
			map.put("week", calculatePregWeek(birthday));
		} else {
			map.put("week", bbtype);
		}
		map.put("city", pu.getString("loginUser_city", ""));
		return map;
	}

	public static boolean isStateOfPregnancy(Context context) {
		PreferenceUtil pu = PreferenceUtil.getInstance(context);
		String bbtype = pu.getString("loginUser_bbtype", "");
		if (TextUtils.isEmpty(bbtype)) {
			return "preg".equals(pu.getString("themeStyle", "preg"));
		}
		return "1".equals(bbtype);
	}

	/** 其他用户的状态（接口的bbtype：2 怀孕，1 有宝宝，0 备孕） */
	public static String getUserStatusByBbType(String bbtype, String bbbirthday) {
		if ("2".equals(bbtype)) {
			int week = calculateCurWeek(bbbirthday);
			if (week <= 0) {
				return "怀孕中";
			}
			return "怀孕" + Math.min(week, 42) + "周";
		} else if ("1".equals(bbtype) || "3".equals(bbtype)) {
			return getBabyAge(bbbirthday);
		} else if ("0".equals(bbtype)) {
			return "备孕中";
		} else if ("4".equals(bbtype)) {
			return "有宝宝";
		}
		return "";
	}

	private static String getBabyAge(String bbbirthday) {
		long birth = parseLong(bbbirthday);
		if (birth <= 0) {
			return "宝宝";
		}
		Calendar b = Calendar.getInstance();
		b.setTimeInMillis(birth * 1000);
		Calendar now = Calendar.getInstance();
		int months = (now.get(Calendar.YEAR) - b.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - b.get(Calendar.MONTH);
		if (now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH)) {
			months--;
		}
		if (months < 1) {
			long days = (System.currentTimeMillis() / 1000 - birth) / DAY;
			return "宝宝" + Math.max(days, 0) + "天";
		}
		if (months < 12) {
			return "宝宝" + months + "个月";
		}
		return "宝宝" + (months / 12) + "岁" + (months % 12 > 0 ? (months % 12) + "个月" : "");
	}

	public static void setAuthBackground(ImageView iv, String auth) {
		if (iv == null) {
			return;
		}
		if (TextUtils.isEmpty(auth) || "0".equals(auth)) {
			iv.setVisibility(View.GONE);
			return;
		}
		iv.setVisibility(View.VISIBLE);
		iv.setBackgroundResource("2".equals(auth) ? R.drawable.base_auth_expert : R.drawable.base_auth_daren);
	}

	private static final String[] CONSTELLATIONS = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座",
			"射手座", "摩羯座", "水瓶座", "双鱼座"};

	/** 接口给星座序号(1-12)或名称 */
	public static String getConstellation(String cons) {
		if (TextUtils.isEmpty(cons)) {
			return "";
		}
		try {
			int i = Integer.parseInt(cons.trim());
			if (i >= 1 && i <= 12) {
				return CONSTELLATIONS[i - 1];
			}
			return "";
		} catch (NumberFormatException e) {
			return cons;
		}
	}

	public static Integer getConstellationDrawable(String cons) {
		if (TextUtils.isEmpty(cons)) {
			return null;
		}
		for (String c : CONSTELLATIONS) {
			if (c.equals(cons)) {
				return R.drawable.base_constellation;
			}
		}
		return null;
	}

	public static void saveUserToSdCard(UserDetail detail) {
		if (detail == null) {
			return;
		}
		try {
			File f = new File(FileUtils.getAppFilesDir(), USER_FILE);
			OutputStreamWriter w = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
			try {
				w.write(new Gson().toJson(detail));
			} finally {
				w.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 没有保存过时返回一个空的UserDetail */
	public static UserDetail getUserInfoFromSDCard() {
		try {
			File f = new File(FileUtils.getAppFilesDir(), USER_FILE);
			if (f.exists()) {
				InputStreamReader r = new InputStreamReader(new FileInputStream(f), "UTF-8");
				UserDetail d;
				try {
					d = new Gson().fromJson(r, UserDetail.class);
				} finally {
					r.close();
				}
				if (d != null) {
					return d;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new UserDetail();
	}

	// ---------------- 时间/孕周 ----------------

	private static long parseLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 距预产期(秒)的孕期天数，0开始 */
	private static long pregDays(long edoSecond, long nowSecond) {
		long startSecond = edoSecond - PREG_DAYS * DAY;
		return (long) Math.floor((nowSecond - startSecond) / (double) DAY);
	}

	/** 当前孕周：满7天为一周（第w周从怀孕第w×7天起，与服务器的week同）；bbbirthday为预产期时间戳(秒) */
	public static int calculateCurWeek(String bbbirthday) {
		long edo = parseLong(bbbirthday);
		if (edo <= 0) {
			return 0;
		}
		long days = pregDays(edo, System.currentTimeMillis() / 1000);
		if (days < 0) {
			return 0;
		}
		return (int) (days / 7);
	}

	public static int calculateCurWeekCanNegative(String bbbirthday) {
		long edo = parseLong(bbbirthday);
		if (edo <= 0) {
			return 0;
		}
		long days = pregDays(edo, System.currentTimeMillis() / 1000);
		return (int) Math.floor(days / 7.0);
	}

	/** 某日(秒)对应的孕周 */
	public static int calculateCurWeekAboutData(long dateSecond, String bbbirthday) {
		long edo = parseLong(bbbirthday);
		if (edo <= 0) {
			return 0;
		}
		long days = pregDays(edo, dateSecond);
		if (days < 0) {
			return 0;
		}
		return (int) (days / 7);
	}

	/** 本周第几天，0-6 */
	public static int calculateCurDay(String bbbirthday) {
		long edo = parseLong(bbbirthday);
		long days = pregDays(edo, System.currentTimeMillis() / 1000);
		if (days < 0) {
			return 0;
		}
		return (int) (days % 7);
	}

	/** "孕X周+Y天" */
	public static String calculatePregWeek(String bbbirthday) {
		long edo = parseLong(bbbirthday);
		if (edo <= 0) {
			return "";
		}
		long days = pregDays(edo, System.currentTimeMillis() / 1000);
		if (days < 0) {
			days = 0;
		}
		long week = days / 7;
		long day = days % 7;
		return "孕" + week + "周" + (day > 0 ? "+" + day + "天" : "");
	}

	public static int getCurrDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
	}

	/** dateline(秒)距今：刚刚、x分钟前、x小时前、x天前、日期 */
	public static String calculateBeforeDay(String dateline) {
		long t = parseLong(dateline);
		if (t <= 0) {
			return "";
		}
		return getDiffByTimeStampString(t);
	}

	public static String getDiffByTimeStampString(long timeStamp) {
		long now = System.currentTimeMillis() / 1000;
		long diff = now - timeStamp;
		if (diff < 60) {
			return "刚刚";
		} else if (diff < 3600) {
			return diff / 60 + "分钟前";
		} else if (diff < DAY) {
			return diff / 3600 + "小时前";
		} else if (diff < 30 * DAY) {
			return diff / DAY + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timeStamp * 1000));
	}

	/** 聊天消息的时间：今天显示时分，昨天，其余显示日期 */
	public static String formatTimeStampString2(Context context, long when, boolean fullFormat) {
		if (when < 100000000000L) {
			when = when * 1000;
		}
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(when);
		Calendar now = Calendar.getInstance();
		String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(when));
		if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
			int d = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
			if (d == 0) {
				return hm;
			} else if (d == 1) {
				return "昨天 " + hm;
			}
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(when));
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(when));
	}

	public static String formatTimeStampString2(Context context, String when, boolean fullFormat) {
		return formatTimeStampString2(context, parseLong(when), fullFormat);
	}

	/** 倒计时（秒）拆成天、时、分、秒 */
	public static long calDay(long second) {
		return second / DAY;
	}

	public static String calHour(long second) {
		return two((second % DAY) / 3600);
	}

	public static String calMinute(long second) {
		return two((second % 3600) / 60);
	}

	public static String calSecond(long second) {
		return two(second % 60);
	}

	private static String two(long v) {
		return v < 10 ? "0" + v : String.valueOf(v);
	}

	// ---------------- 图片 ----------------

	/** 缩放到指定大小 */
	public static Bitmap deflate(Bitmap bitmap, int width, int height) {
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		Matrix m = new Matrix();
		m.postScale(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
	}

	public static Bitmap getRoundCornerBitmap(Bitmap bitmap, float roundPx) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** 解码采样率：不超过 maxW x maxH */
	public static int getFitSample(int width, int height, int maxW, int maxH) {
		int sample = 1;
		if (width <= 0 || height <= 0 || maxW <= 0 || maxH <= 0) {
			return sample;
		}
		while (width / (sample * 2) >= maxW || height / (sample * 2) >= maxH) {
			sample *= 2;
		}
		if (width / sample > maxW || height / sample > maxH) {
			sample *= 2;
		}
		return sample;
	}

	/** 采样率：短边不小于 w1/h1 */
	public static int getFitSample1(int width, int height, int w1, int h1) {
		if (w1 <= 0 || h1 <= 0) {
			return 1;
		}
		int s = Math.min(width / w1, height / h1);
		return s < 1 ? 1 : s;
	}

	/** 按角度旋转图片并写回原文件 */
	public static void rotateImg(String path, float degree) {
		try {
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, op);
			op.inSampleSize = getFitSample(op.outWidth, op.outHeight, 1024, 1024);
			op.inJustDecodeBounds = false;
			Bitmap bm = BitmapFactory.decodeFile(path, op);
			if (bm == null) {
				return;
			}
			Matrix m = new Matrix();
			m.postRotate(degree);
			Bitmap r = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
			FileOutputStream out = new FileOutputStream(path);
			r.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 压缩图片（按exif转正），保存到缓存目录，返回新路径 */
	public static String saveBitmapAndGetPath(Context context, String filePath) {
		return saveBitmapAndGetPath(context, filePath, null);
	}

	public static String saveBitmapAndGetPath(Context context, String filePath, Uri uri) {
		try {
			if (TextUtils.isEmpty(filePath) && uri != null) {
				filePath = uri.getPath();
			}
			if (TextUtils.isEmpty(filePath)) {
				return filePath;
			}
			Bitmap bm = saveBitmapAndGetPath2(context, filePath);
			if (bm == null) {
				return filePath;
			}
			File dir = new File(FileUtils.getAppFilesDir(), "upload");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File out = new File(dir, System.currentTimeMillis() + ".jpg");
			FileOutputStream fos = new FileOutputStream(out);
			bm.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.close();
			return out.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return filePath;
		}
	}

	/** 按800x800以内解码并转正 */
	public static Bitmap saveBitmapAndGetPath2(Context context, String filePath) {
		try {
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, op);
			op.inSampleSize = getFitSample(op.outWidth, op.outHeight, 800, 800);
			op.inJustDecodeBounds = false;
			Bitmap bm = BitmapFactory.decodeFile(filePath, op);
			if (bm == null) {
				return null;
			}
			int degree = 0;
			try {
				int o = new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				degree = o == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
						: o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
			} catch (Exception e) {
			}
			if (degree != 0) {
				Matrix m = new Matrix();
				m.postRotate(degree);
				bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
			}
			return bm;
		} catch (OutOfMemoryError e) {
			System.gc();
			return null;
		}
	}

	/** 把图片画成 x*y 的圆角图（圆角半径 = 较短边 / outerRadiusRat） */
	public static Bitmap createFramedPhoto(int x, int y, Bitmap image, int outerRadiusRat) {
		if (image == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF outer = new RectF(0, 0, x, y);
		float r = outerRadiusRat > 0 ? Math.min(x, y) / (float) outerRadiusRat : 0;
		canvas.drawRoundRect(outer, r, r, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(image, new Rect(0, 0, image.getWidth(), image.getHeight()), new Rect(0, 0, x, y), paint);
		return output;
	}
}
