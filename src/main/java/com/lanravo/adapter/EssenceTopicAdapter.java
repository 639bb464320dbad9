/*
 * Feeds a list of essence topics. addList appends each page of data to mDataList, and getView
 * reuses one inflated row layout per position. Each row shows the title, a line with the nickname
 * and reply count, and an optional picture. Tapping a row opens that topic's detail page; if the
 * adapter was built with isFromTopic and an Activity context, it also finishes that activity.
 */
package com.lanravo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;
import com.lanravo.base.domain.DataEssenceTopic.EssenceTopic;
import com.lanravo.pregnancypartner.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 精华帖子列表，点击进入话题详情；从话题详情打开时（isFromTopic）进入后关闭本页
 */
public class EssenceTopicAdapter extends BaseAdapter {
	/**
	 * Public and only ever appended to here; getCount and getView read it directly.
	 */
	public ArrayList<EssenceTopic> mDataList = new ArrayList<EssenceTopic>();
	private Context mContext;
	private boolean isFromTopic;

	public EssenceTopicAdapter(Context context, boolean isFromTopic) {
		mContext = context;
		this.isFromTopic = isFromTopic;
	}

	/**
	 * A null list adds no rows but still refreshes the view.
	 */
	public void addList(List<EssenceTopic> list) {
		if (list != null) {
			mDataList.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with the parent for its layout params but not attached, since the list
			// attaches returned rows itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.base_b_essence_topic_item, parent, false);
		}
		// Every field is rebound on each call because convertView may still show another topic. A
		// null nickname becomes empty text and null comments become "0", which gives "  0回复".
		final EssenceTopic topic = mDataList.get(position);
		((TextView) convertView.findViewById(R.id.essence_topic_title)).setText(topic.title);
		((TextView) convertView.findViewById(R.id.essence_topic_info)).setText(
				(topic.nickname == null ? "" : topic.nickname) + "  " + (topic.comments == null ? "0" : topic.comments) + "回复");
		ImageView pic = (ImageView) convertView.findViewById(R.id.essence_topic_pic);
		// A reused row may carry a hidden or visible picture from before, so both branches set the
		// visibility explicitly.
		if (topic.picture != null && topic.picture.length() > 0) {
			pic.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(topic.picture, pic);
		} else {
			pic.setVisibility(View.GONE);
		}
		// A new listener on each bind captures this row's topic, so a reused view never opens the
		// topic it showed earlier.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TopicDetailActivity.startTopicDetailAct(mContext, topic.id, 0);
				// Finishing the host after starting the new page keeps it from staying beneath the
				// opened topic.
				if (isFromTopic && mContext instanceof Activity) {
					((Activity) mContext).finish();
				}
			}
		});
		return convertView;
	}
}
