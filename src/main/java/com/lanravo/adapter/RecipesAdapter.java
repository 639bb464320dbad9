/*
 * Feeds an expandable list of recipes grouped by week. Each RecipesParent is a group: its
 * getParent_week() labels the header, and its child list supplies the rows. getGroupView picks the
 * header wording from the pregnancy state and the week number. getChildView binds thumbnail, title
 * and short description, and sets a tap that logs an analytics event and opens RecipesDetailAct
 * with the recipe id. Images load through the shared Universal Image Loader instance with the
 * options below.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.entity.RecipesParent;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.RecipesDetailAct;
import com.lanravo.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class RecipesAdapter extends BaseExpandableListAdapter {

	private Context context;
	private ArrayList<RecipesParent> recipes_list;
	private BitmapUtils bitmapUtils;
	private LayoutInflater mInflater;
	/**
	 * Loading, empty-URI and failed images all show default_pic, and loaded images are cached in
	 * memory and on disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.default_pic)
	.showImageForEmptyUri(R.drawable.default_pic)
	.showImageOnFail(R.drawable.default_pic)
	.cacheOnDisk(true)
	.cacheInMemory(true)
	.build();
	public RecipesAdapter(Context ctx, ArrayList<RecipesParent> list,BitmapUtils btu) {
		this.context = ctx;
		this.recipes_list = list;
		this.bitmapUtils = btu;
		mInflater = LayoutInflater.from(ctx);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return recipes_list.get(groupPosition).getChild_list().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are plain positions, consistent with hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.recipes_expandablelistview_child, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.recipes_item_iv);
			holder.type_tv = (TextView) convertView.findViewById(R.id.recipes_type_tv);
			holder.recipes_introduce_tv=(TextView) convertView.findViewById(R.id.recipes_introduce_tv);
			// This id comes from the com.lanravo.MaMaMall R class, so the child layout must
			// contain a view with that id.
			holder.slip_view=convertView.findViewById(com.lanravo.MaMaMall.R.id.slip_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader imageLoader = ImageLoader.getInstance() ;
		imageLoader.displayImage(recipes_list.get(groupPosition).getChild_list().get(childPosition).getThumb(), holder.imageView, options) ;
		holder.type_tv.setText(recipes_list.get(groupPosition).getChild_list().get(childPosition).getTitle());
		holder.recipes_introduce_tv.setText(recipes_list.get(groupPosition).getChild_list().get(childPosition).getShortdesc());
		final String id =recipes_list.get(groupPosition).getChild_list().get(childPosition).getId();
		// slip_view is hidden only under the last child of a group. Both branches set it because a
		// recycled row keeps its old visibility.
		if (childPosition ==  recipes_list.get(groupPosition).getChild_list().size()-1) {
			holder.slip_view.setVisibility(View.INVISIBLE);
		}else {
			holder.slip_view.setVisibility(View.VISIBLE);
		}
		
		// A new listener is attached on every bind, so the captured final id always matches the
		// row currently shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The user info map from Tools.getUserInfoForUM has its login, nick, head, city,
				// follow and fans entries removed and gains toDish=1 before it is sent with the
				// YQ10022 event.
				HashMap<String, String> hashMap = Tools.getUserInfoForUM(context);
				hashMap.remove("login");
				hashMap.remove("nick");
				hashMap.remove("head");
				hashMap.remove("city");
				hashMap.remove("follow");
				hashMap.remove("fans");
				hashMap.put("toDish", "1");
				MobclickAgent.onEvent(context,"YQ10022",hashMap);
				Intent intent = new Intent() ;
				intent.putExtra("id", id);
				intent.setClass(context, RecipesDetailAct.class);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return recipes_list.get(groupPosition).getChild_list().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the position itself rather than the RecipesParent at that position.
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return recipes_list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A fresh header view is inflated on every call; convertView is not reused here.
		View view = mInflater.inflate(R.layout.recipes_expandablelistview_parent, null);
		TextView parent_tv = (TextView) view.findViewById(R.id.parent_tv);
		// The week string must parse as an integer, even in the pregnancy branch, where the number
		// is never compared.
		int week = Integer.valueOf(recipes_list.get(groupPosition).getParent_week());
		// Pregnancy state wins whatever the week. Otherwise weeks up to 6 get the confinement-meal
		// label, 24 and above the baby-food label, and 7 through 23 the plain baby-week label; for
		// example, week 10 takes the last branch.
		if (Tools.isStateOfPregnancy(context)) {
			parent_tv.setText("孕"+recipes_list.get(groupPosition).getParent_week() + "周");
		}else if (week <= 6) {
			parent_tv.setText("第"+recipes_list.get(groupPosition).getParent_week()+ "周月子餐");
		}else if(week >= 24) {
			parent_tv.setText("第" +recipes_list.get(groupPosition).getParent_week()+"周宝宝辅食");
		}else {
			parent_tv.setText("宝宝第"+recipes_list.get(groupPosition).getParent_week()+"周");
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report as not selectable; taps are handled by the listener that getChildView
		// sets on each row view.
		return false;
	}

	class ViewHolder {
		private ImageView imageView;
		private TextView type_tv;
		private TextView recipes_introduce_tv;
		private View slip_view;
	}

}
