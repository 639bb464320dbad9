/*
 * Runs one HTTP request on a worker thread and reports the outcome to a callback on the main
 * thread. run posts onStart, then picks a path: a multipart upload when a file key was given, a
 * plain POST for method POST, and otherwise the signed GET through CustomerHttpClient. Any
 * exception is logged and treated as no response. The final post calls onSuccess when the response
 * text is non-empty and onFault with a fixed message otherwise, so the callback cannot tell an
 * exception from an empty body or a non-200 upload.
 */
package com.lanravo.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanravo.net.CustomerHttpClient;
import com.lanravo.utils.Define;
import com.lanravo.utils.Logcat;
import com.lanravo.utils.Tools;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网络请求任务：在线程池中执行，method 0 为带签名的GET，1 为POST；结果交给回调（主线程）
 */
public class LmbRequestRunabel implements Runnable {

	public static final int GET = 0;
	public static final int POST = 1;

	private static final String TAG = "LmbRequestRunabel";
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final Context mContext;
	private final int requestId;
	private final String requestUrl;
	private final int method;
	private final Map<String, String> requestParams;
	private final LmbRequestCallBack callBack;
	/** 上传：文件字段名、本地文件路径或图片 */
	private String fileKey;
	private String filePath;
	private Bitmap bitmap;

	public LmbRequestRunabel(Context context, int requestId, String url, Map<String, String> params, LmbRequestCallBack callBack) {
		this(context, requestId, url, GET, params, callBack);
	}

	/** isUseOldInterface：旧接口（点赞、举报等）以 POST 表单提交，否则为带签名的 GET */
	public LmbRequestRunabel(Context context, int requestId, String url, Map<String, String> params, LmbRequestCallBack callBack,
			boolean isUseOldInterface) {
		this(context, requestId, url, isUseOldInterface ? POST : GET, params, callBack);
	}

	public LmbRequestRunabel(Context context, int requestId, String url, int method, Map<String, String> params, LmbRequestCallBack callBack) {
		// The application context is held instead of the caller's, so a screen is not kept alive
		// while the request runs; a null context stays null.
		this.mContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.requestId = requestId;
		this.requestUrl = url;
		this.method = method;
		// An empty map as default lets every request path and onSuccess use requestParams without
		// null checks.
		this.requestParams = params == null ? new LinkedHashMap<String, String>() : params;
		this.callBack = callBack;
	}

	/** 表单上传一个文件（filePath）或图片（bitmap，存为jpg），其余参数为普通字段 */
	public LmbRequestRunabel(Context context, int requestId, String url, Map<String, String> params, String fileKey, String filePath,
			Bitmap bitmap, LmbRequestCallBack callBack) {
		// Uploads always use POST, and run checks fileKey before method, so the method plays no
		// part once a key is set.
		this(context, requestId, url, POST, params, callBack);
		this.fileKey = fileKey;
		this.filePath = filePath;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		// onStart is posted, not called, so it arrives asynchronously; the result is later posted
		// to the same main-looper handler, so onStart still comes before onSuccess or onFault.
		if (callBack != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callBack.onStart(requestId);
				}
			});
		}
		String response = null;
		try {
			if (fileKey != null) {
				response = upload();
			} else if (method == POST) {
				// Passing a copy keeps any change the client makes to its argument out of the map
				// later handed to onSuccess.
				response = CustomerHttpClient.post(mContext, requestUrl, new LinkedHashMap<String, String>(requestParams));
			} else {
				response = CustomerHttpClient.getByMd5(mContext, requestUrl, requestParams);
			}
		} catch (Exception e) {
			Logcat.e(TAG, "request failed: " + requestUrl + " " + e);
		}
		// Without a callback the request still runs for its side effects, such as the cookies the
		// upload path saves.
		if (callBack == null) {
			return;
		}
		final String result = response;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// An empty string counts as failure, the same as null.
				if (!TextUtils.isEmpty(result)) {
					callBack.onSuccess(requestId, requestUrl, requestParams, result);
				} else {
					callBack.onFault(requestId, requestUrl, "网络不给力，请稍后再试");
				}
			}
		});
	}

	/**
	 * Builds a browser-compatible UTF-8 multipart form from the caller's params plus client fields
	 * and a timestamp in whole seconds (12345678 ms becomes "12345"), then adds one file part. It
	 * sends the form with the shared client and the stored cookies, saves the response cookies,
	 * and returns the body only for status 200.
	 */
	private String upload() throws Exception {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create().setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
				.setCharset(Charset.forName("UTF-8"));
		ContentType text = ContentType.create("text/plain", Charset.forName("UTF-8"));
		LinkedHashMap<String, String> all = new LinkedHashMap<String, String>(requestParams);
		// These keys are written after the caller's params, so they replace any caller values
		// under the same names.
		all.put("os", "android");
		all.put("client_flag", BaseDefine.CLIENT_FLAG);
		all.put("client_ver", Define.client_ver);
		all.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		for (Map.Entry<String, String> e : all.entrySet()) {
			// Null values are sent as empty text fields.
			builder.addTextBody(e.getKey(), e.getValue() == null ? "" : e.getValue(), text);
		}
		// A bitmap wins over filePath and is sent as JPEG at quality 90 under the name image.jpg.
		// If neither is usable (empty path or missing file), the form goes out with no file part.
		if (bitmap != null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
			builder.addBinaryBody(fileKey, bos.toByteArray(), ContentType.create("image/jpeg"), "image.jpg");
		} else if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
			builder.addBinaryBody(fileKey, new File(filePath));
		}
		HttpPost post = new HttpPost(requestUrl);
		post.setEntity(builder.build());
		DefaultHttpClient client = CustomerHttpClient.getHttpClient();
		CookieStore cookies = Tools.getCookie(mContext);
		if (cookies != null) {
			client.setCookieStore(cookies);
		}
		HttpResponse resp = client.execute(post);
		// Cookies are saved before the status check, so even a failed upload updates the stored
		// session.
		Tools.saveCookie(mContext, resp.getAllHeaders());
		String body = EntityUtils.toString(resp.getEntity(), "UTF-8");
		// Any status other than 200 returns null, which run reports through onFault.
		return resp.getStatusLine().getStatusCode() == 200 ? body : null;
	}
}
