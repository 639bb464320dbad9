/*
 * Sends one blocking HTTP GET or POST built from a URL, a type constant and a parameter map, and
 * returns the status code and raw body in an HttpResponse. sendRequest opens the connection and
 * installs a shared UtSslSocketFactory for HTTPS. It encodes the map in sorted key order as
 * multipart form data or as url-encoded pairs, writes it, then reads the body, unzipping it when
 * gzip was both requested and returned. Most failures are logged and end the call early, returning
 * the response with whatever fields were set so far.
 */
package com.alibaba.mtl.log.utils;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

@SuppressWarnings("deprecation")
public final class HttpUtils {
	/**
	 * Header that opens each form-data part; both %s receive the map key, which serves as field
	 * name and file name. The boundary text must match the one in the multipart Content-Type
	 * header set in sendRequest.
	 */
	private static final String POST_Field_TOP = "--GJircTeP\r\nContent-Disposition: form-data; name=\"%s\"; filename=\"%s\"\r\nContent-Type: application/octet-stream \r\n\r\n";
	/**
	 * Closing delimiter, written once after all parts.
	 */
	private static final String POST_Field_BOTTOM = "--GJircTeP--\r\n";
	private static final int MAX_CONNECTION_TIME_OUT = 10000;// 设置超时毫秒
	// 设置下载超时
	public static final int MAX_READ_CONNECTION_STREAM_TIME_OUT = 60000;
	/**
	 * Any type value other than the two POST constants is sent as GET.
	 */
	public static final int HTTP_REQ_TYPE_GET = 1;
	public static final int HTTP_REQ_TYPE_POST_FORM_DATA = 2;
	public static final int HTTP_REQ_TYPE_POST_URL_ENCODED = 3;

	static {
		// Runs once when the class loads and sets a JVM-wide property, so it affects every
		// HttpURLConnection in the process, not only these requests.
		System.setProperty("http.keepAlive", "true");
	}

	/**
	 * 发送请求
	 * 
	 * @param type
	 *            请求类型
	 * @param aUrl
	 *            请求地址
	 * @param pMap
	 *            参数
	 * @param openGzip
	 *            是否返回内容进行压缩
	 */
	public static HttpResponse sendRequest(int type, String aUrl,
			Map<String, Object> pMap, boolean openGzip) {
		// This object is returned on every path, so callers must treat httpResponseCode -1 and
		// data null as "not obtained".
		HttpResponse repsonse = new HttpResponse();
		// A null or empty URL returns the default response without any network work.
		if (!TextUtils.isEmpty(aUrl)) {
			URL url = null;
			HttpURLConnection conn = null;
			try {
				url = new URL(aUrl);
				conn = (HttpURLConnection) url.openConnection();
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
				return repsonse;
			} catch (IOException e2) {
				e2.printStackTrace();
				return repsonse;
			}
			if (conn != null) {
				try {
					if (conn instanceof HttpsURLConnection) {
						// The factory is built from the host of the first HTTPS URL and then
						// reused for every later HTTPS request, whatever its host. Errors here are
						// swallowed, leaving the connection's default factory in place.
						if (null == mUtSslSocketFactory
								&& !TextUtils.isEmpty(url.getHost())) {
							mUtSslSocketFactory = new UtSslSocketFactory(
									url.getHost());
						}
						((HttpsURLConnection) conn)
								.setSSLSocketFactory(mUtSslSocketFactory);
					}
				} catch (Throwable exception) {

				}
				if (HTTP_REQ_TYPE_POST_FORM_DATA == type
						|| HTTP_REQ_TYPE_POST_URL_ENCODED == type) {
					conn.setDoOutput(true);
				}

				conn.setDoInput(true);
				try {
					if (HTTP_REQ_TYPE_POST_FORM_DATA == type
							|| HTTP_REQ_TYPE_POST_URL_ENCODED == type) {
						conn.setRequestMethod("POST");
					} else {
						conn.setRequestMethod("GET");
					}
				} catch (ProtocolException e) {
					e.printStackTrace();
					return repsonse;
				}
				conn.setUseCaches(false);
				conn.setConnectTimeout(MAX_CONNECTION_TIME_OUT);
				conn.setReadTimeout(MAX_READ_CONNECTION_STREAM_TIME_OUT);
				conn.setRequestProperty("Connection", "close");
				if (openGzip) {
					conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
				}
				conn.setInstanceFollowRedirects(true);
				byte[] data = null;

				if (HTTP_REQ_TYPE_POST_FORM_DATA == type
						|| HTTP_REQ_TYPE_POST_URL_ENCODED == type) {
					if (HTTP_REQ_TYPE_POST_FORM_DATA == type) {
						conn.setRequestProperty("Content-Type",
								"multipart/form-data; boundary=GJircTeP");
					} else if (HTTP_REQ_TYPE_POST_URL_ENCODED == type) {
						conn.setRequestProperty("Content-Type",
								"application/x-www-form-urlencoded");
					}
					// Keys are sorted through KeyArraySorter so the body order does not depend on
					// map iteration order.
					if (pMap != null && pMap.size() > 0) {
						ByteArrayOutputStream lBaos = new ByteArrayOutputStream();
						Set<String> lKeys = pMap.keySet();
						String lKeysArr[] = new String[lKeys.size()];
						lKeys.toArray(lKeysArr);
						lKeysArr = KeyArraySorter.getInstance()
								.sortResourcesList(lKeysArr, true);
						for (String key : lKeysArr) {
							// In form-data mode each value must be a byte[]; null values are
							// skipped entirely, so no part is written for them.
							if (type == HTTP_REQ_TYPE_POST_FORM_DATA) {
								byte[] lValue = (byte[]) pMap.get(key);
								if (lValue != null) {
									try {
										lBaos.write(String.format(POST_Field_TOP, key, key)
												.getBytes());
										lBaos.write(lValue);
										lBaos.write("\r\n".getBytes());
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							} else if (type == HTTP_REQ_TYPE_POST_URL_ENCODED) {
								// Values are appended as given, without URL encoding, and a null
								// value becomes the text "null".
								String lValue = (String) pMap.get(key);
								// The '&' separator is added only once the buffer holds something;
								// for example sorted keys a and b with values 1 and 2 produce
								// a=1&b=2.
								if (lBaos.size() > 0) {
									try {
										lBaos.write(("&" + key + "=" + lValue)
												.getBytes());
									} catch (IOException e) {
										e.printStackTrace();
									}
								} else {
									try {
										lBaos.write((key + "=" + lValue).getBytes());
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						}
						if (type == HTTP_REQ_TYPE_POST_FORM_DATA) {
							try {
								lBaos.write(POST_Field_BOTTOM.getBytes());
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						data = lBaos.toByteArray();
					}
					// Content-Length is set for every POST, as 0 when the map is null or empty.
					conn.setRequestProperty("Content-Length",
							String.valueOf(data == null ? 0 : data.length));
				}
				DataOutputStream out = null;
				try {
					conn.connect();
					// The body is sent only when there is data, so an empty POST connects without
					// opening the output stream.
					if ((type == HTTP_REQ_TYPE_POST_FORM_DATA || type == HTTP_REQ_TYPE_POST_URL_ENCODED)
							&& data != null && data.length > 0) {
						out = new DataOutputStream(conn.getOutputStream());
						out.write(data);
						out.flush();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Logger.w("UtAnalytics", "http", e1);
					return repsonse;
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				try {
					// If reading the status fails, the code stays -1 but the body is still read.
					repsonse.httpResponseCode = conn.getResponseCode();
					Logger.d("UtAnalytics", "responseCode:", repsonse.httpResponseCode);
				} catch (IOException e) {
					e.printStackTrace();
				}

				DataInputStream dis = null;
				ByteArrayOutputStream bs = new ByteArrayOutputStream();
				try {
					if (openGzip) {
						// Decompression happens only when gzip was requested and the server
						// reports gzip; any other encoding is read as received.
						if ("gzip".equals(conn.getContentEncoding())) {
							dis = new DataInputStream(new GZIPInputStream(
									conn.getInputStream()));
						} else {
							dis = new DataInputStream(conn.getInputStream());
						}
					} else {
						dis = new DataInputStream(conn.getInputStream());
					}
					int length = 0;
					byte[] buffer = new byte[2048];
					while ((length = dis.read(buffer, 0, 2048)) != -1) {
						bs.write(buffer, 0, length);
					}
				} catch (IOException e) {
					e.printStackTrace();
					// If the input stream cannot be opened or read, the response keeps its status
					// code but data stays null.
					return repsonse;
				} finally {
					if (dis != null) {
						try {
							dis.close();
						} catch (Exception e3) {
							e3.printStackTrace();
						}
					}
				}
				// An empty body leaves data null rather than a zero-length array.
				if (bs.size() > 0) {
					repsonse.data = bs.toByteArray();
				}
			} else {
				Logger.d("UtAnalytics", "conn", conn);
			}
		}
		return repsonse;
	}

	/**
	 * Shared by all calls; stays null until the first HTTPS request with a non-empty host.
	 */
	private static UtSslSocketFactory mUtSslSocketFactory = null;

	/**
	 * Result holder; -1 means no status code was read and null means no body bytes were received.
	 */
	public static class HttpResponse {
		public int httpResponseCode = -1;
		public byte[] data = null;
	}
}
