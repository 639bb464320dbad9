/*
 * Lists groups for sharing to a group chat, showing each group's title and icon. A tap stores that
 * group's gid and then asks the host ShareToGroupChatAct to show dialog 336. getGid exposes the
 * stored gid to the caller.
 */
package com.lanravo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.entity.GroupInfo;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.ShareToGroupChatAct;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 分享到群聊：我的群列表，点一个群记下它的 gid 并弹出分享确认框（336）
 */
public class shareToGroupAdapter extends BaseAdapter {
	private List<GroupInfo> list;
	private ShareToGroupChatAct mActivity;
	private BitmapUtils bitmapUtils;
	/**
	 * Empty until a row is tapped; each tap overwrites it with the group just tapped.
	 */
	private String gid = "";

	public shareToGroupAdapter(List<GroupInfo> list, ShareToGroupChatAct activity, BitmapUtils bitmapUtils) {
		this.list = list;
		this.mActivity = activity;
		this.bitmapUtils = bitmapUtils;
	}

	/** 选中的群 */
	public String getGid() {
		return gid;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Reuses the invite-friend row layout for group rows.
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.base_b_invite_friend_item, parent, false);
			// The invite button is hidden once, when the row is inflated; reused rows keep it
			// hidden.
			convertView.findViewById(R.id.invite_friend_btn).setVisibility(View.GONE);
		}
		final GroupInfo group = list.get(position);
		((TextView) convertView.findViewById(R.id.invite_friend_name)).setText(group.getTitle());
		ImageView icon = (ImageView) convertView.findViewById(R.id.invite_friend_face);
		// A null or empty icon URL shows the default group picture, so a reused row does not keep
		// the previous group's image.
		if (group.getIcon() != null && group.getIcon().length() > 0) {
			bitmapUtils.display(icon, group.getIcon());
		} else {
			icon.setImageResource(R.drawable.default_groupchat_icon);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before showDialog, so anything reached from the dialog sees the group just
				// tapped.
				gid = group.getGid();
				mActivity.showDialog(336);
			}
		});
		return convertView;
	}
}
