/*
 * Shows one group-chat notice passed in through the intent, with its icon, title and content, and
 * lets the user answer it by agreeing, ignoring or disagreeing. onCreate reads the NoticeList
 * extra into the id fields before initViews uses it. Each answer button starts a worker thread
 * that calls noticeProc with the notice id and a pass flag. The thread stores a result text in
 * myMsg and posts a message to the handler, which hides the progress panel and shows that text.
 * The notice type string chooses both the fallback icon and which detail screen the header opens.
 */
package com.lanravo.groupchat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanravo.groupchat.entity.NoticeList;
import com.lanravo.imageload.AsyncImageLoader;
import com.lanravo.net.CustomerHttpClient;
import com.lanravo.pregnancypartner.BaseActivity;
import com.lanravo.pregnancypartner.MainAct;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.UserDetailAct;
import com.lanravo.utils.Logcat;
import com.lanravo.utils.Tools;
import com.lanravo.widget.PullToRefreshListView;

import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatSysMsgSetActivity extends BaseActivity implements View.OnClickListener{
	private String tag= "GroupChatSysMsgSetActivity";
	private RelativeLayout myrl;
	private Button backBtn,agree_btn,ignore_btn,disagree_btn;
	private LinearLayout progress_ll;
	private NoticeList noticeList;
	private ImageView groupchat_icon_iv;
	private TextView groupchat_name_tv,groupchat_content_tv;
	/**
	 * These are copied from the notice once: nid goes into the answer request, gid and fuid are
	 * passed to the detail screens, and type drives the icon choice and the header navigation.
	 */
	private String pic_url,fuid,gid,nid,type;
	private PullToRefreshListView lv;
	/**
	 * A worker thread writes this before it sends a message, and the handler reads it on the main
	 * thread for its toast.
	 */
	private String myMsg="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupchat_system_news_detail);
		// getSerializableExtra returns null when the caller did not put a "noticeList" extra, and
		// the next line would then throw.
		noticeList = ((NoticeList)getIntent().getSerializableExtra("noticeList"));
		fuid = noticeList.getFuid();
		gid = noticeList.getGid();
		nid = noticeList.getNid();
		initViews();
	}

	private void initViews() {
		progress_ll = (LinearLayout) this.findViewById(R.id.progress_ll);
		// The panel starts hidden. Its touch listener returns true, so while the panel is visible
		// it consumes every touch and views beneath it cannot be tapped.
		progress_ll.setVisibility(View.GONE);
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// The back button's id comes from a different R class than the other views in this layout.
		backBtn = (Button)findViewById(com.lanravo.MaMaMall.R.id.back_btn);
		backBtn.setOnClickListener(this);
		agree_btn = (Button)findViewById(R.id.agree_btn);
		agree_btn.setOnClickListener(this);
		ignore_btn=(Button)findViewById(R.id.ignore_btn);
		ignore_btn.setOnClickListener(this);
		disagree_btn = (Button)findViewById(R.id.disagree_btn);
		disagree_btn.setOnClickListener(this);
		groupchat_icon_iv = (ImageView)findViewById(R.id.groupchat_icon_iv);
		groupchat_icon_iv.setOnClickListener(this);
		
		pic_url = noticeList.getIcon();
		type = noticeList.getType();
		// A URL is loaded only when it is non-empty and differs from one fixed address. A null
		// URL, an empty one or that address takes the default-icon branch.
		if(pic_url!=null&&!"".equals(pic_url)&&!pic_url.equals("http://open.example")){
			groupchat_icon_iv.setTag(pic_url);
			// The bitmap returned here is used straight away below. The callback handles a bitmap
			// delivered later, and both paths fall back to the same per-type defaults.
			Bitmap drawable = MainAct.getAsyncImageLoader(this.getApplicationContext()).loadDrawable(pic_url, pic_url, new AsyncImageLoader.ImageCallback11() {
				public void imageLoaded(Bitmap imageDrawable, String imageUrl,String imageTag) {
					if (imageDrawable != null) {
						groupchat_icon_iv.setImageBitmap(imageDrawable);
					} else {
						// Types 1, 3, 4 and 6 get the group icon, and types 2, 5 and 7 get the
						// face image. For example, type "5" shows default_face. Any other type
						// leaves the view unchanged.
						if("1".equals(type)){
							groupchat_icon_iv.setImageResource(R.drawable.default_groupchat_icon);
						}else if("2".equals(type)){
							groupchat_icon_iv.setImageResource(R.drawable.default_face);
						}else if("3".equals(type)){
							groupchat_icon_iv.setImageResource(R.drawable.default_groupchat_icon);
						}else if("4".equals(type)){
							groupchat_icon_iv.setImageResource(R.drawable.default_groupchat_icon);
						}else if("5".equals(type)){
							groupchat_icon_iv.setImageResource(R.drawable.default_face);
						}else if("6".equals(type)){
							groupchat_icon_iv.setImageResource(R.drawable.default_groupchat_icon);
						}else if("7".equals(type)){
							groupchat_icon_iv.setImageResource(R.drawable.default_face);
						}
					}
				}
			},false);
			// When no bitmap comes back at once, the per-type default is shown now. A later
			// non-null callback replaces it.
			if(drawable==null){
				if("1".equals(type)){
					groupchat_icon_iv.setImageResource(R.drawable.default_groupchat_icon);
				}else if("2".equals(type)){
					groupchat_icon_iv.setImageResource(R.drawable.default_face);
				}else if("3".equals(type)){
					groupchat_icon_iv.setImageResource(R.drawable.default_groupchat_icon);
				}else if("4".equals(type)){
					groupchat_icon_iv.setImageResource(R.drawable.default_groupchat_icon);
				}else if("5".equals(type)){
					groupchat_icon_iv.setImageResource(R.drawable.default_face);
				}else if("6".equals(type)){
					groupchat_icon_iv.setImageResource(R.drawable.default_groupchat_icon);
				}else if("7".equals(type)){
					groupchat_icon_iv.setImageResource(R.drawable.default_face);
				}
			}else{
				groupchat_icon_iv.setImageBitmap(drawable);
			}
		}else{//此处换上默认图片
			groupchat_icon_iv.setTag(pic_url);
			if("1".equals(type)){
				groupchat_icon_iv.setImageResource(R.drawable.default_groupchat_icon);
			}else if("2".equals(type)){
				groupchat_icon_iv.setImageResource(R.drawable.default_face);
			}else if("3".equals(type)){
				groupchat_icon_iv.setImageResource(R.drawable.default_groupchat_icon);
			}else if("4".equals(type)){
				groupchat_icon_iv.setImageResource(R.drawable.default_groupchat_icon);
			}else if("5".equals(type)){
				groupchat_icon_iv.setImageResource(R.drawable.default_face);
			}else if("6".equals(type)){
				groupchat_icon_iv.setImageResource(R.drawable.default_groupchat_icon);
			}else if("7".equals(type)){
				groupchat_icon_iv.setImageResource(R.drawable.default_face);
			}
		}
		
		groupchat_name_tv =  (TextView)findViewById(R.id.groupchat_name_tv);
		groupchat_name_tv.setOnClickListener(this);
		groupchat_name_tv.setText(noticeList.getTitle());
		groupchat_content_tv = (TextView)findViewById(R.id.groupchat_content_tv);
		groupchat_content_tv.setOnClickListener(this);
		groupchat_content_tv.setText(noticeList.getContent());
		
		// The whole header row is clickable; onClick chooses its target by type.
		myrl = (RelativeLayout) findViewById(R.id.myrl);
		myrl.setOnClickListener(this);
	}
	/**
	 * 隐藏进度条
	 */
	private void hideProgress() {
		// This is called from the worker thread in noticeProc, so the work is moved to the main
		// thread. There a new Handler, bound to the main looper, hides the panel after 200 ms.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						progress_ll.destroyDrawingCache();
						progress_ll.setVisibility(View.GONE);
					}
				}, 200);
			}
		});

	}

	@Override
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		}else if(v==agree_btn){//是否同意
			// noticeProc does blocking network I/O, so it runs off the main thread. An is_pass of
			// "1" sends agreement. finish() follows start() immediately without waiting for the
			// reply, so the handler's toast and finish arrive while the activity is already
			// finishing.
			new Thread(new Runnable() {
				@Override
	            public void run() {
					if(noticeProc(nid,"1")){
						myMsg="已同意";
						final Message msg = Message.obtain();
						msg.what = 257;
						handler.sendMessage(msg);
					}else{
						myMsg="失败";
						final Message msg = Message.obtain();
						msg.what = 258;
						handler.sendMessage(msg);
					}
	            }
	        }).start();
			finish();
		}else if(v == ignore_btn){
			new Thread(new Runnable() {
				@Override
	            public void run() {
					// Ignore sends is_pass "0".
					if(noticeProc(nid,"0")){
						myMsg="已忽略";
						final Message msg = Message.obtain();
						msg.what = 257;
						handler.sendMessage(msg);
					}else{
						myMsg="失败";
						final Message msg = Message.obtain();
						msg.what = 258;
						handler.sendMessage(msg);
					}
	            }
	        }).start();
			finish();
		}else if(v==disagree_btn){
			new Thread(new Runnable() {
				@Override
	            public void run() {
					// Disagree sends the same is_pass "0" request as ignore. Only the text stored
					// in myMsg differs.
					if(noticeProc(nid,"0")){
						myMsg="已拒绝";
						final Message msg = Message.obtain();
						msg.what = 257;
						handler.sendMessage(msg);
					}else{
						myMsg="失败";
						final Message msg = Message.obtain();
						msg.what = 258;
						handler.sendMessage(msg);
					}
	            }
	        }).start();
			finish();
		}else if(v ==myrl){
			// Types 1 and 6 open group details with gid and a flag naming this screen. Type 2
			// opens user details with fuid. Every other type does nothing.
			if("1".equals(type)){//类型1,点击后，进入群详情
				Intent intent = new Intent(this, GroupDetailAct.class);
				intent.putExtra("gid", gid);
				intent.putExtra("flag", "GroupChatSysMsgSetActivity");
				this.startActivity(intent);
			}else if("2".equals(type)){//类型2,点击后，进入个人详情
				Intent intent = new Intent(this, UserDetailAct.class);
				intent.putExtra("uid", fuid);//id用于查询这个人的详细信息
				this.startActivity(intent);
			}else if("6".equals(type)){//类型6,点击后，进入群详情
				Intent intent = new Intent(this, GroupDetailAct.class);
				intent.putExtra("gid", gid);
				intent.putExtra("flag", "GroupChatSysMsgSetActivity");
				this.startActivity(intent);
			}
		}else{
			// The icon, name and content views also register this listener but match no branch, so
			// their taps go to BaseActivity.
			super.onClick(v);
		}
	}
	
	/**
	 * 请求消息是否接受
	 * @return 服务器返回成功时为true
	 */
	public boolean noticeProc(String nid,String is_pass){
		try {
			if (!Tools.checkInternetConnection(this)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(GroupChatSysMsgSetActivity.this, R.string.network_no_available, Toast.LENGTH_SHORT).show();
					}
				});

				return false;
			}
		} catch (SocketException e) {
			// If the connectivity check itself throws, the request still goes ahead.
			e.printStackTrace();
		}
		// The values are appended as they are. For example, nid 42 with is_pass 1 gives a query of
		// nid=42&is_pass=1.
		String uriAPI = "http://api.group.example/notice/proc?nid="+nid+"&is_pass="+is_pass;
		DefaultHttpClient httpclient = CustomerHttpClient.getHttpClient();
		// 这个是请求
		HttpGet httpRequest = new HttpGet(uriAPI);
		// Stored cookies are attached to the client from CustomerHttpClient. Both the read and
		// connect timeouts are then set to 60000 ms on that client.
		httpclient.setCookieStore(Tools.getCookie(getApplicationContext()));
		httpclient.getParams().setIntParameter(
				HttpConnectionParams.SO_TIMEOUT, 60000);
		httpclient.getParams().setIntParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, 60000);
		try {
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			String strResult = EntityUtils
					.toString(httpResponse.getEntity());
			Logcat.v("strResult11");
			Logcat.v(strResult + "strResult");
			JSONObject jsonObject = null;
			// A reply that is not valid JSON shows the busy toast and returns false without
			// calling hideProgress.
			try {
				jsonObject = new JSONObject(strResult);
			} catch (JSONException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(GroupChatSysMsgSetActivity.this, "网络繁忙,请稍后再试！",
								Toast.LENGTH_SHORT).show();
					}
				});
				return false;
			}
			// getString throws JSONException when ret, msg or timestamp is missing. The generic
			// handler below then shows that exception's message.
			final String ret = jsonObject.getString("ret");
			final String msg = jsonObject.getString("msg");
			// 对返回信息进行解析
			String timestamp = jsonObject.getString("timestamp");
			// On success it returns before hideProgress. The handler's 257 case hides the panel
			// instead.
			if (ret.equalsIgnoreCase("0")) {
				return true;
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(GroupChatSysMsgSetActivity.this, msg,
								Toast.LENGTH_LONG).show();
					}
				});
			}
		}catch (ConnectTimeoutException e) {
			// A connect timeout shows a timeout toast and falls through to return false.
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(GroupChatSysMsgSetActivity.this, "请求超时",
							Toast.LENGTH_LONG).show();
				}
			});
		}catch(final UnknownHostException e){
			// An unresolvable host gets the same busy text as a parse failure.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(GroupChatSysMsgSetActivity.this, "网络繁忙,请稍后再试！",
							Toast.LENGTH_SHORT).show();
				}
			});
		}catch (final Exception e) {
			// This shows the exception's own message when it has one, otherwise a generic failure
			// text.
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(e.getMessage()!=null&&e.getMessage().toString()!=null){
						Toast.makeText(GroupChatSysMsgSetActivity.this, e.getMessage().toString(),
								Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(GroupChatSysMsgSetActivity.this, "请求失败",
								Toast.LENGTH_LONG).show();
					}
				}
			});

		}
		// Server rejections and caught exceptions reach this point. The offline and parse-failure
		// returns above do not.
		hideProgress();
		return false;
	}

	/**
	 * The handler is created while the activity is constructed on the main thread, so it handles
	 * messages there. 257 is success: hide the panel, toast and finish. 258 is failure: hide the
	 * panel, toast and stay.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 257:
				hideProgress();
				Toast.makeText(GroupChatSysMsgSetActivity.this, myMsg, Toast.LENGTH_LONG).show();
				finish();
				break;
			case 258:
				hideProgress();
				Toast.makeText(GroupChatSysMsgSetActivity.this, myMsg, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
}
