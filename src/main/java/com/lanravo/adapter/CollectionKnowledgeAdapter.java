/*
 * Shows saved knowledge entries as rows of image and title, each entry a string map read by the
 * keys picture, title and id. getView reuses recycled rows through a ViewHolder kept in the view
 * tag, fills them, and binds two listeners. A tap opens the detail activity for the entry's id and
 * logs an analytics event. A long press offers a single delete item that hands the row position to
 * the owning fragment's delectPregHot.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.pregnancypartner.PrenatalStoryOrLnowledgeDetialActivity;
import com.prirerix.home.utils.PregHomeTools;
import com.prirerix.home.utils.PregImageOption;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.fragment.CollectionPrenatalEducationKnowledgeFragment;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收藏知识列表适配器
 */
@SuppressWarnings("unchecked")
public class CollectionKnowledgeAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Held by reference, not copied, so entries the caller adds or removes show up on the next
	 * getCount and getView calls.
	 */
	private ArrayList<HashMap<String, String>> dataList;
	private Context mContext;
	private CollectionPrenatalEducationKnowledgeFragment fragment;

	public CollectionKnowledgeAdapter(
			ArrayList<HashMap<String, String>> dataList, Context mContext,
			CollectionPrenatalEducationKnowledgeFragment fragment) {
		this.dataList = dataList;
		this.mContext = mContext;
		this.fragment = fragment;
		mInflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so it is not stable across removals: after deleting row 2,
		// the entry that was row 3 reports id 2.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflate and look up child views only when no recycled row is offered; a reused row
		// already carries its ViewHolder in the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.collection_knowledge_list_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(
				dataList.get(position).get("picture"), viewHolder.imageIV,
				PregImageOption.defaultBgOptions);
		viewHolder.titleTV.setText(dataList.get(position).get("title"));

		// A new listener is set on every bind, replacing the one from the row's previous position;
		// the captured final position is why a tap opens the entry now shown.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("id", dataList.get(position).get("id"));
				intent.putExtra("flag", 1);
				intent.setClass(mContext, PrenatalStoryOrLnowledgeDetialActivity.class);
				mContext.startActivity(intent);

				String toKey, eventId;
				// The pregnancy state picks both the analytics key and the event id; in either
				// case that key is logged with the value 3.
				if (PregHomeTools.isStateOfPregnancy(mContext)) {// 怀孕
					toKey = "toTJZS";
					eventId = "YQ10045";
				} else {// 宝宝
					toKey = "toZJZS";
					eventId = "YQ10049";
				}
				HashMap<String, String> umengMap = new HashMap<String, String>();
				umengMap.put(toKey, "3");
				MobclickAgent.onEvent(mContext, eventId, umengMap);
			}
		});

		convertView
				.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {

					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenuInfo menuInfo) {
						menu.add(0, 0, 0, "删除").setOnMenuItemClickListener(
								new OnMenuItemClickListener() {

									@Override
									public boolean onMenuItemClick(MenuItem item) {
										// Only the position is passed, so the fragment has to
										// resolve it against the same list this adapter reads.
										fragment.delectPregHot(position);
										return true;
									}
								});
					}
				});

		return convertView;
	}

	class ViewHolder {
		TextView titleTV;
		ImageView imageIV;

		public ViewHolder(View view) {
			titleTV = (TextView) view.findViewById(com.lanravo.R.id.title_tv);
			imageIV = (ImageView) view.findViewById(com.lanravo.R.id.image_iv);
		}
	}

}
