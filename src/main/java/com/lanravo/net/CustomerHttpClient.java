/*
 * Keeps one lazily built, shared Apache HttpClient and offers request helpers around it. Each
 * helper sets headers, may attach a cookie store taken from Tools, executes the request, and reads
 * the body. The text helpers peek at the first two bytes to choose between gzip decoding and plain
 * reading. The two signed GET helpers build a parameter map of caller and client fields, hash it
 * into a sign value, append everything to the URL, and save cookies back through Tools after the
 * call. Failures are logged and turned into an empty or null result rather than thrown.
 */
package com.lanravo.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import com.lanravo.utils.MD5;
import com.lanravo.utils.Define;
import com.lanravo.utils.Logcat;
import com.lanravo.utils.Tools;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpCoreContext;
import org.apache.http.util.EntityUtils;

/*
 *   网络连接类
 */

public class CustomerHttpClient {

	/**
	 * Created once by getHttpClient and reused by every helper, so a cookie store set by one call
	 * stays on the client for later calls until another store replaces it.
	 */
	public static DefaultHttpClient customerHttpClient;
	private static final int BUFFER_SIZE = 1024;
	private final static String TAG = "CustomerHttpClient";
	private static final String CHARSET = "UTF-8";

    private static final String PARAMETER_SEPARATOR = "&";
    private static final String NAME_VALUE_SEPARATOR = "=";
	
	/**
	 * 创建HttpClient
	 * 
	 * @return
	 */
	public synchronized static DefaultHttpClient getHttpClient() {
		// The method is synchronized, so concurrent first calls build only one client. Later calls
		// return that same instance, and the settings below are fixed from then on.
		if (customerHttpClient == null) {
			HttpParams params = new BasicHttpParams();
			// A null host means no system proxy is set, and requests then go direct.
			String host = Proxy.getDefaultHost();
			if ( null != host ) {
				HttpHost proxy = new HttpHost( host, Proxy.getDefaultPort() );
				params.setParameter( ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
			// 设置客户端协议参数
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);// 设置HTTP协议版本
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);// 字符集
			HttpProtocolParams.setUseExpectContinue(params, true);// 使用Expect: 100-Continue握手
			HttpProtocolParams.setUserAgent(
					params,
					"Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");
			// 设置超时时间
			ConnManagerParams.setTimeout(params, 50000);
			HttpConnectionParams.setConnectionTimeout(params, 30*1000);
			HttpConnectionParams.setSoTimeout(params, 300*1000);
			
			//设置每个路由的最大连接数
			ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(30));
			//设置整个连接池的最大连接数
			ConnManagerParams.setMaxTotalConnections(params, 200);
			HttpProtocolParams.setUseExpectContinue(params, true);

			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			// The https scheme uses the library's default SSL socket factory on port 443.
			schReg.register(new Scheme("https", org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory(), 443));
			
			// The thread-safe manager lets several threads share this one client, with its pool
			// bounded by the limits above.
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params,schReg);
			customerHttpClient = new DefaultHttpClient(conMgr, params);
			// Inside each execute call, the handler below decides whether a failed I/O attempt is
			// sent again.
			customerHttpClient.setHttpRequestRetryHandler(requestRetryHandler);
		}
		return customerHttpClient;
	}
	/**
	 * 判断网络是否打开 
	 * @param context
	 * @return
	 */
	public static boolean checkNetWorkEnable(Context context) {
		// Returns true only when there is an active network that reports itself available. It
		// returns false if the connectivity service is missing.
		boolean netstate = false;
		ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				netstate = true;
			}
		}
		
		return netstate;
		
	}


	/**
	 * get方式
	 * 
	 * @param url
	 * @return 返回报文
	 */
	public static String get( Context mContext, String url) {
		// Stays "" on a non-200 status or on any exception. Unlike post, this method never returns
		// null.
		String response = "";
		try {
			HttpGet httpGet = new HttpGet(url);
			
			// Gzip is requested, but the body is later checked by its magic bytes rather than by
			// the Content-Encoding header.
			httpGet.setHeader("Accept-Encoding", "gzip");
			httpGet.setHeader(HTTP.CONTENT_TYPE, "application/x-www-form-urlencoded");
			httpGet.setHeader(HTTP.CONN_DIRECTIVE, HTTP.CONN_KEEP_ALIVE);
			DefaultHttpClient client = getHttpClient();

			// 增加cookie，直接取全局的cookie store
			CookieStore cookieStor = Tools.getCookie(mContext);
			// If Tools gives null, the shared client keeps whatever cookie store it already had.
			if (null != cookieStor) {
				client.setCookieStore(cookieStor);
			}
			org.apache.http.HttpResponse httpResponse = null;
			// Up to three manual attempts, each of which the retry handler may repeat. If all
			// fail, httpResponse stays null, and the outer catch ends the method with "".
			try {
				httpResponse = client.execute(httpGet);
			} catch (Exception e) {
				e.printStackTrace();
				try {
					Logcat.e(TAG, "-------->重试第一次");
					httpResponse = client.execute(httpGet);
				} catch (Exception e2) {
					Logcat.e(TAG, "-------->重试第二次");
					try {
						httpResponse = client.execute(httpGet);
					} catch (Exception e3) {
						e3.printStackTrace();
					}
				}
			}

			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				Logcat.e(TAG, "response---->Ok");
				InputStream is = httpResponse.getEntity().getContent();
				// 在需要判断流中是否是gzip情况下，需先包装成BufferedInputStream，并利用mark等特性
				BufferedInputStream bis = new BufferedInputStream(is);
				// The mark lets reset rewind after peeking at two bytes, so the gzip decoder or
				// the reader still sees the whole body.
				bis.mark(2);
				// 取前两个字节
				byte[] header = new byte[2];
				// A result of -1 means the body was empty, and the gzip test below then falls
				// through to plain reading.
				int result = bis.read(header);
				// reset恢复bis流,复位流
				bis.reset();
				// 验证是否为gzip压缩格式
				int headerData = getShort(header);
				// Gzip 流的前两个字节是 0x1f8b
				if (result != -1 && headerData == 0x1f8b) {
					Logcat.e(TAG, " use GZIPInputStream  ");
					is = new GZIPInputStream(bis);
				} else {
					is = bis;
				}

				// With no charset given, InputStreamReader decodes with the platform default.
				BufferedReader in = new BufferedReader(new InputStreamReader( is));
				StringBuffer sb = new StringBuffer("");
				String line = "";
				String NL = "\r\n";
				// Every line, including the last, gets "\r\n" appended. For example, a body "a\nb"
				// comes back as "a\r\nb\r\n".
				while ((line = in.readLine()) != null) {
					sb.append(line + NL);
				}
				in.close();
				httpGet.abort();
				Logcat.d(TAG, "sb: " + sb);
				response = sb.toString();
			} else {
				Logcat.e(TAG, "code---->" + httpResponse.getStatusLine().getStatusCode());
			}

		} catch (Exception e) {
		}

		return response;
	}

	/**
	 * post方式
	 * 
	 * @param url
	 * @return 返回报文
	 */
	public static String post( Context mContext, String url , Map<String, String> params) {
		// Stays null on a non-200 status or on any exception.
		String response = null;
		try {
			HttpPost httpPost = new HttpPost(url);
			
			httpPost.setHeader("Accept-Encoding", "gzip");
			httpPost.setHeader(HTTP.CONTENT_TYPE, "application/x-www-form-urlencoded");
			httpPost.setHeader(HTTP.CONN_DIRECTIVE, HTTP.CONN_KEEP_ALIVE);
			// A caller's map is changed in place. os, client_flag, client_ver and market are
			// always overwritten, and timestamp is added in milliseconds only when it is absent.
			if (params == null) {
				params = new HashMap<String, String>();
			}
			params.put("os", "android");
			if (!params.containsKey("timestamp")) {
				params.put("timestamp", System.currentTimeMillis() + "");
			}
			params.put("client_flag", "preg");
			params.put("client_ver", Define.client_ver);
			params.put("market", Define.market);
			
			// params can no longer be null here, so the form body is always set.
			if (params != null) {
				List<NameValuePair> nps = new ArrayList<NameValuePair>();
				Iterator iter = params.keySet().iterator();
				while (iter.hasNext()) {
					String key = (String) iter.next();
					NameValuePair np = new BasicNameValuePair(key, params.get(key));
					nps.add(np);
				}
				// Pairs are form-encoded in UTF-8, in the map's own iteration order.
				HttpEntity httpEntity = new UrlEncodedFormEntity(nps, HTTP.UTF_8);
				httpPost.setEntity(httpEntity);
			}
			
			
			DefaultHttpClient client = getHttpClient();
			// 增加cookie，直接取全局的cookie store
			CookieStore cookieStor = Tools.getCookie(mContext);
			if (null != cookieStor) {
				client.setCookieStore(cookieStor);
			}
					
			// There is a single execute call with no manual retries. The retry handler also
			// refuses to resend a POST once it has been sent.
			org.apache.http.HttpResponse httpResponse = client.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				Logcat.e(TAG, "response---->Ok");
				InputStream is = httpResponse.getEntity().getContent();
				// 在需要判断流中是否是gzip情况下，需先包装成BufferedInputStream，并利用mark等特性
				BufferedInputStream bis = new BufferedInputStream(is);
				bis.mark(2);
				// 取前两个字节
				byte[] header = new byte[2];
				int result = bis.read(header);
				// reset恢复bis流,复位流
				bis.reset();
				// 验证是否为gzip压缩格式
				int headerData = getShort(header);
				// Gzip 流的前两个字节是 0x1f8b
				if (result != -1 && headerData == 0x1f8b) {
					Logcat.e(TAG, " use GZIPInputStream  ");
					is = new GZIPInputStream(bis);
				} else {
					is = bis;
				}

				BufferedReader in = new BufferedReader(new InputStreamReader( is));
				StringBuffer sb = new StringBuffer("");
				String line = "";
				String NL = "\r\n";
				while ((line = in.readLine()) != null) {
					sb.append(line + NL);
				}
				in.close();
				httpPost.abort();
				Logcat.d(TAG, "sb: " + sb);
				response = sb.toString();
			} else {
				Logcat.e(TAG, "code---->" + httpResponse.getStatusLine().getStatusCode());
			}
		
		} catch (HttpHostConnectException e) {
			e.printStackTrace();
		} catch (java.net.UnknownHostException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return response;
	}
	
	/**
	 * Sends a signed GET and returns the body text for any status code. It returns null on an
	 * exception. An OutOfMemoryError only triggers System.gc before that null result.
	 */
	public static String getByMd5( Context mContext,String url,Map<String, String> params){
	
		String strResult=null;
		// The timestamp is in seconds. Since it holds only digits, the URL encoding below leaves
		// it unchanged.
		String timestamp=System.currentTimeMillis()/1000+"";
		// This LinkedHashMap copy keeps the caller's entries first, in the caller's iteration
		// order. Fixed fields come after them, and a put on an existing key keeps that key's
		// original position.
		LinkedHashMap<String,String> param=new LinkedHashMap<String,String>();
		if(params!=null)
		{
			param.putAll(params);
		}
		
		
		String imei=Tools.getIMEI(mContext);
		String v="4";
		try {
			param.put("client_flag", "preg");
			param.put("client_ver", Define.client_ver);
			param.put("imei", imei);
			param.put("channel", Define.market);
			param.put("os", "android");
			param.put("timestamp", URLEncoder.encode(timestamp, "UTF-8"));
			// A caller-supplied v is kept and reused in the URL. Otherwise the value "4" is used.
			if (!param.containsKey("v")) {
				param.put("v", v);
			} else {
				v = param.get("v");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		Set<Map.Entry<String, String>> set = param.entrySet();
		StringBuffer sbMd5 = new StringBuffer("");

		for (Map.Entry<String, String> entry : set) {
			// Entries with empty keys are left out of the sign source but still go into the URL
			// from params.
			if (TextUtils.isEmpty(entry.getKey())) {
				continue;
			}
			String key = entry.getKey();
			String value = entry.getValue();
			sbMd5.append(key).append('=').append(value).append('&');
		}
		// param always holds the fixed fields, so the buffer is non-empty and ends with '&' to
		// drop. For example, params {id=7} gives
		// "id=7&client_flag=preg&client_ver=…&imei=…&channel=…&os=android&timestamp=…&v=4".
		String strMD5 = sbMd5.toString().substring(0, sbMd5.length() - 1);

		StringBuffer sbParameter = new StringBuffer();
		// Caller values are appended without URL encoding, so they must already be URL-safe.
		sbParameter.append(url).append("?");
		if (params != null) {
			Set<String> keys = params.keySet();
			if (keys != null) {
				int kCount = keys.size();
				if(kCount>0)
				{
				for (String key : keys) {

					String value = params.get(key);
					sbParameter.append(key).append('=').append(value);
					sbParameter.append('&');
				}
				}
			}
		}
		// The sign is md5(md5(signSource) + "&key=" + fixed key). The query repeats the fixed
		// fields in this exact order after the caller's own pairs.
		sbParameter.append("client_flag=preg").append("&client_ver=")
				.append(Define.client_ver)
				.append("&imei=" + imei).append("&channel=" + Define.market).append("&os=android").append("&timestamp=")
				.append(timestamp).append("&v=" + v).append("&sign=")
				.append(MD5.md5(MD5.md5(strMD5) + "&key=" + "YOUR_SIGN_KEY"));
		
		String uriAPI = sbParameter.toString();

		DefaultHttpClient client = getHttpClient();

		// 增加cookie，直接取全局的cookie store
		CookieStore cookieStor = Tools.getCookie(mContext);
		if (null != cookieStor) {
			client.setCookieStore(cookieStor);
		}
		try {
			// Get请求
			HttpGet httpRequest = new HttpGet(uriAPI);
			
			org.apache.http.HttpResponse httpResponse = client
					.execute(httpRequest);
			// 处理cookie
			Tools.saveCookie(mContext, httpResponse.getAllHeaders());
			com.lanravo.utils.Tools.saveCookie(mContext, client.getCookieStore());
			HttpEntity httpEntity=httpResponse.getEntity();
			// The body is read whatever the status code is, so an error page comes back as text.
			strResult = EntityUtils.toString(httpEntity);
		    Logcat.d(TAG, strResult);
			
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {      
			e.printStackTrace();
		}
		
		return strResult;
	}
	
	// 图片
	public static Bitmap getBitmapByMd5( Context mContext,String url,Map<String, String> params){
	
		Bitmap amount = null;
		String timestamp=System.currentTimeMillis()/1000+"";
		LinkedHashMap<String,String> param=new LinkedHashMap<String,String>();
		if(params!=null)
		{
			param.putAll(params);
		}
		
		
		String imei=Tools.getIMEI(mContext);
		String v="4";
		try {
			param.put("client_flag", "preg");
			param.put("client_ver", Define.client_ver);
			param.put("imei", imei);
			param.put("channel", Define.market);
			param.put("os", "android");
			param.put("timestamp", URLEncoder.encode(timestamp, "UTF-8"));
			if (!param.containsKey("v")) {
				param.put("v", v);
			} else {
				v = param.get("v");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		Set<Map.Entry<String, String>> set = param.entrySet();
		StringBuffer sbMd5 = new StringBuffer("");

		for (Map.Entry<String, String> entry : set) {
			if (TextUtils.isEmpty(entry.getKey())) {
				continue;
			}
			String key = entry.getKey();
			String value = entry.getValue();
			sbMd5.append(key).append('=').append(value).append('&');
		}
		String strMD5 = sbMd5.toString().substring(0, sbMd5.length() - 1);

		StringBuffer sbParameter = new StringBuffer();
		sbParameter.append(url).append("?");
		if (params != null) {
			for (String key : params.keySet()) {
				// Caller pairs are appended raw, just as in getByMd5.
				sbParameter.append(key).append('=').append(params.get(key)).append('&');
			}
		}
		sbParameter.append("client_flag=preg").append("&client_ver=")
				.append(Define.client_ver)
				.append("&imei=" + imei).append("&channel=" + Define.market).append("&os=android").append("&timestamp=")
				.append(timestamp).append("&v=" + v).append("&sign=")
				.append(MD5.md5(MD5.md5(strMD5) + "&key=" + "YOUR_SIGN_KEY"));
		
		String uriAPI = sbParameter.toString();

		DefaultHttpClient client = getHttpClient();

		// 增加cookie，直接取全局的cookie store
		CookieStore cookieStor = Tools.getCookie(mContext);
		if (null != cookieStor) {
			client.setCookieStore(cookieStor);
		}
		try {
			// Get请求
			HttpGet httpRequest = new HttpGet(uriAPI);
			
			org.apache.http.HttpResponse httpResponse = client
					.execute(httpRequest);
			// 处理cookie
			Tools.saveCookie(mContext, httpResponse.getAllHeaders());
			com.lanravo.utils.Tools.saveCookie(mContext, client.getCookieStore());
			// 若状态码为200 ok
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				InputStream fis = httpResponse.getEntity().getContent();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();	
				byte[] bytes = new byte[CustomerHttpClient.BUFFER_SIZE];
                // Copies the stream in 1024-byte chunks into memory until read returns -1.
                while (true) {
                    int length = fis.read(bytes);
                    if (length == -1) {
                        break;
                    }
                    bos.write(bytes, 0, length);
                }
                //使用decodeByteArray创建出Bitmap
                byte[] picByte = bos.toByteArray();
                bos.close();
                fis.close();
                // toByteArray never returns null. An empty body instead reaches decodeByteArray,
                // which then returns null.
                if (picByte != null) {
                	amount = BitmapFactory.decodeByteArray(picByte, 0, picByte.length);
				}
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {      
			e.printStackTrace();
		}
		
		return amount;
	}
	
	/**
	 * post方式
	 * 
	 * @param url
	 * @return 返回报文
	 */
	public static String postByString(String url, String postContent) {
		// Posts the string as a JSON body with Connection: close. No cookie store is attached
		// here, so the client uses whichever store earlier calls left on it. It returns null on a
		// non-200 status or on failure.
		String response = null;
		try {
			HttpPost httpPost = new HttpPost(url);
			
			httpPost.setHeader("accept", "application/json");
			httpPost.setHeader("Accept-Encoding", "gzip");
			httpPost.setHeader(HTTP.CONTENT_TYPE, "application/json");
			httpPost.setHeader(HTTP.CONN_DIRECTIVE, "close");

			if (postContent != null) {
				// getBytes without a charset encodes with the platform default.
				HttpEntity httpEntity = new ByteArrayEntity(postContent.getBytes());

				httpPost.setEntity(httpEntity);
			}
			
			DefaultHttpClient client = getHttpClient();
			org.apache.http.HttpResponse httpResponse = null;

			// Three attempts are made. A failure of the third escapes this block, and the outer
			// catch turns it into a null result.
			try {
				httpResponse = client.execute(httpPost);
			} catch (Exception e) {	
				e.printStackTrace();
				try {
					Logcat.e(TAG, "-------->重试第一次");
					httpResponse = client.execute(httpPost);
				} catch (Exception e2) {
					Logcat.e(TAG, "-------->重试第二次");
					httpResponse = client.execute(httpPost);
				}
			}
			
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				Logcat.e(TAG, "response---->Ok");
				InputStream is = httpResponse.getEntity().getContent();
				// 在需要判断流中是否是gzip情况下，需先包装成BufferedInputStream，并利用mark等特性
				BufferedInputStream bis = new BufferedInputStream(is);
				bis.mark(2);
				// 取前两个字节
				byte[] header = new byte[2];
				int result = bis.read(header);
				// reset恢复bis流,复位流
				bis.reset();
				// 验证是否为gzip压缩格式
				int headerData = getShort(header);
				// Gzip 流的前两个字节是 0x1f8b
				if (result != -1 && headerData == 0x1f8b) {
					Logcat.e(TAG, " use GZIPInputStream  ");
					is = new GZIPInputStream(bis);
				} else {
					is = bis;
				}

				BufferedReader in = new BufferedReader(new InputStreamReader( is));
				StringBuffer sb = new StringBuffer("");
				String line = "";
				String NL = "\r\n";
				while ((line = in.readLine()) != null) {
					sb.append(line + NL);
				}
				in.close();
				httpPost.abort();
				Logcat.d(TAG, "sb: " + sb);
				response = sb.toString();
			} else {
				Logcat.e(TAG, "code---->" + httpResponse.getStatusLine().getStatusCode());
			}
		
		} catch (HttpHostConnectException e) {
			e.printStackTrace();
		} catch (java.net.UnknownHostException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return response;
	}

	/**
	 * 网络重试机制
	 */
	private static HttpRequestRetryHandler requestRetryHandler = new HttpRequestRetryHandler() {
		// executionCount counts attempts made so far, so a resend is allowed after the first and
		// second failures only. Every IOException is an Exception, so each type except
		// SSLHandshakeException gets a resend. For example, a NoHttpResponseException on a GET
		// returns true at count 1 and false at count 3.
		public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
			boolean fRet = false;
			
			Logcat.d(TAG, "--->网络重试   "+executionCount);
			if (executionCount < 3) {
				if (exception instanceof NoHttpResponseException) {
					fRet = true;
				} else if (exception instanceof SocketException) {
					fRet = true;
				} else if (exception instanceof SSLHandshakeException) {
				} else if (exception instanceof Exception) {
					fRet = true;
				}
			}
			// 已发出的带实体请求（POST）不重试，以免服务端重复处理
			HttpCoreContext coreContext = HttpCoreContext.adapt(context);
			// This check runs last, so it overrides the decision above for any entity-carrying
			// request that was already sent.
			if (coreContext.getRequest() instanceof HttpEntityEnclosingRequest && coreContext.isRequestSent()) {
				fRet = false;
			}

			return fRet;
		}
	};

	/**
	 * 处理url中有中文等字符串
	 * @param url
	 * @return
	 */
	public static String convertUrlEncode(String url) {
		
		// Returns null for a null url.
		String strChild = null;
		
		if (url != null) {
			// Only the part after the last '/' is encoded. With no '/', nPos is -1, so the whole
			// string gets encoded.
			int nPos = url.lastIndexOf("/");
			String strParent = url.substring(nPos + 1);
			if (strParent != null) {
				// The one-argument encode uses the platform default charset and turns spaces into
				// '+'.
				strParent = URLEncoder.encode( strParent);
				
				strChild = url.substring(0, nPos + 1) + strParent;
				
				try {
					strChild = strChild.replace("%2F", "/");
					strChild = strChild.replace("%3A", ":");
					strChild = strChild.replace("+", "%20");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return strChild;
	}
	
	/**
	 * 退出登录时清除客户端的cookie
	 */
	public static synchronized void clearCookie() {
		// Does nothing before the shared client exists. Otherwise it empties whichever cookie
		// store is attached to the client at that moment.
		if (customerHttpClient != null) {
			customerHttpClient.getCookieStore().clear();
		}
	}

	/**
	 * Packs two bytes into an int by shifting the first left and masking the second. For example,
	 * bytes 0x1f and 0x8b give 0x1f00 | 0x8b = 0x1f8b.
	 */
	private static int getShort(byte data[]) {
		return (data[0] << 8 | data[1] & 0xff);
	}

}
