/*
 * Binds Fans records to user_list_item rows in the same way as the attention list. Each row shows
 * a status text from the baby type and birthday, the nickname, the city with its pin icon, the
 * distance, a rounded avatar and an auth badge. Rows are recycled through a ViewHolder kept in the
 * view tag, and tapping a row opens UserDetailAct for that fan's uid.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirerix.home.base.BaseAdapter;
import com.prirerix.home.utils.PregHomeTools;
import com.prirerix.home.utils.PregImageOption;
import com.lanravo.entity.Fans;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.UserDetailAct;
import com.lanravo.utils.Tools;

import java.util.ArrayList;

public class FansAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Fans> list;
	LayoutInflater mInflater;

	public FansAdapter(Context context, ArrayList<Fans> list) {
		super(context);
		this.context = context;
		this.list = list;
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
		// The position is reused as the id, so ids are not stable when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and the holder's view lookups happen only for new rows; recycled rows return
		// the cached holder from their tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.user_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String bbbirthday = list.get(position).getBbbirthday();
		String bbtype = list.get(position).getBbtype();
		holder.preg_week_tv.setText(Tools.getUserStatusByBbType(bbtype,
				bbbirthday));

		holder.nickname_tv.setText(list.get(position).getUsername());
		String city = list.get(position).getCity();
		// The icon's visibility is set in both branches because recycled rows keep the state of
		// the record they last showed.
		if (city != null && !"".equals(city) && city.length() > 0) {
			holder.city_tv.setText(list.get(position).getCity());
			holder.city_iv.setVisibility(View.VISIBLE);
		} else {
			holder.city_iv.setVisibility(View.GONE);
			holder.city_tv.setText(list.get(position).getCity());
		}
		holder.distance_tv.setText(list.get(position).getDistance());
		list.get(position).getFace();
		// The inherited imageLoader fills the avatar with rounded options; on reuse, the same
		// ImageView is handed the new record's url.
		imageLoader.displayImage(list.get(position).getFace(), holder.face_iv,
				PregImageOption.roundedBlueOptions);
		String localauth = list.get(position).getLocalauth();
		PregHomeTools.setAuthBackground(holder.auth_iv, localauth);
		
		// Captured on each bind so the listener installed on this row opens the fan now displayed,
		// not a previous occupant.
		final String uid = list.get(position).getUid();
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserDetailAct.startInstance(context, uid);
			}
		});

		return convertView;
	}

	/**
	 * Holds the seven child views of one row, found once at inflation.
	 */
	class ViewHolder {
		private TextView preg_week_tv;
		private TextView nickname_tv;
		private TextView city_tv;
		private TextView distance_tv;
		private ImageView face_iv;
		private ImageView city_iv;
		private ImageView auth_iv;


		public ViewHolder(View view) {
			this.preg_week_tv = (TextView) view.findViewById(R.id.preg_week_tv);
			this.nickname_tv = (TextView) view.findViewById(R.id.nickname_tv);
			this.city_tv = (TextView) view.findViewById(R.id.city_tv);
			this.distance_tv = (TextView) view.findViewById(R.id.distance_tv);
			this.face_iv = (ImageView) view.findViewById(R.id.face_iv);
			this.city_iv = (ImageView) view.findViewById(R.id.city_iv);
			this.auth_iv = (ImageView) view.findViewById(R.id.auth_iv);
		}

	}
}
