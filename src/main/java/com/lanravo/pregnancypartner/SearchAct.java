/*
 * Runs one keyword search across several content kinds and lays the results out as stacked
 * sections, each with a link to a fuller list. Pressing the search button reads the keyword,
 * empties the earlier results with clearData, and posts the keyword through search on the
 * executor. The success callback parses each section of the JSON reply into the shared lists and
 * count fields, then sends message 0 to the handler. The handler inflates one row per item, shows
 * or hides each section and its more link, and finally reveals the scroll view. The keyword field
 * is kept so that the more links and the error page's retry button reuse the last search.
 */
package com.lanravo.pregnancypartner;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.base.PregDefine;
import com.lanravo.pregnancypartner.ExpertIntroductionAct;
import com.prirerix.home.main.common.genericTemplate.FoodDetailAct;
import com.lanravo.pregnancypartner.PregCheckProjectDetailAct;
import com.lanravo.pregnancypartner.PregHotDetailAct;
import com.lanravo.pregnancypartner.PrenatalStoryOrLnowledgeDetialActivity;
import com.lanravo.pregnancypartner.RecipesDetailAct;
import com.lanravo.pregnancypartner.VideoPlayerAct;
import com.prirerix.home.utils.PregImageOption;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.ErrorPagerView.OnButtonClickListener;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.base.LocalDisplay;
import com.lanravo.base.utils.EmojiLoadTools;
import com.lanravo.entity.SearchFood;
import com.lanravo.entity.SearchPregCheck;
import com.lanravo.entity.SearchPregHot;
import com.lanravo.entity.SearchRecipes;
import com.lanravo.entity.SearchTopic;
import com.lanravo.entity.SearchUser;
import com.lanravo.entity.SearchVideo;
import com.lanravo.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is itself the click listener for the search button, the clear icon and most of the
 * more links, and onClick tells them apart by comparing view identity.
 */
public class SearchAct extends BaseActivity implements OnClickListener{
	private EditText serach_content_et;
	private ImageView empty_iv;
	private Button search_btn;
	//视频
	private LinearLayout preg_video_ll;
	private LinearLayout preg_video_content_ll;
	private LinearLayout preg_mroe_video_ll;
	
	//用户
	private LinearLayout user_ll;
	private LinearLayout user_content_ll;
	//孕期热点
	private LinearLayout preg_hot_ll;
	private LinearLayout preg_hot_content_ll;
	//胎教故事
	private LinearLayout preg_teach_story_ll;
	private LinearLayout preg_teach_story_content_ll;
	private LinearLayout preg_mroe_teach_story_ll;
	private TextView preg_teach_story_txt;
	private TextView preg_mroe_teach_story_txt;

	//胎教知识专家
	private LinearLayout preg_expert_ll;
	private LinearLayout preg_expert_content_ll;
	private LinearLayout preg_mroe_expert_ll;

	//胎教知识
	private LinearLayout preg_teach_ll;
	private LinearLayout preg_teach_content_ll;
	private LinearLayout preg_mroe_teach_ll;

	private TextView preg_teach_ll_txt;
	private TextView preg_mroe_teach_txt;
	
	
	//菜谱
	private LinearLayout recipes_ll;
	private LinearLayout recipes_content_ll;
	//食物
	private LinearLayout food_ll;
	private LinearLayout food_content_ll;
	//产检项目
	private LinearLayout preg_check_ll;
	private LinearLayout preg_check_content_ll;
	//话题
	private LinearLayout topic_ll;
	private LinearLayout topic_content_ll;
	
	private LinearLayout progress_ll;
	
	private ErrorPagerView error_page_ll;
	
	/**
	 * Result lists for the current search. The parser appends to them and the handler reads them,
	 * so clearData has to empty the object lists before each new search, or rows from the previous
	 * keyword would be shown again.
	 */
	private ArrayList<SearchVideo> videoList = new ArrayList<SearchVideo>();
	
	private ArrayList<SearchUser> userList = new ArrayList<SearchUser>();
	private ArrayList<SearchPregHot> pregHotList = new ArrayList<SearchPregHot>();
	private ArrayList<SearchRecipes> recipesList = new ArrayList<SearchRecipes>();
	private ArrayList<SearchFood> foodList = new ArrayList<SearchFood>();
	private ArrayList<SearchPregCheck> pregCheckList = new ArrayList<SearchPregCheck>();
	private ArrayList<SearchTopic> topicList = new ArrayList<SearchTopic>();
	
	/**
	 * Story, knowledge and expert results are kept as string maps with the keys id, title and
	 * picture, and experts also carry eid, truename and digest. The parser clears these three
	 * lists itself just before refilling them, rather than relying on clearData.
	 */
	private ArrayList<HashMap<String, String>> teachstoryList = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> teachList = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> expertList = new ArrayList<HashMap<String, String>>();
	
	/**
	 * The more links of the hot, recipe, food, check and topic sections. Each is shown or hidden
	 * by loadMoreIsVisibility and handled in onClick.
	 */
	private LinearLayout preg_hot_mroe_data_ll;
	private LinearLayout recipes_more_data_ll;
	private LinearLayout food_more_data_ll;
	private LinearLayout check_project_more_data_ll;
	private LinearLayout topic_more_data_ll;

	/**
	 * This arrow acts as the more link for the user section.
	 */
	private ImageView user_right_arrow_iv;
	
	private ScrollView scrollview;
	
	private LayoutInflater mInflater;

	
	
	/**
	 * Totals read from each section's count field in the reply, which can be larger than the
	 * number of items returned. They decide only whether a section's more link appears. Users have
	 * no such field.
	 */
	private int pregHotCount = 0;
	private int recipesCount = 0;
	private int foodCount = 0;
	private int pregCheckCount = 0;
	private int topicCount = 0;
	
	private int videoCount = 0;
	private int teachCount = 0;
	private int teachStoryCount = 0;
	private int expertCount = 0;
	/**
	 * The last trimmed keyword that was searched. The more links and the retry button send it, and
	 * the clear icon resets it to empty.
	 */
	private String keyword = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_act);
		// One inflater is reused for every result row that the handler builds.
		mInflater = LayoutInflater.from(this);
		initView();
		// The watcher keeps the button label in step with the field, and onClick later reads that
		// label to choose between searching and closing the screen.
		serach_content_et.addTextChangedListener(new TextWatcher() {
			
			private CharSequence temp;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The latest text is kept because afterTextChanged needs its length. For example,
				// typing "a" makes the label 搜索, and deleting it again turns the label back to 取消.
				temp = s;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(temp.length() > 0) {
					search_btn.setText("搜索");
				}else {
					search_btn.setText("取消");
				}
			}
		});
	}
	/**
	 * The handler is created while the activity is constructed, so handleMessage runs on the main
	 * thread's looper even if the request callback does not. Only message 0, sent after a
	 * successful parse, is acted on.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Any earlier network-error page is cleared before the handler decides between the
				// empty-result page and the sections.
				error_page_ll.hideErrorPage();
				// The no-result page shows only when every result list is empty.
				if(userList.isEmpty() && pregCheckList.isEmpty() && recipesList.isEmpty() && foodList.isEmpty()
						&& pregHotList.isEmpty() && topicList.isEmpty() && videoList.isEmpty()
						&& teachstoryList.isEmpty() && teachList.isEmpty() && expertList.isEmpty()) {
					error_page_ll.showSearchResultNull();
					return;
				}
				// Avatar side length: a quarter of the screen width after a 49dp margin on each
				// side. For example, on a 1080px screen where dp2px(98) gives 294, (1080 − 294) /
				// 4 = 196px.
				int img_width = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(49 * 2)) / 4;
				//视频
				if(videoList.size() > 0) {
					preg_video_ll.setVisibility(View.VISIBLE);
					loadMoreIsVisibility(preg_mroe_video_ll, videoCount);
					initVideoUI(videoList);
				}else {
					preg_video_ll.setVisibility(View.GONE);
				}
				//用户
				if(userList.size() > 0) {
					// One inflated row is added per user. clearData has already emptied
					// user_content_ll, so the rows from the previous search are gone.
					for (int i = 0; i < userList.size(); i++) {
						RelativeLayout item_rl = (RelativeLayout)mInflater.inflate(R.layout.search_user_result_item, null);
						RelativeLayout face_rl = (RelativeLayout)item_rl.findViewById(R.id.face_rl);
						TextView nickname_tv = (TextView)item_rl.findViewById(R.id.nickname_tv);
						ImageView face_iv = (ImageView)item_rl.findViewById(R.id.face_iv);
						ImageView auth_iv = (ImageView)item_rl.findViewById(R.id.auth_iv);
						nickname_tv.setText(userList.get(i).getNickname());
						String face = userList.get(i).getFace();
						// optString returns "" for a missing key, so an empty face skips the image
						// load and the layout's default image stays in place.
						if(!"".equals(face) && face.length() > 0) {
							imageLoader.displayImage(face, face_iv, PregImageOption.roundedBlueOptions);
						}
						
						// The avatar frame is made square at img_width so that four avatars fit
						// across the screen.
						LayoutParams ll = (LayoutParams)face_rl.getLayoutParams();
						ll.height = img_width;
						ll.width = img_width;
						
						Tools.setAuthBackground(auth_iv, userList.get(i).getLocalauth());
						
						
						
						// The uid is copied into a final local so that each row's listener opens
						// the detail screen for its own user.
						final String uid = userList.get(i).getUid();
						item_rl.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								UserDetailAct.startInstance(SearchAct.this, uid, "search");
							}
						});
						user_content_ll.addView(item_rl);
					}
					user_ll.setVisibility(View.VISIBLE);
					// Users have no count field, so the arrow uses the number of users returned.
					// It appears only when more than 3 users come back.
					loadMoreIsVisibility(user_right_arrow_iv, userList.size());
				}else {
					user_ll.setVisibility(View.GONE);
				}
				//孕期热点
				if(pregHotList.size() > 0) {
					for (int i = 0; i < pregHotList.size(); i++) {
						RelativeLayout item_rl = (RelativeLayout)mInflater.inflate(R.layout.search_preg_hot_result_item, null);
						TextView title_tv = (TextView)item_rl.findViewById(R.id.title_tv);
						TextView content_tv = (TextView)item_rl.findViewById(R.id.content_tv);
						ImageView img_iv = (ImageView)item_rl.findViewById(R.id.img_iv);
						View slip_view = item_rl.findViewById(R.id.slip_view);
						View item = item_rl.findViewById(R.id.item_rl);
						// The item layout is reused here with a zero top margin and a white
						// background.
						RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams)item.getLayoutParams();
						layoutParams.topMargin = 0;
						item.setBackgroundColor(getResources().getColor(R.color.white));
						//获取TextView宽高  
						content_tv.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
								android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));  
						// content_tv is measured without constraints before its description is
						// set, and the image width is then set to that measured height.
						int textHeight = content_tv.getMeasuredHeight();
						LayoutParams ll = (LayoutParams)img_iv.getLayoutParams();
						ll.width = textHeight;
						String img = pregHotList.get(i).getPicture();
						if(!"".equals(img) && img.length() > 0) {
							imageLoader.displayImage(img, img_iv);
						}
						title_tv.setText(pregHotList.get(i).getTagname());
						content_tv.setText(pregHotList.get(i).getDescription());
						// The hot tag's id, taken from getHid, is captured for both the analytics
						// event and the extra passed to the detail screen.
						final String tagid = pregHotList.get(i).getHid();
						item_rl.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								/**标签详情*/
								HashMap<String, String> statistic_map =
										Tools.getUserInfoForUM(SearchAct.this);
								// The shared user-info map has its profile keys stripped, and only
								// the tag id and the source marker are added before the event is
								// logged.
								statistic_map.remove("login");
								statistic_map.remove("nick");
								statistic_map.remove("head");
								statistic_map.remove("city");
								statistic_map.put("TagID",tagid);
								statistic_map.put("toTag", "2");
								MobclickAgent.onEvent(SearchAct.this,"YQ10016",statistic_map);
								
								Intent intent = new Intent();
								intent.setClass(SearchAct.this, PregHotDetailAct.class);
								intent.putExtra("tagid", tagid);
								startActivity(intent);
							}
						});
						preg_hot_content_ll.addView(item_rl);
						// The separator under the last row is hidden, while its space is kept
						// because the view is made INVISIBLE rather than GONE.
						if(i == pregHotList.size() - 1) {
							slip_view.setVisibility(View.INVISIBLE);
						}
					}
					preg_hot_ll.setVisibility(View.VISIBLE);
				}else {
					preg_hot_ll.setVisibility(View.GONE);
				}
				// This call sits outside the if, so the hot more link is updated after every
				// search, even when the section itself is hidden.
				loadMoreIsVisibility(preg_hot_mroe_data_ll, pregHotCount);
				//胎教故事
				if (teachstoryList.size() > 0) {
					// initTeachingStory makes the story section visible itself, so only the empty
					// case is handled here.
					initTeachingStory(teachstoryList);
				}else{
					preg_teach_story_ll.setVisibility(View.GONE);
				}
				loadMoreIsVisibility(preg_mroe_teach_story_ll, teachStoryCount);
				//胎教知识
				if(teachList.size() > 0) {
					initTeach(teachList);
				} else {
					preg_teach_ll.setVisibility(View.GONE);
				}
				loadMoreIsVisibility(preg_mroe_teach_ll, teachCount);

				//胎教专家
				if(expertList.size() > 0) {
					initExpert(expertList);
				} else {
					preg_expert_ll.setVisibility(View.GONE);
				}
				loadMoreIsVisibility(preg_mroe_expert_ll, expertCount);
				
				//菜谱
				if(recipesList.size() > 0) {
					// Recipes reuse the row layout of the recipe list screen, and each row opens
					// the recipe detail screen by its rid under the extra "id".
					for (int i = 0; i < recipesList.size(); i++) {
						RelativeLayout item_rl = (RelativeLayout)mInflater.inflate(R.layout.recipes_expandablelistview_child, null);
						ImageView recipes_item_iv = (ImageView)item_rl.findViewById(R.id.recipes_item_iv);
						TextView recipes_type_tv = (TextView)item_rl.findViewById(R.id.recipes_type_tv);
						TextView recipes_introduce_tv = (TextView)item_rl.findViewById(R.id.recipes_introduce_tv);
						View slip_view = item_rl.findViewById(R.id.slip_view);
						String img = recipesList.get(i).getThumb();
						if(!"".equals(img) && img.length() > 0) {
							imageLoader.displayImage(img, recipes_item_iv);
						}
						recipes_type_tv.setText(recipesList.get(i).getTitle());
						recipes_introduce_tv.setText(recipesList.get(i).getShortdesc());
						final String rid = recipesList.get(i).getRid();
						item_rl.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								/**菜谱详情*/
								HashMap<String, String> statistic_map =
										Tools.getUserInfoForUM(SearchAct.this);
								statistic_map.remove("login");
								statistic_map.remove("nick");
								statistic_map.remove("head");
								statistic_map.remove("city");
								// This event also drops the follow and fans keys, which the hot,
								// food and topic events leave in the map.
								statistic_map.remove("follow");
								statistic_map.remove("fans");
								statistic_map.put("toDish", "3");
								MobclickAgent.onEvent(SearchAct.this,"YQ10022",statistic_map);
								
								Intent intent = new Intent();
								intent.setClass(SearchAct.this, RecipesDetailAct.class);
								intent.putExtra("id", rid);
								startActivity(intent);
							}
						});
						recipes_content_ll.addView(item_rl);
						if(i == recipesList.size() - 1) {
							slip_view.setVisibility(View.INVISIBLE);
						}
					}
					recipes_ll.setVisibility(View.VISIBLE);
				}else {
					recipes_ll.setVisibility(View.GONE);
				}
				loadMoreIsVisibility(recipes_more_data_ll, recipesCount);
				//食物
				if(foodList.size() > 0) {
					// Food rows show a picture, a name, the text from getSame, and four status
					// icons.
					for (int i = 0; i < foodList.size(); i++) {
						RelativeLayout item_rl = (RelativeLayout)mInflater.inflate(R.layout.search_food_result_item, null);
						ImageView img_iv = (ImageView)item_rl.findViewById(R.id.img_iv);
						TextView title_tv = (TextView)item_rl.findViewById(R.id.title_tv);
						TextView desc_tv = (TextView)item_rl.findViewById(R.id.desc_tv);
						ImageView monther_iv = (ImageView)item_rl.findViewById(R.id.monther_iv);
						ImageView confinement_iv = (ImageView)item_rl.findViewById(R.id.confinement_iv);
						ImageView breastfeeding_iv = (ImageView)item_rl.findViewById(R.id.breastfeeding_iv);
						ImageView baby_iv = (ImageView)item_rl.findViewById(R.id.baby_iv);
						View slip_view = item_rl.findViewById(R.id.slip_view);
						String img = foodList.get(i).getPicture();
						if(!"".equals(img) && img.length() > 0) {
							imageLoader.displayImage(img, img_iv);
						}
						title_tv.setText(foodList.get(i).getName());
						desc_tv.setText(foodList.get(i).getSame());
						// Each of the four ids from the reply picks a status icon through
						// setBitmap, one per icon: monther_iv, confinement_iv, breastfeeding_iv
						// and baby_iv.
						setBitmap(foodList.get(i).getPregid(), monther_iv);
						setBitmap(foodList.get(i).getYueid(), confinement_iv);
						setBitmap(foodList.get(i).getLactationid(), breastfeeding_iv);
						setBitmap(foodList.get(i).getBbid(), baby_iv);
						if(i == foodList.size() - 1) {
							slip_view.setVisibility(View.INVISIBLE);
						}
						
						final String fid = foodList.get(i).getFid();
						item_rl.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								/**食物详情*/
								HashMap<String, String> statistic_map =
										Tools.getUserInfoForUM(SearchAct.this);
								statistic_map.remove("login");
								statistic_map.remove("nick");
								statistic_map.remove("head");
								statistic_map.remove("city");
								statistic_map.put("FoodID",fid);
								statistic_map.put("toFood", "2");
								MobclickAgent.onEvent(SearchAct.this,"YQ10019",statistic_map);
								
								Intent intent = new Intent();
								intent.setClass(SearchAct.this, FoodDetailAct.class);
								intent.putExtra("fid", fid);
								startActivity(intent);
							}
						});
						food_content_ll.addView(item_rl);
					}
					food_ll.setVisibility(View.VISIBLE);
				}else {
					food_ll.setVisibility(View.GONE);
				}
				loadMoreIsVisibility(food_more_data_ll, foodCount);
				//产检项目
				if(pregCheckList.size() > 0) {
					// Check-item rows show only text, the name and the aim, and open
					// PregCheckProjectDetailAct by cid.
					for (int i = 0; i < pregCheckList.size(); i++) {
						RelativeLayout item_rl = (RelativeLayout)mInflater.inflate(R.layout.search_preg_check_result_item, null);
						TextView title_tv = (TextView)item_rl.findViewById(R.id.title_tv);
						TextView desc_tv = (TextView)item_rl.findViewById(R.id.desc_tv);
						View slip_view = item_rl.findViewById(R.id.slip_view);
						title_tv.setText(pregCheckList.get(i).getPname());
						desc_tv.setText(pregCheckList.get(i).getPreg_aim());
						if(i == pregCheckList.size() - 1) {
							slip_view.setVisibility(View.INVISIBLE);
						}
						final String cid = pregCheckList.get(i).getCid();
						item_rl.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								/**产检项目详情*/
								PregCheckProjectDetailAct.startInstance(SearchAct.this, cid);
							}
						});
						preg_check_content_ll.addView(item_rl);
					}
					preg_check_ll.setVisibility(View.VISIBLE);
				}else {
					preg_check_ll.setVisibility(View.GONE);
				}
				loadMoreIsVisibility(check_project_more_data_ll, pregCheckCount);
				//话题
				if(topicList.size() > 0) {
					for (int i = 0; i < topicList.size(); i++) {
						RelativeLayout item_rl = (RelativeLayout)mInflater.inflate(R.layout.search_topic_result_item, null);
						ImageView face_iv = (ImageView)item_rl.findViewById(R.id.face_iv);
						TextView title_tv = (TextView)item_rl.findViewById(R.id.title_tv);
						TextView nickname_tv = (TextView)item_rl.findViewById(R.id.nickname_tv);
						TextView preg_week_tv = (TextView)item_rl.findViewById(R.id.preg_week_tv);
						TextView comment_num_tv = (TextView)item_rl.findViewById(R.id.comment_num_tv);
						TextView time_tv = (TextView)item_rl.findViewById(R.id.time_tv);
						ImageView auth_iv = (ImageView)item_rl.findViewById(R.id.auth_iv);
						View slip_view = item_rl.findViewById(R.id.slip_view);
						// The author's auth badge is set from localauth, the same way as in the
						// user rows.
						Tools.setAuthBackground(auth_iv, topicList.get(i).getLocalauth());
						
						
						
						
						String img = topicList.get(i).getFace();
						if(!"".equals(img) && img.length() > 0) {
							imageLoader.displayImage(img, face_iv);
						}
						// The title goes through EmojiLoadTools rather than setText so that emoji
						// in it are rendered.
						EmojiLoadTools.getInstance(SearchAct.this).setEmojiTextView(title_tv,topicList.get(i).getTitle());
						
						nickname_tv.setText(topicList.get(i).getNickname());
						preg_week_tv.setText(topicList.get(i).getBbbirthday());
						comment_num_tv.setText(topicList.get(i).getComments());
						// The dateline string is turned by Tools.calculateBeforeDay into a
						// relative time for display.
						time_tv.setText(Tools.calculateBeforeDay(topicList.get(i).getDateline()));
						
						if(i == topicList.size() - 1) {
							slip_view.setVisibility(View.INVISIBLE);
						}
						
						final String tid = topicList.get(i).getTid();
						item_rl.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								
								/**话题详情*/
								HashMap<String, String> statistic_map =
										Tools.getUserInfoForUM(SearchAct.this);
								statistic_map.remove("login");
								statistic_map.remove("nick");
								statistic_map.remove("head");
								statistic_map.remove("city");
								statistic_map.put("toTopic", "2");
								MobclickAgent.onEvent(SearchAct.this,"YQ10005",statistic_map);
								
								
								// Topics are opened through the app manager wrapper with the topic
								// id and the constant 21, rather than through an Intent built
								// here.
								AppManagerWrapper.getInstance().getAppManger().startTopicDetail(SearchAct.this, tid, 21);
								
							}
						});
						topic_content_ll.addView(item_rl);
					}
					topic_ll.setVisibility(View.VISIBLE);
				}else {
					topic_ll.setVisibility(View.GONE);
				}
				loadMoreIsVisibility(topic_more_data_ll, topicCount);
				// The scroll view is revealed only after all sections are built. clearData hid it
				// when the search began.
				scrollview.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
	};
	/**
	 * 创建视频列表
	 * @param list
	 */
	private void initVideoUI(ArrayList<SearchVideo> list){
		// clearData does not touch this container, so it is emptied here before the new video rows
		// are added.
		preg_video_content_ll.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.collection_vedio_list_item,null);
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.video_ll);
			TextView txt = (TextView) view.findViewById(R.id.video_txt);
			ImageView img = (ImageView) view.findViewById(R.id.video_img);

			txt.setText(list.get(i).getTitle());
			imageLoader.displayImage(list.get(i).getThumb(), img, PregImageOption.albumPicOptions);
			preg_video_content_ll.addView(view);
			// The video id travels on the view's tag, so one listener body can read it back when
			// the row is clicked.
			ll.setTag(list.get(i).getId());
			ll.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String id = (String) v.getTag();
					VideoPlayerAct.startVideoPlayerDetailActivity(SearchAct.this, id, "0");
				}
			});
		}
	}
	/**
	 * A more link appears only when the total exceeds the three items shown inline. A count of 3
	 * hides it, and a count of 4 shows it.
	 */
	private void loadMoreIsVisibility(View item_view,int count) {
		if(count > 3) {
			item_view.setVisibility(View.VISIBLE);
		}else {
			item_view.setVisibility(View.GONE);
		}
	}
	/**
	 * 胎教专家
	 * @param list
	 */
	private void initExpert(ArrayList<HashMap<String, String>> list) {
		// Expert rows are built in code rather than inflated. Each row is an 80dp square image
		// followed by a vertical column holding the title and the digest.
		preg_expert_ll.setVisibility(View.VISIBLE);
		preg_expert_content_ll.removeAllViews();
		int i=0;
		for (HashMap<String, String> map : list) {
			// The pre-increment makes i equal to 1, 2 and 3 for the first three maps. On the
			// fourth map i becomes 4 and the loop stops.
			if(++i>3){ //只显示前3条
				break;
			}
			LinearLayout item = new LinearLayout(this);
			item.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams itemParams  = new LinearLayout.LayoutParams
					(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// setMargins takes pixels, so these margins of 10 are not scaled through dp2px the way
			// the inner margins are.
			itemParams.setMargins(10, 10, 10, 10);
			itemParams.gravity = Gravity.CENTER_VERTICAL;
			
			preg_expert_content_ll.addView(item, itemParams);
			
			// The expert id rides on the row's tag and is passed to ExpertIntroductionAct as "id"
			// when the row is clicked.
			item.setTag(map.get("id"));
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SearchAct.this, ExpertIntroductionAct.class);
					intent.putExtra("id", (String) v.getTag());
					startActivity(intent);
					
					/**专家详情*/
					HashMap<String, String> statistic_map = new HashMap<String, String>();
					statistic_map.put("toZJDD", "3");
					MobclickAgent.onEvent(SearchAct.this,"YQ10040",statistic_map);
				}
			});

			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams imageParams  = new LinearLayout.LayoutParams
					(LocalDisplay.dp2px(80), LocalDisplay.dp2px(80));
			int marginValue = LocalDisplay.dp2px(10);
			imageParams.setMargins(marginValue, marginValue, marginValue, marginValue);
			
			item.addView(iv, imageParams);
			// The placeholder drawable is set first so that the slot is not blank while
			// imageLoader fetches the picture.
			iv.setImageResource(R.drawable.default_album_pic);
			imageLoader.displayImage(map.get("picture"), iv);
			
			LinearLayout content = new LinearLayout(this);
			content.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams contentParams  = new LinearLayout.LayoutParams
					(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			contentParams.topMargin = LocalDisplay.dp2px(5);
			
			item.addView(content, contentParams);
			
			TextView title = new TextView(this);
			title.setGravity(Gravity.LEFT);
			title.setSingleLine();
			title.setEllipsize(TruncateAt.MARQUEE);
			title.setTextColor(Color.parseColor("#3a3a3a"));
			title.setText(map.get("title"));
			title.setTextSize(18);
			LinearLayout.LayoutParams titleParams  = new LinearLayout.LayoutParams
					(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			content.addView(title, titleParams);
			
			TextView digest = new TextView(this);
			digest.setGravity(Gravity.TOP|Gravity.LEFT);
			// The digest is fixed at three lines, and longer text is cut off with an ellipsis at
			// the end.
			digest.setLines(3);
			digest.setEllipsize(TruncateAt.END);
			digest.setTextColor(Color.parseColor("#8f8f8f"));
			digest.setText(map.get("digest"));
			digest.setTextSize(16);
			
			LinearLayout.LayoutParams digestParams  = new LinearLayout.LayoutParams
					(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			digestParams.topMargin = LocalDisplay.dp2px(3);
			
			content.addView(digest, digestParams);
		}
	}
	/**
	胎教知识
	 */
	private void initTeach(ArrayList<HashMap<String, String>> list) {
		// The section and more-link labels depend on Tools.isStateOfPregnancy, choosing between
		// the two wordings. The click listener makes the same check for its analytics keys.
		if (Tools.isStateOfPregnancy(this)) {
			preg_teach_ll_txt.setText("相关胎教知识");
			preg_mroe_teach_txt.setText("更多胎教知识");
		}else {
			preg_teach_ll_txt.setText("相关早教知识");
			preg_mroe_teach_txt.setText("更多早教知识");
		}
		preg_teach_ll.setVisibility(View.VISIBLE);
		preg_teach_content_ll.removeAllViews();
		int i=0;
		for (HashMap<String, String> map : list) {
			// As in initExpert, only the first three maps are turned into cards.
			if(++i>3){ //只显示前3条
				break;
			}
			FrameLayout fl = new FrameLayout(this);
			FrameLayout.LayoutParams flParams  = new FrameLayout.LayoutParams
					(FrameLayout.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(130));
			flParams.topMargin = LocalDisplay.dp2px(15);
			fl.setLayoutParams(flParams);
			
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			FrameLayout.LayoutParams imageParams  = new FrameLayout.LayoutParams
					(FrameLayout.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(130));
			iv.setBackgroundResource(R.drawable.default_pic);
			fl.addView(iv, imageParams);
			
			iv.setOnClickListener(mTeachClickListener);
			// The whole map is stored as the tag, and mTeachClickListener reads the id back from
			// it.
			iv.setTag(map);
			imageLoader.displayImage(map.get("picture"), iv);
			
			TextView title = new TextView(this);
			title.setGravity(Gravity.CENTER);
			title.setSingleLine();
			title.setEllipsize(TruncateAt.MARQUEE);
			title.setTextColor(Color.parseColor("#ffffff"));
			// A translucent dark strip behind the white title, anchored to the bottom of the card,
			// keeps the text readable over the picture.
			title.setBackgroundColor(Color.parseColor("#33000000"));
			title.setText(map.get("title"));
			title.setTextSize(16);
			
			FrameLayout.LayoutParams titleParams  = new FrameLayout.LayoutParams
					(FrameLayout.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(35));
			titleParams.gravity=Gravity.BOTTOM;
			
			fl.addView(title, titleParams);
			
			ImageView knowlwdge_bg = new ImageView(this);
			FrameLayout.LayoutParams knowlwdge_bgParams  = new FrameLayout.LayoutParams
					(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			// The overlay image is added last, so in the FrameLayout it is drawn on top of both
			// the picture and the title.
			knowlwdge_bg.setBackgroundResource(R.drawable.knowlwdge_item_bg);
			
			fl.addView(knowlwdge_bg, knowlwdge_bgParams);
			
			LinearLayout.LayoutParams itemParams  = new LinearLayout.LayoutParams
					(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			itemParams.topMargin = LocalDisplay.dp2px(8);
			itemParams.leftMargin = LocalDisplay.dp2px(10);
			itemParams.rightMargin = LocalDisplay.dp2px(10);
			itemParams.bottomMargin = LocalDisplay.dp2px(8);
			
			preg_teach_content_ll.addView(fl, itemParams);
		}
	}
	/**
	 * This listener is shared by every knowledge card. It opens the detail screen with flag 1,
	 * where stories use flag 2, and logs an event whose key depends on the pregnancy state.
	 */
	private OnClickListener mTeachClickListener  = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>) v.getTag();
			Intent intent = new Intent(SearchAct.this, PrenatalStoryOrLnowledgeDetialActivity.class);
			intent.putExtra("id", map.get("id"));//output id
			intent.putExtra("flag", 1);
			startActivity(intent);
			
			// The key and event name are chosen on each click rather than when the card is built,
			// so they follow the current pregnancy state.
			String statistic1=null;
			String statistic2=null;
			if (Tools.isStateOfPregnancy(SearchAct.this)) {
				statistic1="toTJZS";
				statistic2="YQ10045";
			}else {
				statistic1="toZJZS";
				statistic2="YQ10049";
			}
			HashMap<String, String> statistic_map = new HashMap<String, String>();
			statistic_map.put(statistic1, "2");
			MobclickAgent.onEvent(SearchAct.this,statistic2,statistic_map);
			
		}
		
	};
	
	
	/**
	 *   胎教故事
	 * @param list
	 */
	private void initTeachingStory(ArrayList<HashMap<String, String>> list) {
		// Stories are shown in one inflated block with three fixed slots, and the data is filled
		// into as many slots as there are maps, up to three.
		if (Tools.isStateOfPregnancy(this)) {
			preg_teach_story_txt.setText("相关胎教故事");
			preg_mroe_teach_story_txt.setText("更多胎教故事");
		}else {
			preg_teach_story_txt.setText("相关早教故事");
			preg_mroe_teach_story_txt.setText("更多早教故事");
		}
		// With more than three stories, the more link's handler is switched from the activity to
		// mClickListener.
		if(list.size()>3){
			preg_mroe_teach_story_ll.setOnClickListener(mClickListener);
		}
		preg_teach_story_content_ll.removeAllViews();
		preg_teach_story_ll.setVisibility(View.VISIBLE);
		View view = mInflater.inflate(R.layout.search_teach_story_result_item, null);
		preg_teach_story_content_ll.addView(view);
		
		// The caller only invokes this method when the list is non-empty, so index 0 always
		// exists.
		HashMap<String, String> map = list.get(0);
		ImageView img01 = (ImageView) view.findViewById(R.id.img01);
		img01.setOnClickListener(mClickListener);
		img01.setTag(map);
		if(!TextUtils.isEmpty(map.get("picture"))){
			imageLoader.displayImage(map.get("picture"), img01);
		}
		TextView txt01 = (TextView) view.findViewById(R.id.txt01);
		if(!TextUtils.isEmpty(map.get("title"))){
			txt01.setText(map.get("title"));
		}
		
		// The parent of each text view is the slot container. For example, with one story, slots 2
		// and 3 are made INVISIBLE so that slot 1 keeps its width.
		if(list.size()<2){
			View parent = (View) view.findViewById(R.id.txt02).getParent();
			parent.setVisibility(View.INVISIBLE);
			View parent1 = (View) view.findViewById(R.id.txt03).getParent();
			parent1.setVisibility(View.INVISIBLE);
			return;
		}
		
		HashMap<String, String> map1 = list.get(1);
		ImageView img02 = (ImageView) view.findViewById(R.id.img02);
		img02.setOnClickListener(mClickListener);
		img02.setTag(map1);
		if(!TextUtils.isEmpty(map1.get("picture"))){
			imageLoader.displayImage(map1.get("picture"), img02);
		}
		TextView txt02 = (TextView) view.findViewById(R.id.txt02);
		if(!TextUtils.isEmpty(map1.get("title"))){
			txt02.setText(map1.get("title"));
		}
		
		// With exactly two stories only the third slot is hidden. With three or more, all three
		// are filled.
		if(list.size()<3){
			View parent1 = (View) view.findViewById(R.id.txt03).getParent();
			parent1.setVisibility(View.INVISIBLE);
			return;
		}
		
		HashMap<String, String> map2 = list.get(2);
		ImageView img03 = (ImageView) view.findViewById(R.id.img03);
		img03.setOnClickListener(mClickListener);
		img03.setTag(map2);
		if(!TextUtils.isEmpty(map2.get("picture"))){
			imageLoader.displayImage(map2.get("picture"), img03);
		}
		TextView txt03 = (TextView) view.findViewById(R.id.txt03);
		if(!TextUtils.isEmpty(map2.get("title"))){
			txt03.setText(map2.get("title"));
		}
	}
	/**
	 * This listener serves the three story images and, after initTeachingStory switches it, the
	 * story more link as well.
	 */
	private OnClickListener mClickListener  = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The more link only reaches this listener after initTeachingStory has replaced its
			// handler. This branch opens the story more-results screen.
			if(R.id.preg_mroe_teach_story_ll==v.getId()){	
				//更多
				goToSearchMoreTeachStoryResult(keyword);
			}else{
				// A story image's tag is the story's map, set in initTeachingStory.
				@SuppressWarnings("unchecked")
				HashMap<String, String> map = (HashMap<String, String>) v.getTag();
				Intent intent = new Intent(SearchAct.this, PrenatalStoryOrLnowledgeDetialActivity.class);
				intent.putExtra("id", map.get("id"));//output id
				// Flag 2 marks a story for the shared detail screen, and the knowledge cards send
				// flag 1.
				intent.putExtra("flag", 2);
				startActivity(intent);
				
				String statistic1=null;
				String statistic2=null;
				if (Tools.isStateOfPregnancy(SearchAct.this)) {
					statistic1="toTJGS";
					statistic2="YQ10044";
				}else {
					statistic1="toZJGS";
					statistic2="YQ10048";
				}
				HashMap<String, String> statistic_map = new HashMap<String, String>();
				statistic_map.put(statistic1, "2");
				MobclickAgent.onEvent(SearchAct.this,statistic2,statistic_map); 
			}
		}
	};
	
	
	
	
	
	
	@Override
	public void onClick(View v) {
		// The button's label decides its role: 取消 closes the screen, and any other label runs a
		// search.
		if(v == search_btn) {
			BaseTools.hideInputBoard(this);
			if("取消".equals(search_btn.getText())) {
				finish();
			}else {
				// The text is trimmed, so input made only of spaces becomes "" and produces the
				// prompt toast instead of a request.
				keyword = serach_content_et.getText().toString().trim();
				if("".equals(keyword) || keyword.length() <= 0) {
					showShortToast("请输入关键字");
					return;
				}
				// clearData runs before the request so that the old rows and lists are gone by the
				// time the parser appends the new results.
				clearData();
				search(keyword);
				
				/** 首页-搜索  */
				HashMap<String, String> statistic_map = new HashMap<String, String>();
				statistic_map.put("search", "1");
				MobclickAgent.onEvent(this,"YQ10033",statistic_map);
				
			}
		}else if(v == empty_iv) {
			// Emptying the field fires the watcher, which switches the button label back to 取消.
			serach_content_et.setText("");
			keyword="";
		}else if(v == preg_hot_mroe_data_ll) {
			// Each more link opens SearchMoreResultAct with the keyword and a type code: 1 users,
			// 2 topics, 3 hot, 4 recipes, 5 food, 6 check items, 7 experts, 8 knowledge and 10
			// videos.
			goToSearchMoreResult(keyword, "3");
		}else if(v == recipes_more_data_ll) {
			goToSearchMoreResult(keyword, "4");
		}else if(v == food_more_data_ll) {
			goToSearchMoreResult(keyword, "5");
		}else if(v == check_project_more_data_ll) {
			goToSearchMoreResult(keyword, "6");
		}else if(v == topic_more_data_ll) {
			goToSearchMoreResult(keyword, "2");
		}else if(v == user_right_arrow_iv) {
			goToSearchMoreResult(keyword, "1");
		}else if(v == preg_mroe_expert_ll) {
			goToSearchMoreResult(keyword, "7");
		}else if(v == preg_mroe_teach_ll) {
			goToSearchMoreResult(keyword, "8");
		}else if(v == preg_mroe_teach_story_ll) {
			goToSearchMoreTeachStoryResult(keyword);
		}else if(v == preg_mroe_video_ll){//点击更多的时候出来的界面
			goToSearchMoreResult(keyword, "10");
		}
	}
	/**
	 * This opens the generic more-results screen. The type code chooses which kind of result it
	 * lists.
	 */
	private void goToSearchMoreResult(String keyword, String type) {
		Intent intent = new Intent();
		intent.setClass(SearchAct.this, SearchMoreResultAct.class);
		intent.putExtra("keyword", keyword);
		intent.putExtra("type", type);
		startActivity(intent);
	}
	/**
	 * Stories have their own more-results screen, which takes only the keyword.
	 */
	private void goToSearchMoreTeachStoryResult(String keyword) {
		Intent intent = new Intent();
		intent.setClass(SearchAct.this, SearchMorePrenatalStoryAct.class);
		intent.putExtra("keyword", keyword);
		startActivity(intent);
	}
	/**
	 * The keyword is sent as the form field "s" in a POST to the search endpoint under
	 * PregDefine.host, with request id 1. The callbacks drive the progress overlay and the error
	 * page.
	 */
	private void search(String keyword) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("s", keyword);
		LmbRequestRunabel runable = new LmbRequestRunabel(this, 1,
				PregDefine.host + "/preg/search/index", LmbRequestRunabel.POST, params,
				new LmbRequestCallBack() {
					@Override
					public void onStart(int requestId) {
						// onStart clears any earlier error page and shows the touch-blocking
						// progress overlay while the request runs.
						error_page_ll.hideErrorPage();
						progress_ll.setVisibility(View.VISIBLE);
					}
					@Override
					public void onSuccess(int requestId, String from, Map<String, String> headers, String content) {
						try {
							JSONObject json = new JSONObject(content);
							String ret = json.optString("ret");
							String msg = json.optString("msg");
							String timestamp = json.optString("timestamp");
							// A ret of "0" means success. Any other value shows the server's msg
							// as a toast and sends no handler message.
							if("0".equals(ret)) {
								JSONObject object = json.optJSONObject("data");
								//用户
								JSONObject users_object = object.optJSONObject("users");
								JSONArray users_jsonArray = users_object.optJSONArray("list");
								for (int i = 0; i < users_jsonArray.length(); i++) {
									String uid = users_jsonArray.optJSONObject(i).optString("uid");
									String nickname = users_jsonArray.optJSONObject(i).optString("nickname");
									String face = users_jsonArray.optJSONObject(i).optString("face");
									String bbbirthday = users_jsonArray.optJSONObject(i).optString("bbbirthday");
									String city = users_jsonArray.optJSONObject(i).optString("city");
									String bbtype = users_jsonArray.optJSONObject(i).optString("bbtype");
									String localauth = users_jsonArray.optJSONObject(i).optString("localauth");
									SearchUser searchUser = new SearchUser(uid, nickname, face, bbbirthday, city, bbtype,localauth);
									userList.add(searchUser);
								}
								//孕期热点
								JSONObject tags_object = object.optJSONObject("tags");
								pregHotCount = tags_object.optInt("count");
								JSONArray tags_jsonArray = tags_object.optJSONArray("list");
								for (int i = 0; i < tags_jsonArray.length(); i++) {
									String id = tags_jsonArray.optJSONObject(i).optString("id");
									String tagname = tags_jsonArray.optJSONObject(i).optString("tagname");
									String picture = tags_jsonArray.optJSONObject(i).optString("picture");
									String description = tags_jsonArray.optJSONObject(i).optString("description");
									SearchPregHot searchPregHot = new SearchPregHot(id, tagname, picture, description);
									pregHotList.add(searchPregHot);
								}
								//胎教知识专家
								expertList.clear();
								JSONObject expert_obj = object.optJSONObject("expert");
								expertCount = expert_obj.optInt("count");
								JSONArray expertArray = expert_obj.optJSONArray("list");
								for (int i = 0; i < expertArray.length(); i++) {
									String id = expertArray.optJSONObject(i).optString("id");
									String title = expertArray.optJSONObject(i).optString("title");
									String picture = expertArray.optJSONObject(i).optString("picture");
									String eid = expertArray.optJSONObject(i).optString("eid");
									String digest = expertArray.optJSONObject(i).optString("digest");
									String truename = expertArray.optJSONObject(i).optString("truename");

									HashMap<String, String> map = new HashMap<String, String>();
									map.put("id", id);
									map.put("title", title);
									map.put("picture", picture);
									map.put("eid", eid);
									map.put("truename", truename);
									map.put("digest", digest);
									expertList.add(map);
								}
								//胎教故事
								teachstoryList.clear();
								JSONObject teaching_story_obj = object.optJSONObject("teaching_story");
								teachStoryCount = teaching_story_obj.optInt("count");
								JSONArray teaching_story_jsonArray = teaching_story_obj.optJSONArray("list");
								for (int i = 0; i < teaching_story_jsonArray.length(); i++) {
									String id = teaching_story_jsonArray.optJSONObject(i).optString("id");
									String title = teaching_story_jsonArray.optJSONObject(i).optString("title");
									String picture = teaching_story_jsonArray.optJSONObject(i).optString("picture");
									HashMap<String, String> teachstoryMap = new HashMap<String, String>();
									teachstoryMap.put("id",id);
									teachstoryMap.put("title",title);
									teachstoryMap.put("picture",picture);
									teachstoryList.add(teachstoryMap);
								}
								//胎教知识
								teachList.clear();
								JSONObject teaching_obj = object.optJSONObject("teaching");
								teachCount = teaching_obj.optInt("count");
								JSONArray teachingArray = teaching_obj.optJSONArray("list");
								for (int i = 0; i < teachingArray.length(); i++) {
									String id = teachingArray.optJSONObject(i).optString("id");
									String title = teachingArray.optJSONObject(i).optString("title");
									String picture = teachingArray.optJSONObject(i).optString("picture");
									HashMap<String, String> teachMap = new HashMap<String, String>();
									teachMap.put("id",id);
									teachMap.put("title",title);
									teachMap.put("picture",picture);
									teachList.add(teachMap);
								}
								//食谱
								JSONObject recipt_object = object.optJSONObject("recipt");
								recipesCount = recipt_object.optInt("count");
								JSONArray recipt_jsonArray = recipt_object.optJSONArray("list");
								for (int i = 0; i < recipt_jsonArray.length(); i++) {
									String id = recipt_jsonArray.optJSONObject(i).optString("id");
									String title = recipt_jsonArray.optJSONObject(i).optString("title");
									String thumb = recipt_jsonArray.optJSONObject(i).optString("thumb");
									String shortdesc = recipt_jsonArray.optJSONObject(i).optString("shortdesc");
									String days = recipt_jsonArray.optJSONObject(i).optString("days");
									String week = recipt_jsonArray.optJSONObject(i).optString("week");
									SearchRecipes searchRecipes = new SearchRecipes(id, title, thumb, shortdesc, days, week);
									recipesList.add(searchRecipes);
								}
								//食物
								JSONObject food_object = object.optJSONObject("food");
								foodCount = food_object.optInt("count");
								JSONArray food_jsonArray = food_object.optJSONArray("list");
								for (int i = 0; i < food_jsonArray.length(); i++) {
									String id = food_jsonArray.optJSONObject(i).optString("id");
									String name = food_jsonArray.optJSONObject(i).optString("name");
									String same = food_jsonArray.optJSONObject(i).optString("same");
									String picture = food_jsonArray.optJSONObject(i).optString("picture");
									String pregid = food_jsonArray.optJSONObject(i).optString("pregid");
									String yueid = food_jsonArray.optJSONObject(i).optString("yueid");
									String lactationid = food_jsonArray.optJSONObject(i).optString("lactationid");
									String bbid = food_jsonArray.optJSONObject(i).optString("bbid");
									SearchFood searchFood = new SearchFood(id, name, same, picture, pregid, yueid, lactationid, bbid);
									foodList.add(searchFood);
								}
								//产检项目
								JSONObject check_item_object = object.optJSONObject("check_item");
								pregCheckCount = check_item_object.optInt("count");
								JSONArray check_item_jsonArray = check_item_object.optJSONArray("list");
								for (int i = 0; i < check_item_jsonArray.length(); i++) {
									String id = check_item_jsonArray.optJSONObject(i).optString("id");
									String pname = check_item_jsonArray.optJSONObject(i).optString("pname");
									String preg_aim = check_item_jsonArray.optJSONObject(i).optString("preg_aim");
									SearchPregCheck searchPregCheck = new SearchPregCheck(id, pname, preg_aim);
									pregCheckList.add(searchPregCheck);
								}
								//话题
								JSONObject topic_object = object.optJSONObject("topic");
								topicCount = topic_object.optInt("count");
								JSONArray topic_jsonArray = topic_object.optJSONArray("list");
								for (int i = 0; i < topic_jsonArray.length(); i++) {
									String uid = topic_jsonArray.optJSONObject(i).optString("uid");
									String nickname = topic_jsonArray.optJSONObject(i).optString("nickname");
									String face = topic_jsonArray.optJSONObject(i).optString("face");
									String id = topic_jsonArray.optJSONObject(i).optString("id");
									String title = topic_jsonArray.optJSONObject(i).optString("title");
									String thumb = topic_jsonArray.optJSONObject(i).optString("thumb");
									String comments = topic_jsonArray.optJSONObject(i).optString("comments");
									String bbbirthday = topic_jsonArray.optJSONObject(i).optString("bbbirthday");
									String dateline = topic_jsonArray.optJSONObject(i).optString("dateline");
									String recom = topic_jsonArray.optJSONObject(i).optString("recom");
									String choice = topic_jsonArray.optJSONObject(i).optString("choice");
									String localauth = topic_jsonArray.optJSONObject(i).optString("localauth");
									SearchTopic searchTopic = new SearchTopic(uid, nickname, face, id, title, thumb, comments, bbbirthday, dateline, recom, choice,localauth);
									topicList.add(searchTopic);
								}
								//视频
								JSONObject video = object.optJSONObject("video");
								videoCount = video.optInt("count");
								JSONArray video_jsonArray = video.optJSONArray("list");
								for (int i = 0; i < video_jsonArray.length(); i++) {
									String id = video_jsonArray.optJSONObject(i).optString("id");
									String title = video_jsonArray.optJSONObject(i).optString("title");
									String days = video_jsonArray.optJSONObject(i).optString("days");
									String thumb = video_jsonArray.optJSONObject(i).optString("thumb");
									String catid = video_jsonArray.optJSONObject(i).optString("catid");
									String intro = video_jsonArray.optJSONObject(i).optString("intro");
									String week = video_jsonArray.optJSONObject(i).optString("week");
									SearchVideo searchVideo = new SearchVideo(id, title, days, thumb, catid, intro, week);
									videoList.add(searchVideo);
								}
								// Only a fully parsed reply reaches this point, and the handler
								// then builds all the sections on the main thread.
								Message msgMessage = handler.obtainMessage();
								msgMessage.what = 0;
								handler.sendMessage(msgMessage);
							}else {
								showShortToast(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}finally {
							// finally hides the progress overlay whatever happens: on success, on
							// an error status, or when parsing throws.
							progress_ll.setVisibility(View.GONE);
						}
					}
					@Override
					public void onFault(int requestId, String content, String cause) {
						// On a failed request the overlay is hidden, a toast is shown, and the
						// network-error page appears. Its button runs search again.
						progress_ll.setVisibility(View.GONE);
						showShortToast(R.string.request_failed);
						error_page_ll.showNotNetWorkError();
					}
				});
		// The request runs on executorService rather than on the calling thread.
		executorService.execute(runable);
	}
	/**
	 * This maps a food status string to an icon: "1", "2" and "3" each pick one drawable. Any
	 * other value leaves the view's background from the layout unchanged.
	 */
	private void setBitmap(String string, ImageView iv) {
		if("1".equals(string)) {
			iv.setBackgroundResource(R.drawable.yes_eat);
		}else if("2".equals(string)) {
			iv.setBackgroundResource(R.drawable.no_eat);
		}else if("3".equals(string)) {
			iv.setBackgroundResource(R.drawable.careful_eat);
		}
	}
	/**
	 * Called only from the search button path, before a new request. It hides the results and
	 * empties the six object-list containers and all seven object lists.
	 */
	private void clearData() {
		scrollview.setVisibility(View.GONE);
		
		user_content_ll.removeAllViews();
		preg_check_content_ll.removeAllViews();
		recipes_content_ll.removeAllViews();
		food_content_ll.removeAllViews();
		preg_hot_content_ll.removeAllViews();
		topic_content_ll.removeAllViews();

		userList.clear();
		pregCheckList.clear();
		recipesList.clear();
		foodList.clear();
		pregHotList.clear();
		topicList.clear();
		videoList.clear();

	}
	/**
	 * Looks up every view once after setContentView and wires the click, touch and retry
	 * listeners. onCreate must call it before attaching the text watcher, which uses
	 * serach_content_et.
	 */
	private void initView() {
		serach_content_et = (EditText) findViewById(R.id.search_content_et);
		empty_iv = (ImageView) findViewById(R.id.empty_iv);
		search_btn = (Button) findViewById(R.id.search_btn);
		
		//视频
		preg_video_ll = (LinearLayout) findViewById(R.id.preg_video_ll);
		preg_video_content_ll = (LinearLayout) findViewById(R.id.preg_video_content_ll);
		preg_mroe_video_ll = (LinearLayout) findViewById(R.id.preg_mroe_video_ll);
		
		//用户
		user_ll = (LinearLayout) findViewById(R.id.user_ll);
		user_content_ll = (LinearLayout) findViewById(R.id.user_content_ll);
		
		//热点
		preg_hot_ll = (LinearLayout) findViewById(R.id.preg_hot_ll);
		preg_hot_content_ll = (LinearLayout) findViewById(R.id.preg_hot_content_ll);

		//胎教知识专家
		preg_expert_ll = (LinearLayout) findViewById(R.id.preg_expert_ll);
		preg_expert_content_ll = (LinearLayout) findViewById(R.id.preg_expert_content_ll);
		preg_mroe_expert_ll = (LinearLayout) findViewById(R.id.preg_mroe_expert_ll);
		//胎教故事
		preg_teach_story_ll = (LinearLayout) findViewById(R.id.preg_teach_story_ll);
		preg_teach_story_content_ll = (LinearLayout) findViewById(R.id.preg_teach_story_content_ll);
		preg_mroe_teach_story_ll = (LinearLayout) findViewById(R.id.preg_mroe_teach_story_ll);
		preg_teach_story_txt = (TextView) findViewById(R.id.preg_teach_story_txt);
		preg_mroe_teach_story_txt = (TextView) findViewById(R.id.preg_mroe_teach_story_txt);

		//胎教知识
		preg_teach_ll = (LinearLayout) findViewById(R.id.preg_teach_ll);
		preg_teach_content_ll = (LinearLayout) findViewById(R.id.preg_teach_content_ll);
		preg_mroe_teach_ll = (LinearLayout) findViewById(R.id.preg_mroe_teach_ll);
		preg_mroe_teach_txt = (TextView) findViewById(R.id.preg_mroe_teach_txt);
		preg_teach_ll_txt = (TextView) findViewById(R.id.preg_teach_ll_txt);

		//食谱
		recipes_ll = (LinearLayout) findViewById(R.id.recipes_ll);
		recipes_content_ll = (LinearLayout) findViewById(R.id.recipes_content_ll);
		//食物
		food_ll = (LinearLayout) findViewById(R.id.food_ll);
		food_content_ll = (LinearLayout) findViewById(R.id.food_content_ll);
		//产检项目
		preg_check_ll = (LinearLayout) findViewById(R.id.preg_check_ll);
		preg_check_content_ll = (LinearLayout) findViewById(R.id.preg_check_content_ll);
		//话题
		topic_ll = (LinearLayout) findViewById(R.id.topic_ll);
		topic_content_ll = (LinearLayout) findViewById(R.id.topic_content_ll);
		
		progress_ll = (LinearLayout) findViewById(R.id.progress_ll);
		
		
		preg_hot_mroe_data_ll = (LinearLayout) findViewById(R.id.preg_hot_mroe_data_ll);
		recipes_more_data_ll = (LinearLayout) findViewById(R.id.recipes_more_data_ll);
		food_more_data_ll = (LinearLayout) findViewById(R.id.food_more_data_ll);
		check_project_more_data_ll = (LinearLayout) findViewById(R.id.check_project_more_data_ll);
		topic_more_data_ll = (LinearLayout) findViewById(R.id.topic_more_data_ll);
		
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		
		user_right_arrow_iv = (ImageView) findViewById(R.id.user_right_arrow_iv);
		error_page_ll = (ErrorPagerView) findViewById(R.id.error_page_ll);
		
		
		// Every more link starts with the activity as its listener. The story link's listener may
		// later be replaced in initTeachingStory.
		preg_mroe_video_ll.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		empty_iv.setOnClickListener(this);
		preg_hot_mroe_data_ll.setOnClickListener(this);
		recipes_more_data_ll.setOnClickListener(this);
		food_more_data_ll.setOnClickListener(this);
		check_project_more_data_ll.setOnClickListener(this);
		topic_more_data_ll.setOnClickListener(this);
		user_right_arrow_iv.setOnClickListener(this);
		preg_mroe_expert_ll.setOnClickListener(this);
		preg_mroe_teach_ll.setOnClickListener(this);
		preg_mroe_teach_story_ll.setOnClickListener(this);
		// Swallow touches while the progress overlay is shown
		progress_ll.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		// The retry button sends the last keyword again without going through onClick, so it skips
		// both the empty-keyword check and the search analytics event.
		error_page_ll.setOnButtonClickListener(new OnButtonClickListener() {
			
			@Override
			public void onButtonClickListener() {
				search(keyword);
				
			}
		});
	}
	
}
