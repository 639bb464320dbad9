/*
 * Lists group chats with an icon and a title, and opens the group chat screen when a row is
 * tapped. Rows are recycled through a ViewHolder that xUtils injects, and icons load through the
 * Universal Image Loader singleton with the group-chat placeholder as the fallback. A tap records
 * an analytics event through MobclickAgent, using the user info map from Tools minus four keys,
 * then starts GroupChatActivity with the group's id, its title and a flag naming this adapter.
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

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.entity.GroupInfo;
import com.lanravo.groupchat.GroupChatActivity;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class MyGroupAdapter extends BaseAdapter {
	private ArrayList<GroupInfo> groupList;
	private Context mContext;
	private BitmapUtils bitmapUtils;
	private LayoutInflater mInflater;
	
	/**
	 * The group-chat placeholder is shown while loading, for an empty URI and on failure; results
	 * are cached in memory and on disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.default_groupchat_icon) 
	.showImageForEmptyUri(R.drawable.default_groupchat_icon)
	.showImageOnFail(R.drawable.default_groupchat_icon)
	.cacheOnDisk(true)
	.cacheInMemory(true)
	.build();

	public MyGroupAdapter(ArrayList<GroupInfo> groupList, Context context,
			BitmapUtils bitmapUtils) {
		this.groupList = groupList;
		this.mContext = context;
		this.bitmapUtils = bitmapUtils;
		mInflater = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.my_group_list_item, null);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title_tv.setText(groupList.get(position).getTitle());
		String icon = groupList.get(position).getIcon();
		// A null or empty icon skips the loader and sets the placeholder directly.
		if(icon != null && icon.length() > 0){
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(icon,holder.icon_iv,options);
		}else{
			holder.icon_iv.setImageResource(R.drawable.default_groupchat_icon);
		}
		// gid and title are captured when the row is bound; a new listener replaces the old one on
		// every bind, so a reused row opens the group it now shows.
		final String gid = groupList.get(position).getGid();
		final String title = groupList.get(position).getTitle();
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HashMap<String,String> hashMapForUM = Tools.getUserInfoForUM(mContext);
				// These four keys are dropped before sending, so they are not part of the event's
				// attributes; removing a key the map lacks changes nothing.
				hashMapForUM.remove("login");
				hashMapForUM.remove("nick");
				hashMapForUM.remove("head");
				hashMapForUM.remove("city");
				MobclickAgent.onEvent(mContext, "YQ10011", hashMapForUM);
				// The intent carries only strings: the group id, the title shown for the group,
				// and a flag whose value names this adapter.
				Intent intent = new Intent();
				intent.setClass(mContext, GroupChatActivity.class);
				intent.putExtra("gid", gid);
				intent.putExtra("groupTitle", title);
				intent.putExtra("flag", "MyGroupAdapter");
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.icon_iv)
		ImageView icon_iv;
		@ViewInject(R.id.title_tv)
		TextView title_tv;
	}

}
