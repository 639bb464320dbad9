/*
 * Binds a list of TopicList records to rows of a topic feed. Each row shows the author's face, an
 * auth badge, an emoji-capable title with an optional leading icon, the nickname, a relative time,
 * the comment count and an optional thumbnail. getView reuses row views through a ViewHolder kept
 * as the row's tag, and a shared ImageLoader fetches images asynchronously. Tapping the face opens
 * UserDetailAct for the author's uid. Tapping the row logs analytics events and opens
 * TopicDetailActivity for the topic's tid.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.entity.TopicList;
import com.lanravo.pregnancypartner.R;
import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;
import com.lanravo.pregnancypartner.UserDetailAct;
import com.lanravo.utils.Tools;
import com.lanravo.widget.Emoji;
import com.lanravo.widget.PictureImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class TopicListAdapter extends BaseAdapter {
	
	private ArrayList<TopicList> topicList;
	
	private BitmapUtils bitmapUtils;
	
	private Context mContext;
	
	private BitmapDisplayConfig bitmapDisplayConfig;
	
	private LayoutInflater mInflater;
	
	/**
	 * Process-wide ImageLoader instance; both the face image and the title icon are loaded through
	 * it.
	 */
	private ImageLoader imageLoader=ImageLoader.getInstance();
	
	public TopicListAdapter(Context mContext,ArrayList<TopicList> mList,BitmapUtils bitmapUtils) {
		this.mContext=mContext;
		topicList=mList;
		this.bitmapUtils=bitmapUtils;
		mInflater=LayoutInflater.from(mContext);
		
		bitmapDisplayConfig=new BitmapDisplayConfig();
    	bitmapDisplayConfig.setLoadFailedDrawable(mContext.getResources().getDrawable(R.drawable.default_face));
    	bitmapDisplayConfig.setLoadingDrawable(mContext.getResources().getDrawable(R.drawable.default_face));
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so no position is ever bound.
		return topicList==null?0:topicList.size();
	}

	@Override
	public Object getItem(int position) {
		return topicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// A null convertView means a fresh row: inflate it, bind the annotated ViewHolder fields
		// and keep the holder as the tag so that recycled calls skip the lookups.
		if (convertView == null) {
			holder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.bang_topic_list_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		final TopicList topic=topicList.get(position);
		final String face=topic.getFace();
		// Uses the options field, which shows default_face while loading, on an empty URI or on
		// failure, and caches in memory and on disk.
		imageLoader.displayImage(face, holder.face_iv, options);
		final String authType=topicList.get(position).getAuthtype();
		Tools.setAuthBackground(holder.auth_iv, authType);
		String title=topic.getTitle();
		final String uid=topic.getUid();
		final String preImage = topic.getPreimage();
		
		// Listeners are set again on every bind, so a recycled row always opens the uid of the
		// topic now at this position.
		holder.face_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(mContext, UserDetailAct.class);
				intent.putExtra("uid", uid);
				mContext.startActivity(intent);
			}
		});
		
		holder.title_tv.setEmojiText(title);
		// The tag records which preImage this row currently wants. The async callback below
		// compares against it, because by the time the icon arrives the row may have been recycled
		// for another topic.
		holder.title_tv.setTag(R.id.title_tv, preImage);
		if (!TextUtils.isEmpty(preImage)) {
			holder.title_tv.setMaxLines(1);
			// Clears any icon left by the row's previous topic until the new one finishes loading.
			holder.title_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			final ViewHolder holder1 = holder;
			ImageLoadingListener listener = new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}
				
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				}
				
				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					// Applies the icon only if the row's tag still equals this request's preImage;
					// for example, a row rebound from preImage "a" to "b" ignores the late bitmap
					// for "a".
					if (holder1.title_tv != null && preImage.equals(holder1.title_tv.getTag(R.id.title_tv))) {
						holder1.title_tv.setCompoundDrawablePadding(3);
						holder1.title_tv.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(mContext.getResources(), arg2), null, null, null);
					}
				}
				
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
				}
			};
			// The icon path is built from a fixed base plus preImage and ".png", and the bitmap
			// goes to the listener rather than straight into a view.
			imageLoader.loadImage("http://s01.cdn.example/static/lmb/images/app/"+preImage+".png", listener);
		} else {
			// Without a preImage the title may use up to three lines, and the icon and its padding
			// are reset.
			if (holder.title_tv != null) {
				holder.title_tv.setMaxLines(3);
				holder.title_tv.setCompoundDrawablePadding(0);
				holder.title_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
		}
		holder.nickname_tv.setText(topic.getNickname());
		holder.time_tv.setText(Tools.calculateBeforeDay(topic.getDateline()));
		holder.comment_tv.setText(topic.getComments());
		
		String thumb = topic.getThumb();
		// A non-empty thumb shows the picture view with that URL; otherwise the view is removed
		// from layout with GONE.
		if (!"".equals(thumb) && thumb.length()>0) {
			holder.pic_iv.setVisibility(View.VISIBLE);
			holder.pic_iv.setUrl(thumb);
		}else {
			holder.pic_iv.setVisibility(View.GONE);
		}
		
		final String tid = topic.getTid();
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts from the user info map for analytics, drops four keys and adds toTopic=1
				// before sending the event.
				HashMap<String,String> map = Tools.getUserInfoForUM(mContext);
				map.remove("login");
				map.remove("nick");
				map.remove("head");
				map.remove("city");
				map.put("toTopic", "1");
				MobclickAgent.onEvent(mContext, "YQ10005",map);
				// The data string joins tid with fixed parts; for example, tid "88" gives
				// "88|0||4".
				com.lanravo.utils.Tools.collectStringData(mContext, "20005", tid+"|0||4");
				
				Intent intent=new Intent();
				intent.setClass(mContext, TopicDetailActivity.class);
				intent.putExtra("tid", tid);
				intent.putExtra("commId", 13);
				mContext.startActivity(intent);
				com.lanravo.utils.Tools.collectNumberData(mContext, "20014", "16");
			}
		});
		
		return convertView;
	}
	
	private class ViewHolder{
		@ViewInject(R.id.face_iv)
		ImageView face_iv;
		@ViewInject(R.id.auth_iv)
		ImageView auth_iv;
		@ViewInject(R.id.title_tv)
		Emoji title_tv;
		@ViewInject(R.id.nickname_tv)
		TextView nickname_tv;
		@ViewInject(R.id.time_tv)
		TextView time_tv;
		@ViewInject(R.id.comment_tv)
		TextView comment_tv;
		@ViewInject(R.id.pic_iv)
		PictureImageView pic_iv;
		
	}
	DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_face) // resource or drawable
	.showImageForEmptyUri(R.drawable.default_face) // resource or drawable
	.showImageOnFail(R.drawable.default_face) // resource or drawable
	.cacheOnDisk(true).cacheInMemory(true).build();

}
