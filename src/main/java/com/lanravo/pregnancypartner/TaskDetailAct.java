/*
 * Shows the detail of one task, either a weekly system task or a user-created one, and lets the
 * user complete, edit or delete it. onCreate reads the task id, kind and done flag from the
 * launching intent and starts one of two POST loaders. The loader parses the JSON reply into a
 * TaskDetail or MyTaskDetail field and posts a message, and the handler renders that field. For a
 * system task, the action button either routes to another screen or opens a confirm dialog that
 * calls completeSystemTask. For a user task, the edit button opens a three-button sheet for edit,
 * delete or cancel.
 */
package com.lanravo.pregnancypartner;

import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.entity.MyTaskDetail;
import com.lanravo.entity.TaskDetail;
import com.lanravo.entity.TaskDetailUserInfo;
import com.lanravo.utils.Define;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.utils.Tools;
import com.lanravo.widget.Emoji;
import com.lanravo.widget.ErrorPagerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskDetailAct extends BaseActivity {
	
	@ViewInject(R.id.back)
	private Button backBtn;
	@ViewInject(R.id.edit_task_btn)
	private Button edit_task_btn;
	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;
	@ViewInject(R.id.task_detail_scroll)
	private ScrollView task_detail_scroll;
	@ViewInject(R.id.content_rl)
	private RelativeLayout content_rl;
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;
	@ViewInject(R.id.title_tv)
	private TextView title_tv;
	@ViewInject(R.id.content_tv)
	private TextView content_tv;
	@ViewInject(R.id.skip_btn)
	private Button skip_btn;
	@ViewInject(R.id.about_topic_rl)
	private RelativeLayout about_topic_rl;
	@ViewInject(R.id.about_topic_content_ll)
	private LinearLayout about_topic_content_ll;
	@ViewInject(R.id.complete_members_rl)
	private RelativeLayout complete_members_rl;
	@ViewInject(R.id.complete_num_tv)
	private TextView complete_num_tv;
	@ViewInject(R.id.head_ll)
	private LinearLayout head_ll;
	@ViewInject(R.id.select_pic_rl)
	private RelativeLayout select_pic_rl;
	@ViewInject(R.id.select_album_btn)
	private Button select_album_btn;
	@ViewInject(R.id.select_camera_btn)
	private Button select_camera_btn;
	@ViewInject(R.id.select_cancle_btn)
	private Button select_cancle_btn;
	
	/**
	 * Intent extras default to empty strings, so every "equals" check below is null-free and an
	 * absent type falls through to the unknown-type toast.
	 */
	private String task_id = "";
	private String type = "";
	/**
	 * Set from the intent; "1" marks the system task as already done, so the handler shows the
	 * button as completed and disables it.
	 */
	private String is_do="";
	/**
	 * Filled by loadSystemTaskDetail just before it sends message 0; the handler reads it, so it
	 * must be set before that message is handled.
	 */
	private TaskDetail taskDetail;
	/**
	 * Filled by loadSelfTaskDetail before message 1; onClick also needs it non-null before the
	 * edit button can open AddTaskAct.
	 */
	private MyTaskDetail myTaskDetail;
	private PreferenceUtil preferenceUtil;
	private LayoutInflater mInflater;
	private int fontSize;
	/**
	 * Kept as fields because the handler prefixes the user task's content with them after the
	 * loader returns.
	 */
	private String ymd = "";
	private String ms = "";
	
	
	/**
	 * Renders whichever detail a loader has just stored, keyed by msg.what: 0 for a system task, 1
	 * for a user task. The scroll view is made visible first in both cases.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			task_detail_scroll.setVisibility(View.VISIBLE);
			switch (msg.what) {
			case 0://系统任务详情
				error_page_ll.hideErrorPage();
				skip_btn.setVisibility(View.VISIBLE);
				content_rl.setVisibility(View.VISIBLE);
				title_tv.setText(taskDetail.getTitle());
				content_tv.setText(taskDetail.getContent());
				// Final copies so the click listener below can branch on them after this message
				// is handled.
				final String derection = taskDetail.getDerection();
				final String week_id = taskDetail.getWeek_id();
				final String week = taskDetail.getWeek();
				
				// The "derection" code picks both the button label here and the click action
				// below; codes other than 1, 2, 3 and 5 keep the layout's label and make the click
				// do nothing.
				if("1".equals(derection)){
					// Only code 1 tasks can be finished from here, so only they look at is_do; a
					// done task gets the completed label, is disabled and uses the done
					// background.
					if("1".equals(is_do)){
						skip_btn.setText("赞,已完成此任务");
						skip_btn.setEnabled(false);
						skip_btn.setBackgroundResource(R.drawable.set_hospital_done);
					}else{
						skip_btn.setText("已了解并完成此任务");
					}
				}else if("2".equals(derection)){
					skip_btn.setText("了解本次产检");
				}else if("3".equals(derection)){
					skip_btn.setText("上传每周孕照");
				}else if("5".equals(derection)){
					skip_btn.setText("了解孕期饮食");
				}
				skip_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Code 2 passes week_id, code 3 passes week and code 5 passes an empty id
						// to skipIntent, while code 1 opens the confirm dialog instead of leaving
						// the screen.
						if("2".equals(derection)){
							skipIntent(derection, week_id);
						}else if("3".equals(derection)){
							skipIntent(derection, week);
						}else if("5".equals(derection)){
							skipIntent(derection, "");
						}else if("1".equals(derection)){
							showTheDialog();
						}
						
					}
				});
				// Each topic is a map built by loadSystemTaskDetail with keys "topicId" and
				// "topicTitle"; for example {topicId:"12", topicTitle:"T"} adds a row showing "T"
				// that opens TopicDetailActivity with tid "12".
				if(taskDetail.getTopic().size()>0){
					for(int i = 0;i<taskDetail.getTopic().size();i++){
						View topicView = mInflater.inflate(R.layout.preg_hot_topic_list_item, null);
						Emoji topic_title_tv = (Emoji) topicView.findViewById(R.id.topid_title_tv);
						String topicTitle = ((HashMap)taskDetail.getTopic().get(i)).get("topicTitle").toString();
						topic_title_tv.setEmojiText(topicTitle);
						final String tid = ((HashMap)taskDetail.getTopic().get(i)).get("topicId").toString();
						topicView.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// Drops several user fields from the analytics map and tags the
								// source as "6" before logging the topic-open event.
								HashMap<String, String> hashMapForUM = Tools.getUserInfoForUM(TaskDetailAct.this);
								hashMapForUM.remove("login");
								hashMapForUM.remove("nick");
								hashMapForUM.remove("head");
								hashMapForUM.remove("city");
								hashMapForUM.put("toTopic", "6");
								MobclickAgent.onEvent(TaskDetailAct.this,"YQ10005",hashMapForUM);
								Intent intent = new Intent();
								intent.setClass(TaskDetailAct.this, TopicDetailActivity.class);
								intent.putExtra("tid", tid);
								startActivity(intent);
							}
						});
						about_topic_content_ll.addView(topicView);
					}
					// The related-topics block only appears when at least one topic row was added.
					about_topic_rl.setVisibility(View.VISIBLE);
				}
				
				complete_members_rl.setVisibility(View.VISIBLE);
				complete_num_tv.setText(taskDetail.getJoins());
				ArrayList<TaskDetailUserInfo> userList = taskDetail.getUserList();
				// Avatars are cleared before rebuilding, so a reload through the retry button does
				// not stack a second row of faces.
				head_ll.removeAllViews();
				if(userList.size()>0){
					for(int i = 0;i<userList.size();i++){
						final String uid = userList.get(i).getUid();
						String face = userList.get(i).getFace();
						// Each avatar is a 32 dp square with a 6 dp left gap; leftMargin is set
						// after setLayoutParams but on the same params object, so it still
						// applies.
						int widthOrHeight = Tools.dip2px(TaskDetailAct.this, 32);
						ImageView imageView = new ImageView(TaskDetailAct.this);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthOrHeight,widthOrHeight);
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						imageView.setLayoutParams(params);
						params.leftMargin = Tools.dip2px(TaskDetailAct.this, 6);
						imageView.setImageResource(R.drawable.face_frame);
						
						ImageLoader imageLoader = ImageLoader.getInstance();
						imageLoader.displayImage(face, imageView,
								options,new ImageLoadingListener() {
									@Override
									public void onLoadingStarted(String imageUri, View view) {

									}
									@Override
									public void onLoadingFailed(String imageUri, View view,
											FailReason failReason) {

									}
									@Override
									public void onLoadingComplete(String imageUri, View view,
											Bitmap loadedImage) {

										// On success the photo moves into the background and the
										// frame is set as the image on top, so the frame drawable
										// overlays the face.
										if (view != null && loadedImage != null) {
											ImageView iView = ((ImageView) view);
											iView.setBackgroundDrawable(new BitmapDrawable(loadedImage));
											iView.setImageResource(R.drawable.face_frame);
										}
									}
									@Override
									public void onLoadingCancelled(String imageUri, View view) {

									}
								});
						// Tapping a face opens that member's profile by uid.
						imageView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(TaskDetailAct.this, UserDetailAct.class);
								intent.putExtra("uid", uid);
								startActivity(intent);
							}
						});
						head_ll.addView(imageView);
					}
				}
				
				break;
				
			// A user task has no action button; the content is shown as "ymd  ms", a line break,
			// then the body, so ymd "A", ms "B" and content "C" give "A  B\nC".
			case 1://自主任务详情
				skip_btn.setVisibility(View.GONE);
				content_rl.setVisibility(View.VISIBLE);
				title_tv.setText(myTaskDetail.getTitle());
				content_tv.setText(ymd + "  "+ms+"\n"+myTaskDetail.getContent());
				break;
			
			default:
				break;
			}
			
		};
	};
	
	/**
	 * Shared options for all avatar loads: the default face is shown while loading, for an empty
	 * URI and on failure, and results are cached in memory and on disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_face)
			.showImageForEmptyUri(R.drawable.default_face).showImageOnFail(R.drawable.default_face).cacheOnDisk(true)
			.cacheInMemory(true).build();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_detail_act);
		// Fills every @ViewInject field and binds the @OnClick method, so it must run before
		// initView touches any button.
		ViewUtils.inject(this);
		preferenceUtil = PreferenceUtil.getInstance(this);
		mInflater = LayoutInflater.from(this);
		fontSize = Tools.dip2px(this, 20);
		initView();
		
		if(getIntent().hasExtra("is_do")){
			is_do = getIntent().getStringExtra("is_do");
		}
		
		if(getIntent().hasExtra("task_id")){
			task_id = getIntent().getStringExtra("task_id");
		}
		
		if(getIntent().hasExtra("type")){
			type = getIntent().getStringExtra("type");
		}
		
		// Only "week" and "self" start a load; anything else shows a toast and leaves the screen
		// with no content.
		if("week".equals(type)){//加载系统任务详情
			loadSystemTaskDetail(task_id);
		}else if("self".equals(type)){//加载自主任务详情
			loadSelfTaskDetail(task_id);
			// The edit button is only offered for user tasks.
			edit_task_btn.setVisibility(View.VISIBLE);
		}else{
			showShortToast("未知类型");
		}
		
		//判断孕期
		String bbtype = Tools.calculatePregWeek(preferenceUtil.getString("loginUser_bbbirthday","0"));
		
		// Runs after the type check, so when the stage computed from the stored birthday (default
		// "0") matches either of these two labels it hides the edit button even for a "self" task.
		if("备孕中".equals(bbtype)||"宝宝已出生".equals(bbtype)){
			edit_task_btn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Relabels the three-button sheet as edit, delete and cancel, and wires the error page's retry
	 * to rerun the loader for the current type.
	 */
	private void initView() {
		
		select_album_btn.setText("编辑");
		select_camera_btn.setText("删除");
		select_cancle_btn.setText("取消");
		
		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
			@Override
			public void onButtonClickListener() {
				if("week".equals(type)){//加载系统任务详情
					loadSystemTaskDetail(task_id);
				}else if("self".equals(type)){//加载自主任务详情
					loadSelfTaskDetail(task_id);
				}
			}
		});
		
	}

	/**
	 * Uses separate ifs rather than else-if, but v is a single view, so at most one branch runs.
	 */
	@Override
	@OnClick({R.id.back,R.id.edit_task_btn,R.id.select_album_btn,R.id.select_camera_btn,R.id.select_cancle_btn})
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		}
		if(v==edit_task_btn){
			select_pic_rl.setVisibility(View.VISIBLE);
		}
		// Editing needs the loaded user task for its week; before the load finishes this tap does
		// nothing. The screen closes after handing off to AddTaskAct.
		if(v==select_album_btn && myTaskDetail!=null){
			Intent intent = new Intent();
			intent.putExtra("task_id", task_id);
			intent.putExtra("week", myTaskDetail.getWeek());
			intent.setClass(TaskDetailAct.this, AddTaskAct.class);
			startActivity(intent);
			finish();
		}
		// Starts the delete request and closes the screen right away without waiting for the
		// reply.
		if(v==select_camera_btn){
			deleteMyselfTask();
			finish();
		}
		if(v==select_cancle_btn){
			select_pic_rl.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Posts the task id with the same client fields and cookie store as the other requests. A "0"
	 * ret sends the two refresh broadcasts; any other ret shows the server's msg.
	 */
	private void deleteMyselfTask(){
		RequestParams paramsTop = new RequestParams("UTF-8");
		paramsTop.addBodyParameter("task_id", task_id);
		paramsTop.addBodyParameter("os", "android");
		paramsTop.addBodyParameter("timestamp",System.currentTimeMillis()+"");
		paramsTop.addBodyParameter("client_flag", "preg");
		paramsTop.addBodyParameter("client_ver",Define.client_ver);

		// Cookies are installed on the shared client before each request so the server sees the
		// logged-in session.
		httpUtils.configCookieStore(Tools.getCookie(this));
		
		
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/preg/task/delSelfTask", paramsTop, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				progress_ll.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// The header array is fetched but not used; only the body is parsed.
					responseInfo.getAllHeaders();
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					String timestamp = jsonObject.optString("timestamp");
					
					if("0".equals(ret)){
						// The data object is read but unused; success only triggers the two
						// broadcasts.
						JSONObject dataObj = jsonObject.optJSONObject("data");
						sendBroadcast(new Intent("refresh_week_task"));//发送广播，刷新第一次可做的任务
						sendBroadcast(new Intent("refresh_gestationalage"));//发送广播刷新主页的宝宝日龄
						
					}else{
						showShortToast(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				progress_ll.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Fetches a weekly system task, builds taskDetail with its topics and members, and sends
	 * message 0 to render it; a non-"0" ret shows the server's msg and sends nothing.
	 */
	private void loadSystemTaskDetail(String task_id){
		RequestParams paramsTop = new RequestParams("UTF-8");
		paramsTop.addBodyParameter("task_id", task_id);
		paramsTop.addBodyParameter("os", "android");
		paramsTop.addBodyParameter("timestamp",System.currentTimeMillis()+"");
		paramsTop.addBodyParameter("client_flag", "preg");
		paramsTop.addBodyParameter("client_ver",Define.client_ver);

		httpUtils.configCookieStore(Tools.getCookie(this));
		
		
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/preg/task/detailWeek", paramsTop, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				// Clears any earlier error page so a retry starts from a clean screen.
				error_page_ll.hideErrorPage();
				progress_ll.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
				// A network failure shows the error page, whose retry button calls back into this
				// loader through initView.
				error_page_ll.showNotNetWorkError();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					responseInfo.getAllHeaders();
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					String timestamp = jsonObject.optString("timestamp");
					
					// A reply that is not JSON shows the error page with its retry. The progress bar
					// is hidden after the try in every path, so it never stays on.
					if("0".equals(ret)){
						JSONObject dataObject = jsonObject.optJSONObject("data");
						String taskId = dataObject.optString("task_id");
						String title = dataObject.optString("title");
						String content = dataObject.optString("content");
						String joins = dataObject.optString("joins");
						String status = dataObject.optString("status");
						String derection = dataObject.optString("derection");
						String week_id = dataObject.optString("week_id");
						String week = dataObject.optString("week");
						
						JSONArray topicArr = dataObject.optJSONArray("topic");
						ArrayList<HashMap<String, Object>> topic = new ArrayList<HashMap<String, Object>>();
						// The null check in the loop condition turns a missing "topic" array into
						// an empty list, which the handler treats as no related topics.
						for(int i = 0;topicArr!=null && i<topicArr.length();i++){
							HashMap<String,Object> hashMap = new HashMap<String, Object>();
							JSONObject topicObj = topicArr.optJSONObject(i);
							String topicId = topicObj.optString("id");
							String topicTitle = topicObj.optString("title");
							
							hashMap.put("topicId", topicId);
							hashMap.put("topicTitle", topicTitle);
							topic.add(hashMap);
						}
						
						JSONArray userArray = dataObject.optJSONArray("members");
						ArrayList<TaskDetailUserInfo> userList = new ArrayList<TaskDetailUserInfo>();
						// Same guard for "members": with no array the list is empty and no avatars
						// are added.
						for(int i = 0;userArray!=null && i<userArray.length();i++){
							JSONObject userObject = userArray.optJSONObject(i);
							String id = userObject.optString("id");
							String uid = userObject.optString("uid");
							String conid = userObject.optString("conid");
							String dateline = userObject.optString("dateline");
							String nickname = userObject.optString("nickname");
							String face = userObject.optString("face");
							
							TaskDetailUserInfo userinfo = new TaskDetailUserInfo(id, uid, conid, dateline, nickname, face);
							userList.add(userinfo);
						}
						
						// The field must be assigned before the message is sent, because the
						// handler reads taskDetail when it runs.
						taskDetail = new TaskDetail(taskId, title, content, joins, status, topic, derection, week_id, week, userList);
						
						Message message = handler.obtainMessage();
						message.what = 0;
						handler.sendMessage(message);
						
					}else{
						showShortToast(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					error_page_ll.showNotNetWorkError();
				}
				progress_ll.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Fetches a user-created task into myTaskDetail and sends message 1; the reply and error
	 * handling match the system loader, and the extra ymd and ms values are also kept in fields.
	 */
	private void loadSelfTaskDetail(String task_id){
		RequestParams paramsTop = new RequestParams("UTF-8");
		paramsTop.addBodyParameter("task_id", task_id);
		paramsTop.addBodyParameter("os", "android");
		paramsTop.addBodyParameter("timestamp",System.currentTimeMillis()+"");
		paramsTop.addBodyParameter("client_flag", "preg");
		paramsTop.addBodyParameter("client_ver",Define.client_ver);

		httpUtils.configCookieStore(Tools.getCookie(this));
		
		
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/preg/task/detailSelf", paramsTop, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				error_page_ll.hideErrorPage();
				progress_ll.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
				error_page_ll.showNotNetWorkError();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					responseInfo.getAllHeaders();
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					String timestamp = jsonObject.optString("timestamp");
					
					if("0".equals(ret)){
						JSONObject dataObj = jsonObject.optJSONObject("data");
						String task_id = dataObj.optString("task_id");
						String title = dataObj.optString("title");
						String content = dataObj.optString("content");
						String joins = dataObj.optString("joins");
						String status = dataObj.optString("status");
						String dotime = dataObj.optString("dotime");
						String week = dataObj.optString("week");
						// Written to the fields as well as the model, since the handler builds the
						// displayed text from the fields.
						ymd = dataObj.optString("ymd");
						ms = dataObj.optString("ms");
						
						myTaskDetail = new MyTaskDetail(task_id, title, content, joins, status, dotime, week,ymd,ms);
						
						Message message = handler.obtainMessage();
						message.what = 1;
						handler.sendMessage(message);
						
					}else{
						showShortToast(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					error_page_ll.showNotNetWorkError();
				}
				progress_ll.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Held in a field so completeSystemTask can close it once the server confirms completion.
	 */
	private AlertDialog dlg;
	private void showTheDialog() {
		dlg = new AlertDialog.Builder(TaskDetailAct.this).create();
		// setContentView comes after show(), because showing the dialog installs its own layout,
		// which would otherwise replace the custom one.
		dlg.show();
		// Outside touches are ignored, so the dialog only closes through its exit button or a
		// successful completion.
		dlg.setCanceledOnTouchOutside(false);
		Window window = dlg.getWindow();
		window.setContentView(R.layout.task_dialog);
		
		Button exitBtn = (Button) window.findViewById(R.id.exit_btn);
		Button continue_btn = (Button) window.findViewById(R.id.continue_btn);
		
		exitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dlg.cancel();
				
			}
		});
		
		continue_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Leaves the dialog open while the request runs; completeSystemTask closes it on
				// success.
				completeSystemTask(task_id);
			}
		});
	}
	
	/**
	 * Marks the current system task done on the server. On ret "0" the button is switched to the
	 * completed look in place, the dialog is closed and two refresh broadcasts go out; any other
	 * ret leaves the dialog open and shows nothing.
	 */
	private void completeSystemTask(String task_id){
		RequestParams paramsTop = new RequestParams("UTF-8");
		paramsTop.addBodyParameter("task_id", task_id);
		paramsTop.addBodyParameter("os", "android");
		paramsTop.addBodyParameter("timestamp",System.currentTimeMillis()+"");
		paramsTop.addBodyParameter("client_flag", "preg");
		paramsTop.addBodyParameter("client_ver",Define.client_ver);

		httpUtils.configCookieStore(Tools.getCookie(this));
		
		
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/preg/task/doWeek", paramsTop, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				progress_ll.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The progress bar is hidden before parsing, so it goes away whatever the reply
				// contains.
				progress_ll.setVisibility(View.GONE);
				try {
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					if("0".equals(ret)){
						
						skip_btn.setText("赞,已完成此任务");
						// Same completed label and background the handler uses when the screen
						// opens with is_do "1".
						skip_btn.setClickable(false);
						skip_btn.setBackgroundResource(R.drawable.set_hospital_done);
						dlg.cancel();
						Intent intent = new Intent();
						intent.setAction("refresh_week_task");
						sendBroadcast(intent);
						Intent intentg = new Intent();
						intentg.setAction("refresh_gestationalage");
						sendBroadcast(intentg);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
			}

		});
	}
	
	/**
	 * Routes by code: 2 opens the prenatal-check detail with the id as "cid", 3 opens the weekly
	 * album with the id as "wid" and the stored login uid, and 5 opens the eating screen with no
	 * id.
	 */
	private void skipIntent(String derection ,String id){
		
		if("1".equals(derection)){
			Intent intent = new Intent();
			intent.setClass(TaskDetailAct.this, TaskDetailAct.class);
			intent.putExtra("task_id", id);
			startActivity(intent);
		}else if("2".equals(derection)){
			// Strips more user fields than the topic event (also fans and follow) and tags the
			// source "3" before logging the check-detail event.
			HashMap<String, String> hashMapForUM = Tools.getUserInfoForUM(TaskDetailAct.this);
			hashMapForUM.remove("login");
			hashMapForUM.remove("nick");
			hashMapForUM.remove("head");
			hashMapForUM.remove("city");
			hashMapForUM.remove("fans");
			hashMapForUM.remove("follow");
			hashMapForUM.put("toCJ", "3");
			MobclickAgent.onEvent(this, "YQ10027", hashMapForUM);
			Intent intent = new Intent();
			intent.putExtra("cid", id);
			intent.setClass(TaskDetailAct.this, PregCheckDetailAct.class);
			startActivity(intent);
		}else if("3".equals(derection)){
			// Logs the album event with source "6" after removing four user fields.
			HashMap<String, String> hashMapForUM = Tools.getUserInfoForUM(TaskDetailAct.this);
			hashMapForUM.remove("login");
			hashMapForUM.remove("city");
			hashMapForUM.remove("nick");
			hashMapForUM.remove("head");
			hashMapForUM.put("toAlbum", "6");
			MobclickAgent.onEvent(TaskDetailAct.this, "YQ10025",hashMapForUM);
			Intent intent = new Intent();
			intent.putExtra("wid", id);
			// The album is opened for the logged-in user; the stored uid defaults to an empty
			// string when absent.
			intent.putExtra("uid", preferenceUtil.getString("loginUser_uid", ""));
			intent.setClass(TaskDetailAct.this, PregAlbumDetailAct.class);
			startActivity(intent);
		}else if("5".equals(derection)){
			Intent intent = new Intent();
			intent.setClass(TaskDetailAct.this, EatWhatAct.class);
			startActivity(intent);
		}
	}
}
