/*
 * Reuses the knowledge list binding unchanged and only swaps in the story grid item layout, whose
 * title and image views have their own ids.
 */
package com.lanravo.adapter;

import android.content.Context;

import com.lanravo.pregnancypartner.R;

import java.util.HashMap;
import java.util.List;

/**
 * 胎教故事列表：每项为接口返回的 map（picture 图片，title 标题），条目为故事格子
 */
public class PrenatalStoryAdapter extends PrenatalKonwledgeAdapter {

	public PrenatalStoryAdapter(Context context, List<HashMap<String, String>> list) {
		super(context, list, R.layout.collection_story_gridview_item, R.id.title_tv, R.id.image_iv);
	}
}
