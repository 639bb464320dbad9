/*
 * Constructor-only subclass; rows come from the shared static HotTopicHolder.handleView.
 */
package com.prirerix.home.main.newhome.viewholder;

import android.view.View;

/**
 * 新首页热门内容（两张图文）：一条内容的标题与简介，带链接时可点开（见 HotTopicHolder.handleView）。
 */
public class HotTopicType4Holder extends HotTopicHolder {

	public HotTopicType4Holder(View view) {
		super(view);
	}
}
