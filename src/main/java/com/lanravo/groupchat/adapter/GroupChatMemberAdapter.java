/*
 * Turns a list of member maps into rows showing a nickname, a role badge and an avatar, and opens
 * UserDetailAct for the tapped member's uid. Rows reuse views through ViewHolder tags. Each avatar
 * callback checks the view's current tag before drawing, so a recycled row is not given an earlier
 * row's image.
 */
package com.lanravo.groupchat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.imageload.AsyncImageLoader;
import com.lanravo.pregnancypartner.MainAct;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.UserDetailAct;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupChatMemberAdapter extends BaseAdapter {

	/**
	 * The constructor stores the caller's list itself. Each map needs "nickname", "role",
	 * "headicon" and "uid".
	 */
	private ArrayList<HashMap<String, Object>> al = new ArrayList<HashMap<String, Object>>();
	private LayoutInflater myinflater;
	private Context context;


	public GroupChatMemberAdapter(Context c, ArrayList<HashMap<String, Object>> al) {
		this.al = al;
		this.context = c;
		myinflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return al.size();
	}

	@Override
	public Object getItem(int position) {
		return al.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so an item's id changes when rows before it are removed.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null) {
			convertView = myinflater.inflate(R.layout.groupchat_member_list_item, null);
			holder = new ViewHolder();
			holder.headIv = (ImageView) convertView.findViewById(R.id.group_touXiang_iv); // 头像
			holder.nicknameTv = (TextView) convertView.findViewById(R.id.nick_name);
			holder.roleTv = (TextView) convertView.findViewById(R.id.role_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//昵称
		holder.nicknameTv.setText(al.get(position).get("nickname").toString());

		//role
		String role = al.get(position).get("role").toString();
		// Role "0" hides the badge; "1" and "2" show a text badge in the mid or green text color.
		if (role.equals("0")){
			holder.roleTv.setVisibility(View.GONE);
		}else if (role.equals("1")){
			holder.roleTv.setTextColor(context.getResources().getColor(R.color.text_color_mid));
			holder.roleTv.setVisibility(View.VISIBLE);
			holder.roleTv.setText("管理员");
		}else if (role.equals("2")){
			holder.roleTv.setTextColor(context.getResources().getColor(R.color.text_color_green));
			holder.roleTv.setVisibility(View.VISIBLE);
			holder.roleTv.setText("群主");

		}

		//头像
		String face = al.get(position).get("headicon").toString();
		if (face != null && !"".equals(face) && !face.equals("http://open.example")) {
			// The URL is both the view's tag and the tag passed to the loader, which the callback
			// compares later.
			holder.headIv.setTag(face);
			Bitmap cachedImage = MainAct.getAsyncImageLoader(context.getApplicationContext()).loadDrawable(
					face, face, new AsyncImageLoader.ImageCallback11() {
						@Override
						public void imageLoaded(Bitmap imageDrawable, String imageViewTag, String imageUrl) {
							Object currentTag = holder.headIv.getTag();
							// If the view was rebound to a different URL, or its tag is null, the
							// late image is dropped.
							if (currentTag == null || !currentTag.equals(imageViewTag)) {
								return;
							}
							if (imageDrawable != null) {
								holder.headIv.setImageBitmap(imageDrawable);
							} else {
								holder.headIv.setImageResource(R.drawable.default_face);
							}
						}
					}, false);

			if (cachedImage == null) {
				holder.headIv.setImageResource(R.drawable.default_face);
			} else {
				holder.headIv.setImageBitmap(cachedImage);
			}
		} else {
			// Overwriting the tag makes any pending load for the previous URL fail the tag check.
			holder.headIv.setTag(face);
			holder.headIv.setImageResource(R.drawable.default_face);
		}


		// The uid is read at bind time and captured, so the click opens the member this view
		// currently shows.
		final String uid = al.get(position).get("uid").toString();
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,UserDetailAct.class);
				intent.putExtra("uid",uid);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView headIv;
		TextView nicknameTv;
		TextView roleTv;
	}
}
