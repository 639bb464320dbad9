/*
 * Binds a mixed list of search results to list rows, with one row layout for each kind of result.
 * getItemViewType maps each entity's runtime class to a number from 0 to 8. getView switches on
 * that number to reuse or build the row, fill its view holder from the entity, and attach a click
 * listener that opens the matching detail screen, with most branches also logging an analytics
 * event through MobclickAgent. The holder inner classes cache child views once per created row and
 * are stored as the row's tag, so recycled rows skip the lookups. Every branch reads the same
 * data_list that the constructor receives.
 */
package com.lanravo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirerix.home.base.BaseAdapter;
import com.lanravo.pregnancypartner.ExpertIntroductionAct;
import com.lanravo.entity.BaseEntity;
import com.prirerix.home.main.common.genericTemplate.FoodDetailAct;
import com.lanravo.pregnancypartner.PregCheckDetailAct2;
import com.lanravo.pregnancypartner.PregHotDetailAct;
import com.lanravo.pregnancypartner.PrenatalStoryOrLnowledgeDetialActivity;
import com.lanravo.pregnancypartner.RecipesDetailAct;
import com.lanravo.pregnancypartner.VideoPlayerAct;
import com.prirerix.home.utils.PregHomeTools;
import com.prirerix.home.utils.PregImageOption;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.LocalDisplay;
import com.lanravo.base.utils.EmojiLoadTools;
import com.lanravo.entity.SearchExpert;
import com.lanravo.entity.SearchFood;
import com.lanravo.entity.SearchPregCheck;
import com.lanravo.entity.SearchPregHot;
import com.lanravo.entity.SearchRecipes;
import com.lanravo.entity.SearchTeaching;
import com.lanravo.entity.SearchTopic;
import com.lanravo.entity.SearchUser;
import com.lanravo.entity.SearchVideo;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.UserDetailAct;
import com.lanravo.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Uses an imageLoader field that is not declared here and so comes from the superclass; the
 * constructor passes the context up first.
 */
public class SearchMoreResultAdapter extends BaseAdapter{
	
	/**
	 * Held by reference as given, not copied, so later changes the caller makes to this list
	 * change what getCount and getView see.
	 */
	private ArrayList<BaseEntity> data_list;
	private LayoutInflater mInflater;
	/**
	 * Used both to start activities and as the analytics context; the topic branch casts it to
	 * Activity, so it must be an Activity whenever topic results are shown.
	 */
	private Context mContext;
    
    public SearchMoreResultAdapter(ArrayList<BaseEntity> data_list, Context context) {
        super(context);
        this.data_list = data_list;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data_list.size();
    }

    @Override
    public Object getItem(int position) {
        return data_list.get(position);
    }

    /**
     * The position itself serves as the id, so an id follows row order rather than the entity at
     * that row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * The checks run in order and stop at the first match, so an entity gets the number of the
     * first class it is an instance of. For example, a SearchFood at position 3 fails the first
     * four checks and gets 4, which getView turns into the food row.
     */
    @Override
    public int getItemViewType(int position) {
    	if(data_list.get(position) instanceof SearchUser){
    		return 0;
    	} else if(data_list.get(position) instanceof SearchTopic){
    		return 1;
    	} else if(data_list.get(position) instanceof SearchPregHot){
    		return 2;
    	} else if(data_list.get(position) instanceof SearchRecipes){
    		return 3;
    	} else if(data_list.get(position) instanceof SearchFood){
    		return 4;
    	} else if(data_list.get(position) instanceof SearchPregCheck){
    		return 5;
    	}else if(data_list.get(position) instanceof SearchExpert){//专家答疑
    		return 6;
    	}else if(data_list.get(position) instanceof SearchTeaching){//孕期教学
    		return 7;
    	}else if(data_list.get(position) instanceof SearchVideo){//视频推荐
    		return 8;
    	}
    	// An entity of none of the listed classes gets whatever the superclass returns; getView's
    	// switch has cases only for 0 through 8.
    	return super.getItemViewType(position);
    }
    
    /**
     * Must stay one more than the largest number getItemViewType returns, which is 8, because the
     * list keeps a separate recycle pool per type and expects type numbers from 0 to count minus
     * 1.
     */
    @Override
    public int getViewTypeCount() {
    	return 9;
    }

    /**
     * Each case follows the same order: reuse convertView if one is given, else inflate or build
     * it and attach a new holder as its tag. It then reads the holder back, fills it from the
     * entity and replaces the click listener. Replacing the listener on every bind keeps a
     * recycled row from opening the item it showed before. The holder casts hold only because rows
     * are recycled within their own type.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View view = null;
    	switch (getItemViewType(position)) {
		case 0:{
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.user_list_item, null);
				UserViewHolder holder = new UserViewHolder(convertView);
				convertView.setTag(holder);
				view = convertView;
			} else {
				view = convertView;
			}
			UserViewHolder holder = (UserViewHolder) view.getTag();
			final SearchUser user = (SearchUser)data_list.get(position);
			holder.nickname_tv.setText(user.getNickname());
			// With no city, the icon is hidden and city_tv is cleared.
			if (!"".equals(user.getCity()) && user.getCity().length() > 0) {
				holder.city_tv.setText(user.getCity());
				holder.city_iv.setVisibility(View.VISIBLE);
			} else {
				holder.city_tv.setText("");
				holder.city_iv.setVisibility(View.GONE);
			}
			// The status text comes from Tools, which combines the user's bbtype and bbbirthday.
			holder.preg_week_tv.setText(Tools.getUserStatusByBbType(user.getBbtype(),user.getBbbirthday()));
			imageLoader.displayImage(user.getFace(), holder.face_iv, PregImageOption.roundedBlueOptions);
			PregHomeTools.setAuthBackground(holder.authIV , user.getLocalauth());
			// Copied into a final local so the anonymous listener can capture it; the listener
			// passes it, with the string "search", to UserDetailAct.startInstance.
			final String uid = user.getUid();
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UserDetailAct.startInstance(mContext, uid, "search");
				}
			});
			break;
		}
		case 1:{
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.search_topic_result_item, null);
				TopicViewHolder holder = new TopicViewHolder(convertView);
				convertView.setTag(holder);
				view = convertView;
			} else {
				view = convertView;
			}
			TopicViewHolder holder = (TopicViewHolder) view.getTag();
			final SearchTopic topic = (SearchTopic)data_list.get(position);
			holder.comment_num_tv.setText(topic.getComments());
			// This cast makes an Activity context a requirement for topic rows; any other Context
			// throws ClassCastException here.
			EmojiLoadTools.getInstance((Activity) mContext).setEmojiTextView(holder.title_tv, topic.getTitle());
			holder.nickname_tv.setText(topic.getNickname());
			holder.time_tv.setText(Tools.calculateBeforeDay(topic.getDateline()));
			imageLoader.displayImage(topic.getFace(), holder.face_iv, PregImageOption.roundedBlueOptions);
			PregHomeTools.setAuthBackground(holder.authIV , topic.getLocalauth());
			final String tid = topic.getTid();
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The analytics map starts from the user info that PregHomeTools builds. The
					// login, nick, head and city keys are dropped before the topic key is added
					// and the event is sent, and only then does the app manager open the topic
					// with tid and 21.
					HashMap<String, String> map = PregHomeTools.getUserInfoForUM(mContext);
					map.remove("login");
					map.remove("nick");
					map.remove("head");
					map.remove("city");
					map.put("toTopic", "2");
					MobclickAgent.onEvent(mContext, "YQ10005", map);
					AppManagerWrapper.getInstance().getAppManger().startTopicDetail(mContext, tid, 21);
					
				}
			});
			break;
		}
		case 2:{
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.search_preg_hot_result_item, null);
				PregHotViewHolder holder = new PregHotViewHolder(convertView);
				convertView.setTag(holder);
				view = convertView;
			} else {
				view = convertView;
			}
			PregHotViewHolder holder = (PregHotViewHolder) view.getTag();
			final SearchPregHot hot = (SearchPregHot)data_list.get(position);
			holder.title_tv.setText(hot.getTagname());
			
			holder.content_tv.setText(hot.getDescription());
			// Measuring with UNSPECIFIED width and height lets the description lay out at its
			// natural size with no width limit, so getMeasuredHeight gives the height its text
			// needs. The image is then made exactly that wide, so a taller description gives a
			// wider thumbnail.
			int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			holder.content_tv.measure(widthSpec, heightSpec);
			int height = holder.content_tv.getMeasuredHeight();
			// The cast assumes img_iv sits directly in a RelativeLayout in
			// search_preg_hot_result_item; the width is written straight into the existing params
			// object.
			ViewGroup.LayoutParams lp = holder.img_iv.getLayoutParams(); 
			((RelativeLayout.LayoutParams) lp).width = height;
			
			// An empty picture string loads the bundled default_pic instead, which also replaces
			// any image left over from a recycled row.
			if (!"".equals(hot.getPicture()) && hot.getPicture().length() > 0) {
				imageLoader.displayImage(hot.getPicture(), holder.img_iv);
			} else {
				holder.img_iv.setImageResource(com.lanravo.R.drawable.default_pic);
			}
			final String hid = hot.getHid();
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Uses the same map trimming as topic rows and adds the tag id under TagID;
					// the detail screen then gets the same id as the "tagid" extra.
					HashMap<String, String> map = PregHomeTools.getUserInfoForUM(mContext);
					map.remove("login");
					map.remove("nick");
					map.remove("head");
					map.remove("city");
					map.put("TagID", hid);
					map.put("toTag", "2");
					MobclickAgent.onEvent(mContext, "YQ10016", map);
					
					Intent intent = new Intent();
					intent.setClass(mContext,PregHotDetailAct.class);
					intent.putExtra("tagid", hid);
					mContext.startActivity(intent);				
				}
			});
			break;
		}
		case 3:{
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.recipes_expandablelistview_child, null);
				RecipesViewHolder holder = new RecipesViewHolder(convertView);
				convertView.setTag(holder);
				view = convertView;
			} else {
				view = convertView;
			}
			RecipesViewHolder holder = (RecipesViewHolder) view.getTag();
			final SearchRecipes recipes = (SearchRecipes)data_list.get(position);
			holder.title_tv.setText(recipes.getTitle());
			holder.content_tv.setText(recipes.getShortdesc());
			if (!"".equals(recipes.getThumb()) && recipes.getThumb().length() > 0) {
				imageLoader.displayImage(recipes.getThumb(), holder.img_iv);
			} else {
				holder.img_iv.setImageResource(com.lanravo.R.drawable.default_pic);
			}
			final String rid = recipes.getRid();
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Besides the four keys trimmed for the other rows, recipe clicks also drop
					// follow and fans before logging.
					HashMap<String, String> map = PregHomeTools.getUserInfoForUM(mContext);
					map.remove("login");
					map.remove("nick");
					map.remove("head");
					map.remove("city");
					map.remove("follow");
					map.remove("fans");
					map.put("toDish", "3");
					MobclickAgent.onEvent(mContext, "YQ10022", map);

					// RecipesDetailAct gets the recipe id under the "id" extra.
					Intent intent = new Intent();
					intent.setClass(mContext,RecipesDetailAct.class);
					intent.putExtra("id", rid);		
					mContext.startActivity(intent);
				}
			});
			break;
		}
		case 4:{
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.search_food_result_item, null);
				FoodViewHolder holder = new FoodViewHolder(convertView);
				convertView.setTag(holder);
				view = convertView;
			} else {
				view = convertView;
			}
			FoodViewHolder holder = (FoodViewHolder) view.getTag();
			final SearchFood food = (SearchFood)data_list.get(position);
			holder.desc_tv.setText(food.getSame());
			holder.title_tv.setText(food.getName());
			if (!"".equals(food.getPicture()) && food.getPicture().length() > 0) {
				imageLoader.displayImage(food.getPicture(), holder.img_iv);
			} else {
				holder.img_iv.setImageResource(com.lanravo.R.drawable.default_pic);
			}
			
			// Each of the four icons is set from its own field through setBitmap, so one food can
			// carry a different mark on each icon; a pregid of "2", for example, gives monther_iv
			// the no_eat background.
			setBitmap(food.getPregid() , holder.monther_iv);
			setBitmap(food.getYueid() , holder.confinement_iv);
			setBitmap(food.getLactationid() , holder.breastfeeding_iv);
			setBitmap(food.getBbid() , holder.baby_iv);
			final String fid = food.getFid();
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HashMap<String, String> map = PregHomeTools.getUserInfoForUM(mContext);
					map.remove("login");
					map.remove("nick");
					map.remove("head");
					map.remove("city");
					// The food id goes both into the analytics map as FoodID and into the intent
					// as "fid".
					map.put("FoodID", fid);
					map.put("toFood", "2");
					MobclickAgent.onEvent(mContext, "YQ10019", map);
					
					Intent intent = new Intent();
					intent.setClass(mContext,FoodDetailAct.class);
					intent.putExtra("fid", fid);
					mContext.startActivity(intent);
				}
			});
			break;
		}
		case 5:{
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.search_preg_check_result_item, null);
				PregCheckHolder holder = new PregCheckHolder(convertView);
				convertView.setTag(holder);
				view = convertView;
			} else {
				view = convertView;
			}
			PregCheckHolder holder = (PregCheckHolder) view.getTag();
			final SearchPregCheck check = (SearchPregCheck)data_list.get(position);
			// Check rows have no image and log no analytics; the click only passes cid to
			// PregCheckDetailAct2.
			holder.desc_tv.setText(check.getPreg_aim());
			holder.title_tv.setText(check.getPname());
			final String cid = check.getCid();
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext,PregCheckDetailAct2.class);
					intent.putExtra("cid", cid);
					mContext.startActivity(intent);
					
				}
			});
			break;
		}
		case 6:{//专家答疑
			// Expert rows are built in code by createExpertView rather than inflated, and the
			// holder finds the children by the string tags set there. The tags "img", "title" and
			// "content" must therefore match in both methods.
			if (convertView == null) {
				convertView = createExpertView();
				ExpertViewHolder holder = new ExpertViewHolder();
				holder.img = (ImageView) convertView.findViewWithTag("img");
				holder.title = (TextView)convertView.findViewWithTag("title");
				holder.des = (TextView)convertView.findViewWithTag("content");
				convertView.setTag(holder);
				view = convertView;
			} else {
				view = convertView;
			}
			ExpertViewHolder holder = (ExpertViewHolder) view.getTag();
			final SearchExpert expert = (SearchExpert)data_list.get(position);
			holder.title.setText(expert.getTitle());
			holder.des.setText(expert.getDigest());
			imageLoader.displayImage(expert.getPicture(), holder.img);
			
			// The expert id goes under a keyed tag, which lives beside the holder stored with
			// setTag(Object). The listener reads it back from the clicked view, so it gets the id
			// from the latest bind without capturing the entity.
			convertView.setTag(com.lanravo.record.R.id.search_btn, expert.getId());
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String tag = (String) v.getTag(com.lanravo.record.R.id.search_btn); 
					Intent intent =new Intent(mContext,ExpertIntroductionAct.class);
					intent.putExtra("id", tag);
					mContext.startActivity(intent);
					
					// A fresh map is used here instead of the user info map, and the event is
					// logged after the activity has been started.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("toZJDD", "3");
					MobclickAgent.onEvent(mContext, "YQ10040", map);
				}
			});
			break;
		}
		case 7:{//孕期教学
			if (convertView == null) {
				// Children are found with findViewById, using ids from the imported R, unlike the
				// tag lookup in the expert branch.
				convertView = mInflater.inflate(R.layout.prenatal_knowledge_item, null);
				TheachViewHolder holder = new TheachViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.imagePic);
				holder.title = (TextView)convertView.findViewById(R.id.textTitle);
				convertView.setTag(holder);
				view = convertView;
			} else {
				view = convertView;
			}
			TheachViewHolder holder = (TheachViewHolder) view.getTag();
			final SearchTeaching entity = (SearchTeaching)data_list.get(position);
			holder.title.setText(entity.getTitle());
			if (!TextUtils.isEmpty(entity.getPicture())){
				imageLoader.displayImage(entity.getPicture(), holder.img);
			} else {
				holder.img.setImageResource(com.lanravo.R.drawable.default_pic);
			}
			
			// Uses the same keyed-tag pattern as expert rows, keyed by R.id.textTitle; the detail
			// activity gets the id together with a flag of 1.
			view.setTag(R.id.textTitle, entity.getId());
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String tag = (String) v.getTag(R.id.textTitle);
					Intent intent = new Intent(mContext, PrenatalStoryOrLnowledgeDetialActivity.class);
					intent.putExtra("id", tag);
					intent.putExtra("flag", 1);
					mContext.startActivity(intent);
					//孕期知识点击量统计，孕前、孕后分开统计
					String eventName;
					String key;
					// The pregnancy state is checked when the row is tapped, not when it is bound,
					// so the event name and map key follow the state at click time.
					if (PregHomeTools.isStateOfPregnancy(mContext)) {
						eventName = "YQ10045";
						key = "toTJZS";
					}else {
						eventName = "YQ10049";
						key = "toZJZS";
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(key, "2");
					MobclickAgent.onEvent(mContext, eventName, map);
				}
			});
			// The padding is in raw pixels, not dp, and is set again on every bind.
			view.setPadding(15, 10, 15, 10);
			break;
		}
		case 8:{//视频推荐
			if (convertView == null){
				convertView = mInflater.inflate(R.layout.collection_vedio_list_item, null);
				VideoHolder videoHolder = new VideoHolder(convertView);
				convertView.setTag(videoHolder);
				view = convertView;
			} else {
				view = convertView;
			}
			VideoHolder holder = (VideoHolder) view.getTag();
			final SearchVideo searchVideo = (SearchVideo) data_list.get(position);
			holder.video_txt.setText(searchVideo.getTitle());
			// Loads through the ImageLoader singleton with albumPicOptions rather than through the
			// inherited imageLoader field.
			ImageLoader.getInstance().displayImage(searchVideo.getThumb(), holder.video_img, PregImageOption.albumPicOptions);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// This listener captures the bound entity itself rather than a tagged id; the
					// third argument, " 0", is passed with its leading space as written.
					VideoPlayerAct.startVideoPlayerDetailActivity(mContext,searchVideo.getId()," 0");
				}
			});
			break;
		}
		}
    	
		// Returns convertView, which every case has set to the same row as view.
		return convertView;
    }

    /**
     * Looks up the user row's children once; the ids come from three different R classes, and
     * user_list_item must contain each one or the binding in getView meets a null view.
     */
    private class UserViewHolder {
    	private ImageView face_iv;
    	private ImageView city_iv;
    	private TextView city_tv;
    	private TextView nickname_tv;
    	private TextView preg_week_tv;
    	private ImageView authIV;
    	
    	public UserViewHolder(View view) {
    		face_iv = (ImageView) view.findViewById(com.lanravo.record.R.id.face_iv);
    		nickname_tv = (TextView) view.findViewById(com.lanravo.record.R.id.nickname_tv);
    		city_tv = (TextView) view.findViewById(R.id.city_tv);
    		preg_week_tv = (TextView) view.findViewById(com.prirerix.home.R.id.preg_week_tv);
    		city_iv = (ImageView) view.findViewById(R.id.city_iv);
    		authIV = (ImageView) view.findViewById(R.id.auth_iv);
    	}
    }
    
    /**
     * Caches the topic row's children; the title is filled through EmojiLoadTools rather than
     * setText, and comment_num_tv gets the comment count as text.
     */
    private class TopicViewHolder {
    	private ImageView face_iv;
    	private TextView title_tv;
    	private TextView nickname_tv;
    	private TextView time_tv;
    	private TextView comment_num_tv;
    	private ImageView authIV;
    	
    	public TopicViewHolder(View view) {
    		face_iv = (ImageView) view.findViewById(com.lanravo.record.R.id.face_iv);
    		title_tv = (TextView) view.findViewById(com.lanravo.R.id.title_tv);
    		nickname_tv = (TextView) view.findViewById(com.lanravo.record.R.id.nickname_tv);
    		time_tv = (TextView) view.findViewById(com.lanravo.record.R.id.time_tv);
    		comment_num_tv = (TextView) view.findViewById(R.id.comment_num_tv);
    		authIV = (ImageView) view.findViewById(R.id.auth_iv);
    	}
    }
    
    /**
     * Caches the hot-topic row's children; img_iv's width is recomputed from content_tv's measured
     * height on every bind.
     */
    private class PregHotViewHolder {
    	
    	private TextView title_tv;
    	private ImageView img_iv;
    	private TextView content_tv;
    	
    	public PregHotViewHolder(View view) {
    		title_tv = (TextView) view.findViewById(com.lanravo.R.id.title_tv);
    		img_iv = (ImageView) view.findViewById(R.id.img_iv);
    		content_tv = (TextView) view.findViewById(com.lanravo.record.R.id.content_tv);
    	}
    }
    
    /**
     * Binds to the recipes_* ids of the inflated layout: title_tv receives the recipe title and
     * content_tv its short description.
     */
    private class RecipesViewHolder {
    	
    	private ImageView img_iv;
    	private TextView title_tv;
    	private TextView content_tv;
    	
    	public RecipesViewHolder(View view) {
    		img_iv = (ImageView) view.findViewById(R.id.recipes_item_iv);
    		title_tv = (TextView) view.findViewById(R.id.recipes_type_tv);
    		content_tv = (TextView) view.findViewById(R.id.recipes_introduce_tv);
    	}
    }
    
    /**
     * Besides the food image, holds four marking icons whose backgrounds, not image sources, carry
     * the marks that setBitmap sets.
     */
    private class FoodViewHolder {
    	
    	private ImageView img_iv;
    	private TextView title_tv;
    	private TextView desc_tv;
    	private ImageView monther_iv;
    	private ImageView confinement_iv;
    	private ImageView breastfeeding_iv;
    	private ImageView baby_iv;
    	
    	public FoodViewHolder(View view) {
    		img_iv = (ImageView) view.findViewById(R.id.img_iv);
    		title_tv = (TextView) view.findViewById(com.lanravo.R.id.title_tv);
    		desc_tv = (TextView) view.findViewById(com.lanravo.record.R.id.desc_tv);
    		monther_iv = (ImageView) view.findViewById(R.id.monther_iv);
    		confinement_iv = (ImageView) view.findViewById(R.id.confinement_iv);
    		breastfeeding_iv = (ImageView) view.findViewById(R.id.breastfeeding_iv);
    		baby_iv = (ImageView) view.findViewById(R.id.baby_iv);
    		
    	}
    }
    
    private class PregCheckHolder {
    	
    	private TextView title_tv;
    	private TextView desc_tv;
    	
    	public PregCheckHolder(View view) {
    		title_tv = (TextView) view.findViewById(com.lanravo.R.id.title_tv);
    		desc_tv = (TextView) view.findViewById(com.lanravo.record.R.id.desc_tv);
    	}
    }
    
    /**
     * Builds a horizontal row made of an 80dp square image with 10dp margins on each side,
     * followed by a vertical column that fills the rest. The column holds a single-line marquee
     * title and a description fixed at three lines and cut with an ellipsis at the end. Tags
     * rather than ids mark the three children for lookup in getView. The outer padding of 10 is in
     * raw pixels, while the margins go through dp2px; the text sizes 18 and 16 are in sp, the
     * default unit of setTextSize.
     */
    private View createExpertView(){
    	LinearLayout linearLayout = new LinearLayout(mContext);
    	linearLayout.setOrientation(LinearLayout.HORIZONTAL);
    	linearLayout.setPadding(10, 10, 10, 10);
    	ImageView img = new ImageView(mContext);
    	img.setTag("img");
    	img.setScaleType(ImageView.ScaleType.CENTER_CROP);
    	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LocalDisplay.dp2px(80), LocalDisplay.dp2px(80));
    	int margin = LocalDisplay.dp2px(10);
    	layoutParams.setMargins(margin, margin, margin, margin);
    	linearLayout.addView(img,layoutParams);
    	// The placeholder is set only once, when the row is built; later binds rely on
    	// displayImage to replace the picture.
    	img.setImageResource(R.drawable.default_album_pic);
    	LinearLayout linearLayout2 = new LinearLayout(mContext);
    	linearLayout2.setOrientation(LinearLayout.VERTICAL);
    	LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    	layoutParams2.topMargin = LocalDisplay.dp2px(5);
    	linearLayout.addView(linearLayout2,layoutParams2);
    	
    	TextView title = new TextView(mContext);
    	title.setTag("title");
    	title.setGravity(Gravity.LEFT);
    	title.setSingleLine();
    	title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    	title.setTextColor(Color.parseColor("#3a3a3a"));
    	title.setTextSize(18);
    	linearLayout2.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    	
    	TextView des = new TextView(mContext);
    	des.setTag("content");
    	des.setGravity(Gravity.LEFT|Gravity.TOP);
    	des.setLines(3);
    	des.setEllipsize(TextUtils.TruncateAt.END);
    	des.setTextColor(Color.parseColor("#8f8f8f"));
    	des.setTextSize(16);
    	LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	layoutParams3.topMargin = LocalDisplay.dp2px(3);
    	linearLayout2.addView(des, layoutParams3);
    	return linearLayout;
    }
    
    /**
     * Filled by hand in getView from the tags that createExpertView sets, which is why it has no
     * constructor.
     */
    private class ExpertViewHolder{
    	
    	/**
    	 * 头像
    	 */
    	public ImageView img;
    	/**
    	 * 标题
    	 */
    	public TextView title;
    	/**
    	 * 描述
    	 */
    	public TextView des;
    }
    
    /**
     * Holds only an image and a title, which getView fills through findViewById when the teaching
     * row is first inflated.
     */
    private class TheachViewHolder{
    	public ImageView img;
    	/**
    	 * 标题
    	 */
    	public TextView title;
    }
    
    /**
     * 按 "1"/"2"/"3" 设置能吃、不能吃、慎吃的图标
     */
    private void setBitmap(String val, ImageView imageView) {
		// Any other value, including null or an empty string, clears the background, so a
		// recycled row does not keep the icon from the item it showed before.
		if("1".equals(val)){
			imageView.setBackgroundResource(R.drawable.yes_eat);
		} else if("2".equals(val)){
			imageView.setBackgroundResource(R.drawable.no_eat);
		} else if("3".equals(val)){
			imageView.setBackgroundResource(R.drawable.careful_eat);
		} else {
			imageView.setBackgroundResource(0);
		}
	}
    /**
     * Finds the thumbnail and title of collection_vedio_list_item once per created row; getView
     * refills both on every bind.
     */
    private class VideoHolder{
    	private ImageView video_img;
    	private TextView video_txt;
    	public VideoHolder(View v){
    		video_img = (ImageView)v.findViewById(R.id.video_img);
    		video_txt = (TextView)v.findViewById(R.id.video_txt);
    	}
    }
}
