/*
 * Binds a list of nearby groups to list rows. getView inflates a row only when no recycled view is
 * passed in, and caches that row's injected views in a ViewHoler stored as the view's tag. On
 * every bind it fills the icon, title, member count and formatted distance, then sets a click
 * listener that opens GroupDetailAct for that row's gid.
 */
package com.lanravo.groupchat.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanravo.groupchat.GroupDetailAct;
import com.lanravo.groupchat.entity.NearByGroup;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Tools;

import java.util.ArrayList;

public class NearByGroupAdapter extends BaseAdapter {

	/**
	 * Kept by reference, so callers that change it must call notifyDataSetChanged for the rows to
	 * update.
	 */
	private ArrayList<NearByGroup> groupList;
	private Context mContext;
	private LayoutInflater mInflater;
	private BitmapUtils bitmapUtils;

	public NearByGroupAdapter(ArrayList<NearByGroup> groupList, Context mContext, BitmapUtils bitmapUtils) {
		this.groupList = groupList;
		this.mContext = mContext;
		this.bitmapUtils = bitmapUtils;
		mInflater = LayoutInflater.from(mContext);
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
		// The position doubles as the id, so a row's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holder = null;
		// With no recycled row, ViewUtils.inject fills the holder's @ViewInject fields from the
		// new view, and the holder is stored in the tag for later reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.nearby_group_list_item, null);
			holder = new ViewHoler();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoler) convertView.getTag();
		}
		String icon = groupList.get(position).getIcon();
		// A non-empty icon URL is loaded by BitmapUtils; otherwise the default group icon is set,
		// which also replaces any image left over from a recycled row.
		if (!"".equals(icon) && (icon.length() > 0)) {
			bitmapUtils.display(holder.icon_iv, icon);
		} else {
			holder.icon_iv.setImageResource(R.drawable.default_groupchat_icon);
		}
		holder.title_tv.setText(groupList.get(position).getTitle());
		holder.members_num_tv.setText(groupList.get(position).getMembers());
		holder.dist_tv.setText(Tools.formatDistance(groupList.get(position).getDist()));
		// The listener is replaced on every bind, so a recycled row opens the group it now shows
		// rather than the one it showed before.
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

	class ViewHoler {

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
