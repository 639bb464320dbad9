/*
 * Renders a feed of activity entries, each headed by the poster's avatar, nickname, relative time,
 * source and verification badge. getView picks a layout branch from the entry's act_type ("1",
 * "11", "10" or "12") and fills the text, pictures, quote, nested replies and row click target
 * from the entry's JSON data. Rows are recycled, so each branch resets the views the other
 * branches use. loadMoreComment posts for another page of nested replies and appends them to the
 * tapped row's child list, then notifyDataSetChanged re-runs getView to draw them. The constructor
 * casts its Context to Activity to read the screen width.
 */
package com.lanravo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.entity.NewsAttention;
import com.lanravo.entity.NewsUser;
import com.lanravo.entity.PregAlbumPhoto;
import com.lanravo.pregnancypartner.AboutHospitalAct;
import com.prirerix.home.main.common.genericTemplate.FoodDetailAct;
import com.lanravo.pregnancypartner.MainAct;
import com.lanravo.pregnancypartner.PregAlbumDetailAct;
import com.lanravo.pregnancypartner.PregHotDetailAct;
import com.lanravo.pregnancypartner.R;
import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;
import com.lanravo.pregnancypartner.UserDetailAct;
import com.lanravo.utils.Define;
import com.lanravo.utils.EmojiUtils;
import com.lanravo.utils.FileUtils;
import com.lanravo.utils.HttpHelper;
import com.lanravo.utils.MD5;
import com.lanravo.utils.Tools;
import com.lanravo.widget.Emoji;
import com.lanravo.widget.NoRollingGridView;
import com.lanravo.widget.PictureImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsAttentionAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, so getCount reads its size live and replies appended by
	 * loadMoreComment land in the caller's list entries.
	 */
	private ArrayList<NewsAttention> attentionList;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Screen width in pixels, the base for the single-picture height and the photo-grid cell size
	 * computed in getView.
	 */
	private int mScreenWidth;
	private BitmapUtils bitmapUtils;
	/**
	 * 20dp converted to pixels; emojiGetter uses it as the square bounds of every emoji drawable.
	 */
	private int fontSize;// 表情图标大小

	public NewsAttentionAdapter(ArrayList<NewsAttention> attentionList,
			Context mContext, BitmapUtils bitmapUtils) {
		this.attentionList = attentionList;
		this.mContext = mContext;
		this.bitmapUtils = bitmapUtils;
		mInflater = LayoutInflater.from(mContext);
		// The cast throws ClassCastException unless the adapter is built with an Activity context.
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		mScreenWidth = metric.widthPixels; // 屏幕宽度（像素）
		fontSize = Tools.dip2px(mContext, 20);
	}

	@Override
	public int getCount() {
		return attentionList.size();
	}

	@Override
	public Object getItem(int position) {
		return attentionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than entry identity.
		return position;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered; ViewUtils.inject fills the
		// ViewHolder's annotated fields, and the holder rides on the view's tag for later reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.news_attention_list_item,null);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String face = attentionList.get(position).getUserinfo().getFace();
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(face, holder.face_iv, options);
		// Captured as final so the avatar listener opens the profile of the entry bound at this
		// moment, even after the view is recycled.
		final String uid = attentionList.get(position).getUserinfo().getUid();
		holder.face_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, UserDetailAct.class);
				intent.putExtra("uid", uid);
				mContext.startActivity(intent);
			}
		});
		holder.nickname_tv.setText(attentionList.get(position).getUserinfo().getNickname());
		holder.time_tv.setText(Tools.calculateBeforeDay(attentionList.get(position).getDateline()));
		holder.from_tv.setText(attentionList.get(position).getFrom());
		final JSONObject actDataObject = attentionList.get(position).getDataObject();
		
		final String authType = attentionList.get(position).getUserinfo().getAuthtype();
		Tools.setAuthBackground(holder.auth_iv, authType);
		
		// Rows with any other act_type set only the header fields above; their remaining views
		// keep whatever a recycled view last showed.
		String act_type = attentionList.get(position).getAct_type();
		if("1".equals(act_type)){//发布了新回复、发布了新话题
			final String content = actDataObject.optString("content");
			final String floor = actDataObject.optString("floor");
			// Floor "0" marks a new topic and gets no floor label; any other value is shown as a
			// reply, e.g. floor "3" gives "3楼".
			if("0".equals(floor)){
				holder.type_tv.setText("发布了新话题");
				holder.floor_tv.setText("");
			}else{
				holder.type_tv.setText("发布了新回复");
				holder.floor_tv.setText(floor+"楼");
			}
			holder.content_tv.setEmojiText(content);
			
			holder.content_tv.setVisibility(View.VISIBLE);
			// The img object supplies a url plus pixel width and height, used to scale the picture
			// to the available width.
			if(actDataObject.has("img")){
				final String picture = actDataObject.optJSONObject("img").optString("url");
				int width = actDataObject.optJSONObject("img").optInt("width");
				int height = actDataObject.optJSONObject("img").optInt("height");
				if (!"".equals(picture) && picture.length() > 0) {
					holder.pic_iv.setVisibility(View.VISIBLE);
					// All operands are int, so the division truncates before the float is
					// assigned. Example: width 1080px, 77dp at density 3 = 231px, so 849 * 400 /
					// 600 = 566. A zero or missing width makes this integer division throw.
					float viewHeight = (mScreenWidth - Tools.dip2px(mContext,77)) * height / width;
					// The height is written into the view's existing params object, which must be
					// LinearLayout.LayoutParams or the cast throws.
					android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) holder.pic_iv.getLayoutParams();
					params.height = (int) viewHeight;
					holder.pic_iv.setUrl(picture);
				} else {
					holder.pic_iv.setVisibility(View.GONE);
				}
			}else{
				holder.pic_iv.setVisibility(View.GONE);
			}
			// Only photo rows ("11") use the grid, so it is hidden here for recycled views.
			holder.gridview.setVisibility(View.GONE);
			
			final String tid = actDataObject.optString("tid");
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					com.lanravo.utils.Tools.collectNumberData(mContext, "20014", "2");
					com.lanravo.utils.Tools.collectStringData(mContext, "20005", tid+"|0||1");
					
					// The user-info map is trimmed of four keys before the event is sent with a
					// toTopic marker.
					HashMap<String, String> minemap=Tools.getUserInfoForUM(mContext);
					minemap.remove("login");
					minemap.remove("nick");
					minemap.remove("head");
					minemap.remove("city");
					
					minemap.put("toTopic", "3");
					MobclickAgent.onEvent(mContext, "YQ10005",minemap);
					
					Intent intent = new Intent();
					intent.setClass(mContext, TopicDetailActivity.class);
					intent.putExtra("tid", tid);
					intent.putExtra("commId", 1);
					// floor comes from optString, so an empty or non-numeric value throws
					// NumberFormatException when the row is tapped.
					intent.putExtra("floor", Integer.parseInt(floor));
					mContext.startActivity(intent);
				}
			});

			if (!actDataObject.has("quote")
					|| actDataObject.optJSONObject("quote") == null) {
				holder.quote_tv.setVisibility(View.GONE);
			} else {
				// The quote starts hidden and is shown only after its spannable is fully built; a
				// quote without "user", or any exception while building, leaves it hidden.
				holder.quote_tv.setVisibility(View.GONE);
				try {
					JSONObject quoteObject = actDataObject.optJSONObject("quote");
					if (quoteObject.has("user")) {
						String nickname = quoteObject.optJSONObject("user").optString("nickname");
						String quotecontent = quoteObject.optString("content");
						// Three spaces separate the nickname from the quoted text, and the colour
						// span below covers just the nickname characters.
						String replace = nickname + "   " + quotecontent;
						String text = EmojiUtils.convertTag(replace);
						CharSequence charSequence = Html.fromHtml(text,
								emojiGetter, null);
						SpannableString ss = new SpannableString(charSequence);
						if (Tools.isStateOfPregnancy(mContext)) {
							// The span covers only the leading nickname. This holds only while
							// convertTag and fromHtml leave the nickname's length unchanged. Any
							// exception here is swallowed and leaves quote_tv hidden.
							ss.setSpan(new ForegroundColorSpan(mContext
									.getResources().getColor(
											R.color.text_color_green)), 0,
									nickname.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						} else {
							ss.setSpan(new ForegroundColorSpan(mContext
									.getResources().getColor(
											R.color.text_color_red)), 0,
									nickname.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						holder.quote_tv.setText(ss);
						holder.quote_tv.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}
			}
			
			// The entry's nested replies, plus data_total, the server-side count used to decide
			// whether a load-more bar is needed.
			ArrayList<NewsAttention> list = attentionList.get(position).getAttentionList();
			int data_total = attentionList.get(position).getData_total();
			if(data_total>list.size()){
				// Example: data_total 30 with 5 replies loaded shows "加载更多25条".
				holder.loading_more_tv.setText("加载更多"+(data_total-list.size())+"条");
				holder.loading_more_ll.setVisibility(View.VISIBLE);
				holder.slip_view.setVisibility(View.VISIBLE);
				holder.loading_more_ll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String doing_id = attentionList.get(position).getDoing_id();
						
						// Both branches give page 1 for an empty list; otherwise size/25+1, so 25
						// loaded gives page 2 and 30 loaded also gives page 2. The 25 matches the
						// ps value sent by loadMoreComment.
						int pageIndex = 1;
						if(list.size()==0){
							pageIndex=1;
						}else{
							pageIndex=list.size()/25+1;
						}
						
						// list is the same object loadMoreComment appends to, so its size at click
						// time counts replies loaded by earlier taps.
						loadMoreComment(position,doing_id,pageIndex+"");
					}
				});
			}else{
				holder.loading_more_ll.setVisibility(View.GONE);
				holder.slip_view.setVisibility(View.GONE);
			}
			
			if(list.size()>0){
				holder.content_ll.setVisibility(View.VISIBLE);
				// Cleared before rebuilding because a recycled row may still hold reply views from
				// another entry or an earlier bind.
				holder.content_ll.removeAllViews();
				for (int i = 0; i < list.size(); i++) {
					// Every reply view is inflated fresh on each bind; nothing inside content_ll
					// is recycled.
					View view = mInflater.inflate(R.layout.attention_loading_more_item, null);
					TextView timeTv = (TextView) view.findViewById(R.id.time_tv);
					TextView floorTv = (TextView) view.findViewById(R.id.floor_tv);
					Emoji quoteTv = (Emoji) view.findViewById(R.id.quote_tv);
					PictureImageView picIv = (PictureImageView) view.findViewById(R.id.pic_iv);
					Emoji contentTv = (Emoji) view.findViewById(R.id.content_tv);
					
					timeTv.setText(Tools.calculateBeforeDay(list.get(i).getDateline()));
					
					final JSONObject dataObject = list.get(i).getDataObject();
					final String quoteFloor = dataObject.optString("floor");
					floorTv.setText(quoteFloor+"楼");
					
					String moreContent = dataObject.optString("content");
					contentTv.setEmojiText(moreContent);
					
					// Unlike the top-level quote, a nested quote also needs a "content" key before
					// it is shown.
					if (dataObject.has("quote") && dataObject.optJSONObject("quote") != null 
							&& dataObject.optJSONObject("quote").has("content")) {
						try {
							JSONObject quoteObject = dataObject.optJSONObject("quote");
							if (quoteObject.has("user")) {
								String nickname = quoteObject.optJSONObject("user").optString("nickname");
								String quotecontent = quoteObject.optString("content");
								String replace = nickname + "   " + quotecontent;
								String text = EmojiUtils.convertTag(replace);
								CharSequence charSequence = Html.fromHtml(text,emojiGetter, null);
								SpannableString ss = new SpannableString(charSequence);
								// Nested quotes always colour the nickname green, without the
								// pregnancy-state check used for the top-level quote.
								ss.setSpan(new ForegroundColorSpan(mContext
												.getResources().getColor(R.color.text_color_green)), 0,nickname.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								quoteTv.setText(ss);
								quoteTv.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
						}
					}else{
						quoteTv.setVisibility(View.GONE);
					}
					
					// Opens the parent topic (outer tid) at this reply's floor; as above, a
					// non-numeric floor throws on tap.
					view.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(mContext, TopicDetailActivity.class);
							intent.putExtra("tid", tid);
							intent.putExtra("floor", Integer.parseInt(quoteFloor));
							mContext.startActivity(intent);
						}
					});
					
					holder.content_ll.addView(view);
				}
			}else{
				// Clears stale reply views and hides the container when the entry has no nested
				// replies.
				holder.content_ll.removeAllViews();
				holder.content_ll.setVisibility(View.GONE);
			}
		}else if("11".equals(act_type)){//分享了新照片
			holder.type_tv.setText("发布了新照片");
			final String content = actDataObject.optString("content");
			if (!"".equals(content) && content.length() > 0) {
				holder.content_tv.setEmojiText(content);
				holder.content_tv.setVisibility(View.VISIBLE);
			} else {
				holder.content_tv.setVisibility(View.GONE);
			}
			
			JSONArray picsArr = actDataObject.optJSONArray("pics");
			if (picsArr == null) picsArr = new JSONArray();
			ArrayList<PregAlbumPhoto> picsList = new ArrayList<PregAlbumPhoto>();
			// optJSONArray returns null when pics is missing; an empty array then stands in, so no
			// picture is shown.
			for (int i = 0; i < picsArr.length(); i++) {
				// Each pics element is expected to be a JSON object; optJSONObject returns null
				// for anything else.
				String pic = picsArr.optJSONObject(i).optString("src");
				String is_like = picsArr.optJSONObject(i).optString("is_like");
				String photoid = picsArr.optJSONObject(i).optString("photoid");
				String like_num = picsArr.optJSONObject(i).optString("like_num");
				// The same src string fills two image fields of the photo, and the row's content
				// text is attached to every photo.
				PregAlbumPhoto photo = new PregAlbumPhoto(photoid, "", pic, pic, "",like_num, "", content, is_like);
				picsList.add(photo);
			}
			// Cell size is one third of the width left after 83dp; e.g. 1080px at density 3: (1080
			// - 249) / 3 = 277. The grid's height is set to that one cell size.
			float viewHeight = (mScreenWidth - Tools.dip2px(mContext,83)) / 3;
			android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) holder.gridview.getLayoutParams();
			params.height = (int) viewHeight;
			// A new grid adapter is built on every bind, sized by the same cell height.
			NewAttentionPicGridAdapter adapter = new NewAttentionPicGridAdapter(picsList, bitmapUtils, mContext,viewHeight);
			holder.gridview.setAdapter(adapter);
			holder.gridview.setVisibility(View.VISIBLE);
			holder.pic_iv.setVisibility(View.GONE);
			
			final String wid = actDataObject.optString("week");
			final String album_type = actDataObject.optString("album_type");
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					HashMap<String, String> hashMapForUM = Tools.getUserInfoForUM(mContext);
					hashMapForUM.remove("login");
					hashMapForUM.remove("city");
					hashMapForUM.remove("nick");
					hashMapForUM.remove("head");
					
					hashMapForUM.put("toAlbum", "2");
					MobclickAgent.onEvent(mContext, "YQ10025", hashMapForUM);
					
					Intent intent = new Intent();
					intent.setClass(mContext, PregAlbumDetailAct.class);
					intent.putExtra("uid", uid);
					intent.putExtra("wid", wid);
					// An empty or "preg" album_type opens the pregnancy album (isBaby false); any
					// other value opens the baby album.
					if(TextUtils.isEmpty(album_type)||"preg".equals(album_type)){//孕期
						intent.putExtra("isBaby", false);
					}else{
						intent.putExtra("isBaby", true);
					}
					mContext.startActivity(intent);
				}
			});

			// Resets the reply-only views so a recycled topic row shows no floor, quote, load-more
			// bar or nested replies here.
			holder.floor_tv.setText("");
			holder.loading_more_ll.setVisibility(View.GONE);
			holder.quote_tv.setVisibility(View.GONE);
			holder.slip_view.setVisibility(View.GONE);
			holder.content_ll.setVisibility(View.GONE);
		}else if("10".equals(act_type)){//经验
			//经验类别
			final String typeid = actDataObject.optString("typeid");
			String content = actDataObject.optString("content");
			if("1".equals(typeid)){//孕育经验
				holder.type_tv.setText("发布了孕育经验");
			}else{//食物经验
				holder.type_tv.setText("发布了食物经验");
			}
			holder.content_tv.setEmojiText(content);
			holder.content_tv.setVisibility(View.VISIBLE);
			
			holder.pic_iv.setVisibility(View.GONE);
			holder.gridview.setVisibility(View.GONE);
			
			// The same eid is passed as tagid to the pregnancy detail screen or as fid to the food
			// detail screen.
			final String eid = actDataObject.optString("eid");
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					if("1".equals(typeid)){//孕育经验
						intent.setClass(mContext, PregHotDetailAct.class);
						intent.putExtra("tagid", eid);
						
						HashMap<String, String> minemap=Tools.getUserInfoForUM(mContext);
						minemap.remove("login");
						minemap.remove("nick");
						minemap.remove("head");
						minemap.remove("city");
						
						minemap.put("TagID", eid);
						minemap.put("toTag", "4");
						MobclickAgent.onEvent(mContext, "YQ10016",minemap);
					}else{//食物经验
						
						HashMap<String, String> minemap=Tools.getUserInfoForUM(mContext);
						minemap.remove("login");
						minemap.remove("nick");
						minemap.remove("head");
						minemap.remove("city");
						
						minemap.put("FoodID", eid);
						minemap.put("toFood", "3");
						MobclickAgent.onEvent(mContext, "YQ10019",minemap);
						
						intent.setClass(mContext, FoodDetailAct.class);
						intent.putExtra("fid", eid);
					}
					
					mContext.startActivity(intent);
				}
			});

			holder.floor_tv.setText("");
			holder.loading_more_ll.setVisibility(View.GONE);
			holder.quote_tv.setVisibility(View.GONE);
			holder.slip_view.setVisibility(View.GONE);
			holder.content_ll.setVisibility(View.GONE);
		}else if("12".equals(act_type)){//就医经验
			// tagid is forwarded as hospital_id when the row is tapped.
			final String tagid=actDataObject.optString("tagid");
			final String content=actDataObject.optString("content");
			holder.content_tv.setEmojiText(content);
			holder.content_tv.setVisibility(View.VISIBLE);
			
			holder.pic_iv.setVisibility(View.GONE);
			holder.gridview.setVisibility(View.GONE);
			holder.from_tv.setText(attentionList.get(position).getFrom());
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// This event sends a fresh map with only the toyyxq marker, not the user-info
					// map the other branches use.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("toyyxq", "4");
					MobclickAgent.onEvent(mContext, "YQ10050", map);
					Intent intent = new Intent();
					intent.setClass(mContext, AboutHospitalAct.class);
					intent.putExtra("hospital_id", tagid);
					mContext.startActivity(intent);
				}
			});
			holder.type_tv.setText("发布了就医经验");
			holder.floor_tv.setText("");
			holder.loading_more_ll.setVisibility(View.GONE);
			holder.quote_tv.setVisibility(View.GONE);
			holder.slip_view.setVisibility(View.GONE);
			holder.content_ll.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * 加载更多评论
	 * @param doing_id
	 */
	private void loadMoreComment(final int position,final String doing_id,final String page) {
		// Requests one page of nested replies for doing_id and appends them to the row at position
		// when the call succeeds.
		HttpUtils httpUtils = HttpHelper.getInstance();
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("p", page + "");
		// Fixed at 25, the same divisor getView uses to work out the next page number.
		params.addBodyParameter("ps", "25");
		params.addBodyParameter("doing_id", doing_id);
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis()+"");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		// The request carries the user's cookies from Tools.getCookie so the server sees the
		// logged-in session.
		httpUtils.configCookieStore(Tools.getCookie(mContext));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://open.service.example/user/doing/detail", params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				// On failure only a toast appears; the row's reply list is left as it was.
				Toast.makeText(mContext, R.string.request_failed,Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					// ret "0" means success; any other value shows the server's msg as a toast and
					// changes nothing.
					if("0".equals(ret)){
						JSONArray doingArr = jsonObject.optJSONArray("data");
						// A missing data array, or any parse error, lands in the catch below. A
						// failure partway through keeps the replies already appended but skips
						// notifyDataSetChanged.
						for (int i = 0; i < doingArr.length(); i++) {
							JSONObject doingObj = doingArr.optJSONObject(i);
							
							JSONObject userObj = doingObj.optJSONObject("user");
							String uid = userObj.optString("uid");
							String nickname = userObj.optString("nickname");
							String face = userObj.optString("face");
							String authtype = userObj.optString("authtype");
							NewsUser userinfo = new NewsUser(uid, nickname, face, authtype);
							
							String act_type = doingObj.optString("act_type");
							String act_text = doingObj.optString("act_text");
							String from = doingObj.optString("from");
							String dateline = doingObj.optString("dateline");
							String doing_id = doingObj.optString("doing_id");
							int data_total = doingObj.optInt("data_total");
							JSONObject act_data = doingObj.optJSONObject("act_data");
							// Each appended reply gets its own empty child list, since replies are
							// not nested further.
							ArrayList<NewsAttention> list = new ArrayList<NewsAttention>();
							NewsAttention attention = new NewsAttention(act_type,act_text,from,dateline,doing_id,userinfo,data_total,act_data,list);
							
							// position was captured when the load-more bar was tapped, so the
							// replies go to whatever entry sits at that index when the response
							// arrives.
							attentionList.get(position).getAttentionList().add(attention);
						}
						// Triggers getView again, which redraws content_ll and recomputes the
						// remaining count on the load-more bar.
						notifyDataSetChanged();
					}else{
						Toast.makeText(mContext,msg, Toast.LENGTH_LONG).show();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private class ViewHolder{
		@ViewInject(R.id.face_iv)
		private ImageView face_iv;
		@ViewInject(R.id.nickname_tv)
		private TextView nickname_tv;
		@ViewInject(R.id.auth_iv)
		private ImageView auth_iv;
		@ViewInject(R.id.time_tv)
		private TextView time_tv;
		@ViewInject(R.id.type_tv)
		private TextView type_tv;
		@ViewInject(R.id.content_tv)
		private Emoji content_tv;
		@ViewInject(R.id.pic_iv)
		private PictureImageView pic_iv;
		@ViewInject(R.id.gridview)
		private NoRollingGridView gridview;
		@ViewInject(R.id.from_tv)
		private TextView from_tv;
		@ViewInject(R.id.floor_tv)
		private TextView floor_tv;
		@ViewInject(R.id.quote_tv)
		private Emoji quote_tv;
		@ViewInject(R.id.loading_more_ll)
		private LinearLayout loading_more_ll;
		@ViewInject(R.id.loading_more_tv)
		private TextView loading_more_tv;
		@ViewInject(R.id.content_ll)
		private LinearLayout content_ll;
		/**
		 * This id comes from com.lanravo.MaMaMall.R rather than the adapter's own R, so it must
		 * exist in that class.
		 */
		@ViewInject(com.lanravo.MaMaMall.R.id.slip_view)
		private View slip_view;
	}
	
	/**
	 * Avatar display options: default_face stands in while loading, for an empty uri and on
	 * failure, and loaded images are cached on disk and in memory.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.default_face) // 设置图片在下载期间显示的图片
	.showImageForEmptyUri(R.drawable.default_face)// 设置图片Uri为空或是错误的时候显示的图片
	.showImageOnFail(R.drawable.default_face) // 设置图片加载/解码过程中错误时候显示的图片
	.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
	.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
	.build(); // 创建配置过得DisplayImageOption对象
	
	/**
	 * Resolves each emoji image tag that EmojiUtils.convertTag puts into the quote HTML. The
	 * source becomes a png URL under Define.emoji_prefix, and its MD5 is the cache file name under
	 * the data dir's emoji path. A cached file is loaded from disk; otherwise the shared loader
	 * fetches the URL.
	 */
	private Html.ImageGetter emojiGetter = new Html.ImageGetter() {
		public Drawable getDrawable(String source) {
			String url = Define.emoji_prefix + source + ".png";
			FileUtils fileUtils = new FileUtils();
			String emoji_file = fileUtils.getDataDirPATH() + Define.emoji_path+ MD5.md5(url);
			String emoji_md5 = MD5.md5(url);
			Drawable defaultDrawable;
			File emojiFile = new File(emoji_file);
			if (emojiFile.exists()) {
				defaultDrawable = new BitmapDrawable(MainAct
						.getAsyncImageLoaderInstance(mContext)
						.loadEmojiFromFile(url, emoji_file, url));
			} else {
				defaultDrawable = new BitmapDrawable(MainAct
						.getAsyncImageLoaderInstance(mContext)
						.loadEmojiFromUrl(url, emoji_md5, url));
			}
			// Each emoji is drawn as a fontSize-by-fontSize square so it lines up with the
			// surrounding text.
			defaultDrawable.setBounds(0, 0, fontSize, fontSize);
			return defaultDrawable;
		}
	};
}
