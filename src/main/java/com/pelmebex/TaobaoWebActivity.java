/*
 * Shows the Alibaba trade SDK's shopping cart page inside this activity's WebView. startActivity
 * passes a URL under the "Url" extra. onCreate reads it back and calls loadUrl, which checks only
 * that it is non-empty and then asks AlibcTrade.show to render the cart page in H5 mode with
 * logging WebView clients and a trade callback. An empty URL or a failed show closes the activity
 * with a toast, and onDestroy tears down the trade SDK.
 */
package com.pelmebex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.lib_web.R;
import com.lanravo.mallLib.MaMaHelp.base.utils.LmbToast;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;

/**
 * 显示网页
 * 
 */
public class TaobaoWebActivity extends LmbBaseActivity {
	WebView wbTaobao;
	String url;
	/**
	 * @param url
	 *            网页链接
	 */
	public static void startActivity(Context context, String url) {
		Intent intent = new Intent(context, TaobaoWebActivity.class);
		intent.putExtra("Url", url);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taobao_web_activity);
		wbTaobao = (WebView) findViewById(R.id.wb_taobao);
		// JavaScript is enabled before any page is loaded, since the trade pages are rendered in
		// this WebView.
		wbTaobao.getSettings().setJavaScriptEnabled(true);
		url = getIntent().getStringExtra("Url");
		loadUrl(url);

		AlibcTradeSDK.setSyncForTaoke(true);
	}

	private void loadUrl(String url){
		// A null or empty URL shows a toast and closes the activity before anything is loaded.
		if (StringUtils.isEmpty(url)) {
			LmbToast.makeText(this, "无效参数", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// The page shown is always the cart page; the url parameter is used only for the
			// emptiness check above.
			AlibcBasePage page = new AlibcMyCartsPage();
			 AlibcShowParams showParams = new AlibcShowParams(OpenType.H5,
			 false);
			 try{
				 int code = AlibcTrade.show(this, wbTaobao,
						 new WebViewClient(){
					 		@Override
					 		public boolean shouldOverrideUrlLoading(WebView view, String url) {
								Log.d("TaobaoWebActivity", "拦截："+url);
								// Returning false for URLs the trade SDK recognises lets the
								// WebView load them itself; other URLs get the default handling.
								if(AlibcTrade.isAliUrl(url)){
									return false;
								}
								return super.shouldOverrideUrlLoading(view, url);
							}
						 },
						 new WebChromeClient() {
							 @Override
							 public void onReceivedTouchIconUrl(WebView view,
									 String url, boolean precomposed) {
								 Log.d("TaobaoWebActivity", "onReceivedTouchIconUrl"+url);
								 super.onReceivedTouchIconUrl(view, url, precomposed);
							 }
						 },
						 page,
						 showParams, null, null, new AlibcTradeCallback() {
					 		@Override
					 		public void onTradeSuccess(TradeResult tradeResult) {
								Log.d("TaobaoWebActivity", "onTradeSuccess:"+tradeResult);
							}
					 
							@Override
							public void onFailure(int code, String msg) {
								Log.d("TaobaoWebActivity", "onFailure:"+msg);
							}
					 	});
				 // Any exception thrown by show() skips this line, so it is reached only on
				 // success.
				 Log.d("TaobaoWebActivity", "code:"+code);
			 }catch(Exception e){
				 // Any exception from show is logged, reported with a toast, and closes the
				 // activity.
				 Log.e("TaobaoWebActivity", "show failed", e);
				 LmbToast.makeText(this, "页面打开失败", Toast.LENGTH_SHORT).show();
				 finish();
			 }
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The trade SDK is torn down each time this activity is destroyed.
		AlibcTradeSDK.destory();
	}
}
