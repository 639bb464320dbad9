/*
 * Runs a browser-based QQ OAuth login and returns the user's profile to the caller. onCreate loads
 * the mobile authorize page asking for a token response. Its WebViewClient checks each page start
 * for a redirect carrying access_token. That token goes to load, whose background task calls the
 * graph API twice: first to resolve the openid, then to fetch user info with it. The result is
 * RESULT_OK with the profile JSON, token, expiry and openid, or RESULT_CANCELED when either value
 * is missing, and the activity finishes either way.
 */
package com.lanravo.pregnancypartner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirerix.home.base.BaseActivity;
import com.lanravo.net.CustomerHttpClient;
import com.lanravo.mallLib.MaMaHelp.base.utils.Constant;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class QQAauth2Activity extends BaseActivity {
	private static final String TAG = "QQAauth2Activity";
	private WebView webView = null;
	private boolean isCanceled = false;
	String access_token = null;
	String expires_in = null;
	private AsyncTask<Object, Object, Object> task;

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		getTitleHeaderBar().setVisibility(View.VISIBLE);
		getTitleHeaderBar().setTitle("QQ登录");
		
		webView = (WebView) findViewById(R.id.web);

		// The redirect target is URL-encoded so it can sit inside the authorize query string. Only
		// the redirect URL itself is read, never that page's content.
		String str_url = URLEncoder.encode("www.qq.com");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// response_type=token asks for the token directly in the redirect URL, with no code
		// exchange step.
		String url = "https://openmobile.qq.com/oauth2.0/m_authorize?" + "response_type=token&client_id="
				+ Constant.getQQAppID() + "&redirect_uri=" + str_url
				+ "&scope=get_user_info,get_simple_userinfo,get_user_profile,add_share&display=mobile";
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient()
		{
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);

				// 授权成功后重定向地址中带有access_token
				if (url.indexOf("access_token=") != -1)
				{
					// Halts the redirect page so it is not displayed, since everything needed is
					// already in the URL string.
					view.stopLoading();
					// The token begins 13 characters after "access_token", which is 12 letters
					// plus "=". It ends before the next "&", or at the end of the URL. Example:
					// "...access_token=ABC&pay_token=..." gives "ABC".
					int start = url.indexOf("access_token") + 13;
					int end = url.indexOf("&", start);
					if (end == -1)
						end = url.length();
					String token = url.substring(start, end);
					// The expiry is not parsed from the URL, so "0" is what the caller receives as
					// expires_in.
					load(token, "0");
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
			{
				// Any certificate error cancels the load instead of proceeding, so the page simply
				// stops.
				handler.cancel();
			}

			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
			}
		});
	}

	private void load(final String access_token, final String expires_in)
	{
		task = new AsyncTask<Object, Object, Object>()
		{
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Object result)
			{
				super.onPostExecute(result);
				if (isCanceled)
					return;

				String[] res = (String[]) result;
				String openId = res[0];
				String getUserInfo = res[1];
				// Either value is still empty when any step in doInBackground failed, because
				// exceptions are caught there and the defaults are returned.
				if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(getUserInfo))
				{
					QQAauth2Activity.this.setResult(RESULT_CANCELED);
					QQAauth2Activity.this.finish();
					return;
				}
				
				Intent intent = new Intent();
				intent.putExtra("data", getUserInfo);
				intent.putExtra("mAccess_token", access_token);
				intent.putExtra("expires_in", expires_in);
				intent.putExtra("mOpenId", openId);
				QQAauth2Activity.this.setResult(RESULT_OK, intent);
				QQAauth2Activity.this.finish();
			}

			@Override
			protected Object doInBackground(Object... params)
			{
				// Both start empty, so a failure at any step still yields a two-element array that
				// onPostExecute can test.
				String getUserInfo = "";
				String openId = "";
				try {
					String uri = "https://graph.qq.com/oauth2.0/me?" + "access_token=" + access_token;
					HttpResponse response = getHttpResponse(getApplicationContext(), uri);
					String result = EntityUtils.toString(response.getEntity());
					
					// The /me endpoint wraps its JSON in a callback(...) call, and stripping that
					// wrapper leaves a plain object. Example: callback({"openid":"X"}); becomes
					// {"openid":"X"}.
					result = result.replace("callback(", "").replace(");", "");
					JSONObject obj = new JSONObject(result);
					
					// getString throws JSONException when openid is absent. That skips the
					// user-info request and leaves both results empty.
					openId = obj.getString("openid");
					
					uri = "https://graph.qq.com/user/get_user_info?" + "access_token=" + access_token
							+ "&oauth_consumer_key=" + Constant.getQQAppID() + "&openid=" + openId;
					
					response = getHttpResponse(QQAauth2Activity.this, uri);
					getUserInfo = EntityUtils.toString(response.getEntity());
					// An empty body is raised as an exception so the catch below handles it.
					// getUserInfo stays empty and the caller reports a cancel.
					if(TextUtils.isEmpty(getUserInfo)){
						throw new NullPointerException("getUserInfo is null");
					}
					
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
				// Index 0 is the openid and index 1 the raw user-info body, the order
				// onPostExecute reads them in.
				String [] s = {openId,getUserInfo};
				return s;
			}
		};
		// doInBackground ignores this argument and uses the captured access_token instead.
		task.execute(access_token);
	}

	/**
	 * Sets 10-second socket and connection timeouts on the client from CustomerHttpClient before
	 * each request. The context parameter is not used.
	 */
	private HttpResponse getHttpResponse(Context context, String url) throws Exception {
		DefaultHttpClient client = CustomerHttpClient.getHttpClient();
		HttpGet request = new HttpGet(url);
		client.getParams().setIntParameter("http.socket.timeout", 10000);
		client.getParams().setIntParameter("http.connection.timeout", 10000);
		return client.execute(request);
	}

}
