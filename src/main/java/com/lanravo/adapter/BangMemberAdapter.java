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
import com.lanravo.entity.BangMember;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.UserDetailAct;
import com.lanravo.utils.Tools;

import java.util.ArrayList;

/**
 * Lists group members with status, city and auth badge. Tapping a row opens that member's detail
 * screen by uid.
 */
public class BangMemberAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<BangMember> list;
	private LayoutInflater mInflater;
	private BitmapUtils bitmapUtils;
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_face)
			.showImageForEmptyUri(R.drawable.default_face)
			.showImageOnFail(R.drawable.default_face).cacheOnDisk(true)
			.cacheInMemory(true).build();
	public BangMemberAdapter(Context context, ArrayList<BangMember> list,
			BitmapUtils bitmapUtils) {
		this.list = list;
		this.context = context;
		this.bitmapUtils = bitmapUtils;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.user_list_item, null);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.nickname_tv.setText(list.get(position).getNickname());
		String bbtype = list.get(position).getBbtype();
		String bbbirthday = list.get(position).getBbbirthday();
		// Status text is built from bbtype and bbbirthday together.
		holder.preg_week_tv.setText(Tools.getUserStatusByBbType(bbtype,
				bbbirthday));

		String city = list.get(position).getCity();
		// An empty city hides the location icon. The text is still set in both branches, so a
		// recycled row never keeps the previous member's city.
		if ("".equals(city) || city.length() <= 0) {
			holder.city_iv.setVisibility(View.GONE);
			holder.city_tv.setText(list.get(position).getCity());
		} else {
			holder.city_tv.setText(list.get(position).getCity());
			holder.city_iv.setVisibility(View.VISIBLE);
		}
		
		String face = list.get(position).getFace();
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(list.get(position).getFace(), holder.face_iv, options);
		
		String authtype = list.get(position).getAuthtype();
		// Runs on every bind, so a reused row shows this member's auth badge rather than the last
		// one's.
		Tools.setAuthBackground(holder.auth_iv, authtype);
		
		final String uid = list.get(position).getUid();
		// The uid is captured final so each row opens its own member.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, UserDetailAct.class);
				intent.putExtra("uid", uid);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder {

		@ViewInject(R.id.face_iv)
		private ImageView face_iv;

		/**
		 * This id comes from com.lanravo.MaMaMall.R, not the app's R. It must still name a view
		 * inside user_list_item.
		 */
		@ViewInject(com.lanravo.MaMaMall.R.id.city_tv)
		private TextView city_tv;

		@ViewInject(R.id.nickname_tv)
		private TextView nickname_tv;

		@ViewInject(R.id.distance_tv)
		private TextView distance_tv;

		@ViewInject(R.id.preg_week_tv)
		private TextView preg_week_tv;

		@ViewInject(R.id.auth_iv)
		private ImageView auth_iv;

		@ViewInject(R.id.city_iv)
		private ImageView city_iv;
	}
}
