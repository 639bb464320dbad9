/*
 * Shows the signed-in user's chat groups in a paged pull-to-refresh list, and posts a shared item
 * into the group the adapter reports as chosen; the item arrives in the intent as a ShareContent.
 * onCreate reads the extra and fetches page 1, and scrolling to the end fetches further pages;
 * each result reaches the main-thread handler, which builds or refreshes the adapter. Dialog 336
 * previews the item with emoji-rendered text and an optional memo field. Its ok button starts a
 * background thread running shareToGroup, whose outcome returns to the handler as message 337 or
 * 338. The p page counter, the isRefreshing lock and the b flag are shared across these paths.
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.adapter.shareToGroupAdapter;
import com.lanravo.entity.GroupInfo;
import com.lanravo.imageload.AsyncImageLoader;
import com.lanravo.net.CustomerHttpClient;
import com.lanravo.mallLib.MaMaHelp.domain.ShareContent;
import com.lanravo.utils.Define;
import com.lanravo.utils.EmojiUtils;
import com.lanravo.utils.FileUtils;
import com.lanravo.utils.MD5;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.utils.Tools;
import com.lanravo.widget.EmojiTextView;
import com.lanravo.widget.PullToRefreshListView;

import java.io.File;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareToGroupChatAct extends BaseActivity {

	/**
	 * Page number sent as p; reset to 1 for a first load, incremented before each next-page
	 * request and decremented again when that request fails.
	 */
	private int p = 1;
	@ViewInject(R.id.title_text_tv)
	private TextView title_text_tv;
	
	private Button ok_btn;
	private Button cancel_btn;
	private EditText contentET;
	
	private ImageView share_image;
	
	private EmojiTextView share_title_tv;
	private EmojiTextView share_content_tv;
	/**
	 * Set by the scroll listener before a next-page request and cleared when it finishes, so at
	 * most one paging request runs at a time.
	 */
	private boolean isRefreshing = false;
	private PreferenceUtil preferenceUtil ;
	@ViewInject(R.id.lv)
	private PullToRefreshListView lv;	
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;
	@ViewInject(R.id.back)
	private Button backBtn;
	/**
	 * Groups array of the last page received; the scroll listener only pages further while it is
	 * non-empty, so an empty page stops paging.
	 */
	private JSONArray groupsArr;
	private ArrayList<GroupInfo> shareToGroup_list;
	private shareToGroupAdapter adapter;
	/**
	 * Item to share, read from the "shareContent" extra; stays null when the extra is absent.
	 */
	private ShareContent share_content;
	/**
	 * Emoji size in pixels (20dp), set when the dialog is built and used as the bounds of every
	 * emoji drawable.
	 */
	private int fontSize;
	/**
	 * True while no share is in flight. The ok button clears it when it starts the upload, and
	 * only a failure (338) sets it back, so repeated taps start a single thread.
	 */
	private boolean b = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_layout);
		ViewUtils.inject(this);
		if(getIntent().hasExtra("shareContent")){
			share_content =  (ShareContent) getIntent().getSerializableExtra("shareContent");
		}
		preferenceUtil = PreferenceUtil.getInstance(this);
		initView();	
		getSharedToGroup(true);	
	}
	
	/**
	 * Requests one page of 25 groups. A first load resets p to 1 and replaces the list; otherwise
	 * the next page is appended. Example: with pages 1 and 2 loaded, a scroll sends p=3; if that
	 * fails, p drops back to 2 and the next scroll retries page 3.
	 */
	private void getSharedToGroup(final boolean isFirstGet){
		if(isFirstGet){
			p = 1;
		}else{
			p++;
		}
		
		String uriAPI = "https://api.group.app.example/user/groups?uid=" + (preferenceUtil.getString("loginUser_uid", "")) + "&ps=25&p="+p+"&os=android&client_flag=preg&client_ver="+Define.client_ver+"&timestamp=" + System.currentTimeMillis();
		
		httpUtils.send(HttpRequest.HttpMethod.GET, uriAPI, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				progress_ll.setVisibility(View.VISIBLE);
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Only paging requests undo the page increment and release the scroll lock; a
				// failed first load leaves p at 1.
				if(!isFirstGet){
					p--;
					isRefreshing = false;
				}
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					responseInfo.getAllHeaders();
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					if ("0".equals(ret)) {
						// Only a first load starts a fresh list; paging appends to the existing
						// one, which the scroll listener checks is non-null before paging.
						if(isFirstGet){
							shareToGroup_list = new ArrayList<GroupInfo>();
						}
						JSONObject dataObject = jsonObject.optJSONObject("data");
						groupsArr = dataObject.optJSONArray("groups");
						for (int i = 0; i < groupsArr.length(); i++) {
							JSONObject groupObject = groupsArr.optJSONObject(i);
							String gid = groupObject.optString("gid");
							String title = groupObject.optString("title");
							String icon = groupObject.optString("icon");							
							GroupInfo group = new GroupInfo(gid, title, icon);							
							shareToGroup_list.add(group);
						}						
						Message message = handler.obtainMessage();
						// 0 tells the handler to create and attach a new adapter, 1 to notify the
						// existing adapter of appended rows.
						message.what = isFirstGet ? 0 : 1;
						handler.sendMessage(message);
					} else {
						showShortToast(msg);
						if(!isFirstGet){
							p--;
						}
					}
				} catch (Exception e) {
					// Parse errors are only logged; the overlay and the paging lock are still
					// reset below.
					e.printStackTrace();
				}
				// Reached after every success callback, including a non-zero ret and a parse
				// failure.
				progress_ll.setVisibility(View.GONE);
				if(!isFirstGet){
					isRefreshing = false;
				}
			}
		});
	}
	
	/**
	 * Back finishes the activity. Cancel and ok remove dialog 336, so Android calls onCreateDialog
	 * again and builds fresh views the next time it is shown. The dialog's title, content and
	 * image views also route here but match no branch.
	 */
	@OnClick({
		R.id.back, R.id.cancel_btn, R.id.ok_btn
		})
	@Override
	public void onClick(View v){
		if(v == backBtn){
			this.finish();
		}else if(v == cancel_btn){
			this.removeDialog(336);
		}else if(v == ok_btn){
			this.removeDialog(336);
			// The upload runs off the main thread, and its result is posted back as 337 on success
			// or 338 on failure.
			if(b){
				new Thread(new Runnable() {
					@Override
					public void run() {
						if(shareToGroup()){
							Message message = handler.obtainMessage();
							message.what = 337;
							handler.sendMessage(message);
						}else{
							Message message = handler.obtainMessage();
							message.what = 338;
							handler.sendMessage(message);
						}
					}
				}).start();
				b = false;
			}
		}
	}	
	
	private void initView() {
		title_text_tv.setText("分享到辣妈群");
		// Swallow touches so the list below can't be used while loading
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});		
		// When scrolling settles with the last row visible, this loads the next page, provided the
		// list exists, the previous page was non-empty and no paging request is running.
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(shareToGroup_list != null){
					if (view.getLastVisiblePosition() == (view.getCount() - 1)
							&& groupsArr != null
							&& groupsArr.length() > 0 && !isRefreshing) {
						isRefreshing = true;
						getSharedToGroup(false);
					}
				}	
			}
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// Pull-down reloads from page 1, replacing the list and adapter.
		lv.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				getSharedToGroup(true);
				lv.onRefreshComplete();	
			}
		});
	}
	
	/**
	 * Runs on the main thread, where every view and adapter update here has to happen.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 获取成功
			case 0:
				adapter = new shareToGroupAdapter(shareToGroup_list,ShareToGroupChatAct.this,bitmapUtils);
				lv.setAdapter(adapter);
				break;
			case 1:
				adapter.notifyDataSetChanged();
				break;
			case 337:			
				// The analytics event gets the user info map with the login, nick, head, city and
				// week entries removed, plus shareTie=5.
				HashMap<String,String> map = Tools.getUserInfoForUM(ShareToGroupChatAct.this);
				map.remove("login");
				map.remove("nick");
				map.remove("head");
				map.remove("city");
				map.remove("week");
				map.put("shareTie", "5");
				MobclickAgent.onEvent(ShareToGroupChatAct.this, "YQ10010", map);
				
				showShortToast("分享到群成功");
				progress_ll.setVisibility(View.GONE);
				finish();
				break;		
			// Setting b again lets the user retry from the dialog.
			case 338:
				showShortToast("分享失败");
				progress_ll.setVisibility(View.GONE);
				b = true;
				break;		
			
			default:		
				break;
			}
		}
	};
	
	/**
	 * Runs on the worker thread. It checks connectivity, shows the overlay, then posts the share
	 * as form fields, returning true only when the JSON reply has ret "0". Each failure path
	 * returns false, and all but the out-of-memory path post a toast. UI work goes through
	 * runOnUiThread.
	 */
	public Boolean shareToGroup() {
		
		try {
			if (!Tools.checkInternetConnection(ShareToGroupChatAct.this)) {
				runOnUiThread(new Runnable() {
					public void run() {	Toast.makeText(ShareToGroupChatAct.this, R.string.network_no_available , Toast.LENGTH_SHORT).show();	}
				});
				return false;
			}
		} catch (SocketException e1) {
			e1.printStackTrace();
		}

		runOnUiThread(new Runnable() {
			public void run() {
				progress_ll.setVisibility(View.VISIBLE);
			}
		});

		String uriAPI = "https://api.group.app.example/msg/share";
		
		DefaultHttpClient httpclient = CustomerHttpClient.getHttpClient();

		HttpPost httpRequest = new HttpPost(uriAPI);
		
		httpclient.setCookieStore(Tools.getCookie(getApplicationContext()));
		
		// Socket and connection timeouts are both 60000 ms (60 seconds).
		httpclient.getParams().setIntParameter("http.socket.timeout", 60000);
		httpclient.getParams().setIntParameter(
				"http.connection.timeout", 60000);

		try {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			
			JSONArray peratArray = new JSONArray();
			JSONObject jSONObject = new JSONObject();
			JSONObject mjSONObject = new JSONObject();
			JSONObject cttSONObject = new JSONObject();
			
			// The msg field holds {gid, type "1", data}. data carries mtype 103, the sender's uid,
			// face and nickname, a millisecond cid, and ctt, which is this item's JSON encoded as
			// a string inside it.
			if(share_content != null){
				try {
					cttSONObject.put("type", share_content.type);
					// Type "14" ids get a "4:" prefix, so id 123 is sent as "4:123"; other types
					// send the id unchanged.
					cttSONObject.put("id", "14".equals(share_content.type) ? ("4:" + share_content.id) : share_content.id);
					cttSONObject.put("title", share_content.title);
					cttSONObject.put("desc", share_content.desc);
					cttSONObject.put("pic", share_content.pic);
					cttSONObject.put("width", share_content.width);
					cttSONObject.put("height", share_content.height);
					// A floor holding the literal text "null" is sent as an empty string.
					if("null".equals(share_content.floor)){
						cttSONObject.put("floor", "");
					}else{
						cttSONObject.put("floor", share_content.floor);
					}
					cttSONObject.put("from", "来自" + share_content.from);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			
			mjSONObject.put("mtype","103");
			mjSONObject.put("text", "");
			mjSONObject.put("ctt",cttSONObject.toString());
			mjSONObject.put("uid", preferenceUtil.getString("loginUser_uid" , ""));
			mjSONObject.put("face",preferenceUtil.getString("loginUser_face","") );
			mjSONObject.put("uname",preferenceUtil.getString("loginUser_nickname", ""));
			mjSONObject.put("cid",System.currentTimeMillis() + "");
			// The group id comes from the adapter, so the first page must have loaded; the same
			// gid is written both inside data and on the outer wrapper.
			mjSONObject.put("gid",adapter.getGid());
			
			jSONObject.put("gid",adapter.getGid());
			jSONObject.put("type","1");
			jSONObject.put("data",mjSONObject);
			
			params.add(new BasicNameValuePair("msg", jSONObject.toString()));
			params.add(new BasicNameValuePair("type", "1"));
			
			try {
				// A memo is only sent when text was typed into the dialog's field.
				if(contentET.getText().toString() != null && !"".equals(contentET.getText().toString())){
					params.add(new BasicNameValuePair("memo",contentET.getText().toString()));
				}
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
			
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(strResult);
			} catch (JSONException e) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(ShareToGroupChatAct.this, "网络繁忙,请稍后再试!", Toast.LENGTH_SHORT).show();
					}
				});
				return false;
			}
			// getString throws when ret, msg or timestamp is missing; that JSONException lands in
			// the generic catch below, whose toast shows the exception message.
			final String ret = jsonObject.getString("ret");
			final String msg = jsonObject.getString("msg");
			final String timestamp = jsonObject.getString("timestamp");
			if (ret.equalsIgnoreCase("0")) {
				return true;
			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(ShareToGroupChatAct.this, msg, Toast.LENGTH_LONG).show();
					}
				});
			}
		}catch (UnknownHostException e1) {
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(ShareToGroupChatAct.this, "网络繁忙,请稍后再试！", Toast.LENGTH_SHORT).show();
				}
			});

		} catch (OutOfMemoryError e1) {
			System.gc();
		}catch (final Exception e1) {
			e1.printStackTrace();
			runOnUiThread(new Runnable() {
				public void run() {
					// The toast shows the exception's message, or a fixed fallback text when the
					// message is null.
					if (e1.getMessage() != null && (e1.getMessage().toString() != null)) {
						Toast.makeText(ShareToGroupChatAct.this, e1.getMessage().toString(), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(ShareToGroupChatAct.this, "请求失败", Toast.LENGTH_LONG).show();
					}
				}
			});
		}

		return false;
	}
	
	/**
	 * Builds only dialog 336; other ids go to the default. The views created here are stored in
	 * fields that onClick and shareToGroup read later, including contentET on the worker thread.
	 * The title is read without a null check, so share_content must be set.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		if(id == 336){
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.share_to_group, null);

			dialog = new Dialog(ShareToGroupChatAct.this, R.style.dialog);
			dialog.setContentView(layout);
			dialog.setCancelable(true);
			
			fontSize = Tools.dip2px(ShareToGroupChatAct.this, 20);
			
			share_title_tv = (EmojiTextView) layout.findViewById(R.id.share_title_tv);
			share_title_tv.setOnClickListener(this);
			// The title and description pass through EmojiUtils.convertTag, then Html.fromHtml
			// with emojiGetter so emoji tags render as images; a null description leaves its view
			// empty.
			String title = EmojiUtils.convertTag(share_content.title);
			Spanned title_spanned = Html.fromHtml(title, emojiGetter, null);
			share_title_tv.setText(title_spanned);
			
			share_content_tv = (EmojiTextView) layout.findViewById(R.id.share_content_tv);
			share_content_tv.setOnClickListener(this);
			if(share_content.desc != null){
				String desc = EmojiUtils.convertTag(share_content.desc.trim());
				Spanned desc_spanned = Html.fromHtml(desc, emojiGetter, null);
				share_content_tv.setText(desc_spanned);
			}
			
			final String url = share_content.pic;
			share_image = (ImageView) layout.findViewById(R.id.share_image);
			share_image.setOnClickListener(this);
			// The image is hidden when the URL is null, empty, or the fixed address checked here.
			if (url == null || "".equals(url) || url.equals("http://open.site.example")) {
				share_image.setVisibility(View.GONE);
			} else {
				share_image.setTag(url);
				// A non-null return is treated as an image available at once, and null as not yet
				// loaded, which shows default_face until the callback delivers. Either way the
				// bitmap is scaled by Tools.deflate to 95 by 95.
				Bitmap cachedImage = MainAct.getAsyncImageLoader(getApplicationContext()).loadDrawable(url, url,
						new AsyncImageLoader.ImageCallback11() {
								public void imageLoaded(Bitmap imageDrawable,
										String tag, String imageUrl) {
									if (imageDrawable != null) {
										imageDrawable = Tools.deflate(imageDrawable,95,95);
										share_image.setImageBitmap(imageDrawable);
									} else {
										share_image.setImageResource(R.drawable.default_face);
									}

								}
							}, false);
				if (cachedImage == null) {
					share_image.setImageResource(R.drawable.default_face);
				} else {
					cachedImage = Tools.deflate(cachedImage,95,95);
					share_image.setImageBitmap(cachedImage);
				}
			}
			
			
			contentET = (EditText) layout.findViewById(R.id.content);
			
			cancel_btn = (Button) layout.findViewById(R.id.cancel_btn);
			cancel_btn.setOnClickListener(this);
			
			ok_btn = (Button) layout.findViewById(R.id.ok_btn);
			ok_btn.setOnClickListener(this);	
		}else{
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	// Loads emoji images from the local cache, or downloads them when missing
	private Html.ImageGetter emojiGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			// Each emoji source name becomes Define.emoji_prefix + source + ".png". The MD5 of
			// that URL names its cache file under the emoji directory: an existing file is loaded
			// from disk, otherwise the image is downloaded under that name.
			String url = Define.emoji_prefix + source + ".png";
			FileUtils fu = new FileUtils();
			String dirpath = FileUtils.getDataDirPATH() + Define.emoji_path + MD5.md5(url);
			String name = MD5.md5(url);
		    File file = new File(dirpath);
		    Drawable d = null;
		    if(file.exists()) {
		    	d = new BitmapDrawable(MainAct.getAsyncImageLoaderInstance(ShareToGroupChatAct.this).loadEmojiFromFile(url, dirpath,url));
		    } else {
		    	d = new BitmapDrawable(MainAct.getAsyncImageLoaderInstance(ShareToGroupChatAct.this).loadEmojiFromUrl(url, name,url));
		    }
			// Square bounds of fontSize make emoji match the text size; onCreateDialog sets
			// fontSize before it calls Html.fromHtml.
			d.setBounds(0, 0, fontSize, fontSize);
			return d;
		}
	};
	
}
