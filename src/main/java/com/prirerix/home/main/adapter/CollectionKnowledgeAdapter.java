/*
 * List adapter over its own copy of favorite items. Each row shows the picture and title, and a
 * click routes by fav_type: "14" to recipes, "15" to an expert page, "16" or "17" to the video
 * player through the app manager. Any other type opens the story/knowledge detail activity.
 */
package com.prirerix.home.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.base.AppManagerWrapper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.pregnancypartner.PrenatalStoryOrLnowledgeDetialActivity;
import com.prirerix.home.entity.PregFavorateItem;
import com.prirerix.home.utils.PregImageOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的知识/胎教：图与标题，按收藏类型（fav_type）点开知识、故事、食谱、专家或视频。
 */
public class CollectionKnowledgeAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * The caller's items are copied into this list, so later changes to the caller's list do not
	 * reach the adapter; getPregFavorateItemList returns this internal list itself.
	 */
	private final ArrayList<PregFavorateItem> list = new ArrayList<>();

	/**
	 * The fragment argument is not stored or used.
	 */
	public CollectionKnowledgeAdapter(Context context, Fragment fragment, List<PregFavorateItem> data) {
		this.mContext = context;
		if (data != null) {
			list.addAll(data);
		}
	}

	public ArrayList<PregFavorateItem> getPregFavorateItemList() {
		return list;
	}

	/**
	 * Does not call notifyDataSetChanged; the following addData call does, which refreshes the
	 * view.
	 */
	public void clearData() {
		list.clear();
	}

	public void addData(List<PregFavorateItem> data) {
		if (data != null) {
			list.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PregFavorateItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(com.lanravo.R.layout.collection_knowledge_list_item, parent, false);
		}
		final PregFavorateItem item = getItem(position);
		ImageView image = (ImageView) convertView.findViewById(com.lanravo.R.id.image_iv);
		TextView title = (TextView) convertView.findViewById(com.lanravo.R.id.title_tv);
		// The null checks let a row layout lack either view without failing.
		if (image != null) {
			ImageLoader.getInstance().displayImage(item.picture, image, PregImageOption.defaultBgOptions);
		}
		if (title != null) {
			title.setText(item.title);
		}
		// A new listener is set on every bind, so a recycled row opens the item now at its
		// position, not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// fav_type is compared as a string, so a null fav_type matches no branch and falls
				// through to the detail activity.
				if ("14".equals(item.fav_type)) {
					AppManagerWrapper.getInstance().getAppManger().startRecipesDetailAct(mContext, item.id);
				} else if ("15".equals(item.fav_type)) {
					AppManagerWrapper.getInstance().getAppManger().startExpertIntroductionAct(mContext, item.id);
				} else if ("16".equals(item.fav_type) || "17".equals(item.fav_type)) {
					AppManagerWrapper.getInstance().getAppManger().startVideoPlayerAct(mContext, item.id);
				} else {
					Intent intent = new Intent(mContext, PrenatalStoryOrLnowledgeDetialActivity.class);
					intent.putExtra("id", item.id);
					// Example: fav_type "13" gives flag 2, and "12" gives flag 1.
					intent.putExtra("flag", "11".equals(item.fav_type) || "13".equals(item.fav_type) ? 2 : 1); // 故事 2，知识 1（同详情页的 getBbType）
					mContext.startActivity(intent);
				}
			}
		});
		return convertView;
	}
}
