/*
 * Constructor-only subclass; rows come from the shared static HotTopicHolder.handleView.
 */
package com.prirerix.home.main.newhome.viewholder;

import android.view.View;

/**
 * 新首页热门内容（爆文首条）：一条内容的标题与简介，带链接时可点开（见 HotTopicHolder.handleView）。
 */
public class HotTopicType2Holder extends HotTopicHolder {

	public HotTopicType2Holder(View view) {
		super(view);
	}
}
