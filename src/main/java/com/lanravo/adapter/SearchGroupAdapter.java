/*
 * Binds SearchGroupChat records into nearby_group_list_item rows showing an icon, a title, a
 * member count and a distance formatted by Tools.formatDistance. A tap on a row opens
 * GroupDetailAct with the row's gid as an extra. Rows are reused through the ViewHoler kept in
 * each row's tag.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.entity.SearchGroupChat;
import com.lanravo.groupchat.GroupDetailAct;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Tools;

import java.util.ArrayList;

public class SearchGroupAdapter extends BaseAdapter {

	private ArrayList<SearchGroupChat> groupList;
	private Context mContext;
	private LayoutInflater mInflater;
	public SearchGroupAdapter(ArrayList<SearchGroupChat> groupList,Context mContext) {
		this.groupList = groupList;
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return groupList.size();
	}

	@Override
	public Object getItem(int position) {
		return groupList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift whenever items before a row are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holder = null;
		if(null == convertView){
			convertView = mInflater.inflate(R.layout.nearby_group_list_item, null);
			holder = new ViewHoler();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHoler)convertView.getTag();
		}
		String icon = groupList.get(position).getIcon();
		// icon must not be null; an empty string skips the image load and shows
		// default_groupchat_icon instead.
		if(!"".equals(icon) && icon.length() > 0){
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(icon, holder.icon_iv);
		}else{
			holder.icon_iv.setImageResource(R.drawable.default_groupchat_icon);
		}
		holder.title_tv.setText(groupList.get(position).getTitle());
		holder.members_num_tv.setText(groupList.get(position).getMembers());
		holder.dist_tv.setText(Tools.formatDistance(groupList.get(position).getDistance()));
		// gid is captured on each bind and the row listener is replaced each time, so a recycled
		// row opens the group it currently shows.
		final String gid = groupList.get(position).getGid();
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, GroupDetailAct.class);
				intent.putExtra("gid", gid);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	
	class ViewHoler{
		@ViewInject(R.id.icon_iv)
		ImageView icon_iv;
		@ViewInject(R.id.title_tv)
		TextView title_tv;
		@ViewInject(R.id.members_num_tv)
		TextView members_num_tv;
		@ViewInject(R.id.dist_tv)
		TextView dist_tv;
	}
}
