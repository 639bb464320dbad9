/*
 * Runs HTTP requests on an AsyncTask with an optional local cache keyed by URL and parameters.
 * Call init once first to supply the Context and create the cache DAO; each doPost, doMd5Get or
 * doGetBitMap call then starts one task. The task reports to its HttpCacheListener in order:
 * onStart, then onCacheLoad with any stored body, then onSuccess or onException. Responses whose
 * JSON ret is "0" are stored for later calls.
 */
package com.lanravo.net;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanravo.db.dao.HttpCacheDao;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpCacheUtil {

	private Context mContext = null;

	private HttpCacheDao cacheDao = null;

	private static HttpCacheUtil instance = null;

	private HttpCacheUtil() {

	}

	public static HttpCacheUtil getInstance() {
		if (instance == null) {
			instance = new HttpCacheUtil();
		}
		return instance;
	}

	/**
	 * Tasks read mContext for the HTTP client and receive cacheDao when they are built, so
	 * requests sent before init run with both null and skip the cache. Later calls swap the
	 * Context but keep the first DAO.
	 */
	public void init(Context context) {
		this.mContext = context;
		if (cacheDao == null) {
			cacheDao = new HttpCacheDao(context);
		}
	}

	/**
	 * Cache lifetime 0: a stored body only reaches onCacheLoad, and the POST is still sent.
	 */
	public void doPost(int type, String url, Map<String, String> postParams, HttpCacheListener asyncHttpClientHandler) {
		new HttpRequestAsyncTask(type, url, postParams, asyncHttpClientHandler, 0, cacheDao).execute();
	}

	/**
	 * cacheTime is in minutes; a stored body younger than that is returned without a network call.
	 */
	public void doPost(int type, String url, Map<String, String> postParams, int cacheTime,
			HttpCacheListener asyncHttpClientHandler) {
		new HttpRequestAsyncTask(type, url, postParams, asyncHttpClientHandler, cacheTime, cacheDao).execute();
	}

	public void doPost(int type, String url, Map<String, String> postParams,
			HttpCacheListener asyncHttpClientHandler, Object extObject) {
		new HttpRequestAsyncTask(type, url, postParams, asyncHttpClientHandler, 0, cacheDao, extObject).execute();
	}

	public void doMd5Get(int type, String url, HttpCacheListener asyncHttpClientHandler,
			Map<String, String> mParams) {
		new HttpRequestAsyncTask(type, url, mParams, asyncHttpClientHandler, 0, cacheDao).execute(new Integer[] { 3 });
	}

	public void doGetBitMap(int type, String url, Map<String, String> mParams,
			HttpCacheListener asyncHttpClientHandler) {
		// Argument 4 selects the bitmap branch.
		new HttpRequestAsyncTask(type, url, mParams, asyncHttpClientHandler, 0, cacheDao).execute(new Integer[] { 4 });
	}
	
	private class HttpRequestAsyncTask extends AsyncTask<Integer, HttpResponse, HttpResponse> {

		private HttpCacheListener listener = null;

		private int type;

		private String url = null;

		private Object extObject = null;
		
		private Map<String, String> postParams = null;
		
		private int timeout = 0;

		private HttpCacheDao cacheDao = null;

		public HttpRequestAsyncTask(int type, String url, Map<String, String> postParams, HttpCacheListener listener,
				int timeout, HttpCacheDao cacheDao) {
			super();
			this.type = type;
			this.url = url;
			this.postParams = postParams;
			this.listener = listener;
			this.cacheDao = cacheDao;
			this.timeout = timeout;
		}

		public HttpRequestAsyncTask(int type, String url, Map<String, String> postParams, HttpCacheListener listener,
				int timeout, HttpCacheDao cacheDao, Object extObject) {
			super();
			this.type = type;
			this.url = url;
			this.postParams = postParams;
			this.listener = listener;
			this.cacheDao = cacheDao;
			this.timeout = timeout;
			this.extObject = extObject;
		}

		@Override
		protected void onProgressUpdate(HttpResponse... values) {
			// Runs on the UI thread; cacheResult is null on a cache miss.
			if (listener != null && values.length > 0) {
				listener.onCacheLoad(values[0]);
			}

		}

		@Override
		protected HttpResponse doInBackground(Integer... param) {

			// No execute argument, as on the doPost paths, gives 0 and a POST; 2 is plain GET, 3
			// signed GET, 4 bitmap.
			int requestType = 0;
			if (param != null && param.length > 0) {
				requestType = param[0];
			}

			HttpResponse hr = new HttpResponse();
			hr.url = url;
			hr.postParams = postParams;
			hr.type = type;
			hr.extObject = extObject;
			
			String result = null;
			
			// This copy is the cache key, so a null parameter map is keyed the same as an empty
			// one.
			Map<String, String> mParams = new HashMap<String, String>();
			if (postParams != null) {
				mParams.putAll(postParams);
			}
			
			if (cacheDao != null) {
				Map<String,String> cache = cacheDao.getCache(url, mParams);
				// A miss still triggers onCacheLoad, with cacheResult null; an entry lacking time
				// or result triggers nothing and falls through to the network.
				if (cache == null) {
					publishProgress(hr);
				}else if(cache != null && cache.containsKey("time") && cache.containsKey("result")){
					hr.cacheResult = cache.get("result");
					publishProgress(hr);
					//缓存未超时则直接返回缓存结果
					long cTime = Long.parseLong(cache.get("time"));
					// The product is computed as a long, so large minute counts do not overflow.
					if (System.currentTimeMillis() - cTime < timeout * 60L * 1000) {
						// With timeout 5 the limit is 300000 ms: an entry 120000 ms old is
						// returned here, skipping both the request and re-caching, while one
						// 400000 ms old is refetched.
						result = cache.get("result");
						hr.result = result;
						return hr;
					}
				}
			}
			
			if (requestType == 2) {
					result = CustomerHttpClient.get(mContext, url);
			} else if (requestType == 3) {
					result = CustomerHttpClient.getByMd5(mContext, url, postParams);
			} else if(requestType == 4){
				// The bitmap goes in extObject; "{}" has no ret field, so onSuccess fires and
				// nothing is cached.
				hr.extObject = CustomerHttpClient.getBitmapByMd5(mContext, url, postParams);
				result = "{}";
			}else {
					result = CustomerHttpClient.post(mContext, url, postParams);
			}

			if (!TextUtils.isEmpty(result)) {
				JSONObject obj;
				try {
					obj = new JSONObject(result);
					// A body that is not JSON is logged, left uncached and still returned.
					if (cacheDao != null && "0".equals(obj.optString("ret"))) {
						cacheDao.add(url, mParams, result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			hr.result = result;
	
			return hr;
		}

		@Override
		protected void onPreExecute() {
			if (listener != null) {
				listener.onStart(type);
			}
		}

		@Override
		protected void onPostExecute(HttpResponse result) {

			if (listener != null) {
				// Only a null result counts as failure; an empty string goes to onSuccess.
				if (result.result == null) {
					listener.onException(result);
				} else {
					listener.onSuccess(result);
				}
			}

		}

	}
}
