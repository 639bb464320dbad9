/*
 * An ImageView for pictures in post floors that loads its image through the shared Universal Image
 * Loader. Only setUrl acts on the view, and isComment is a plain flag that the caller sets and
 * reads.
 */
package com.lanravo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.entity.TopicComment;

import org.json.JSONArray;

/**
 * 帖子楼层里的图片（点赞数、类型、属性、所在楼层由调用方传入，显示时只用图片地址）
 */
public class TopicImageView extends ImageView {

	/** 是否是回复里的图片 */
	public boolean isComment;

	public TopicImageView(Context context) {
		super(context);
	}

	public TopicImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLikeNum(String likeNum) {
	}

	public void setTypeid(Integer typeid) {
	}

	public void setAttr(JSONArray attr) {
	}

	public void setUrl(String url, String bid, String tid, String cid, String floor, TopicComment topicComment) {
		// Skips loading for a null or empty url or before the loader is initialized; in those
		// cases the view keeps whatever image it already had.
		if (url != null && url.length() > 0 && ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(url, this);
		}
	}
}
