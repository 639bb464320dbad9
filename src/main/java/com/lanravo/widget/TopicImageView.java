package com.lanravo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.entity.TopicComment;

import org.json.JSONArray;

/**
 * 帖子楼层里的图片：记录所在帖子/楼层，显示图片
 */
public class TopicImageView extends ImageView {

	/** 是否是回复里的图片 */
	public boolean isComment;
	private String likeNum;
	private Integer typeid;
	private JSONArray attr;
	private String url;
	private String bid;
	private String tid;
	private String cid;
	private String floor;
	private TopicComment topicComment;

	public TopicImageView(Context context) {
		super(context);
	}

	public TopicImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLikeNum(String likeNum) {
		this.likeNum = likeNum;
	}

	public void setTypeid(Integer typeid) {
		this.typeid = typeid;
	}

	public void setAttr(JSONArray attr) {
		this.attr = attr;
	}

	public void setUrl(String url, String bid, String tid, String cid, String floor, TopicComment topicComment) {
		this.url = url;
		this.bid = bid;
		this.tid = tid;
		this.cid = cid;
		this.floor = floor;
		this.topicComment = topicComment;
		if (url != null && url.length() > 0 && ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(url, this);
		}
	}
}
