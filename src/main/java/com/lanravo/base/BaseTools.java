/*
 * Shared static helpers used by all modules. They cover a background thread pool, tolerant
 * parsing, unwrapping of JSON results, device and screen queries, spans for tag icons and keyword
 * highlights, file decoding and hashing, dialogs and toasts, cookies, and statistics. Many methods
 * only delegate to Tools, ToolSoftInput or ToolCollecteData. Several of those with logic of their
 * own catch failures and return a default, an empty string or null instead of throwing.
 */
package com.lanravo.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanravo.gson.GsonDealWith;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.utils.EmojiUtils;
import com.lanravo.utils.MD5;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.utils.ToolSoftInput;
import com.lanravo.utils.Tools;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 公共工具（各模块共用）
 */
public class BaseTools {

	/**
	 * Five daemon threads shared across the app; further tasks wait in the pool's unbounded queue,
	 * and the threads do not keep the process alive.
	 */
	private static final ExecutorService executorService = Executors.newFixedThreadPool(5, new java.util.concurrent.ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			// 后台线程，不阻止进程退出
			Thread t = new Thread(r, "lmb-bg");
			t.setDaemon(true);
			return t;
		}
	});
	/**
	 * Time of the last accepted click, shared by every caller of isFastDoubleClick.
	 */
	private static long lastClickTime;

	public static ExecutorService getExecutorService() {
		return executorService;
	}

	public static boolean isEmpty(String s) {
		return Tools.isEmpty(s);
	}

	public static boolean isListEmpty(Collection<?> list) {
		// Null counts as empty.
		return list == null || list.isEmpty();
	}

	public static int inParseInt(String s) {
		try {
			// Null, blank or non-numeric input all give 0, so a real 0 cannot be told apart from a
			// failure; " 42 " gives 42.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 把字符串按默认值的类型解析，失败返回默认值 */
	public static Object parseSimpleObject(String s, Object def) {
		try {
			// The type of def picks the parser: def 0 with "12" gives Integer 12, and def 0L with
			// "x" gives 0L. A null s makes trim throw, which returns def. Boolean never fails,
			// because anything other than "true" in any case gives false.
			if (def instanceof Integer) {
				return Integer.valueOf(s.trim());
			} else if (def instanceof Long) {
				return Long.valueOf(s.trim());
			} else if (def instanceof Float) {
				return Float.valueOf(s.trim());
			} else if (def instanceof Double) {
				return Double.valueOf(s.trim());
			} else if (def instanceof Boolean) {
				return Boolean.valueOf(s.trim());
			}
			// For any other def type, s is returned as it is, or def when s is null.
			return s == null ? def : s;
		} catch (Exception e) {
			return def;
		}
	}

	public static synchronized boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		// A click within 500 ms of the last accepted one is rejected without moving lastClickTime.
		// Taps every 400 ms are accepted at 0, 800 and 1600, so every other tap passes.
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static <T> LmbRequestResult<T> getJsonResult(String json, Class<T> cls) {
		LmbRequestResult<T> result = new LmbRequestResult<T>();
		// Empty input returns an empty result object, never null.
		if (TextUtils.isEmpty(json)) {
			return result;
		}
		try {
			JSONObject obj = new JSONObject(json);
			result.ret = obj.optString("ret");
			result.msg = obj.optString("msg");
			result.timestamp = obj.optString("timestamp");
			// data is used as is when already an instance of cls, turned into a string when cls is
			// String, and otherwise parsed by Gson from its JSON text. A JSONObject or JSONArray
			// cls that does not match leaves data null, as do a missing key and JSON null.
			Object data = obj.opt("data");
			if (data != null && data != JSONObject.NULL) {
				if (cls.isInstance(data)) {
					result.data = cls.cast(data);
				} else if (cls == String.class) {
					result.data = cls.cast(String.valueOf(data));
				} else if (cls != JSONObject.class && cls != JSONArray.class) {
					result.data = GsonDealWith.parseStringData(data.toString(), cls);
				}
			}
		} catch (Exception e) {
			// Parse errors are printed and swallowed, and the result keeps whatever fields were
			// filled before the failure.
			e.printStackTrace();
		}
		return result;
	}

	// ---------------- 设备 ----------------

	public static String getIMEI(Context context) {
		String id = null;
		try {
			// Reads Settings.Secure.ANDROID_ID; a null, empty or unreadable id falls back to a
			// fixed constant, so the result is never empty.
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
		if (TextUtils.isEmpty(id)) {
			id = "000000000000000";
		}
		return id;
	}

	public static String getDeviceID(Context context) {
		return getIMEI(context);
	}

	public static String getPhoneType() {
		return Tools.getPhoneType();
	}

	public static String getPhoneOSVersion() {
		return Tools.getPhoneOSVersion();
	}

	public static String getLocalIpAddress(Context context) {
		return Tools.getLocalIpAddress();
	}

	public static String getAppVersionName(Context context) {
		return Tools.getAppVersionName(context);
	}

	public static boolean isNetworkAvailable(Context context) {
		return Tools.isNetworkAvailable(context);
	}

	public static boolean isActivityRuning(Activity activity) {
		if (activity == null || activity.isFinishing()) {
			return false;
		}
		// isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
	}

	// ---------------- 屏幕/控件 ----------------

	public static int dip2px(Context context, float dp) {
		return Tools.dip2px(context, dp);
	}

	public static Point getScreenSize(Context context) {
		return Tools.getScreenSize(context);
	}

	public static DisplayMetrics getWidthHeightPixels(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static int[] getLocation(View v) {
		// Returns a new [x, y] array in absolute screen coordinates.
		int[] loc = new int[2];
		v.getLocationOnScreen(loc);
		return loc;
	}

	public static void hideInputBoard(Activity activity) {
		Tools.hideInputBoard(activity);
	}

	public static void hideSoftInputFromWindow(Context context, View view) {
		ToolSoftInput.hideInputBoard(context, view);
	}

	public static void setDrawable2ltrb(Context context, TextView tv, int left, int top, int right, int bottom) {
		if (tv != null) {
			// The arguments are drawable resource ids, with 0 meaning none; a null view is
			// ignored.
			tv.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
		}
	}

	/** 边框背景：线宽、圆角、线色、填充色、虚线长、虚线间隔 */
	public static Drawable getBorder(int strokeWidth, int radius, int strokeColor, int fillColor, int dashWidth, int dashGap) {
		GradientDrawable d = new GradientDrawable();
		d.setShape(GradientDrawable.RECTANGLE);
		// The radius and widths are raw pixels, so dp values must be converted first; a dashWidth
		// of 0 draws a solid border.
		d.setCornerRadius(radius);
		d.setColor(fillColor);
		d.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
		return d;
	}

	/** 标题前加标签图标 */
	public static void addTagText(TextView tv, List<Integer> tagResIds) {
		// A null view, null list or empty list leaves the text unchanged.
		if (tv == null || tagResIds == null || tagResIds.isEmpty()) {
			return;
		}
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		for (Integer id : tagResIds) {
			// Null or zero ids are skipped, so the remaining icons are still added.
			if (id == null || id == 0) {
				continue;
			}
			Drawable d = tv.getContext().getResources().getDrawable(id);
			if (d == null) {
				continue;
			}
			int h = (int) tv.getTextSize();
			// Each icon takes the text size as its height and keeps its aspect ratio: a 40x20
			// drawable beside 30 px text becomes 60x30.
			int w = d.getIntrinsicHeight() > 0 ? d.getIntrinsicWidth() * h / d.getIntrinsicHeight() : h;
			d.setBounds(0, 0, w, h);
			int start = ssb.length();
			// Each icon takes a placeholder character and a space, but the image span covers only
			// the first, which leaves a space after every icon.
			ssb.append("t ");
			ssb.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// The current text, spans included, is appended after the icons, so a second call puts
		// another set of icons in front.
		ssb.append(tv.getText());
		tv.setText(ssb);
	}

	/** 把文字（可带表情）中的关键词高亮 */
	public static SpannableStringBuilder parseSpannableString(SpannableStringBuilder ssb, String text, Context context,
			Html.ImageGetter imageGetter, String keyword, int keywordStyle, int normalStyle) {
		if (ssb == null) {
			ssb = new SpannableStringBuilder();
		}
		if (TextUtils.isEmpty(text)) {
			return ssb;
		}
		// start marks where this text begins, so styling and keyword matching leave content
		// already in ssb untouched.
		int start = ssb.length();
		// Emoji tags are converted and the HTML rendered first, so keyword offsets are measured on
		// the displayed text and not on the raw input.
		ssb.append(Html.fromHtml(EmojiUtils.convertTag(text), imageGetter, null));
		// A style id of 0 skips that styling.
		if (normalStyle != 0) {
			ssb.setSpan(new TextAppearanceSpan(context, normalStyle), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (!TextUtils.isEmpty(keyword) && keywordStyle != 0) {
			String s = ssb.toString();
			// Matches are found left to right without overlap: the keyword "aa" in "aaa"
			// highlights only the first two characters.
			int idx = s.indexOf(keyword, start);
			while (idx >= 0) {
				ssb.setSpan(new TextAppearanceSpan(context, keywordStyle), idx, idx + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				idx = s.indexOf(keyword, idx + keyword.length());
			}
		}
		return ssb;
	}

	/** 从文件读图，path 为空时 file 是完整路径 */
	public static Drawable getDrawableFromFile(Context context, String path, File file) {
		if (file == null) {
			return null;
		}
		// An empty path uses file as given; otherwise only file's name is joined to path, so path
		// "/a" with file "/b/c.png" reads "/a/c.png".
		File f = TextUtils.isEmpty(path) ? file : new File(path, file.getName());
		if (!f.exists()) {
			return null;
		}
		try {
			android.graphics.Bitmap bm = BitmapFactory.decodeFile(f.getAbsolutePath());
			return bm == null ? null : new BitmapDrawable(context.getResources(), bm);
		} catch (Throwable e) {
			// Catching Throwable also covers OutOfMemoryError from decoding large images; every
			// failure gives null.
			return null;
		}
	}

	public static String getFileHashByMD5(String path) {
		try {
			// Streams the file in 8 KB chunks into an MD5 digest and returns it as hex through
			// MD5.toHex; any error, such as a missing file, gives an empty string.
			MessageDigest md = MessageDigest.getInstance("MD5");
			FileInputStream in = new FileInputStream(path);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				md.update(buf, 0, n);
			}
			in.close();
			return MD5.toHex(md.digest());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDiffByTimeStampString(String timeStamp) {
		try {
			// A null or non-numeric stamp gives an empty string instead of throwing.
			return Tools.getDiffByTimeStampString(Long.parseLong(timeStamp.trim()));
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDiffByTimeStampString(long timeStamp) {
		return Tools.getDiffByTimeStampString(timeStamp);
	}

	/** 用浏览器打开 */
	public static void viewUri(Context context, String url) {
		Tools.openUrlwithBrowsable(context, url);
	}

	// ---------------- 对话框/提示 ----------------

	public static void showShortToast(Context context, String msg) {
		// A null context or an empty message shows nothing.
		if (context != null && !TextUtils.isEmpty(msg)) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showConfirmDialog(Context context, String title, String text, DialogInterface.OnClickListener onSubmitButtonClick,
			String cancelButtonText, DialogInterface.OnClickListener cancelClick, boolean cancelable) {
		// The positive button text is fixed to 确定, and an empty cancel label falls back to 取消.
		showConfirmDialog(context, title, text, "确定", onSubmitButtonClick, TextUtils.isEmpty(cancelButtonText) ? "取消" : cancelButtonText,
				cancelClick, cancelable);
	}

	public static void showConfirmDialog(Context context, String text, int okResId, DialogInterface.OnClickListener onSubmit, boolean cancelable) {
		showConfirmDialog(context, text, context.getString(okResId), onSubmit, cancelable);
	}

	public static void showConfirmDialog(Context context, String text, String okText, DialogInterface.OnClickListener onSubmit, boolean cancelable) {
		// This form has no title and no cancel listener, so its cancel button only closes the
		// dialog.
		showConfirmDialog(context, null, text, okText, onSubmit, "取消", null, cancelable);
	}

	/** 确认框；cancelClick 为空时取消键只关闭对话框 */
	public static void showConfirmDialog(Context context, String title, String text, String okText, DialogInterface.OnClickListener onSubmit,
			String cancelText, DialogInterface.OnClickListener cancelClick, boolean cancelable) {
		// A finishing activity cannot reliably host a new dialog window, so the call returns
		// without showing anything.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title)) {
			b.setTitle(title);
		}
		b.setMessage(text);
		b.setPositiveButton(okText, onSubmit);
		b.setNegativeButton(cancelText, cancelClick != null ? cancelClick : dismiss());
		b.setCancelable(cancelable);
		b.show();
	}

	public static void showOneButtonDialog(Context context, String text, String okText, DialogInterface.OnClickListener onClick) {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		// Not cancelable, so the single button is the only way to close it.
		new AlertDialog.Builder(context).setMessage(text).setPositiveButton(okText, onClick).setCancelable(false).show();
	}

	static DialogInterface.OnClickListener dismiss() {
		// Returns a new listener that only dismisses the dialog it belongs to.
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
	}

	// ---------------- cookie/登录 ----------------

	public static CookieStore getCookie(Context context) {
		return Tools.getCookie(context);
	}

	public static void clearCookie(Context context) {
		Tools.clearCookie(context);
	}

	/** 登录接口返回的其他域名的登录cookie：[{"domain":..,"name":..,"value":..}] */
	public static void domainLogin(Context context, JSONArray array) {
		if (context == null || array == null) {
			return;
		}
		// New cookies are added to the same store that Tools returns for this context.
		CookieStore store = Tools.getCookie(context);
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o == null) {
				continue;
			}
			// The name falls back to "key" only when "name" is absent; non-object entries and
			// entries with no usable name are skipped.
			String name = o.optString("name", o.optString("key"));
			if (TextUtils.isEmpty(name)) {
				continue;
			}
			BasicClientCookie c = new BasicClientCookie(name, o.optString("value"));
			c.setDomain(o.optString("domain"));
			c.setAttribute(org.apache.http.cookie.ClientCookie.DOMAIN_ATTR, c.getDomain()); // 整个域名（含子域名）都带上
			// The path defaults to "/" when the entry gives none.
			c.setPath(o.optString("path", "/"));
			store.addCookie(c);
		}
		// Saved once, after every entry has been added.
		Tools.saveCookie(context, store);
	}

	// ---------------- 统计 ----------------

	public static void collectStringData(Context context, String code) {
		ToolCollecteData.collectStringData(context, code);
	}

	public static void collectStringData(Context context, String code, String value) {
		ToolCollecteData.collectStringData(context, code, value);
	}

	/** v7统计：事件号、友盟事件和值，同时报给服务器 */
	public static void dataStatV7(Context context, String code, String umEvent, String umValue, String value) {
		ToolCollecteData.collectStringData(context, code, value);
	}

	public static void dataStatV7(Context context, String code, Map<String, String> umMap, String value) {
		ToolCollecteData.collectStringData(context, code, value);
	}
}
