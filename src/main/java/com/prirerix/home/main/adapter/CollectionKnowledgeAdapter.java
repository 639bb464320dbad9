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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.pregnancypartner.PrenatalStoryOrLnowledgeDetialActivity;
import com.prirerix.home.entity.PregFavorateItem;
import com.prirerix.home.utils.PregImageOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的知识/胎教：图与标题，点开详情。
 */
public class CollectionKnowledgeAdapter extends BaseAdapter {

	private final Context mContext;
	private final ArrayList<PregFavorateItem> list = new ArrayList<>();

	public CollectionKnowledgeAdapter(Context context, Fragment fragment, List<PregFavorateItem> data) {
		this.mContext = context;
		if (data != null) {
			list.addAll(data);
		}
	}

	public ArrayList<PregFavorateItem> getPregFavorateItemList() {
		return list;
	}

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
		if (image != null) {
			ImageLoader.getInstance().displayImage(item.picture, image, PregImageOption.defaultBgOptions);
		}
		if (title != null) {
			title.setText(item.title);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PrenatalStoryOrLnowledgeDetialActivity.class);
				intent.putExtra("id", item.id);
				intent.putExtra("flag", 1);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
}
