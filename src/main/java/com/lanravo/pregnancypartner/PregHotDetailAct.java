/*
 * Displays one tag's detail page: a description wrapped beside a picture, experience rows with
 * like buttons, related topics and a paged expert question-and-answer section, plus controls to
 * favorite the tag and post an experience. onResume calls getHotDetail, and HttpCacheUtil reports
 * back to MyHttpListener, which routes each response by its HTTP_TYPE_* value. A detail response
 * is parsed by initView(String) into pregHotDetail, then message 0 on handler builds the views.
 * Expert rows come first from the detail's askList and later pages from getExpertAskList; the
 * fields isFirstRquest, expert_count, isExitMore and isExertEnd decide what the expand/collapse
 * label does next. Favorite and post requests go through the inherited httpUtils with the user's
 * cookie.
 */
package com.lanravo.pregnancypartner;

import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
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
import com.umeng.analytics.MobclickAgent;
import com.lanravo.entity.PregExpertAsk;
import com.lanravo.entity.PregHotDetail;
import com.lanravo.net.HttpCacheListener;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.MaMaHelp.base.CrashHandler;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.widget.Emoji;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.MTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class PregHotDetailAct extends BaseActivity {
	@ViewInject(R.id.title_text_tv)
	private TextView title_text_tv;
	@ViewInject(R.id.img_iv)
	private ImageView img_iv;
	@ViewInject(R.id.content_top_tv)
	private TextView content_top_tv;
	@ViewInject(R.id.content_bottom_tv)
	private TextView content_bottom_tv;
	@ViewInject(R.id.bottom_arrow_iv)
	private ImageView bottom_arrow_iv;
	@ViewInject(R.id.preg_experience_content_ll)
	private LinearLayout preg_experience_content_ll;//孕育经验栏目内容
	@ViewInject(R.id.about_topic_content_ll)
	private LinearLayout about_topic_content_ll;//相关话题栏目内容
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;//进度条
	@ViewInject(R.id.hint_tv)
	private TextView hint_tv;//提示字数
	@ViewInject(R.id.content_et)
	private EditText content_et;//内容输入框
	@ViewInject(R.id.favorites_btn)
	private Button favorites_btn;//"收藏"按钮
	@ViewInject(R.id.send_btn)
	private Button send_btn;//"发布"按钮
	@ViewInject(R.id.back)
	private Button backBtn;
	@ViewInject(R.id.more_dot_btn)
	private Button more_dot_btn;//孕育经验更多按钮
	@ViewInject(R.id.scroll_view)
	private ScrollView scroll_view;
	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;
	@ViewInject(R.id.send_rl)
	private RelativeLayout send_rl;
	@ViewInject(R.id.preg_experience_rl)
	private RelativeLayout preg_experience_rl;
	@ViewInject(R.id.about_topic_rl)
	private RelativeLayout about_topic_rl;
	@ViewInject(R.id.preg_experience_title_txt)
	private TextView preg_experience_title_txt;
	
	/**
	 * Mirrors the server's is_fav flag and picks which request the favorites button sends; it only
	 * changes after a request succeeds.
	 */
	private boolean isFav = false;
	/**
	 * Built by initView(String) from a detail response, and read by handler and by addExperience's
	 * success callback, so it stays null until the first detail response has been parsed.
	 */
	PregHotDetail pregHotDetail;
	/**
	 * Taken from the "tagid" intent extra and left empty if that extra is absent; it is the id
	 * sent with every tag request on this screen.
	 */
	String tagid = "";
	private String tag = "PregHotDetailAct";
	/**
	 * Starts at 1, meaning only the first expert answer from the detail response is on screen; it
	 * becomes -1 once the user expands the rest of that first batch.
	 */
	private int expert_count = 1;
	/**
	 * The askList from the first detail response, kept so the first "more" tap can show its
	 * remaining items without a new request.
	 */
	private List<PregExpertAsk> expert_temp_arr = null;
	/**
	 * Collects every PregExpertAsk that addExpertAskView adds to the screen, across all pages.
	 */
	private List<PregExpertAsk> expert_list = new ArrayList<PregExpertAsk>();
	private LayoutInflater mInfalter;
	private int fontSize;
	private JSONObject coinInfo;
	private String expCount;//孕育经验数
	/**
	 * Page size sent as "ps" when requesting further expert pages.
	 */
	private static final int expert_pagecount = 3;//默认3条
	/**
	 * Starts at 2 because the first page of expert answers arrives inside the detail response;
	 * MyHttpListener increments it on each expert response.
	 */
	private int page = 2;

	@ViewInject(R.id.preg_zhuanjia_content_ll)
	private LinearLayout preg_zhuanjia_content_ll;
	@ViewInject(R.id.preg_zhuanjia_more)
	private LinearLayout preg_zhuanjia_more;
	@ViewInject(R.id.preg_zhuanjia_rl)
	private RelativeLayout preg_zhuanjia_rl;
	@ViewInject(R.id.preg_zhuanjia_more_txt)
	private TextView preg_zhuanjia_more_txt;
	@ViewInject(R.id.zhuanjia_more_btn)
	private ImageView zhuanjia_more_btn;
	/**
	 * One listener serves every HttpCacheUtil request here; response.type tells it which request
	 * answered.
	 */
	private MyHttpListener myHttpListener = new MyHttpListener();
	//http 类型
	private static final int HTTP_TYPE_DETAIL = 1;
	private static final int HTTP_TYPE_EXPERT = 2;
	private static final int HTTP_TYPE_LIKE = 3;
	private static final int HTTP_TYPE_UNLIKE = 4;
	MyOnClick myOnClick = new MyOnClick();
	/**
	 * Chooses green or red button artwork for the expert-question button and dialog.
	 */
	boolean isStateOfPregnancy = false;
	/**
	 * Set once a page returns fewer rows than a full page, so later "more" taps only re-show
	 * hidden rows instead of requesting again.
	 */
	boolean isExertEnd = false;
	/**
	 * True until addExpertAskView first renders; while true, only one expert row is drawn, and
	 * initView(String) only reads askList from the response.
	 */
	boolean isFirstRquest = true;
	/**
	 * Whether more expert answers may exist. addExpertAskView recomputes it on every call, and it
	 * decides between the "更多专家解答" and "收起" labels.
	 */
	boolean isExitMore = false;//是否存在更多
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.preg_hot_detail_act);
		ViewUtils.inject(this);
		CrashHandler.current_classname = tag;
		fontSize = Tools.dip2px(this, 20);
		if(getIntent().hasExtra("tagid")){
			tagid = getIntent().getStringExtra("tagid");
		}
		mInfalter = LayoutInflater.from(this);
		isStateOfPregnancy = Tools.isStateOfPregnancy(this);
		initImageView();
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isPause = false;
		getHotDetail(tagid);
	}
	
	/**
	 * Set by onPause and cleared by onResume; addExpertAskView drops a list that arrives while it
	 * is true and resets it to false.
	 */
	boolean isPause = false;
	protected void onPause() {
		super.onPause();
		isPause = true;
	}
	
	/**
	 * 初始化ImageView
	 */
	@Override
	public void initImageView(){
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_pic)
		.showImageOnFail(R.drawable.default_pic)
		.showImageOnLoading(R.drawable.default_pic)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	@OnClick ({R.id.back,R.id.bottom_arrow_iv,R.id.favorites_btn,R.id.send_btn,R.id.more_dot_btn,R.id.preg_zhuanjia_more})
	public void onClick(View btn){
		if(btn == backBtn){
			this.finish();
		}else if(btn == bottom_arrow_iv){
			// Toggles the text that overflowed below the picture and swaps the arrow artwork to
			// match.
			if(content_bottom_tv.getVisibility() == View.VISIBLE){
				content_bottom_tv.setVisibility(View.GONE);
				bottom_arrow_iv.setBackgroundResource(R.drawable.bottom_arrow);
			}else{
				content_bottom_tv.setVisibility(View.VISIBLE);
				bottom_arrow_iv.setBackgroundResource(R.drawable.top_arrow);
			}
		}else if(btn == favorites_btn){
			if(isFav){
				cancleFavorites(tagid);
			}else{
				addFavorites(tagid);
			}
		}else if(btn == send_btn){
			String content = content_et.getText().toString();
			// The length check rejects only empty text; whitespace-only input is still sent.
			if(content.length() < 1 || "".equals(content)){
				showShortToast("请输入内容");
				return;
			}
			hideInputBoard();
			addExperience(tagid,content);
		}else if(btn == more_dot_btn){
			// Builds analytics parameters from the user info with four keys removed, then tags the
			// event with the current tag id.
			HashMap<String, String> hashMap = Tools.getUserInfoForUM(this);
			hashMap.remove("login");
			hashMap.remove("nick");
			hashMap.remove("head");
			hashMap.remove("city");
			hashMap.put("TagID", tagid);
			hashMap.put("toYYJY", "1");
			MobclickAgent.onEvent(this, "YQ10017",hashMap);
			Intent intent = new Intent();
			intent.putExtra("tagid", tagid);
			intent.setClass(this, PregExperienceListAct.class);
			startActivity(intent);
		}else if(btn == preg_zhuanjia_more){
			// The label text acts as the state. On the first tap (expert_count 1) only item 0 of
			// the cached first batch is shown, so it is removed and the rest rendered with
			// isSecond true. Example: askList of 3 shows 1 row; the tap adds 2 rows; size 2 is not
			// below 2, so isExitMore stays true and the label still reads "更多专家解答", and the next
			// tap fetches page 2.
			if(expert_count==1 && "更多专家解答".equals(preg_zhuanjia_more_txt.getText().toString())){
				//初始化处理，就有一个
				expert_count=-1;
				if(expert_temp_arr != null && expert_temp_arr.size() > 1){
					expert_temp_arr.remove(0);
				}
				addExpertAskView(expert_temp_arr,true);
			}else if("更多专家解答".equals(preg_zhuanjia_more_txt.getText().toString())){
				// When every page is loaded, only the rows hidden by a collapse are shown again.
				if (isExertEnd) {
					showExpertView(View.VISIBLE);
				} else {
					getExpertAskList();
				}
			}else if("收起".equals(preg_zhuanjia_more_txt.getText().toString())){
				showExpertView(View.GONE);
			}
		}
	}
	/**
	 * 获取互动详情
	 * @param id
	 */
	private void getHotDetail(String id){
		// The response returns with type HTTP_TYPE_DETAIL and is parsed by initView(String).
		String url = "https://api.service.example/preg/tags/detail";
		Map<String,String> params = new HashMap<String, String>();
		params.put("id", id);
		HttpCacheUtil.getInstance().doPost(HTTP_TYPE_DETAIL,url, params, myHttpListener);
	}
	
	/**
	 * Created as a field, so it is bound to the main looper and handleMessage runs on the UI
	 * thread; message 0 means pregHotDetail has just been rebuilt.
	 */
	private Handler handler = new Handler(){
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			error_page_ll.hideErrorPage();
			switch(msg.what){
			case 0:
				try {
					send_rl.setVisibility(View.VISIBLE);
					// The filtered description is kept in the text field, which drawImageViewDone
					// then splits between the two text views.
					text = pregHotDetail.getDescription();
					if(text!=null){
						text = Tools.stringFilter(text);
					}
					// Reserves a 100dp square for the picture so the top text wraps beside it.
					drawImageViewDone(Tools.dip2px(PregHotDetailAct.this, 100),Tools.dip2px(PregHotDetailAct.this, 100));
					title_text_tv.setText(pregHotDetail.getTagname());
					// Only the string "1" counts as favorited; any other value shows the
					// unfavorited icon.
					if("1".equals(pregHotDetail.getIsFav())){
						favorites_btn.setBackgroundResource(R.drawable.collection_small_icon_select);
						isFav = true;
					}else{
						favorites_btn.setBackgroundResource(R.drawable.collect);
						isFav= false;
					}
					//加载图片
					String picture = pregHotDetail.getPicture();
					// The picture is loaded with the inherited bitmapUtils only when the URL is
					// non-empty.
					if( !"".equals(picture) && picture.length() > 0){
						bitmapUtils.display(img_iv, pregHotDetail.getPicture());
					}
					//孕育经验标题及条数
					if(!TextUtils.isEmpty(expCount)){
						preg_experience_title_txt.setText("孕育经验"+"("+  expCount +"条)");
					}
					// Rows are cleared first because every onResume refetch runs this handler
					// again.
					preg_experience_content_ll.removeAllViews();
					if(pregHotDetail.getExpList().size() > 0){
						for (int i = 0; i < pregHotDetail.getExpList().size(); i++) {
							View expView = mInfalter.inflate(R.layout.preg_experience_list_item, null);
							TextView nickname_tv = (TextView)expView.findViewById(R.id.nickname_tv);
							TextView title_tv = (TextView)expView.findViewById(R.id.title_tv);
							TextView time_tv = (TextView)expView.findViewById(R.id.time_tv);
							TextView zan_num_tv = (TextView)expView.findViewById(R.id.zan_num_tv);
							ImageView face_iv = (ImageView)expView.findViewById(R.id.face_iv);
							ImageView zan_iv = (ImageView)expView.findViewById(R.id.zan_iv);
							ImageView authIV = (ImageView) expView.findViewById(R.id.auth_iv);
							View slip_view = expView.findViewById(R.id.slip_view);
							
							title_tv.setText(pregHotDetail.getExpList().get(i).get("content"));
							nickname_tv.setText(pregHotDetail.getExpList().get(i).get("nickname"));
							time_tv.setText(pregHotDetail.getExpList().get(i).get("dateline"));
							// The count is shown only if non-empty, because the like and unlike
							// handlers parse this text as an integer.
							String numString = pregHotDetail.getExpList().get(i).get("like_num");
							if(!TextUtils.isEmpty(numString)){
								zan_num_tv.setText(numString);
							}
							// is_like comes from optInt, so it is "1" or another integer string.
							// Rows liked on the server get tag key zan_iv set to "1", which routes
							// the next tap to unlike.
							if("1".equals(pregHotDetail.getExpList().get(i).get("is_like"))){
								zan_num_tv.setTextColor(Color.parseColor("#fe983d"));
								zan_iv.setBackgroundResource(R.drawable.zan_ok);
								zan_iv.setTag(R.id.zan_iv, "1");
							}
							// The plain tag holds the experience id and key zan_num_tv holds the
							// count view; the click listener and MyHttpListener read both.
							zan_iv.setTag(pregHotDetail.getExpList().get(i).get("experience_id"));
							zan_iv.setTag(R.id.zan_num_tv,zan_num_tv);
							zan_iv.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// A missing id means nothing is sent; a missing or non-"1"
									// zan_iv tag means a like request.
									String id = (String)v.getTag();
									String f = (String)v.getTag(R.id.zan_iv);
									if(!TextUtils.isEmpty(id)){
										if("1".equals(f)){
											unlikeExperience(v,id);
										}else{
											likeExperience(v, id);
										}
									}
								}
							});
							String face = pregHotDetail.getExpList().get(i).get("face");
							if( !"".equals(face) && face.length() > 0 ) {
								bitmapUtils.display(face_iv, face);
							}else{
								face_iv.setBackgroundResource(R.drawable.default_face);
							}
							// 根据身份绘制标签
							String authType=pregHotDetail.getExpList().get(i).get("localauth");
					        Tools.setAuthBackground(authIV, authType);
					        // Captured by the avatar listener below so each row opens its own
					        // author's UserDetailAct.
					        String uid = pregHotDetail.getExpList().get(i).get("uid");
							face_iv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(PregHotDetailAct.this, UserDetailAct.class);
									intent.putExtra("uid", uid);
									startActivity(intent);
								}
							});
							// The last row hides its divider.
							if(i == pregHotDetail.getExpList().size() - 1){
								slip_view.setVisibility(View.INVISIBLE);
							}
							preg_experience_content_ll.addView(expView);
						}
						more_dot_btn.setClickable(true);
						preg_experience_rl.setVisibility(View.VISIBLE);
					}else{
						// With no experiences the section stays visible, but the more button is
						// hidden and made unclickable, and a prompt is added whose tap toggles the
						// soft keyboard so the user can type into content_et.
						preg_experience_rl.setVisibility(View.VISIBLE);
						more_dot_btn.setVisibility(View.GONE);
						TextView textView = new TextView(PregHotDetailAct.this);
						textView.setText("分享您这方面的经验给孕期姐妹吧");
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						textView.setLayoutParams(params);
						textView.setTextColor(getResources().getColor(R.color.text_color_mid));
						textView.setPadding(0, Tools.dip2px(PregHotDetailAct.this, 20), 0, Tools.dip2px(PregHotDetailAct.this, 20));
						textView.setTextSize(16);
						textView.setGravity(Gravity.CENTER);
						textView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							}
						});
						more_dot_btn.setClickable(false);
						preg_experience_content_ll.addView(textView);
					}
					
					// Topic rows are rebuilt only when there are topics; otherwise the whole
					// related-topic section is hidden.
					if(pregHotDetail.getTopic().size() > 0){
						about_topic_content_ll.removeAllViews();
						for (int i = 0; i < pregHotDetail.getTopic().size(); i++) {
							View topicView = mInfalter.inflate(R.layout.preg_hot_topic_list_item, null);
							Emoji topic_title_tv = (Emoji)topicView.findViewById(R.id.topid_title_tv);
							View slip_view = topicView.findViewById(R.id.slip_view);
							String topic_title = pregHotDetail.getTopic().get(i).get("title").toString();
							topic_title_tv.setEmojiText(topic_title);
							// Each row captures its own topic id for opening TopicDetailActivity.
							final String tid = (String)pregHotDetail.getTopic().get(i).get("id");
							topicView.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									HashMap<String, String> hashMap = Tools.getUserInfoForUM(PregHotDetailAct.this);
									hashMap.remove("login");
									hashMap.remove("nick");
									hashMap.remove("head");
									hashMap.remove("city");
									hashMap.put("toTopic", "6");
									MobclickAgent.onEvent(PregHotDetailAct.this, "YQ10005",hashMap);
									Intent intent = new Intent();
									intent.setClass(PregHotDetailAct.this, TopicDetailActivity.class);
									intent.putExtra("tid", tid);
									startActivity(intent);
								}
							});
							if(i == pregHotDetail.getTopic().size() - 1){
								slip_view.setVisibility(View.INVISIBLE);
							}
							about_topic_content_ll.addView(topicView);
						}
						about_topic_rl.setVisibility(View.VISIBLE);
					}else{
						about_topic_rl.setVisibility(View.GONE);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	
	
	/**
	 * Shared by measureText and drawImageViewDone: count is the number of characters that fit
	 * beside the picture, textTotalWidth the width they may fill, and textWidth the text size used
	 * as an estimated per-character width.
	 */
	int count = 0;
	float textTotalWidth = 0;
	float textWidth = 0;
	Paint paint = new Paint();
	private String text = "";
	/**
	 * Grows count by recursion. It measures the real width of text[0, count), then adds as many
	 * characters as the estimated width says still fit. Example: target 600px, estimate 30px,
	 * count 20; if those 20 measure 450px, (600-450)/30 = 5 gives count 25; if 25 measure 590px,
	 * the quotient is 0 and it stops.
	 */
	private void measureText() {
		// 文字不足一块区域时全部显示在上方
		if (count >= text.length()) {
			// Clamps count to the text length so the substring calls in drawImageViewDone stay in
			// range.
			count = text.length();
			return;
		}
		String string = text.substring(0, count);
		float measureText = paint.measureText(string);

		int tmp = (int) ((textTotalWidth - measureText) / textWidth);
		if (tmp > 0) {
			count += tmp;
			measureText();
		}
	}
	
	/**
	 * Splits the text into the part beside the picture and the rest below it. Example: height
	 * 300px and line height 40px give 7 lines; a 1080px screen minus 300px width and no padding
	 * leaves 780px; text size 40 gives 19 chars per line, so count 133. measureText refines that,
	 * and the loop then removes one character at a time until the top view needs no more than 7
	 * lines.
	 */
	private void drawImageViewDone(int width,int height) {// height 高度
		textWidth = content_top_tv.getTextSize();
		paint.setTextSize(textWidth);
		int lineHeight = content_top_tv.getLineHeight();
		int lineCount = height / lineHeight;
		float tWidth = mScreenWidth - width - content_top_tv.getPaddingLeft()	- content_top_tv.getPaddingRight();
		int per_count = (int) (tWidth / textWidth);
		count = lineCount * per_count;
		textTotalWidth = count * textWidth;
		measureText();
		content_top_tv.setText(text.substring(0, count));
		while(content_top_tv.getLineCount()>lineCount){
			count--;
			content_top_tv.setText(text.substring(0, count));
		}
		// Pads the bottom text by the height the whole lines leave unused (300 - 7*40 = 20px in
		// the example), so it starts below the picture.
		content_bottom_tv.setPadding(0, height-lineCount*lineHeight, 0,0);
		content_bottom_tv.setText(text.substring(count));
	}
	
	/**
	 * 解析基本信息数据
	 * @param result
	 */
	private void initView(String result){
		if(!TextUtils.isEmpty(result)){
			try {
				JSONObject jsonObject = new JSONObject(result);
				String ret = jsonObject.optString("ret");
				String msg = jsonObject.optString("msg");
				if("0".equals(ret)){
					JSONObject dataObject = jsonObject.optJSONObject("data");
					JSONObject tagObject = dataObject.optJSONObject("tagInfo");
					String id = tagObject.optString("id");
					String tagname = tagObject.optString("tagname");
					String picture = tagObject.optString("picture");
					String isFav = tagObject.optString("is_fav");
					String description = tagObject.optString("description");
					expCount = tagObject.optString("exp_count");
					
					//孕育经验与相关话题
					JSONArray  expListArr = dataObject.optJSONArray("expList");
					JSONArray  topicArr = dataObject.optJSONArray("topic");
					//专家提问
					JSONArray askArray = dataObject.optJSONArray("askList");
					// Expert asks are taken only on the first detail response, so onResume
					// refetches do not add duplicate expert rows.
					if(askArray != null && isFirstRquest){
						List<PregExpertAsk> list = new ArrayList<PregExpertAsk>();
						Gson gson = new Gson();
						for (int i = 0; i < askArray.length(); i++) {
							PregExpertAsk ask = gson.fromJson(askArray.getJSONObject(i).toString(), PregExpertAsk.class);
							list.add(ask);
						}
						addExpertAskView(list, false);
					}
					// Kept for the expert-question dialog, which needs both "coin" and "limit".
					coinInfo = dataObject.optJSONObject("coinInfo");
					HashMap<String, String> expMap = null;
					HashMap<String,Object>topicMap = null;
					ArrayList<HashMap<String, String>> expList = new ArrayList<HashMap<String,String>>();
					ArrayList<HashMap<String,Object>> topicList = new ArrayList<HashMap<String,Object>>();
					//解析数据
					for (int i = 0; i < expListArr.length(); i++) {
						JSONObject expObject = expListArr.optJSONObject(i);
						String experience_id = expObject.optString("experience_id");
						String content = expObject.optString("content");
						String  tagid = expObject.optString("tagid");
						String like_num = expObject.optString("like_num");
						String dateline = expObject.optString("dateline");
						String is_recommend = expObject.optString("is_recommend");
						String nickname = expObject.optString("nickname");
						// Read as an integer, so a missing or non-numeric value becomes "0".
						String is_like = expObject.optInt("is_like")+"";
						String face = expObject.optString("face");
						String uid = expObject.optString("uid");
						String localauth=expObject.optString("localauth");
						
						expMap = new HashMap<String, String>();
						expMap.put("experience_id", experience_id);
						expMap.put("content", content);
						expMap.put("tagid", tagid);
						expMap.put("like_num", like_num);
						expMap.put("is_like", is_like);
						expMap.put("dateline", dateline);
						expMap.put("is_recommend", is_recommend);
						expMap.put("nickname", nickname);
						expMap.put("face", face);
						expMap.put("uid",uid);
						expMap.put("localauth", localauth);
						expList.add(expMap);
					}
					// The topic array may be absent; the null check in the loop condition skips
					// it.
					for (int j = 0; topicArr != null && j < topicArr.length(); j++) {
						JSONObject topicObject = topicArr.optJSONObject(j);
						String topicId = topicObject.optString("id");
						String topic_titleChar = topicObject.optString("title");
						
						topicMap = new HashMap<String, Object>();
						topicMap.put("id", topicId);
						topicMap.put("title", topic_titleChar);
						topicList.add(topicMap);
					}
					// Constructor order is id, name, picture, description, favorite flag,
					// experiences, topics.
					pregHotDetail = new PregHotDetail(id, tagname, picture, description, isFav, expList, topicList);
					scroll_view.setVisibility(View.VISIBLE);
					// Rendering is posted through handler, so the views are built on the UI
					// thread.
					Message message = handler.obtainMessage();
					message.what = 0;
					handler.sendMessage(message);
				}else{
					showShortToast(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			progress_ll.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 解析专家解答列表数据
	 * @param response
	 */
	private synchronized void doExpertData(HttpResponse response) {
		if(response != null && response.result != null){
			try {
				JSONObject object = new JSONObject(response.result);
				if(object.has("ret") && "0".equals(object.get("ret")) 
						&& object.has("data") && object.optJSONObject("data").has("list")){
					JSONArray array = object.optJSONObject("data").getJSONArray("list");
					List<PregExpertAsk> list = new ArrayList<PregExpertAsk>();
					Gson gson = new Gson();
					for (int i = 0; i < array.length(); i++) {
						PregExpertAsk ask = gson.fromJson(array.getJSONObject(i).toString(), PregExpertAsk.class);
						list.add(ask);
					}
					addExpertAskView(list, false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取专家列表信息
	 */
	private void getExpertAskList(){
		String url = "https://api.service.example/preg/tags/listask";
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", tagid);
		params.put("p", page+"");
		params.put("ps", expert_pagecount+"");
		HttpCacheUtil.getInstance().doPost(HTTP_TYPE_EXPERT, url, params, HTTP_TYPE_EXPERT, myHttpListener);
	}
	
	/**
	 * 显示或隐藏第一条之后的专家解答
	 * @param isVisible
	 */
	private void showExpertView(int isVisible){
		int count = preg_zhuanjia_content_ll.getChildCount();
		if( count >= 2){
			for (int i = 1 ; i < count; i++) {
				preg_zhuanjia_content_ll.getChildAt(i).setVisibility(isVisible);
			}
			if(View.GONE == isVisible){
				preg_zhuanjia_more_txt.setText("更多专家解答");
				preg_zhuanjia_more_txt.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.bt_zhankai), null);
			}else{
				preg_zhuanjia_more_txt.setText("收起");
				preg_zhuanjia_more_txt.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.bt_shouqi), null);
			}
		}
	}
	
	/**
	 * 添加专家解答列表项
	 * @param list
	 * @param isSecond
	 */
	private void addExpertAskView(List<PregExpertAsk> list , boolean isSecond){
		// An empty list hides the whole section only while the first batch is unexpanded; after
		// that, an empty page reaches the label logic and ends paging.
		if(list == null || (list.size()==0 &&  expert_count==1)){
			preg_zhuanjia_rl.setVisibility(View.GONE);
			return ;
		}
		// Consumes the pause flag: a list arriving while paused is discarded and the next call
		// proceeds.
		if(isPause){//判断是否Onpause 造成崩溃
			isPause = false;
			return ;
		}
		if (isFirstRquest) {
			expert_temp_arr = list;
			if(list.size()>1)
				isExitMore = true;
		} else {
			// A fetched page shorter than 3, or a second batch shorter than 2, means no further
			// pages.
			if (list.size() < 3 && !isSecond) {//每页3个
				isExitMore = false;
			}else if(list.size()<2 && isSecond){
				isExitMore = false;
			} else {
				isExitMore = true;
			}
		}
		preg_zhuanjia_rl.setVisibility(View.VISIBLE);
		try {
			for (int i = 0; i < list.size(); i++) {
				PregExpertAsk ask = list.get(i);
				// On the first request, one row is drawn and the rest stay in expert_temp_arr for
				// the first "more" tap.
				if(isFirstRquest && preg_zhuanjia_content_ll.getChildCount()==1){
					break;
				}
				expert_list.add(ask);
				View view = getLayoutInflater().inflate(R.layout.preg_expert_adk_list_item, null);
				if(ask.ask_face != null){
					imageLoader.displayImage(ask.ask_face, (ImageView) view.findViewById(R.id.ex_touxiang_a));
				}
				((TextView) view.findViewById(R.id.ex_title_a)).setText(ask.ask_nickname==null?"":ask.ask_nickname);
				MTextView contenta = (MTextView) view.findViewById(R.id.ex_content_a);
				// Colors only the question prefix; the reply prefix below follows the same
				// pattern.
				SpannableStringBuilder builder = new SpannableStringBuilder("提问:  "+ask.ask_title);
			    ForegroundColorSpan sSpan = new ForegroundColorSpan(Color.parseColor("#ff9a01"));
			    builder.setSpan(sSpan, 0, "提问:  ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			    contenta.setTextColor(Color.parseColor("#333333"));
			    contenta.setMText(builder);
			    if(ask.exp_face != null){
			    	imageLoader.displayImage(ask.exp_face, (ImageView) view.findViewById(R.id.ex_touxiang_b));
			    }
			    // Without a profession the title is the nickname alone. With a profession but a
			    // null nickname, the title is left as the layout set it.
			    if (TextUtils.isEmpty(ask.exp_profession)) {
			    	((TextView)view.findViewById(R.id.ex_title_b)).setText(ask.exp_nickname==null?"":ask.exp_nickname);
				} else if(ask.exp_nickname!=null){
					SpannableStringBuilder explistBuilder = new SpannableStringBuilder(ask.exp_nickname + "  " + ask.exp_profession);
				    ForegroundColorSpan explistSpan = new ForegroundColorSpan(Color.parseColor("#8a8989"));
				    // The grey span covers the profession after the two spaces. Example: nickname
				    // "Li" (2 chars) gives start 4 and end 4 plus the profession's length.
				    explistBuilder.setSpan(explistSpan, ask.exp_nickname.length() + "  ".length(), ask.exp_nickname.length() + "  ".length() + ask.exp_profession.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				    ((TextView)view.findViewById(R.id.ex_title_b)).setText(explistBuilder);
				}
			    MTextView contentb = (MTextView) view.findViewById(R.id.ex_content_b);
			    SpannableStringBuilder builder1 = new SpannableStringBuilder("回复:  "+ask.exp_content);
			    ForegroundColorSpan sSpan1 = new ForegroundColorSpan(Color.parseColor("#4cbeb7"));
			    builder1.setSpan(sSpan1, 0, "回复:  ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			    contentb.setTextColor(Color.parseColor("#333333"));
			    contentb.setMText(builder1);
			    preg_zhuanjia_content_ll.addView(view);
			    preg_zhuanjia_content_ll.setTag(ask);
			    // Both content areas and both avatars carry the ask as their tag; MyOnClick reads
			    // it to open the topic or the right user.
			    view.findViewById(R.id.ex_adk_ll_1).setTag(ask);
			    view.findViewById(R.id.ex_adk_ll_2).setTag(ask);
			    view.findViewById(R.id.ex_adk_ll_1).setOnClickListener(myOnClick);
			    view.findViewById(R.id.ex_adk_ll_2).setOnClickListener(myOnClick);
			    view.findViewById(R.id.ex_touxiang_a).setTag(ask);
			    view.findViewById(R.id.ex_touxiang_a).setOnClickListener(myOnClick);
			    view.findViewById(R.id.ex_touxiang_b).setTag(ask);
			    view.findViewById(R.id.ex_touxiang_b).setOnClickListener(myOnClick);
			}
			// A first batch of exactly one answer hides the more link entirely.
			if(list.size() == 1 && isFirstRquest){
				preg_zhuanjia_more.setVisibility(View.GONE);
			} else if (isExitMore) {
				preg_zhuanjia_more_txt.setText("更多专家解答");
				preg_zhuanjia_more_txt.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.bt_zhankai), null);
			}else{
				// No more pages: later "more" taps only re-show rows, and the label offers
				// collapsing.
				isExertEnd = true;
				preg_zhuanjia_more_txt.setText("收起");
				preg_zhuanjia_more_txt.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.bt_shouqi), null);
			}
			isFirstRquest = false;
			// The expert-question button gets its listener only here, after an expert list has
			// rendered.
			findViewById(R.id.zhuanjia_more_btn).setOnClickListener(myOnClick);
		} catch (Exception e) {
			e.printStackTrace();
			preg_zhuanjia_rl.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Routes clicks by view id; for the expert-row ids the view's tag holds a PregExpertAsk.
	 */
	class MyOnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			// 头像
			case R.id.ex_touxiang_a:
			case R.id.ex_touxiang_b:				
					PregExpertAsk ask = (PregExpertAsk) v.getTag();
					Intent intent = new Intent();
					// The answer avatar opens the expert's profile and the question avatar opens
					// the asker's.
					if(v.getId() == R.id.ex_touxiang_b){
						intent.putExtra("uid", ask.exp_uid);
					}else{
						intent.putExtra("uid", ask.ask_uid);
					}
					intent.setClass(PregHotDetailAct.this, UserDetailAct.class);
					startActivity(intent);
				break;
			// 话题
			case R.id.ex_adk_ll_1:
			case R.id.ex_adk_ll_2:
				PregExpertAsk askItem = (PregExpertAsk) v.getTag();
				Intent intent2 = new Intent();
				intent2.putExtra("tid", askItem.tid);
				intent2.setClass(PregHotDetailAct.this, TopicDetailActivity.class);
				startActivity(intent2);
				break;
			case R.id.zhuanjia_more_btn:
				// Runs only with coinInfo holding both "coin" and "limit"; otherwise a data-error
				// toast is shown. With fewer coins than the limit, the dialog leads to
				// SpicyBeanAct; otherwise it leads to PostingAct to ask an expert.
				if(coinInfo!=null && coinInfo.has("coin") && coinInfo.has("limit")){
					final long coin = coinInfo.optLong("coin");
					final long limit = coinInfo.optLong("limit");
					AlertDialog dlg = new AlertDialog.Builder(PregHotDetailAct.this).create();
					// The custom layout is placed on the dialog window after show(), and its
					// buttons are then looked up on that window.
					dlg.show();
					dlg.setCanceledOnTouchOutside(false);
					Window window = dlg.getWindow();
					window.setContentView(R.layout.preg_expert_dialog);
					TextView msgTextView = (TextView)window.findViewById(R.id.message);
					Button exitBtn = (Button)window.findViewById(R.id.exit_btn);
					Button continue_btn = (Button)window.findViewById(R.id.continue_btn);
					if( coin < limit){
						String msg = msgTextView.getText().toString();
						// Every "g" in the layout's message text is replaced by the limit number.
						msg = msg.replace("g", limit+"");
						msgTextView.setText(msg);
						continue_btn.setText("确定");
					}else{
						msgTextView.setText("向专家咨询需要"+limit+"个辣豆哦,亲,继续吗?");
						continue_btn.setText("继续");
					}
					if(isStateOfPregnancy){
						continue_btn.setBackgroundResource(R.drawable.green_btn);
					}else{
						continue_btn.setBackgroundResource(R.drawable.red_btn);
					}
					exitBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dlg.dismiss();
						}
					});
					continue_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(coin < limit){
								Intent mIntent = new Intent(PregHotDetailAct.this, SpicyBeanAct.class);
								startActivity(mIntent);
							}else{
								HashMap<String, String> hashMap = new HashMap<String,String>();
								hashMap.put("toTWZJ", "1");
								MobclickAgent.onEvent(PregHotDetailAct.this, "YQ10054",hashMap);
								
								Intent intent = new Intent();
								intent.setClass(PregHotDetailAct.this, PostingAct.class);
								// Extras sent to PostingAct: bid "10311", flag true and type 7.
								intent.putExtra("bid", "10311");
								intent.putExtra("flag", true);
								intent.putExtra("type", 7);
								startActivity(intent);
							}
							dlg.dismiss();
						}
					});
				}else{
					Toast.makeText(PregHotDetailAct.this, "服务数据异常", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}
	
	/**
	 * 点赞
	 * @param experienceId
	 */
	private void likeExperience(View view,String experienceId){
		String url = "https://api.service.example/preg/experience/like";
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", experienceId);
		HttpCacheUtil.getInstance().doPost(HTTP_TYPE_LIKE, url, params, myHttpListener, view);
	}
	
	/**
	 * Mirrors likeExperience; the answer returns as HTTP_TYPE_UNLIKE.
	 */
	private void unlikeExperience(View view ,String experienceId){
		String url = "https://api.service.example/preg/experience/cancelLike";
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", experienceId);
		HttpCacheUtil.getInstance().doPost(HTTP_TYPE_UNLIKE, url, params, myHttpListener, view);
	}
	
	/**
	 * 添加经验分享
	 * @param tagid
	 * @param content
	 */
	private void addExperience(String tagid,String content){
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("tagid", tagid);
		params.addBodyParameter("content", content);
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis()+"");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		// The user's cookie is applied before each send, so the request runs as the logged-in
		// user.
		httpUtils.configCookieStore(Tools.getCookie(PregHotDetailAct.this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.service.example/preg/experience/add", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				progress_ll.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					if("0".equals(ret)){
						// 友盟
						HashMap<String, String> hashMap = Tools.getUserInfoForUM(PregHotDetailAct.this);
						hashMap.remove("login");
						hashMap.remove("nick");
						hashMap.remove("head");
						hashMap.remove("city");
						hashMap.put("TagID", tagid);
						MobclickAgent.onEvent(PregHotDetailAct.this, "YQ10018",hashMap);
						
						content_et.setText("");
						showShortToast("感谢您的分享");
						//进入孕育经验列表
						Intent intent = new Intent();
						intent.setClass(PregHotDetailAct.this, PregExperienceListAct.class);
						intent.putExtra("tagid", tagid);
						startActivity(intent);
						// Reads pregHotDetail; any exception here is caught below, and the
						// progress bar is still hidden.
						if(pregHotDetail.getExpList().size() < 2){
							getHotDetail(tagid);
						}
					}else{
						showShortToast(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				progress_ll.setVisibility(View.GONE);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
			}
		});
	}
	
	/**
	 * 收藏
	 * @param tagId
	 */
	private void addFavorites(String tagId){
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("id", tagId);
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis()+"");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.configCookieStore(Tools.getCookie(PregHotDetailAct.this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.service.example/preg/tags/fav", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				progress_ll.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					if("0".equals(ret)){
						favorites_btn.setBackgroundResource(R.drawable.collection_small_icon_select);
						isFav = true;
					}else{
						showShortToast(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				progress_ll.setVisibility(View.GONE);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
			}
		});
	}
	
	/**
	 * 取消收藏
	 * @param tagId
	 */
	private void cancleFavorites(String tagId){
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("id", tagId);
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis()+"");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.configCookieStore(Tools.getCookie(PregHotDetailAct.this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.service.example/preg/tags/cancelFav", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				progress_ll.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					if("0".equals(ret)){
						favorites_btn.setBackgroundResource(R.drawable.collect);
						isFav = false;
					}else{
						showShortToast(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				progress_ll.setVisibility(View.GONE);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
			}
		});
	}
	
	/**
	 * Touching the scroll view hides the keyboard and returns false so scrolling still works. The
	 * progress overlay returns true, so it swallows touches while visible. The counter shows the
	 * typed length out of 140. The error page's retry button reloads the detail.
	 */
	private void initView() {
		scroll_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideInputBoard();
				return false;  
			}
		});
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		content_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				hint_tv.setText(s.length()+"/140");
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
			@Override
			public void onButtonClickListener() {
				getHotDetail(tagid);
			}
		});
		//用于判断按钮颜色
		if(isStateOfPregnancy){
			zhuanjia_more_btn.setBackgroundResource(R.drawable.bt_zhuanjiatiwen);
		}else{
			zhuanjia_more_btn.setBackgroundResource(R.drawable.bt_zhuanjiatiwen_red);
		}
	}
	/**
	 * Http回调接口
	 */
	private class MyHttpListener implements HttpCacheListener{
		@Override
		public void onStart(int type) {
			error_page_ll.hideErrorPage();
			progress_ll.setVisibility(View.VISIBLE);
		}

		@Override
		public void onException(HttpResponse result) {
			progress_ll.setVisibility(View.GONE);
			showShortToast(R.string.request_failed);
			error_page_ll.showNotNetWorkError();
		}

		@Override
		public void onSuccess(HttpResponse response) {
			//加载成功之后
			progress_ll.setVisibility(View.GONE);
			//处理全部数据
			if(response.type==HTTP_TYPE_DETAIL){
				initView(response.result);
			}else if(response.type == HTTP_TYPE_EXPERT){
				// page advances before parsing, so the next request asks for the following page
				// even if this one adds no rows.
				page ++ ;
				doExpertData(response);
			}else if(response.type == HTTP_TYPE_LIKE){
				try {
					JSONObject object = new JSONObject(response.result);
					if(object.has("ret") && "0".equals(object.get("ret"))){
						((ImageView)response.extObject).setTag(R.id.zan_iv,"1");
						TextView tView = (TextView)((View)response.extObject).getTag(R.id.zan_num_tv);
						String nm = tView.getText().toString();
						if(!TextUtils.isEmpty(nm)){
							tView.setText((Integer.parseInt(nm)+1)+"");
							tView.setTextColor(Color.parseColor("#fe983d"));
							((ImageView)response.extObject).setBackgroundResource(R.drawable.zan_ok);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(response.type == HTTP_TYPE_UNLIKE ){
				try {
					JSONObject object = new JSONObject(response.result);
					if(object.has("ret") && "0".equals(object.get("ret"))){
						((View)response.extObject).setTag(R.id.zan_iv,"2");
						TextView tView = (TextView)((View)response.extObject).getTag(R.id.zan_num_tv);
						String nm = tView.getText().toString();
						if(!TextUtils.isEmpty(nm)){
							tView.setText((Integer.parseInt(nm)-1)+"");
							tView.setTextColor(Color.parseColor("#8e8e93"));
							((ImageView)response.extObject).setBackgroundResource(R.drawable.zan_no);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onCacheLoad(HttpResponse result) {
			
		}
	}
}
