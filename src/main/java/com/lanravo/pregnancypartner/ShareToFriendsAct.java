/*
 * Loads a paged list of recent share recipients and fans from the server and shows them as two
 * always-expanded groups. When the confirm button in the share dialog is pressed, it sends the
 * passed-in ShareContent as a message on a background thread. onCreate reads the content extra and
 * calls getFriendsList(true), which resets the page and lists. Its callback appends rows and posts
 * message 0 (build the adapter) or 1 (refresh it) to the handler. Scrolling to the bottom fetches
 * further pages, guarded by isRefreshing. The send thread reports back through handler messages
 * 337 (success) or 338 (failure), and shareEnabled keeps a second send from starting meanwhile.
 */
package com.lanravo.pregnancypartner;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.adapter.ShareToFriendsAdapter;
import com.lanravo.entity.ShareToFriends;
import com.lanravo.entity.ShareToFriendsFans;
import com.lanravo.imageload.AsyncImageLoader;
import com.lanravo.net.CustomerHttpClient;
import com.lanravo.mallLib.MaMaHelp.domain.ShareContent;
import com.lanravo.utils.Define;
import com.lanravo.utils.EmojiUtils;
import com.lanravo.utils.FileUtils;
import com.lanravo.utils.Logcat;
import com.lanravo.utils.MD5;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.utils.Tools;
import com.lanravo.widget.EmojiTextView;

import java.io.File;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareToFriendsAct extends BaseActivity {
	/**
	 * Built anew by handler case 0 on each first-page load; case 1 only calls notifyDataSetChanged
	 * on it, so a later page assumes case 0 has already run.
	 */
	ShareToFriendsAdapter adapter;
	
	@ViewInject(R.id.back) private Button backBtn;
	
	@ViewInject(R.id.title_text_tv) private TextView title_text_tv;
	@ViewInject(R.id.lv) private ExpandableListView lv; 
	@ViewInject(R.id.progress_ll) private LinearLayout progress_ll; 
	
	private Button cancel_btn;
	private Button ok_btn;
	private EditText contentET;

	/**
	 * Set to 20dp in pixels in onCreateDialog and used by emojiGetter as the square bounds of
	 * every emoji drawable.
	 */
	private int fontSize;
	private EmojiTextView share_title_tv;
	private EmojiTextView share_content_tv;
	private ImageView share_image;
	/**
	 * Stays null unless the intent carries a "shareContent" extra. onCreateDialog reads its title
	 * directly, so the share dialog needs it set.
	 */
	private ShareContent share_content = null;
	
	ArrayList<ShareToFriends> history_list;
	ArrayList<ShareToFriendsFans> fans_list;
	/**
	 * Maps the two group labels to the very history_list and fans_list objects. Appending to those
	 * lists therefore changes what the adapter shows. The raw ArrayList type lets lists of two
	 * element types share one map.
	 */
	HashMap<String, ArrayList> map;
	
	
	/**
	 * Holds the fans array of the most recently parsed page. The scroll listener only requests
	 * another page while it is non-empty, so an empty page ends paging.
	 */
	JSONArray fansListArr;//粉丝列表array
	/**
	 * 1-based page number sent as "p". It is advanced before a follow-up request and stepped back
	 * when that request fails or returns a non-zero ret.
	 */
	private int page = 1;
	private int share_type=13;
	/**
	 * True from the moment the scroll listener starts a follow-up load until that load's callback
	 * finishes, so only one extra page is in flight.
	 */
	private boolean isRefreshing;
	/**
	 * Cleared when a send thread starts and set back only on failure (338). Success finishes the
	 * activity instead.
	 */
	private boolean shareEnabled=true;
	
    public String myUid = "";
    
    private PreferenceUtil preferenceUtil;
    
    /**
     * Created during activity construction on the main thread, so the HTTP callbacks and the send
     * thread route all list and view changes through here.
     */
    private Handler handler = new Handler() {
		@Override
        public void handleMessage(android.os.Message msg) {
	        switch (msg.what) {
	        // First page: creates the adapter over the current map and expands every group so both
	        // sections start open.
	        case 0:
	        	adapter = new ShareToFriendsAdapter(ShareToFriendsAct.this, bitmapUtils, map, ShareToFriendsAct.this);
	        	lv.setAdapter(adapter);
	        	if(adapter!=null && adapter.getGroupCount()>0){
	        		for(int i=0; i < adapter.getGroupCount(); i++){
	        			lv.expandGroup(i);
	        		}
	        	}
	        	break;

	        case 1:
	        	adapter.notifyDataSetChanged();
	        	break;
	        	
	        // Share succeeded: builds the analytics map from the user info minus five keys, tags
	        // it with shareTie "6", logs the event, then closes the activity.
	        case 337:
	        	HashMap<String, String> hashMap = Tools.getUserInfoForUM(ShareToFriendsAct.this);
				hashMap.remove("login");
				hashMap.remove("nick");
				hashMap.remove("head");
				hashMap.remove("city");
				hashMap.remove("week");
				hashMap.put("shareTie", "6");
				MobclickAgent.onEvent(ShareToFriendsAct.this, "YQ10010",hashMap);
	        	showShortToast("分享成功");
	        	progress_ll.setVisibility(View.GONE);
	        	finish();
	        	break;
	        	
	        case 338:
	        	shareEnabled=true;
	        	showShortToast("分享失败");
	        	progress_ll.setVisibility(View.GONE);
	        	break;
	        
	        }
        }
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_to_friends_act);
		ViewUtils.inject(this);
		
		preferenceUtil = PreferenceUtil.getInstance(this);
		initView();
		
		// A failed read is only printed, leaving share_content null.
		try {
			if (getIntent().hasExtra("shareContent")) {
				share_content = (ShareContent) getIntent().getSerializableExtra("shareContent");
	        }
        } catch (Exception e) {
	        e.printStackTrace();
        }
		
		// Runs after ViewUtils.inject and initView because the request callback uses progress_ll
		// and lv.
		getFriendsList(true);
    }
	
	@Override
	@OnClick({ R.id.back, R.id.cancel_btn, R.id.ok_btn})
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		} else if (v == cancel_btn) {
			// removeDialog drops the cached dialog 336, so the next time it is created it is
			// rebuilt from share_content.
			removeDialog(336);
		}else if (v == ok_btn) {
			// shareToGroup does blocking HTTP, so it runs on a new thread. The flag is cleared on
			// the UI thread right after start, so further taps do nothing until a 338 resets it.
			if(shareEnabled){
				new Thread(new Runnable() {
					public void run() {
						if(shareToGroup("2",myUid)){
							Message msg=Message.obtain();
							msg.what=337;
							handler.sendMessage(msg);
						}else{
							Message msg=Message.obtain();
							msg.what=338;
							handler.sendMessage(msg);
						}
					}
				}).start();
				shareEnabled=false;
			}
		}
	}
	
	/**
	 * With isFirstGet true, page becomes 1 and initData replaces the map and both lists; otherwise
	 * page is advanced. Example: after the first load page=1, a scroll-triggered load sends p=2,
	 * and if it fails page returns to 1.
	 */
	private void getFriendsList(final boolean isFirstGet) {
		if (isFirstGet)	{
			page = 1;
			initData();
		}else{
			page += 1;
		}
		
		RequestParams params = new RequestParams(HTTP.UTF_8);
		// Page size 25 and the page number; the remaining fields identify the client.
		params.addBodyParameter("ps", "25");
		params.addBodyParameter("p", page + "");
		params.addBodyParameter("type", share_type + "");
		
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		// Applies the stored login cookies so the server answers for the signed-in user.
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://open.partner.example/topic/share/historyuser", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				progress_ll.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Header[] headers = responseInfo.getAllHeaders();
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					String timestamp = jsonObject.optString("timestamp");
					// ret "0" means success; any other value shows the server's msg and rolls a
					// follow-up page back.
					if ("0".equals(ret)) {
						JSONObject dataObject = jsonObject.optJSONObject("data");
						//如果有近期分享
						if (dataObject.has("historyuser_list")) {
							JSONArray historyuserListArr = dataObject.optJSONArray("historyuser_list");
							for (int i = 0; i < historyuserListArr.length(); i++) {
								JSONObject historyObject = historyuserListArr.optJSONObject(i);
								String uid = historyObject.optString("uid");
								String face = historyObject.optString("face");
								String scores = historyObject.optString("scores");
								String lv = historyObject.optString("lv");
								String lvicon = historyObject.optString("lvicon");
								String bbtype = historyObject.optString("bbtype");
								String nickname = historyObject.optString("nickname");
								String bbbirthday = historyObject.optString("bbbirthday");
								
								ShareToFriends shareToFriends=new ShareToFriends(uid, face, scores, lv, lvicon, bbtype, nickname, bbbirthday);
								history_list.add(shareToFriends);
							}
						}	
						
						// From page 2 on, the fans array is taken from index 1 of fans_list; on
						// page 1, fans_list itself is the array. Example: p=2 reads fans_list[1].
						if (page!=1) {//如果不是第一页
							fansListArr =dataObject.optJSONArray("fans_list").optJSONArray(1);
						}else{
							fansListArr =dataObject.optJSONArray("fans_list");
						}
						
						
						for (int i = 0; i < fansListArr.length(); i++) {
							JSONObject fansObject = fansListArr.optJSONObject(i);
							String dateline = fansObject.optString("dateline");
							String uid = fansObject.optString("uid");
							String username = fansObject.optString("username");
							String nickname = fansObject.optString("nickname");
							String face = fansObject.optString("face");
							String face200 = fansObject.optString("face200");
							String bbtype = fansObject.optString("bbtype");
							String signature = fansObject.optString("signature");
							String bangs = fansObject.optString("bangs");
							String posts = fansObject.optString("posts");
							String topics = fansObject.optString("topics");
							String sharings = fansObject.optString("sharings");
							String fansnum = fansObject.optString("fansnum");
							String idolnum = fansObject.optString("idolnum");
							String favorites = fansObject.optString("favorites");
							String bbbirthday = fansObject.optString("bbbirthday");
							String scores = fansObject.optString("scores");
							String photos = fansObject.optString("photos");
							String lv = fansObject.optString("lv");
							String lvicon = fansObject.optString("lvicon");
							String daren = fansObject.optString("daren");
							String bbgender = fansObject.optString("bbgender");
							String authtype = fansObject.optString("authtype");
							String city = fansObject.optString("city");
							String jingdu = fansObject.optString("jingdu");
							String weidu = fansObject.optString("weidu");
							
							ShareToFriendsFans shareToFriendsFans=new ShareToFriendsFans(dateline, uid, username, nickname, face, face200, bbtype, signature, bangs, posts, topics, sharings, fansnum, idolnum, favorites, bbbirthday, scores, photos, lv, lvicon, daren, bbgender, authtype, city, jingdu, weidu);
							fans_list.add(shareToFriendsFans);
						}		
						// 0 builds a fresh adapter for a first load; 1 just refreshes the existing
						// one.
						Message message = handler.obtainMessage();
						message.what = isFirstGet ? 0 : 1;
						handler.sendMessage(message);
					} else {
						showShortToast(msg);
						if (!isFirstGet) {
							page -= 1;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showShortToast(R.string.request_failed);
					if (!isFirstGet) {
						page -= 1;
					}
				}
				// Reached after both a good response and a handled JSON error, so the overlay
				// hides and the next scroll may request again.
				progress_ll.setVisibility(View.GONE);
				if (!isFirstGet) {
					isRefreshing = false;
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				if (!isFirstGet) {
					page -= 1;
					isRefreshing = false;
				}
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
			}
		});
	}
	
	private void initView() {
		title_text_tv.setText("分享给好友");
		// Consuming every touch on the progress overlay keeps the list beneath it from reacting
		// while a request runs.
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		
		lv.setOnScrollListener(new MyOnScrollListener()); //滚动屏幕加载下一页数据

	}
	
	/**
	 * Fresh instances each time: the previous adapter keeps pointing at the old map until handler
	 * case 0 builds a new one.
	 */
	private void initData() {
		map = new HashMap<String, ArrayList>();
		history_list = new ArrayList<ShareToFriends>();
		fans_list = new ArrayList<ShareToFriendsFans>();
		map.put("最近分享", history_list);
		map.put("粉丝", fans_list);
	}
	
	
	
	class MyOnScrollListener implements AbsListView.OnScrollListener{ 
		/**
		 * Loads the next page when the scroll state changes while the last row is visible, the
		 * previous page had fans, and no load is pending.
		 */
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (null != map)
				if ((view.getLastVisiblePosition() == view.getCount() - 1)) {
					if (null != fansListArr && fansListArr.length() > 0) {
						if (!isRefreshing) {
							isRefreshing = true;
							getFriendsList(false);
						}
					}
				}
		}
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		// Only id 336 is handled here: a preview dialog of share_content with a memo field and
		// cancel/ok buttons. Other ids go to the superclass.
		if (id == 336) {
			View layout = getLayoutInflater().inflate(R.layout.share_to_group, null);
			dialog = new Dialog(this, R.style.dialog);
			dialog.setContentView(layout);
			dialog.setCancelable(true);

			// Must be set before Html.fromHtml below, because fromHtml calls emojiGetter, which
			// sizes each emoji with this value.
			fontSize = Tools.dip2px(this, 20);

			share_title_tv = (EmojiTextView) layout.findViewById(R.id.share_title_tv);
			share_title_tv.setOnClickListener(this);
			// Title text passes through EmojiUtils.convertTag and is then parsed as HTML, with
			// each image source resolved by emojiGetter.
			String content = EmojiUtils.convertTag(share_content.title);
			Spanned titleSpanned = Html.fromHtml(content, emojiGetter, null);
			share_title_tv.setText(titleSpanned);

			share_content_tv = (EmojiTextView) layout.findViewById(R.id.share_content_tv);
			share_content_tv.setOnClickListener(this);
			if (share_content.desc != null) {
				content = EmojiUtils.convertTag(share_content.desc.trim());
				Spanned descSpanned = Html.fromHtml(content, emojiGetter, null);
				share_content_tv.setText(descSpanned);
			}

			final String image = share_content.pic;

			share_image = (ImageView) layout.findViewById(R.id.share_image);
			share_image.setOnClickListener(this);
			// The preview image is shown only for a non-empty pic that is not the bare site
			// address; otherwise the view is hidden.
			if (image!=null&&!"".equals(image)&&!image.equals("http://open.partner.example")) {
				share_image.setTag(image);
				// A non-null returned bitmap is shown at once. The callback also sets the view
				// when it fires. Both paths scale to 95x95 and fall back to default_face.
				Bitmap bitmap11 = MainAct.getAsyncImageLoader(getApplicationContext()).loadDrawable(image, image, new AsyncImageLoader.ImageCallback11() {
					public void imageLoaded(Bitmap imageDrawable, String imageViewTag, String imageUrl) {
						if (imageDrawable != null) {
							Bitmap backBitmap = Tools.deflate(imageDrawable, 95, 95);
							share_image.setImageBitmap(backBitmap);
						} else {
							share_image.setImageResource(R.drawable.default_face);
						}
					}
				}, false);
				if (bitmap11 == null) {
					share_image.setImageResource(R.drawable.default_face);
				} else {
					bitmap11 = Tools.deflate(bitmap11, 95, 95);
					share_image.setImageBitmap(bitmap11);
				}
			} else {
				share_image.setVisibility(View.GONE);
			}
			
			// Read from the send thread in shareToGroup as the optional memo.
			contentET= (EditText) layout.findViewById(R.id.content);

			cancel_btn =  (Button) layout.findViewById(R.id.cancel_btn);
			cancel_btn.setOnClickListener(this);
			ok_btn = (Button) layout.findViewById(R.id.ok_btn);
			ok_btn.setOnClickListener(this);
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;

	}
	
	
	/**
	 * Blocking; must run off the main thread, and all UI work inside goes through runOnUiThread.
	 * Returns true only when the server's ret equals "0". Every other outcome (no network,
	 * unparseable body, non-zero ret, exception) shows a toast and returns false.
	 */
	public Boolean shareToGroup(String type, final  String uid) {
		try {
			if (!Tools.checkInternetConnection(this)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ShareToFriendsAct.this,R.string.network_no_available, Toast.LENGTH_SHORT).show();
					}
				});
				return false;
			}
		} catch (SocketException e1) {
			e1.printStackTrace();
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {;
				progress_ll.setVisibility(View.VISIBLE);
			}
		});
		String uriAPI = "http://api.group.partner.example/msg/share";
		DefaultHttpClient httpclient = CustomerHttpClient.getHttpClient();
		HttpPost httpRequest = new HttpPost(uriAPI);
		CookieStore cookie = Tools.getCookie(getApplicationContext());
		httpclient.setCookieStore(cookie);
		// 60-second socket-read and connect timeouts are set on the shared client.
		httpclient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 60000);
		httpclient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 60 * 1000);
		try {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			
			JSONObject jSONObject = new JSONObject();
			JSONObject mjSONObject = new JSONObject();
			JSONObject cttSONObject = new JSONObject();
			
			// The content payload: with no share_content it stays empty and serialises as "{}".
			// For type "14" the id gets a "4:" prefix, e.g. id "123" becomes "4:123".
			if(share_content!=null){
				try {
					cttSONObject.put("type", share_content.type);
					String shareTie = "";
					if ("14".equals(share_content.type)) {
						shareTie = "4:" + share_content.id;
					} else {
						shareTie = share_content.id;
					}
					cttSONObject.put("id", shareTie);
					cttSONObject.put("title", share_content.title);
					cttSONObject.put("desc", share_content.desc);
					cttSONObject.put("pic", share_content.pic);
		
					cttSONObject.put("width", share_content.width);
					cttSONObject.put("height", share_content.height);
		
					cttSONObject.put("floor", share_content.floor);
					cttSONObject.put("from", "来自" + share_content.from);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Message envelope: mtype 103, ctt carries the content JSON as a string, the sender
			// comes from stored login preferences, and cid is the current time in milliseconds.
			// The target id is written both here and in the outer object.
			mjSONObject.put("mtype", "103");
			mjSONObject.put("text", "");
			mjSONObject.put("ctt", cttSONObject.toString());
			
			mjSONObject.put("uid", preferenceUtil.getString("loginUser_uid", ""));
			mjSONObject.put("face", preferenceUtil.getString("loginUser_face", ""));
			mjSONObject.put("uname", preferenceUtil.getString("loginUser_nickname", ""));
			mjSONObject.put("cid", System.currentTimeMillis()+"");
			mjSONObject.put("gid", uid);
			jSONObject.put("gid", uid);
			jSONObject.put("type", "1");
			jSONObject.put("data", mjSONObject);
			
			// Form fields: the whole envelope as one JSON string, the caller's type, and memo only
			// when the edit text is non-empty.
			params.add(new BasicNameValuePair("msg", jSONObject.toString()));
			
			params.add(new BasicNameValuePair("type", type));
			try {
				if (contentET.getText().toString() != null && !"".equals(contentET.getText().toString()))
					params.add(new BasicNameValuePair("memo", contentET.getText().toString()));
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			params.add(new BasicNameValuePair("os", "android"));
			params.add(new BasicNameValuePair("timestamp", System.currentTimeMillis() + ""));
			params.add(new BasicNameValuePair("client_flag", "lmbang"));
			params.add(new BasicNameValuePair("client_ver", Define.client_ver));
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			String strResult = EntityUtils.toString(httpResponse.getEntity());

			Logcat.v("strResultstrResult" + strResult);
			JSONObject jsonObject;
			
			// A body that is not JSON yields a "busy" toast and false.
			try {
				jsonObject = new JSONObject(strResult);
			} catch (JSONException e1) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ShareToFriendsAct.this, "网络繁忙,请稍后再试!", Toast.LENGTH_SHORT).show();
					}
				});
				return false;
			}
			// getString throws JSONException if ret, msg or timestamp is missing; the general
			// Exception handler then toasts its message.
			String ret = jsonObject.getString("ret");
			final String msg = jsonObject.getString("msg");
			String timestamp = jsonObject.getString("timestamp");
			if (ret.equalsIgnoreCase("0")) {
				return true;
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ShareToFriendsAct.this, msg, Toast.LENGTH_LONG).show();
					}

				});
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(ShareToFriendsAct.this, "请求超时", Toast.LENGTH_LONG)
							.show();
				}
			});
		} catch (UnknownHostException e) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(ShareToFriendsAct.this, "网络繁忙,请稍后再试！",
							Toast.LENGTH_SHORT).show();
				}
			});
		} catch (final Exception e1) {
			e1.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (e1.getMessage() != null && e1.getMessage().toString() != null) {
						Toast.makeText(ShareToFriendsAct.this, e1.getMessage().toString(), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(ShareToFriendsAct.this, "请求失败", Toast.LENGTH_LONG).show();
					}
				}
			});
		}
		return false;
	}
	
	/**
	 * Resolves an emoji name by adding Define.emoji_prefix and ".png", then uses the MD5 of that
	 * string as the cache file name under the data directory. A cached file is loaded from disk;
	 * otherwise the image is fetched by URL. Each drawable is bounded to a fontSize square.
	 */
	private Html.ImageGetter emojiGetter = new Html.ImageGetter() {
		public Drawable getDrawable(String source) {
			source = Define.emoji_prefix + source + ".png";
			String emojiName = FileUtils.getDataDirPATH() + Define.emoji_path + MD5.md5(source);
			String fileNameMD5 = MD5.md5(source);

			Drawable emoji = null;
			File emojiCacheFile = new File(emojiName);
			if (emojiCacheFile.exists()) {
				emoji = new BitmapDrawable(MainAct.getAsyncImageLoaderInstance(ShareToFriendsAct.this).loadEmojiFromFile(source, emojiName, source));
			} else {
				emoji = new BitmapDrawable(MainAct.getAsyncImageLoaderInstance(ShareToFriendsAct.this).loadEmojiFromUrl(source, fileNameMD5, source));
			}
			emoji.setBounds(0, 0, fontSize, fontSize);
			return emoji;
		}
	};
}
