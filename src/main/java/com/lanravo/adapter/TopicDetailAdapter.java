/*
 * Binds each TopicComment in a shared list to a recycled row that shows the avatar, city, auth
 * badge, attached picture, floor label, baby status, text, quote block and an optional link, then
 * wires that row's clicks. getView reuses views through a ViewHolder whose fields ViewUtils
 * injects from @ViewInject ids. Most clicks start another activity or call back into
 * TopicDetailActivity (commentToFloor, shareToFriends, markTopic, report). commId picks the suffix
 * that the three private common helpers pass to Tools, and typeid picks the link behaviour. The
 * list is kept by reference, so the rows and the menu clicks read whatever it holds at that
 * moment.
 */
package com.lanravo.adapter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lanravo.MaMaMall.MallMainActivity;
import com.lanravo.MaMaMall.MallSpecialStore;
import com.lanravo.MaMaMall.SecKillListActivity;
import com.lanravo.MaMaMall.SpecialListActivity;
import com.lanravo.entity.TopicComment;
import com.lanravo.entity.TopicQuote;
import com.lanravo.utils.Tools;
import com.lanravo.mallLib.MaMaMall.goodsdetail.GoodsDetailActivity;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.SignInWebActivity;
import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;
import com.lanravo.pregnancypartner.UserDetailAct;
import com.lanravo.widget.Emoji;
import com.lanravo.widget.TopicImageView;

import java.util.ArrayList;

import org.json.JSONArray;

public class TopicDetailAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Kept by reference and never copied; getCount treats null as empty, but getItem, getView and
	 * the menu handlers index it directly.
	 */
	private ArrayList<TopicComment> commentList;
	private BitmapUtils bitmapUtils;
	BitmapDisplayConfig bitmapDisplayConfig;
	/**
	 * Screen width in pixels, used only to scale the height of an attached picture.
	 */
	private int mScreenWidth;
	private TopicDetailActivity mActivity;
	private String bid, tid;
	/**
	 * Picks which code or suffix the three tracking helpers send; any value other than 1, 4, 10 or
	 * 13 makes all of them send nothing.
	 */
	private int commId;
	/**
	 * Avatar options: default_face shows while loading, for an empty URI and on failure, and
	 * results are cached in memory and on disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_face)
			.showImageForEmptyUri(R.drawable.default_face)
			.showImageOnFail(R.drawable.default_face).cacheOnDisk(true)
			.cacheInMemory(true).build();
	/**
	 * Decides whether the reply text and icon are visible; it is fixed for the adapter's lifetime.
	 */
	private boolean isComment;

	public TopicDetailAdapter(Context context,
			ArrayList<TopicComment> commentList, BitmapUtils bitmapUtils,
			int screenWidth, TopicDetailActivity mActivity, String bid, String tid,
			int commId, boolean isComment) {
		super();
		this.mContext = context;
		this.commentList = commentList;
		this.bitmapUtils = bitmapUtils;
		this.mScreenWidth = screenWidth;
		this.mActivity = mActivity;
		this.bid = bid;
		this.tid = tid;
		this.commId = commId;
		this.isComment = isComment;
		mInflater = LayoutInflater.from(context);
		// Both the loading and the failure placeholders of this config are default_pic.
		bitmapDisplayConfig = new BitmapDisplayConfig();
		bitmapDisplayConfig.setLoadFailedDrawable(context.getResources()
				.getDrawable(R.drawable.default_pic));
		bitmapDisplayConfig.setLoadingDrawable(context.getResources()
				.getDrawable(R.drawable.default_pic));
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the ListView draws nothing instead of failing.
		return commentList == null ? 0 : commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids follow positions rather than comments when
		// the list changes.
		return position;
	}
	/**
	 * Sends a numeric code with "20014", mapped from commId as 1→"3", 4→"6", 10→"12", 13→"17"; it
	 * runs first on every mall-link click.
	 */
	private void common(){
		if(commId == 1){
			Tools.collectNumberData(mContext, "20014", "3");
		}else if(commId == 4){
			Tools.collectNumberData(mContext, "20014", "6");
		}else if(commId == 10){
			Tools.collectNumberData(mContext, "20014", "12");
		}else if(commId == 13){
			Tools.collectNumberData(mContext, "20014", "17");
		}
	}
	/**
	 * Builds tid|type|id|n, where n is 1 to 4 for commId 1, 4, 10, 13; for example tid "88", type
	 * "1", id "502" and commId 4 give "88|1|502|2".
	 */
	private void common(String type,String id){
		if(commId == 1){
			Tools.collectStringData(mContext, "20005",tid+"|"+type+"|"+id+"|1");
		}else if(commId == 4){
			Tools.collectStringData(mContext, "20005",tid+"|"+type+"|"+id+"|2");
		}else if(commId == 10){
			Tools.collectStringData(mContext, "20005",tid+"|"+type+"|"+id+"|3");
		}else if(commId == 13){
			Tools.collectStringData(mContext, "20005",tid+"|"+type+"|"+id+"|4");
		}
	}
	/**
	 * Same suffix scheme with type "0" and an empty id slot; it runs each time a typeid "11" row
	 * is bound, including rebinds while scrolling.
	 */
	private void commonP(){
		if(commId == 1){
			Tools.collectStringData(mContext, "20004", tid+"|0||1");
		}else if(commId == 4){
			Tools.collectStringData(mContext, "20004", tid+"|0||2");
		}else if(commId == 10){
			Tools.collectStringData(mContext, "20004", tid+"|0||3");
		}else if(commId == 13){
			Tools.collectStringData(mContext, "20004", tid+"|0||4");
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new view gets its holder injected once and stored as its tag; a recycled view brings
		// that holder back, so each row must reset every field it shows.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.topic_detail_list_item,
					null);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		/** 头像 */
		final TopicComment topicComment = commentList.get(position);
		String face = topicComment.getFace();
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(face, holder.face_iv, options);
		/** 跳转到用户信息 */
		final String uid = topicComment.getUid();
		// The listener is replaced on every bind so the click opens the uid of the comment now
		// shown, not the one that used to own the recycled view.
		holder.face_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, UserDetailAct.class);
				intent.putExtra("uid", uid);
				mContext.startActivity(intent);
			}
		});
		/** 城市,地点 */
		String city = topicComment.getCity();
		// An empty city hides the pin icon and clears the text, so a recycled row does not keep
		// the previous row's city.
		if (!"".equals(city) && city.length() > 0) {
			holder.city_iv.setVisibility(View.VISIBLE);
			holder.city_tv.setText(city);
		} else {
			holder.city_iv.setVisibility(View.GONE);
			holder.city_tv.setText("");
		}
		/** 授权,认证 */
		String autytype = topicComment.getAuthtype();
		com.lanravo.utils.Tools.setAuthBackground(holder.auth_iv, autytype);
		/** 图片 */
		String picture = topicComment.getPicture();
		final String cid = topicComment.getId();
		final String floor = topicComment.getFloornum();
		String likenum = topicComment.getLikenum();
		holder.pic_iv.isComment = true;
		// The picture is hidden only when it is empty and typeid is not "9"; typeid "9" keeps
		// pic_iv visible even with no picture URL.
		if (("".equals(picture) || picture.length() <= 0)
				&& !"9".equals(topicComment.getTypeid())) {
			holder.pic_iv.setVisibility(View.GONE);
		} else {
			int height = topicComment.getHeight();
			int width = topicComment.getWidth();
			if (height > 0 && width > 0) {
				// The arithmetic is int until the float assignment: with screenWidth 1080 and
				// dip2px returning 234, a 800x600 picture gives 846*600/800 = 634, not 634.5. If
				// height or width is zero or less, params.height keeps the value of the view's
				// last binding.
				float viewHeight = (mScreenWidth - com.lanravo.utils.Tools.dip2px(mContext, 78))
						* height / width;
				LayoutParams params = (LayoutParams) holder.pic_iv
						.getLayoutParams();
				params.height = (int) viewHeight;
			}
			holder.pic_iv.setLikeNum(likenum);
			// Only an all-digit typeid is passed to setTypeid; any other value leaves pic_iv with
			// the typeid of its previous binding.
			if (!TextUtils.isEmpty(topicComment.getTypeid())
					&& TextUtils.isDigitsOnly(topicComment.getTypeid())) {
				holder.pic_iv.setTypeid(Integer.valueOf(topicComment
						.getTypeid()));
			}
			holder.pic_iv.setAttr(topicComment.getAttr());
			holder.pic_iv.setUrl(picture, bid, tid, cid, floor, topicComment);
			holder.pic_iv.setVisibility(View.VISIBLE);
		}
		/** 背景 */
		if (position == 0) {
			holder.item_rl.setBackgroundResource(R.drawable.item_top_background);
		} else {
			holder.item_rl.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
		holder.nickname_tv.setText(topicComment.getNickname());
		// The suffix 楼 means "floor", giving labels such as "12楼".
		holder.floor_tv.setText(topicComment.getFloornum() + "楼");
		// The null check keeps the row working when the holder has no lou_img view.
		if(holder.lou_img!=null){
			final String floorimage = topicComment.getFloorimage();
			// With no floor image, the plain floor number text is shown instead.
			if (TextUtils.isEmpty(floorimage)) {
				holder.lou_img.setVisibility(View.GONE);
				holder.floor_tv.setVisibility(View.VISIBLE);
			}else{
				ImageLoader imgLoader = ImageLoader.getInstance();
				// These local options shadow the avatar options field: disk cache only, with no
				// placeholders.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.build();
				// A final copy is made so the anonymous listener can reach the views; it updates
				// whichever row this holder is bound to when the callback arrives.
				final ViewHolder holder1 = holder;
				// Until a callback arrives, lou_img and floor_tv keep the visibility left by the
				// last binding. Success swaps the text for the image, while failure or cancel
				// falls back to the text.
				ImageLoadingListener listener = new ImageLoadingListener(){
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						holder1.lou_img.setVisibility(View.GONE);
						holder1.floor_tv.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						holder1.floor_tv.setVisibility(View.GONE);
						holder1.lou_img.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						holder1.lou_img.setVisibility(View.GONE);
						holder1.floor_tv.setVisibility(View.VISIBLE);
					}
				};
				// The floor image name is put into a fixed static-image path with a .png suffix.
				String url = "http://s01.static.example/static/images/app/" + floorimage + ".png";
				imgLoader.displayImage(url, holder.lou_img, options, listener);
			}
		}
		/** 宝宝状态 */
		String bbtype = topicComment.getBbtype();
		String bbbirthday = topicComment.getBbbirthday();
		// An empty status string hides preg_tv; otherwise the text is set and shown.
		String preg = com.lanravo.utils.Tools.getUserStatusByBbType(bbtype, bbbirthday);
		if (!"".equals(preg) && preg.length() > 0) {
			holder.preg_tv.setText(preg);
			holder.preg_tv.setVisibility(View.VISIBLE);
		} else {
			holder.preg_tv.setVisibility(View.GONE);
		}
		holder.content_tv.setEmojiText(topicComment.getContent());
		// This reads the same item as topicComment and formats its dateline with
		// calculateBeforeDay.
		holder.time_tv.setText(com.lanravo.utils.Tools.calculateBeforeDay(commentList.get(
				position).getDateline()));
		/********* 处理引用 ******************/
		TopicQuote quote = topicComment.getQuote();
		// A null quote hides the whole quote block, so recycled rows do not show an old quote.
		if (quote != null) {
			holder.quote_rl.setVisibility(View.VISIBLE);
			holder.quote_content_tv.setEmojiText(quote.getContent());
			holder.quote_nickname_tv.setText(quote.getNickname());
			holder.quote_floor_tv.setText(quote.getFloor() + "楼");
		} else {
			holder.quote_rl.setVisibility(View.GONE);
		}
		/********* 处理链接 ******************/
		String typeid = topicComment.getTypeid();
		// If anything throws here, for example a null attr on a link type, the trace is printed
		// and link_ll keeps the visibility and listener from its previous binding.
		try {
			JSONArray attr = topicComment.getAttr();
			if ("2".equals(typeid)) {
				holder.link_ll.setVisibility(View.VISIBLE);
				// optString returns "" for a missing index, so short arrays give empty text rather
				// than throwing.
				holder.link_tv.setText(attr.optString(0));
				final String url = attr.optString(1);
				holder.link_ll.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("url", url);
						intent.setClass(mContext, SignInWebActivity.class);
						mContext.startActivity(intent);
					}
				});
			} else if ("3".equals(typeid)) {
				holder.link_ll.setVisibility(View.VISIBLE);
				holder.link_tv.setText(attr.optString(0));
				final String url = attr.optString(1);
				holder.link_ll.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Uri uri = Uri.parse(url);
						mContext.startActivity(new Intent(Intent.ACTION_VIEW,
								uri));
					}
				});
			} else if ("4".equals(typeid)) {
				holder.link_ll.setVisibility(View.VISIBLE);
				final String text1 = attr.optString(0);
				final String local_tid = attr.optString(1);
				// optInt returns 0 when index 2 is missing or not a number, so the target topic
				// then receives floor 0.
				final int local_floor = attr.optInt(2);
				holder.link_tv.setText(text1);
				holder.link_ll.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								TopicDetailActivity.class);
						intent.putExtra("tid", local_tid);
						intent.putExtra("floor", local_floor);
						intent.putExtra("ref", "contentLink");
						mContext.startActivity(intent);
					}
				});
			} else if ("6".equals(typeid)) {
				final String wtext = attr.optString(0);
				final String wurl = attr.optString(1);
				holder.link_ll.setVisibility(View.VISIBLE);
				holder.link_tv.setText(wtext);
				holder.link_ll.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("url", wurl);
						intent.setClass(mContext, SignInWebActivity.class);
						mContext.startActivity(intent);
					
					}
				});

			}else if("11".equals(typeid)){
				final String mallTitle = attr.optString(0);
				final String mallValue = attr.optString(1);
				holder.link_ll.setVisibility(View.VISIBLE);
				commonP();
				holder.link_tv.setText(mallTitle);
				holder.link_ll.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						common();
						// mallValue has the form type[:id]; "4:1234" opens GoodsDetailActivity
						// with goodsId "1234", while "1" alone gives an empty id. Type 3 opens
						// MallMainActivity with tabType 1, and unknown types open nothing and skip
						// the second tracking call.
						if (mallValue != null && !"".equals(mallValue)) {
							String[] array_url = mallValue.split(":");
							// 值可能不带 id 部分
							String id = array_url.length > 1 ? array_url[1] : "";
							if ("1".equals(array_url[0])) {
								Intent intent = new Intent();
								intent.setClass(mContext, MallMainActivity.class);
								mContext.startActivity(intent);
								common("0","");
							} else if ("2".equals(array_url[0])) {
								Intent intent = new Intent();
								intent.setClass(mContext, MallSpecialStore.class);
								intent.putExtra("special_id", id);
								mContext.startActivity(intent);
								common("0","");
							} else if ("3".equals(array_url[0])) {
								Intent intent = new Intent(mContext,MallMainActivity.class);
								intent.putExtra("tabType", 1);
								mContext.startActivity(intent);
								common("0","");
							} else if ("4".equals(array_url[0])) {
								// 商品
								Intent intent = new Intent();
								intent.setClass(mContext, GoodsDetailActivity.class);
								intent.putExtra("goodsId", id);
								intent.putExtra("mallrefer", "topic");
								mContext.startActivity(intent);
								// Only the goods branch reports type "1" with the real id; every
								// other branch reports "0" with an empty id.
								common("1",id);
								
							} else if ("5".equals(array_url[0])) {
								// 特惠
								Intent intent = new Intent();
								intent.setClass(mContext, SpecialListActivity.class);
								intent.putExtra("id", id);
								intent.putExtra("mallrefer", "topic");
								mContext.startActivity(intent);
								common("0","");
							} else if ("6".equals(array_url[0])) {
								// 秒杀
								Intent intent = new Intent();
								intent.setClass(mContext, SecKillListActivity.class);
								intent.putExtra("id", id);
								intent.putExtra("mallrefer", "topic");
								mContext.startActivity(intent);
								common("0","");
							}
						}
					}
				});
			}
			
				else {
				holder.link_ll.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		/** 处理评论按钮 */
		holder.comment_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.commentToFloor(cid, floor);
			}
		});
		holder.comment_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.commentToFloor(cid, floor);
			}
		});
		if (isComment) {
			holder.comment_tv.setVisibility(View.VISIBLE);
			holder.comment_iv.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the space the buttons take, so the row layout does not shift when
			// replies are turned off.
			holder.comment_tv.setVisibility(View.INVISIBLE);
			holder.comment_iv.setVisibility(View.INVISIBLE);
		}
		/** 设置长按监听 */
		holder.content_tv
				.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenuInfo menuInfo) {
						menu.add(
								0,
								0,
								0,
								"复制")
								.setOnMenuItemClickListener(
										new OnMenuItemClickListener() {
											@SuppressLint("NewApi")
											@Override
											public boolean onMenuItemClick(
													MenuItem item) {
												try {
													ClipboardManager cbm = (ClipboardManager) mContext
															.getSystemService(Context.CLIPBOARD_SERVICE);
													// The text is read by position when the item is
													// clicked, not from the comment captured at bind
													// time. Any exception shows the "copy failed" toast
													// instead of the "copied" one.
													cbm.setText(commentList
															.get(position)
															.getContent());
													Toast.makeText(
															mContext,
															"已经拷贝到剪切板",
															Toast.LENGTH_SHORT)
															.show();
												} catch (Exception e) {
													e.printStackTrace();
													Toast.makeText(
															mContext,
															"拷贝失败",
															Toast.LENGTH_SHORT)
															.show();
												}
												return true;
											}
										});
						menu.add(
								0,
								0,
								0,
								"分享")
								.setOnMenuItemClickListener(
										new OnMenuItemClickListener() {
											@Override
											public boolean onMenuItemClick(
													MenuItem item) {
												// String.valueOf turns null content into the text
												// "null" before sharing.
												String desc = String
														.valueOf(commentList
																.get(position)
																.getContent());
												String long_click_pic = commentList
														.get(position)
														.getPicture();
												String share_floor = commentList
														.get(position)
														.getFloornum();
												String share_cid = commentList
														.get(position).getId();
												mActivity.shareToFriends(desc,
														long_click_pic,
														share_floor, share_cid);
												return true;
											}
										});
						menu.add(
								0,
								0,
								0,
								"标记")
								.setOnMenuItemClickListener(
										new OnMenuItemClickListener() {
											@Override
											public boolean onMenuItemClick(
													MenuItem item) {
												// The cid comes from the comment captured at bind
												// time, but the floor is read from the list by
												// position at click time.
												String cid = topicComment
														.getId();
												String floor = commentList.get(
														position).getFloornum();
												mActivity.markTopic(cid, floor);
												return true;
											}
										});
						menu.add(
								0,
								0,
								0,
								"举报")
								.setOnMenuItemClickListener(
										new OnMenuItemClickListener() {
											@Override
											public boolean onMenuItemClick(
													MenuItem item) {
												String cid = topicComment
														.getId();
												String floor = commentList.get(
														position).getFloornum();
												mActivity.report(cid, floor);
												return true;
											}
										});
					}
				});
		// The divider is hidden only under the last row and shown again on every other row, so a
		// recycled last row does not keep it hidden.
		if (position == commentList.size() - 1) {
			holder.slip_view.setVisibility(View.INVISIBLE);
		}else{
			holder.slip_view.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		@ViewInject(R.id.face_iv)
		private ImageView face_iv;
		@ViewInject(R.id.pic_iv)
		private TopicImageView pic_iv;
		@ViewInject(R.id.item_rl)
		private RelativeLayout item_rl;
		@ViewInject(R.id.nickname_tv)
		private TextView nickname_tv;
		@ViewInject(R.id.floor_tv)
		private TextView floor_tv;
		@ViewInject(R.id.lou_img)
		private ImageView lou_img;
		@ViewInject(R.id.preg_tv)
		private TextView preg_tv;
		@ViewInject(R.id.content_tv)
		private Emoji content_tv;
		@ViewInject(R.id.time_tv)
		private TextView time_tv;
		@ViewInject(R.id.quote_rl)
		private RelativeLayout quote_rl;
		@ViewInject(R.id.quote_nickname_tv)
		private TextView quote_nickname_tv;
		@ViewInject(R.id.quote_floor_tv)
		private TextView quote_floor_tv;
		@ViewInject(R.id.quote_content_tv)
		private Emoji quote_content_tv;
		@ViewInject(R.id.link_ll)
		private LinearLayout link_ll;
		@ViewInject(R.id.link_tv)
		private TextView link_tv;
		@ViewInject(R.id.comment_tv)
		private TextView comment_tv;
		@ViewInject(R.id.auth_iv)
		private ImageView auth_iv;
		@ViewInject(R.id.city_iv)
		private ImageView city_iv;
		@ViewInject(com.lanravo.MaMaMall.R.id.city_tv)
		private TextView city_tv;
		@ViewInject(R.id.comment_iv)
		private ImageView comment_iv;
		@ViewInject(com.lanravo.MaMaMall.R.id.slip_view)
		private View slip_view;
	}
}
