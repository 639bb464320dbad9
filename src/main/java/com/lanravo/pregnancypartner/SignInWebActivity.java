package com.lanravo.pregnancypartner;

import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanravo.MaMaMall.MallMainActivity;
import com.lanravo.MaMaMall.MallOrderDetailActivity;
import com.lanravo.MaMaMall.MallSpecialStore;
import com.lanravo.MaMaMall.SecKillListActivity;
import com.lanravo.MaMaMall.SpecialListActivity;
import com.lanravo.mallLib.MaMaHelp.Mall.MallCouponActivity;
import com.lanravo.mallLib.MaMaMall.goodsdetail.GoodsDetailActivity;
import com.lanravo.mallLib.MaMaMall.mine.MallOrderList;
import com.lanravo.utils.Common;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.widget.PregShareDialog;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.cookie.Cookie;

/**
 * 签到推广
 */
@SuppressLint("SetJavaScriptEnabled")
public class SignInWebActivity extends BaseActivity implements OnClickListener{
    /**
     * Extra key under which goSignInWebActivity stores the simple class name of the activity that
     * launched this one. Nothing in this class reads it back.
     */
    public static final String EXTRA_FROM_ACTIVITY = "from_activity";
    
	/**
	 * Overlay menu holding the refresh and open-in-browser entries. right_btn toggles it, and a
	 * touch on it that no child consumes hides it again.
	 */
	private RelativeLayout operation_rl;
	private LinearLayout refresh_ll,open_in_web_ll;
	private Button right_btn;
	private WebView webView;
	private ImageView backIV;
	private boolean isFromMore = false;
	private TextView titleNameTV;
	private Handler handler = new Handler();
	/**
	 * Value of the optional flag extra. getViewId picks a fixed header title from it; an empty or
	 * unrecognised value leaves the title from the layout.
	 */
	String flag = "";
	/**
	 * Address of the page. getViewId sets it to the start address, and the open-in-browser handler
	 * overwrites it with the WebView's current address.
	 */
	private String url;
	private String brand_name;
	private String jump_url;
	private String type;
    private ProgressBar mProgressBar;
	/**
	 * Starts this activity without a url extra, so getViewId loads the default check-in address. A
	 * null caller is ignored and nothing starts.
	 */
	public static void goSignInWebActivity(Activity fromActivity)
	{
	    if(fromActivity!=null)
	    {
	        Intent intent = new Intent(fromActivity,SignInWebActivity.class);
	        intent.putExtra(EXTRA_FROM_ACTIVITY, fromActivity.getClass().getSimpleName());
	        fromActivity.startActivity(intent);
	    }
	}
	public static void startInstance(Activity activity,String url){
		Intent intent=new Intent(activity, SignInWebActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before getViewId looks up views. flag must be read before that
		// call because getViewId chooses the title from it.
		setContentView(R.layout.sign_web_view);
		Intent intent = getIntent();
		if (intent.hasExtra("flag")) {
			flag = getIntent().getStringExtra("flag");
		}
		getViewId();
		if(!TextUtils.isEmpty(getIntent().getStringExtra("type"))){
        	Common.statistics(getIntent().getStringExtra("type"),"0");
        }
	}
	/**
	 * 控件初始化
	 */
	public void  getViewId() {
		operation_rl = (RelativeLayout) this.findViewById(R.id.operation_rl);
		right_btn = (Button) this.findViewById(R.id.right_btn);
		refresh_ll = (LinearLayout) this.findViewById(R.id.refresh_ll);
		open_in_web_ll = (LinearLayout) this.findViewById(R.id.open_in_web_ll);
		right_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any state other than GONE, including INVISIBLE, is treated as shown, so a click
				// then hides the menu.
				if (operation_rl.getVisibility() == View.GONE) {
					operation_rl.setVisibility(View.VISIBLE);
				} else {
					operation_rl.setVisibility(View.GONE);
				}
			}
		});
		operation_rl.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				operation_rl.setVisibility(View.GONE);
				return true;
			}
		});
		refresh_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				operation_rl.setVisibility(View.GONE);
				// webView is assigned further down in getViewId. A click can only arrive after
				// getViewId has returned, so the field is set by then.
				webView.reload();
			}
		});
		open_in_web_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    // Prefers the page currently shown over the start address, so a page reached by
			    // following links inside the WebView is what opens in the browser.
			    String currentUrl = webView.getUrl();
			    if (!TextUtils.isEmpty(currentUrl)) {
			        url = currentUrl;
			    }
			    // Removes the appSign marker that getViewId adds for preg-angle pages before the
			    // address goes to an outside browser. For example, page?appSign=preg&x=1 becomes
			    // page?x=1, and page?x=1&appSign=preg becomes page?x=1.
			    if (url.contains("&appSign=preg"))
                {
                    url = url.replaceAll("&appSign=preg", "");
                }
                else if(url.contains("?appSign=preg&"))
                {
                    url = url.replace("?appSign=preg&", "?");
                }
                else if(url.contains("?appSign=preg"))
                {
                    url = url.replace("?appSign=preg", "");
                }
				operation_rl.setVisibility(View.GONE);
				// With ACTION_VIEW and an http(s) address, the system picks a browser to open it.
				// If no installed app can handle the address, startActivity throws
				// ActivityNotFoundException.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			}
		});
		
		webView = (WebView) this.findViewById(R.id.details_webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new JavaScriptinterface(this), "android");
		// ChromeClient drives the progress bar. The plain WebViewClient set here is replaced by
		// the routing client further down in this method.
		webView.setWebChromeClient(new ChromeClient());
		webView.setWebViewClient(new WebViewClient());
		// Passing true also removes cached files on disk, so the page is fetched again each time
		// the activity is created.
		webView.clearCache(true);
		
        	mProgressBar =(ProgressBar)findViewById(R.id.details_progressbar);
			try {
				String t_skey = "";
				// Scans the stored cookies for one named t_skey. If several share that name the
				// last one wins; if none exists, the parameter is sent empty.
				if(Tools.getCookie(this)!=null){
					for (int i = 0; i < Tools.getCookie(this).getCookies().size(); i++) {
						
							String name = Tools.getCookie(this).getCookies().get(i).getName();
							if ("t_skey".equals(name)) {
								t_skey = Tools.getCookie(this).getCookies().get(i).getValue();
							}
					}
				}
		String imei = Tools.getIMEI(this);
		url = "https://m.pregsite.example/checkin?t_skey="+t_skey+"&client_ver="+Define.client_ver+"&market="+Define.market+"&f=preg&os=android&device_id="+imei+"&b=1";
				if(getIntent().hasExtra("url")){
					url=getIntent().getStringExtra("url");
					if(!TextUtils.isEmpty(url) && !url.startsWith("http")){
						url="http://"+url;
					}
				}
				url = addCookie2Url(this, url);
				// Pages whose address contains preg-angle also get appSign and client_ver. They
				// are joined with & when a ? is already present, and with ? otherwise.
				if (null != url && url.contains("preg-angle")) {
					if (null != url && url.contains("?")) {
						url = url + "&appSign=preg&client_ver="
								+ Define.client_ver;
					} else {
						url = url + "?appSign=preg&client_ver="
								+ Define.client_ver;
					}
				}
        		webView.loadUrl(url);
        	WebViewClient webViewClient = new WebViewClient() {
        		// Returning true tells the WebView this client handled the navigation; false lets
        		// the WebView load it itself. Addresses ending in apk are sent to the system
        		// viewer and then fall through to the default result. processCustomUrl consumes
        		// custom links. Other non-http schemes are left to the WebView. http(s) links are
        		// reloaded here after addCookie2Url has added session parameters and cookies.
        		public boolean shouldOverrideUrlLoading(WebView view, String url) { // 回应被开始装载页面
        			if(!TextUtils.isEmpty(url) && url.endsWith("apk")){
       					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
       					startActivity(intent);
        			}else if(processCustomUrl(SignInWebActivity.this, url)){
        				return true;
        			}else if(!TextUtils.isEmpty(url) && !url.startsWith("http")){
        			    return false;
        			} else {
        			    url = addCookie2Url(SignInWebActivity.this, url);
        			    view.loadUrl(url);
        			    return true;
        			}
        			return super.shouldOverrideUrlLoading(view, url);
        		}
        		@Override
        			public void onPageFinished(WebView view, String url) {
        			    String title = view.getTitle();
        			    if(!TextUtils.isEmpty(title)){
        			        if(!TextUtils.isEmpty(title) && title.length() > 10){
        			            title = title.substring(0, 10) + "...";
        			        }
        			        titleNameTV.setText(title);
        			    }
        			    super.onPageFinished(view, url);
        			}
        		};
        		webView.setWebViewClient(webViewClient);
			} catch (Exception e) {
				e.printStackTrace();
			}

		backIV = (ImageView) this.findViewById(R.id.back_iv);
		backIV.setOnClickListener(this);
		// 浏览器前进后退操作
		webpage_back_iv = (ImageView) this.findViewById(R.id.webpage_back_iv);
		webpage_back_iv.setOnClickListener(this);
		webpage_forward_iv = (ImageView) this
				.findViewById(R.id.webpage_forward_iv); // 浏览器前进
		webpage_forward_iv.setOnClickListener(this);
		// 浏览器刷新操作
		webpage_refresh_iv = (ImageView) this
				.findViewById(R.id.webpage_refresh_iv);
		webpage_refresh_iv.setOnClickListener(this);

		titleNameTV = (TextView) this.findViewById(R.id.title_name);
		// These fixed titles only last until onPageFinished; the page's own title replaces them
		// whenever it is non-empty.
		if ("sign_in".equals(flag)) {
			titleNameTV.setText("砸蛋签到");
		} else if ("wait_preg".equals(flag)) {
			titleNameTV.setText("待产包");
		} else if ("evaluation".equals(flag)) {
			titleNameTV.setText("胎儿发育测评");
		} else if ("bb_evaluation".equals(flag)) {
			titleNameTV.setText("宝宝发育测评");
		}
	}

	/**
	 * 天使问问分享
	 * @param title
	 * @param content
	 * @param iconUrl
	 * @param targetUrl
	 */
	private void shareTianshi(String title,String content,String iconUrl,String targetUrl) {
		PregShareDialog shareDialog=new PregShareDialog(this);
		shareDialog.setShareContent(title);
		shareDialog.setShareContentDesc(content);
		shareDialog.setShareURL(targetUrl);
		shareDialog.setLong_click_pic(iconUrl);
		shareDialog.show();
	}
	
	/**
	 * 回到上一页
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's history. Only on the first page does it broadcast
		// refresh_userinfo_detail and close the activity. Every key returns false, handled back
		// presses included.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) { // 表示按返回键
			webView.goBack(); // 后退
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent("refresh_userinfo_detail");
            sendBroadcast(intent);
			finish();
		}
		return false;
	}
	
	private ImageView webpage_back_iv;
	private ImageView webpage_forward_iv;
	private ImageView webpage_refresh_iv;
	@Override
	public void onClick(View v) {
		// The header back button always closes the activity, sending the same broadcast as the
		// back key, instead of stepping through history. Views not matched here go to
		// BaseActivity's onClick.
		if (v == backIV) {
	        Intent intent = new Intent("refresh_userinfo_detail");
            sendBroadcast(intent);
			finish();
		} else if (v == webpage_back_iv) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				Toast.makeText(this, "最前一页了！", Toast.LENGTH_SHORT).show();
			}
		} else if (v == webpage_forward_iv) {
			if (webView.canGoForward()) {
				webView.goForward();
			} else {
				Toast.makeText(this, "最后一页了！", Toast.LENGTH_SHORT).show();
			}
		} else if (v == webpage_refresh_iv) {
			webView.reload();
		} else {
			super.onClick(v);
		}
	}

	/**
	 * 内存回收
	 */
	@Override
	protected void onDestroy() {
		// The WebView is destroyed before the view tree is taken apart. unbindDrawables then works
		// downward from the view with id rl.
		super.onDestroy();
		if (null != webView) {
			webView.destroy();
		}
        unbindDrawables(findViewById(R.id.rl));
        System.gc();
	}

    /**
     * Walks the tree depth-first. It clears each background drawable's callback so the drawable no
     * longer refers to its view, then empties each group after visiting its children. Exceptions
     * are swallowed, including the UnsupportedOperationException that an AdapterView throws from
     * removeAllViews.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        try {
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
        } catch (Exception e) {

        }
    }
	
	/**
	 * Mirrors page load progress on mProgressBar. The bar is hidden once progress equals its
	 * maximum (for example 100 of 100) and shown for any lower value.
	 */
	class ChromeClient extends WebChromeClient {
		@Override
		public void onShowCustomView(android.view.View view,
				WebChromeClient.CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
			Log.e("tag", "on Show Custom View >>>>>webView");
		}
		
		@Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            mProgressBar.setProgress(newProgress);
            if(newProgress == mProgressBar.getMax()){
                mProgressBar.setVisibility(View.GONE);
            }else{
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }
	}

	/**
	 * 与H5交互
	 */
	public class JavaScriptinterface {
		private Activity mContext;
		public JavaScriptinterface(Activity c) {
			mContext = c;
		}

		public void jump(String type) {
		}
	}
	
	private void close() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}
	
	/**
	 * 带上参数的url
	 * @param activity
	 * @param url
	 * @return 会返回原地址
	 */
	public static String addCookie2Url(Activity activity, String url){
	    
        // Changes only addresses whose host is one of the four listed domains or a subdomain of
        // one. Any other address, or null, comes back unchanged and no cookies are synced.
        if(null != url && (isHostInDomain(url, "pregsite.example") || 
                isHostInDomain(url, "shopsite.example") || 
                isHostInDomain(url, "forumsite.example") || 
                isHostInDomain(url, "groupsite.example"))){
            String t_skey = "";
            CookieStore cs = Tools.getCookie(activity);
            if(cs != null){
                List<Cookie> list = cs.getCookies();
                if(list != null){
                    for(Cookie cookie : list){
                        String name = cookie.getName();
                        if("t_skey".equals(name)){
                            // Only the last t_skey cookie counts. With none, t_skey stays empty,
                            // and an empty value may still be appended after ? or &.
                            t_skey = "t_skey=" + cookie.getValue();
                        }
                    }
                }
                // This joining rule applies to every parameter below. No ? starts a query with ?.
                // A ? together with an = appends with &. A ? with no = anywhere, such as a bare
                // trailing ?, appends nothing. For example, page?a=1 becomes page?a=1&t_skey=V.
                if (!url.contains("?")) {
                    url = url + "?" + t_skey;
                } else if (url.contains("?") && url.contains("=")) {
                    url = url + "&" + t_skey;
                }
                // Market and device parameters are added only when their exact text is missing.
                // The default address from getViewId already holds both, so they are not added
                // twice.
                String market = "market=" + Define.market + "&f=preg&os=android";
                if (!url.contains(market)) {
                    if (!url.contains("?")) {
                        url = url + "?" + market;
                    } else if (url.contains("?") && url.contains("=")) {
                        url = url + "&" + market;
                    }
                }
                String imeiString = "device_id=" + Tools.getIMEI(activity);
                if(!url.contains(imeiString)){
                    if (!url.contains("?")) {
                        url = url + "?" + imeiString;
                    } else if (url.contains("?") && url.contains("=")) {
                        url = url + "&" + imeiString;
                    }
                }
            }
            
            // Runs for every listed-domain address, even without a cookie store; synCookies then
            // does nothing.
            synCookies(activity, url);
        }
        return url;
    }
    
    /**
     * Compares the host to the domain itself or any subdomain, ignoring case. The leading dot
     * stops a host that only ends in the same letters, without a dot before them, from matching.
     * Addresses with no host return false.
     */
    private static boolean isHostInDomain(String url, String domain) {
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * Joins every stored cookie as "name=value; ", so cookies a=1 and b=2 give "a=1; b=2; ". The
     * WebView's session cookies are removed before the joined string is passed to setCookie for
     * the given URL.
     */
    public static void synCookies(Context context, String url) {
        if (Tools.getCookie(context) != null) {
            List<Cookie> cookies = Tools.getCookie(context).getCookies();
            if (cookies != null) {
                StringBuffer sbff = new StringBuffer();
                for (Cookie cookie : cookies) {
                    String key = cookie.getName();
                    String val = cookie.getValue();
                    cookie.getDomain();
                    sbff.append(key).append('=').append(val).append(';').append(' ');
                }
                // CookieSyncManager needs createInstance before getInstance, which otherwise
                // throws IllegalStateException. sync then writes the cookie store to storage.
                CookieSyncManager.createInstance(context);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                cookieManager.removeSessionCookie();
                cookieManager.setCookie(url, sbff.toString());
                CookieSyncManager.getInstance().sync();
            }
        }
    }
    
    
	/**
	 * 处理自定义url事件
	 * @reutrn true：表示是自定义事件. false：表示非自定义事件
	 */
    public boolean processCustomUrl(final FragmentActivity activity, String url){
       boolean isCustomOperator = false;
       if(!TextUtils.isEmpty(url) && url.endsWith(".apk")){
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(intent);
    	   isCustomOperator = true;
       } else if(!TextUtils.isEmpty(url) && url.startsWith("objc://shareUrl")){
    	   // Each share field is the first non-empty value of its parameter, or an empty string.
    	   String title = getParameter(url, "title");
    	   String content = getParameter(url, "desc");
    	   String iconUrl = getParameter(url, "picture");
    	   String targetUrl = getParameter(url, "url");
    	   shareTianshi(title, content, iconUrl, targetUrl);
    	   isCustomOperator = true;
       } else if(!TextUtils.isEmpty(url) && url.startsWith("objc://") && url.contains("goToOCPage")) {
    	   //webviewjs桥接方式
    	   int index = url.indexOf("?");
    	   int last_index = url.lastIndexOf("?");
    	   if (index != last_index) {
    	   		//该链接带有参数, 将typevalue的参数暂时转换
    	   		StringBuffer newUrl = new StringBuffer();
    	   		while (true) {
    	   			int parameter = url.lastIndexOf("?");
    	   			if (parameter == -1) {
    	   				break;
    	   			}
    	   			if (index == parameter) {
    	   				newUrl.insert(0, url);
    	   				url = newUrl.toString();
    	   				break;
    	   			}
    	   			String parameterString = url.substring(parameter).replace("=", "((1))");
    	   			newUrl.insert(0, parameterString);
    	   			url = url.substring(0, parameter);
    	   		}
    	   }
    	   //typid在M站中定义
    	   int typeID = getParameterAsInt(url, "typeid");
    	   switch (typeID) {
    	  	    case TYPE_ID_INNER_LINK:
    	  	    	String value = getParameter(url, "typevalue");
    	  	    	// Undoes the ((1)) placeholder from the loop above, turning page?a((1))1 back
    	  	    	// into page?a=1 before WebViewAct gets it under urlStr.
    	  	    	if (value.contains("((1))")) {
    	  	    		value = value.replace("((1))", "=");
    	  	    	}
    	  	    	Intent intent = new Intent(activity, WebViewAct.class);
    	 			Bundle bundle = new Bundle();
    	 			bundle.putString("urlStr", value);
    	 			intent.putExtras(bundle);
    	 			activity.startActivity(intent);
    	  	    	break;
				case TYPE_ID_TOPIC_DETAIL:
					String value1 = getParameter(url, "typevalue");
					// When brushurl is present, a hidden WebView loads it on the UI thread and
					// destroys itself once the page finishes. The topic screen opens at once
					// without waiting for that load.
					final String brushurl = getParameter(url, "brushurl");
					if (!TextUtils.isEmpty(brushurl) && activity!=null) {
							activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									WebView webView = new WebView(activity);
									webView.setVisibility(View.VISIBLE);
									webView.setWebChromeClient(new WebChromeClient());
									webView.setWebViewClient(new WebViewClient() {
										@Override
										public void onPageFinished(WebView view, String url) {
											super.onPageFinished(view, url);
											view.destroy();
										}
									});
									webView.clearCache(true);
									webView.loadUrl(brushurl);
									webView.setVisibility(View.GONE);
								}
							});
					}
						
					Intent intent1 = new Intent(activity,TopicDetailActivity.class);
					intent1.putExtra("tid", value1);
					activity.startActivity(intent1);
					break;
				case TYPE_ID_USER_DETAIL:
					String value2 = getParameter(url, "typevalue");
					Intent intent2 = new Intent(activity,UserDetailAct.class);
					intent2.putExtra("uid", value2);
					activity.startActivity(intent2);
					break;
				case TYPE_ID_LINK:
					String value3 = getParameter(url, "typevalue");
					Tools.openUrlwithBrowsable(activity, value3);
					break;
				case TYPE_ID_MALL:
					String mallTypeID = getParameter(url, "typevalue");
					// typevalue has the form type:id. For example, 4:123 opens goods detail for
					// goods 123, and 11:SN opens the detail of order SN. A value without a colon
					// does nothing. 12: splits into one element and leaves the id empty. A
					// non-numeric type becomes -1 and matches no case.
					if(!TextUtils.isEmpty(mallTypeID) && mallTypeID.contains(":")){
						String[] value4 = mallTypeID.trim().split(":");
						if(value4!=null && value4.length>0){
							String typeString = value4[0];
							String secondIDString = "";
							if(value4.length>1){
								secondIDString = value4[1];
							}
							int type = -1;
							if(typeString!=null){
								try {
									type = Integer.parseInt(typeString);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							switch (type) {
							case 1://首页
								Intent intent4 = new Intent();
								intent4.setClass(activity, MallMainActivity.class);
								intent4.putExtra("JumpMallRefer", "FullScreenWebViewActivity");
								activity.startActivity(intent4);
								break;
							case 2://专题
								Intent intent5= new Intent();
								intent5.setClass(activity, MallSpecialStore.class);
								intent5.putExtra("special_id", secondIDString);
								activity.startActivity(intent5);
								break;
							case 4://商品详情
								Intent intent3= new Intent();
								intent3.setClass(activity, GoodsDetailActivity.class);
								intent3.putExtra("mallrefer", "ad");
								intent3.putExtra("goodsId", secondIDString);
								activity.startActivity(intent3);
								break;
							case 5://品牌专区/专题/活动
								Intent intent6= new Intent();
								intent6.setClass(activity, SpecialListActivity.class);
								intent6.putExtra("id", secondIDString);
								activity.startActivity(intent6);
								break;
							case 6://限时抢购的活动现在定义为秒杀
								Intent intent7= new Intent();
								intent7.setClass(activity, SecKillListActivity.class);
								intent7.putExtra("id", secondIDString);
								activity.startActivity(intent7);
								break;
							case 11://订单详情
								Intent intent8= new Intent(activity,MallOrderDetailActivity.class);
								intent8.putExtra("order_sn", secondIDString);
								activity.startActivity(intent8);
								break;
							case 12://订单列表
								Intent intent9= new Intent();
								intent9.setClass(activity, MallOrderList.class);
								activity.startActivity(intent9);
								break;
							case 20://免审核转账
								Intent intent10= new Intent(activity,MallOrderDetailActivity.class);
								intent10.putExtra("order_sn", secondIDString);
								intent10.putExtra("showNoPayCarefully", true);
								activity.startActivity(intent10);
								break;
							case 21://优惠券中心
								Intent intent11= new Intent(activity,MallCouponActivity.class);
								activity.startActivity(intent11);
								break;
							}
						}
					}
					break;
				case TYPE_ID_SHARE:
					
					break;
				case TYPE_ID_BANG:
					
					break;
				case TYPE_ID_YOUHUI:
					String value5 = getParameter(url, "typevalue");
					Intent intent11= new Intent(activity,MallCouponActivity.class);
					activity.startActivity(intent11);
					break;
    	  	   // An explicit close and any unrecognised typeid both finish this activity.
    	  	   // processCustomUrl still returns true, so the WebView loads nothing.
    	  	   case TYPE_ID_CLOSED:
    	  		   if(activity!=null){
   	  			activity.finish();
   	  			}
    		  		break;
    		  default:
    			  activity.finish();
    		  		break;
    	  			
    	   }
    	   isCustomOperator = true;
       }
    	   return isCustomOperator;
    }
/**
 * processCustomUrl switches on these typeid values. The page has to send the same numbers for a
 * link to reach the intended branch.
 */
public static final int TYPE_ID_CLOSED = 8000;
public static final int TYPE_ID_INNER_LINK = 1000;
public static final int TYPE_ID_TOPIC_DETAIL = 1001;
public static final int TYPE_ID_USER_DETAIL  = 1002;
public static final int TYPE_ID_LINK = 1003;
public static final int TYPE_ID_MALL = 1004;
public static final int TYPE_ID_SHARE = 1005;
public static final int TYPE_ID_BANG = 1006;
public static final int TYPE_ID_YOUHUI = 1008;


	/**
	 * 获取int型参数值
	 * @param url
	 * @param key
	 * @return 如果有问题时返回-1
	 */
	private static int getParameterAsInt(String url, String key) {
		// A missing or empty value, or one that cannot be parsed, gives -1. This includes numbers
		// outside the int range.
		int myId = -1;
		String myIdStr = getParameter(url, key);
		if (!TextUtils.isEmpty(myIdStr)) {
			try {
				myId = Integer.parseInt(myIdStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return myId;
	}
	
	/**
	 * 获取long型参数值
	 * @param url
	 * @param key
	 * @return 如果有问题时返回-1
	 */
	@SuppressWarnings("unused")
    private long getParameterAsLong(String url, String key) {
		long longValue = -1;
		String myIdStr = getParameter(url, key);
		if (!TextUtils.isEmpty(myIdStr)) {
			try {
				longValue = Long.parseLong(myIdStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return longValue;
	}

	/**
	 * 获取url参数值（取第一个非空的同名参数）
	 * @param url
	 * @param key
	 * @return
	 */
	@SuppressLint("DefaultLocale")
    private static String getParameter(String url, String key) {
		// Parses the query with java.net.URI and URLEncodedUtils as UTF-8, which decodes percent
		// escapes and turns + into a space. Empty values are skipped in favour of a later
		// parameter with the same name. A null url, an address that is not a valid URI (for
		// example one containing spaces), or a missing key returns an empty string, never null.
		String value = "";
		try {
			URI uri = new URI(url);
			List<NameValuePair> params = URLEncodedUtils
					.parse(uri, "utf-8");
			if(key!=null && params!=null){
				for (NameValuePair param : params) {
					String paramValue = param.getValue();
					String name = param.getName();
					if (key.equals(name) && !TextUtils.isEmpty(paramValue)) {
						value = paramValue;
						break;
					}
				}
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;

	}

}
