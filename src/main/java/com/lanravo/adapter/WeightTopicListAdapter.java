/*
 * Shows hot topics as list rows with an avatar, nickname, time, reply count, emoji-aware content,
 * an optional picture and a title led by badge icons. Items come from the constructor list; addAll
 * appends to it and addAllAfterClear replaces its contents, and both end in notifyDataSetChanged.
 * Images load through the shared Universal Image Loader instance with two option sets built once
 * in the constructor. Tapping a row opens the detail screen for that topic's id.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lanravo.entity.WeightHotTopicList;
import com.lanravo.utils.Tools;
import com.lanravo.pregnancypartner.R;
import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;
import com.lanravo.widget.Emoji;
import com.lanravo.widget.TextViewIcon;

import java.util.ArrayList;
import java.util.List;

public class WeightTopicListAdapter extends BaseAdapter{
	private Context context;
	/**
	 * May be null if the constructor receives null; getCount then reports 0, and addAll creates a
	 * new list.
	 */
	private List<WeightHotTopicList> topicList;

	private	ImageLoader imageLoader;
	private DisplayImageOptions options_565;
	private DisplayImageOptions options_head_565;

	public WeightTopicListAdapter(Context context, ArrayList<WeightHotTopicList> topicList) {
		super();
		this.context = context;
		// The caller's list is stored, not copied, so addAll and addAllAfterClear change that same
		// list.
		this.topicList = topicList;
		initImageLoader();
	}

	/**
	 * Both option sets show default_pic while loading, for empty URIs and on failure, cache in
	 * memory and on disk, and decode as RGB_565. The picture options also stretch exactly, honour
	 * EXIF data and reset the view before loading, with a corner radius of 8; the avatar options
	 * use a radius of 360.
	 */
	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		DisplayImageOptions.Builder builder_565 = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_pic)
		.showImageForEmptyUri(R.drawable.default_pic)
		.showImageOnFail(R.drawable.default_pic)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.resetViewBeforeLoading(true).displayer(new RoundedBitmapDisplayer(8));
		options_565 = builder_565.build();
		
		DisplayImageOptions.Builder builder_head_565 = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_pic)
		.showImageForEmptyUri(R.drawable.default_pic)
		.showImageOnFail(R.drawable.default_pic)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(360));
		options_head_565 = builder_head_565.build();
	}

	public void addAll(List<WeightHotTopicList> topicList) {
		if (topicList != null) {
			if (this.topicList == null) {
				this.topicList = new ArrayList<WeightHotTopicList>();
			}
			this.topicList.addAll(topicList);
			notifyDataSetChanged();
		}
	}

	/**
	 * Clearing happens only for a non-null argument, and the adding is then left to addAll, so
	 * null leaves the old items in place.
	 */
	public void addAllAfterClear(List<WeightHotTopicList> topicList) {
		if (topicList != null) {
			if (this.topicList != null) {
				this.topicList.clear();
			}
			addAll(topicList);
		}
	}
	
	@Override
	public int getCount() {
		return topicList==null?0:topicList.size();
	}

	@Override
	public WeightHotTopicList getItem(int position) {
		return topicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids can't tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.topic_list_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final WeightHotTopicList topicItem = topicList.get(position);
		viewHolder.tvTopicContent.setEmojiText(topicItem.content);
		viewHolder.tvTopicName.setText(topicItem.nickname);
		viewHolder.tvReplyTime.setText(topicItem.datetime_format);
		viewHolder.tvReplyNum.setText(topicItem.comments+" 回复");
		// The avatar is always requested, even when user_face is empty; the options then show
		// default_pic.
		imageLoader.displayImage(topicItem.user_face, viewHolder.ivTopicHead,options_head_565);
		if (Tools.isEmpty(topicItem.thumb)) {//图片为空则隐藏
			viewHolder.ivTopicPic.setVisibility(View.GONE);
		}else {
			viewHolder.ivTopicPic.setVisibility(View.VISIBLE);
			imageLoader.displayImage(topicItem.thumb, viewHolder.ivTopicPic,options_565);
		}
		// Badge drawables from getTagDrawableIdList are passed with the title so the icons are
		// drawn with the text.
		viewHolder.tvTopicTitle.setLocalIconText(topicItem.title, 0, getTagDrawableIdList(topicItem));
		// The id goes into a final local for the listener. Because setOnClickListener replaces any
		// earlier listener, a recycled row opens the topic it is bound to now.
		final String tid = topicItem.id;
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TopicDetailActivity.startTopicDetailAct(context, tid, 0);
			}
		});
		return convertView;
	}
	
	/**
	 * Each flag equal to 1 adds a badge, in the fixed order recommend, essence, best, solve. For
	 * example, is_essence=1 and is_solve=1 give [essence, solve]. Any other value adds nothing,
	 * and an empty list means no badges.
	 */
	public List<Integer> getTagDrawableIdList(WeightHotTopicList topicItem) {
		List<Integer> drawIdList = new ArrayList<Integer>();
		if (1 == topicItem.is_recommend) {
			drawIdList.add(R.drawable.weight_topic_recommend);
		}
		if (1 == topicItem.is_essence) {
			drawIdList.add(R.drawable.weight_topic_essence);
		}
		if (1 == topicItem.is_best) {
			drawIdList.add(R.drawable.weight_topic_excellent);
		}
		if (1 == topicItem.is_solve) {
			drawIdList.add(R.drawable.topic_solve_icon);
		}
		return drawIdList;
	}
	
	/**
	 * Looks up each row view once by id, so getView avoids calling findViewById on recycled rows.
	 */
	public class ViewHolder{
		private TextView tvTopicName;
		private TextView tvReplyTime;
		private TextView tvReplyNum;
		private TextViewIcon tvTopicTitle;
		private Emoji tvTopicContent;
		private ImageView ivTopicHead;
		private ImageView ivTopicPic;
		
		public ViewHolder(View view) {
			tvTopicTitle = (TextViewIcon) view.findViewById(R.id.tv_topic_title);
			tvTopicName = (TextView) view.findViewById(R.id.tv_topic_nickname);
			tvReplyTime = (TextView) view.findViewById(R.id.tv_topic_reply_time);
			tvReplyNum = (TextView) view.findViewById(R.id.tv_topic_reply_num);
			tvTopicContent = (Emoji) view.findViewById(R.id.tv_topic_content);
			ivTopicPic = (ImageView) view.findViewById(R.id.iv_topic_pic);
			ivTopicHead = (ImageView) view.findViewById(R.id.iv_topic_head);
		}
	}

}
