package com.lanravo.groupchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.groupchat.InvitefriendsAct;
import com.lanravo.groupchat.entity.InviteFriends;
import com.lanravo.pregnancypartner.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 邀请好友列表：点“邀请”记下好友并弹出 InvitefriendsAct 的确认对话框（359）
 */
public class InviteFriendAdapter extends BaseAdapter {
	private Context context;
	private List<InviteFriends> list;

	public InviteFriendAdapter(Context context, List<InviteFriends> list) {
		this.context = context;
		this.list = list;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.base_b_invite_friend_item, parent, false);
		}
		final InviteFriends friends = list.get(position);
		((TextView) convertView.findViewById(R.id.invite_friend_name)).setText(friends.getNickname());
		ImageLoader.getInstance().displayImage(friends.getFace(), (ImageView) convertView.findViewById(R.id.invite_friend_face));
		convertView.findViewById(R.id.invite_friend_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context instanceof InvitefriendsAct) {
					((InvitefriendsAct) context).setFriends(friends);
					((InvitefriendsAct) context).showDialog(359);
				}
			}
		});
		return convertView;
	}
}
