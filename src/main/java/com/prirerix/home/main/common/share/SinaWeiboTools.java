/*
 * Posts text and an image to Sina Weibo. Each upload method first gets a cached OAuth2 token from
 * getOauth2AccessToken and starts a location request through get_LBS, which can overwrite the
 * shared static lat and lng. It then trims the text and hands it to StatusesAPI with a listener
 * that reports the outcome to the caller's Handler through sendMessgeHandler, as msg.what 1 or 0.
 * update instead posts a plain status with a direct HTTPS form request and returns a code. The
 * nested verifier and trust manager pass every check to the platform defaults.
 */
package com.prirerix.home.main.common.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.prirerix.home.R;
import com.prirerix.home.utils.BaiduMapLocation;
import com.prirerix.home.utils.PregHomeTools;
import com.prirerix.home.utils.PregLocationListener;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.lanravo.utils.Logcat;
import com.weibo.net.Token;
import com.weibo.net.Weibo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaWeiboTools {
	/**
	 * Used as Message.what for a successful share and returned by update on HTTP 200; every
	 * failure path uses 0 instead.
	 */
	public static final int RESULT_OK_CODE = 1;
	/**
	 * Shared by every upload call; get_LBS replaces both with the last position reported as a
	 * success, and each upload reads whatever they hold when it calls StatusesAPI.
	 */
	public static String lng = "114.06667";// 深圳的经纬度
	public static String lat = "22.61667";

	/**
	 * Shares an image loaded from imgUrl. With no token the handler gets a failure at once; if the
	 * bitmap cannot be parsed, nothing is posted and the handler is never called.
	 */
	public static void upload(final Context context, String text, String imgUrl, final Handler weiboHandler) {
		Logcat.d("appKey = " + Weibo.getAppKey());
		Logcat.d("appKey = YOUR_WEIBO_APP_KEY");
		final Oauth2AccessToken acToken = getOauth2AccessToken(context);
		// 获取地理信息 定位
		get_LBS(context);
		if (acToken != null) {
			Logcat.d("o2AccessToken = " + acToken.getExpiresTime());
			Bitmap bmUpload = PregHomeTools.parseBitmap(imgUrl);
			if (null != bmUpload) {
				// Text longer than 140 characters keeps its first 139, e.g. a 150-character text
				// is posted as characters 0 to 138.
				if (null != text && text.length() > 140) {
					text = text.substring(0, 139);
				}
				final String content = text;
				StatusesAPI mStatusesAPI = new StatusesAPI(context, "YOUR_WEIBO_APP_KEY", acToken);
				mStatusesAPI.upload(content, bmUpload, lat, lng, new RequestListener() {
					// Set by onComplete so that an exception arriving later on the same listener
					// does not report failure after success was already sent.
					private boolean isShareOK = false;

					@Override
					public void onWeiboException(WeiboException wbException) {
						Logcat.d("exception = " + wbException.getMessage());
						if (!isShareOK) {
							sendMessgeHandler(weiboHandler, parserCode(wbException.getMessage()), false);
						}
						// Cleared after each exception, so the guard only suppresses a failure
						// report when it comes after a completion.
						isShareOK = false;
					}

					@Override
					public void onComplete(String respSuccecc) {
						Logcat.d("response = " + respSuccecc);
						isShareOK = true;
						if (null != weiboHandler) {
							sendMessgeHandler(weiboHandler, RESULT_OK_CODE, true);
						}
					}
				});
			}
		} else {
			if (null != weiboHandler) {
				// Without a token the caller learns of failure immediately, before any network
				// request is made.
				sendMessgeHandler(weiboHandler, 0, false);
			}
		}
	}

	/**
	 * Filled once by getOauth2AccessToken and kept for the life of the process; every later upload
	 * reuses this instance.
	 */
	private static Oauth2AccessToken o2AccessToken = null;

	/**
	 * Same flow as the URL variant, except that the posted image is always the bundled yunqi_icon
	 * drawable.
	 */
	public static void upload(final Context context, String text, final Handler weiboHandler) {
		Logcat.d("appKey = " + Weibo.getAppKey());
		Logcat.d("appKey = YOUR_WEIBO_APP_KEY");

		final Oauth2AccessToken acToken = getOauth2AccessToken(context);
		// 获取地理信息 定位
		get_LBS(context);

		if (acToken != null) {
			Logcat.d("o2AccessToken = " + acToken.getExpiresTime());
			Resources r = context.getResources();
			Bitmap bmUpload = BitmapFactory.decodeResource(r, R.drawable.yunqi_icon);
			if (null != bmUpload) {
				if (null != text && text.length() > 140) {
					text = text.substring(0, 139);
				}
				final String content = text;
				StatusesAPI mStatusesAPI = new StatusesAPI(context, "YOUR_WEIBO_APP_KEY", acToken);
				mStatusesAPI.upload(content, bmUpload, lat, lng, new RequestListener() {
					private boolean isShareOK = false;

					@Override
					public void onWeiboException(WeiboException wbException) {
						Logcat.d("exception = " + wbException.getMessage());
						if (!isShareOK) {
							sendMessgeHandler(weiboHandler, parserCode(wbException.getMessage()), false);
						}
						isShareOK = false;
					}

					@Override
					public void onComplete(String respSuccecc) {
						Logcat.d("response = " + respSuccecc);
						isShareOK = true;
						if (null != weiboHandler) {
							sendMessgeHandler(weiboHandler, RESULT_OK_CODE, true);
						}
					}
				});
			}
		} else {
			if (null != weiboHandler) {
				sendMessgeHandler(weiboHandler, 0, false);
			}
		}
	}

	/**
	 * Posts a bitmap supplied by the caller. A null bitmap with a valid token skips the upload and
	 * leaves the handler uncalled.
	 */
	public static void uploadBitmap(Context context, String text, Bitmap bmUpload, final Handler uploadHandler) {
		Logcat.d("appKey = " + Weibo.getAppKey());
		Logcat.d("appKey = YOUR_WEIBO_APP_KEY");
		get_LBS(context);
		// The local name hides the static field, but the value still comes from the cached token.
		Oauth2AccessToken o2AccessToken = getOauth2AccessToken(context);
		if (o2AccessToken != null) {
			Logcat.d("o2AccessToken = " + o2AccessToken.getExpiresTime());
			if (null != bmUpload) {
				if (null != text && text.length() > 140) {
					text = text.substring(0, 139);
				}
				final String content = text;
				StatusesAPI mStatusesAPI = new StatusesAPI(context, "YOUR_WEIBO_APP_KEY", o2AccessToken);
				mStatusesAPI.upload(content, bmUpload, lat, lng, new RequestListener() {

					private boolean isShareOK = false;

					@Override
					public void onWeiboException(WeiboException wbException) {
						Logcat.d("exception = " + wbException.getMessage());
						if (!isShareOK) {
							sendMessgeHandler(uploadHandler, parserCode(wbException.getMessage()), false);
						}
						isShareOK = false;
					}

					@Override
					public void onComplete(String respSuccecc) {
						Logcat.d("response = " + respSuccecc);
						isShareOK = true;
						if (null != uploadHandler) {
							sendMessgeHandler(uploadHandler, RESULT_OK_CODE, true);
						}
					}

				});
			}
		} else {
			if (null != uploadHandler) {
				sendMessgeHandler(uploadHandler, 0, false);
			}
		}
	}

	/**
	 * Passes the picture URL to StatusesAPI.uploadUrlText instead of image bytes. A null picURL
	 * skips the upload without notifying the handler.
	 */
	public static void uploadUrlText(Context context, String text, String picURL, final Handler uploadHandler) {
		Logcat.d("appKey = " + Weibo.getAppKey());
		Logcat.d("appKey = YOUR_WEIBO_APP_KEY");
		get_LBS(context);
		Oauth2AccessToken o2AccessToken = getOauth2AccessToken(context);
		if (o2AccessToken != null) {
			Logcat.d("o2AccessToken = " + o2AccessToken.getExpiresTime());
			if (null != picURL) {
				if (null != text && text.length() > 140) {
					text = text.substring(0, 139);
				}
				final String content = text;
				StatusesAPI mStatusesAPI = new StatusesAPI(context, "YOUR_WEIBO_APP_KEY", o2AccessToken);
				mStatusesAPI.uploadUrlText(content, picURL, null, lat, lng, new RequestListener() {

					private boolean isShareOK = false;

					@Override
					public void onWeiboException(WeiboException wbException) {
						Logcat.d("exception = " + wbException.getMessage());
						if (!isShareOK) {
							sendMessgeHandler(uploadHandler, parserCode(wbException.getMessage()), false);
						}
						isShareOK = false;
					}

					@Override
					public void onComplete(String respSuccecc) {
						Logcat.d("response = " + respSuccecc);
						isShareOK = true;
						if (null != uploadHandler) {
							sendMessgeHandler(uploadHandler, RESULT_OK_CODE, true);
						}
					}

				});
			}
		} else {
			if (null != uploadHandler) {
				sendMessgeHandler(uploadHandler, 0, false);
			}
		}
	}

	/**
	 * Reads error_code from a JSON error message. It returns 0 when the field is missing, because
	 * optInt defaults to 0, or when the message is not valid JSON.
	 */
	protected static int parserCode(String errJsonMsg) {
		int errCode = 0;
		JSONObject errJsonObjet;
		try {
			errJsonObjet = new JSONObject(errJsonMsg);
			errCode = errJsonObjet.optInt("error_code");
			Logcat.d("errCode = " + errCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return errCode;
	}

	/**
	 * Posts a plain status as a form POST to Weibo.SERVER plus "statuses/update.json". It returns
	 * the server's error_code when the body has one, 1 on HTTP 200, and 0 for any other status,
	 * any exception, or an OutOfMemoryError.
	 */
	public static int update(String token, String source, String status) {
		try {
			int ecd = 0;
			String url = Weibo.SERVER + "statuses/update.json";
			HttpsURLConnection conn = null;
			BufferedReader in = null;
			try {
				conn = (HttpsURLConnection) new URL(url).openConnection();
				conn.setDoOutput(true);// 需要输出
				conn.setDoInput(true);// 需要输入
				conn.setRequestMethod("POST");// 设定请求的方法为"POST"，默认是GET
				conn.setRequestProperty("Content-Type", // 定义 法发送的数据为表单类型
						"application/x-www-form-urlencoded");

				conn.connect();
				DataOutputStream out = new DataOutputStream(conn.getOutputStream());// 生成一个输出类对象
				// source and status are URL-encoded; the token is appended exactly as given.
				String content = "source=" + URLEncoder.encode(source) + "&access_token=" + token + "&status=" + URLEncoder.encode(status);
				out.writeBytes(content);// 写入要输出的数据
				out.flush();
				out.close();

				// HttpURLConnection throws from getInputStream when the status is 400 or above, so
				// such responses end in the catch below and yield 0.
				InputStream u = conn.getInputStream();
				in = new BufferedReader(new InputStreamReader(u));
				String line;
				StringBuffer buffer = new StringBuffer();
				while ((line = in.readLine()) != null) {
					buffer.append(line);
				}

				JSONObject job = new JSONObject(buffer.toString());
				try {
					// An error_code in the body takes precedence over the HTTP status; if it
					// cannot be read as an int, the method returns 0.
					if (job.has("error_code")) {
						return job.getInt("error_code");
					}
				} catch (Exception e) {
					return ecd;
				}

				conn.disconnect();
				// The status is read only after the body was parsed and held no error_code; 200
				// maps to 1, and every other code maps to 0.
				int cah = conn.getResponseCode();
				if (cah == 200) {
					ecd = 1;
				} else if (cah == 400) {
					ecd = 0;
				} else {
					ecd = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				ecd = 0;
				return ecd;
			} finally {
				// This runs on every exit from the try, including the early returns of error_code,
				// so the reader and connection are always released.
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			return ecd;

		} catch (OutOfMemoryError e) {// 处理内存溢出
			// After an OutOfMemoryError, control falls through to the final return of 0.
			System.gc();
		}
		return 0;
	}

	/**
	 * Prefers the token held by the Weibo singleton, copying its token string and expiry.
	 * Otherwise it uses the "sina_token" preference, which carries no expiry. It returns null when
	 * neither exists, and a later call then tries again.
	 */
	public static Oauth2AccessToken getOauth2AccessToken(Context context) {
		Token acToken = Weibo.getInstance().mAccessToken;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String sinaToken = sp.getString("sina_token", "");
		Logcat.d("token is null ?  = " + (acToken == null));
		Logcat.d("sinaToken is empty ?  = " + TextUtils.isEmpty(sinaToken));
		// Once the cache is set, a newer SDK token or a changed preference is never picked up by
		// this method.
		if (null == o2AccessToken) {
			if (null != acToken) {
				o2AccessToken = new Oauth2AccessToken();
				o2AccessToken.setToken(acToken.mToken);
				o2AccessToken.setExpiresTime(acToken.mExpiresIn);
			} else {// 使用保存的 sina_token
				if (!TextUtils.isEmpty(sinaToken)) {
					o2AccessToken = new Oauth2AccessToken();
					o2AccessToken.setToken(sinaToken);
				}
			}
		}
		return o2AccessToken;
	}

	/**
	 * Passes every check to the platform's default hostname verifier, captured once when the class
	 * loads.
	 */
	public static class MyHostnameVerifier implements HostnameVerifier {
		private static final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

		public boolean verify(String hostname, SSLSession session) {
			return defaultVerifier.verify(hostname, session);
		}
	}

	public static class MyTrustManager implements X509TrustManager {
		/**
		 * Resolved per instance when it is constructed; a failure there surfaces as
		 * IllegalStateException from the constructor.
		 */
		private final X509TrustManager defaultTrustManager = loadDefaultTrustManager();

		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			defaultTrustManager.checkClientTrusted(chain, authType);
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			defaultTrustManager.checkServerTrusted(chain, authType);
		}

		public X509Certificate[] getAcceptedIssuers() {
			return defaultTrustManager.getAcceptedIssuers();
		}

		/**
		 * Initialising the factory with a null KeyStore loads the platform's default trust store.
		 * The first X509TrustManager it returns is used, and IllegalStateException is thrown if
		 * none exists or setup fails.
		 */
		private static X509TrustManager loadDefaultTrustManager() {
			try {
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init((KeyStore) null);
				for (TrustManager tm : tmf.getTrustManagers()) {
					if (tm instanceof X509TrustManager) {
						return (X509TrustManager) tm;
					}
				}
			} catch (GeneralSecurityException e) {
				throw new IllegalStateException(e);
			}
			throw new IllegalStateException("No X509TrustManager available");
		}
	}

	/**
	 * Requests a position from the BaiduMapLocation singleton. On success it stores longitude and
	 * latitude as strings in the shared fields; on failure it leaves their previous values in
	 * place.
	 */
	private static void get_LBS(final Context context) {
		// 获取地理信息 定位
		BaiduMapLocation.getInstance().getPostion(context, new PregLocationListener() {

			@Override
			public void getLocationSuccess(BDLocation location) {
				lng = "" + location.getLongitude();
				lat = "" + location.getLatitude();
			}

			@Override
			public void getLocationFail(BDLocation location) {
			}
		});

	}

	/**
	 * msg.what is 1 when isSuccess holds and 0 otherwise. A null handler makes the call do
	 * nothing.
	 */
	private static void sendMessgeHandler(Handler weiboHandler, int errCode, boolean isSuccess) {
		if (null != weiboHandler) {
			Message msg = new Message();
			if (isSuccess) {
				msg.what = RESULT_OK_CODE;
			} else {
				msg.what = 0;
			}
			weiboHandler.sendMessage(msg);
		}
	}

}
