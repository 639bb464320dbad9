/*
 * Backs a list of saved items whose rows may be expert introductions, recipes or hot pregnancy
 * topics, all drawn in one collection_preg_knowledge_list_item layout. getView checks each
 * element's runtime type to choose which fields fill the title, content and image, and which
 * detail screen a tap opens. Two of the three types also log a MobclickAgent event on tap. A
 * long-press context menu offers a single delete entry that hands the row position back to the
 * fragment given to the constructor. Each constructor stores only its own fragment type, so the
 * list is expected to hold only items matching that fragment.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.pregnancypartner.ExpertIntroductionAct;
import com.lanravo.pregnancypartner.PregHotDetailAct;
import com.lanravo.pregnancypartner.RecipesDetailAct;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.entity.CollectionExpertIntroduction;
import com.lanravo.entity.CollectionPregHot;
import com.lanravo.entity.CollectionRecipes;
import com.lanravo.fragment.CollectionExpertIntroductionFragment;
import com.lanravo.fragment.CollectionPregHotFragment;
import com.lanravo.fragment.CollectionRecipesFragment;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CollectionPregKnowledgeAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Elements are plain Objects. Only the three collection entity types get text, an image or a
	 * click action set in getView.
	 */
	private ArrayList<Object> dataList;
	/**
	 * Only one of these three fields is set, by whichever constructor was used; the other two stay
	 * null.
	 */
	private CollectionPregHotFragment fragment0;
	private CollectionExpertIntroductionFragment fragment1;
	private CollectionRecipesFragment fragment2;

	public CollectionPregKnowledgeAdapter(ArrayList<Object> dataList,
			Context context, CollectionPregHotFragment fragment0) {
		mContext = context;
		this.dataList = dataList;
		this.fragment0 = fragment0;
		mInflater = LayoutInflater.from(context);
	}

	public CollectionPregKnowledgeAdapter(ArrayList<Object> dataList,
			Context context, CollectionExpertIntroductionFragment fragment1) {
		mContext = context;
		this.dataList = dataList;
		this.fragment1 = fragment1;
		mInflater = LayoutInflater.from(context);
	}
	
	public CollectionPregKnowledgeAdapter(ArrayList<Object> dataList,
			Context context, CollectionRecipesFragment fragment2) {
		mContext = context;
		this.dataList = dataList;
		this.fragment2 = fragment2;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.collection_preg_knowledge_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Object object = dataList.get(position);
		// Uses the shared ImageLoader singleton with its default display options, since the
		// platform BaseAdapter extended here supplies no loader.
		ImageLoader imageLoader = ImageLoader.getInstance();
		// An expert introduction shows its title and digest. A tap sends event YQ10040 with toZJDD
		// set to 4, then opens ExpertIntroductionAct with the item id.
		if (object instanceof CollectionExpertIntroduction) {
			final CollectionExpertIntroduction mExpertIntroduction = (CollectionExpertIntroduction) object;
			holder.titleTV.setText(mExpertIntroduction.getTitle());
			holder.contentTV.setText(mExpertIntroduction.getDigest());
			imageLoader.displayImage(mExpertIntroduction.getEpic(),
					holder.imageIV);
			final String id = mExpertIntroduction.getId();
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("toZJDD", "4");
					MobclickAgent.onEvent(mContext, "YQ10040", map);
					Intent intent = new Intent();
					intent.setClass(mContext, ExpertIntroductionAct.class);
					intent.putExtra("id", id);
					mContext.startActivity(intent);
				}

			});
		} else if (object instanceof CollectionRecipes) {
			// A recipe shows its title and short description and opens RecipesDetailAct with its
			// id under the "id" extra; no analytics event is sent.
			final CollectionRecipes mRecipes = (CollectionRecipes) object;
			holder.titleTV.setText(mRecipes.getTitle());
			holder.contentTV.setText(mRecipes.getShortdesc());
			imageLoader.displayImage(mRecipes.getThumb(), holder.imageIV);
			final String id = mRecipes.getId();
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, RecipesDetailAct.class);
					intent.putExtra("id", id);
					mContext.startActivity(intent);
				}

			});
		} else if (object instanceof CollectionPregHot) {
			// A hot topic puts its tag name in the title slot and its title in the content slot.
			// The favid is passed as the "tagid" extra to PregHotDetailAct, and event YQ10016 is
			// sent after the activity starts.
			final CollectionPregHot mPregHot = (CollectionPregHot) object;
			holder.titleTV.setText(mPregHot.getTagname());
			holder.contentTV.setText(mPregHot.getTitle());
			imageLoader.displayImage(mPregHot.getPicture(), holder.imageIV);
			final String id = mPregHot.getFavid();
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, PregHotDetailAct.class);
					intent.putExtra("tagid", id);
					mContext.startActivity(intent);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("toTag", "3");
					MobclickAgent.onEvent(mContext, "YQ10016", map);
				}
			});
		}

		// This listener is rebound on every call so that it captures this bind's object and
		// position. On delete it routes by the item's type to the matching fragment, which must be
		// the one the constructor stored.
		convertView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				MenuItem item = menu.add(0, 0, 0, "删除");
				item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					
					public boolean onMenuItemClick(MenuItem item) {
						if(object instanceof CollectionPregHot) {
							fragment0.delectPregHot(position);
						}
						
						if(object instanceof CollectionExpertIntroduction) {
							fragment1.delectPregHot(position);
						}
						
						if(object instanceof CollectionRecipes) {
							fragment2.delectPregHot(position);
						}
						// Returning true marks the menu click as handled so it is not dispatched
						// further.
						return true;
					}
				});
			}
		});
		
		return convertView;
	}

	/**
	 * Caches the image, title and content views of one row; the same holder serves all three item
	 * types.
	 */
	class ViewHolder {
		TextView titleTV;
		TextView contentTV;
		ImageView imageIV;

		public ViewHolder(View view) {
			this.imageIV = (ImageView) view.findViewById(R.id.img_iv);
			this.titleTV = (TextView) view.findViewById(R.id.title_tv);
			this.contentTV = (TextView) view.findViewById(R.id.content_tv);
		}
	}
}
