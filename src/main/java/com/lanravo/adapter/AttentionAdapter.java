/*
 * Binds a list of Attention records to rows of the user_list_item layout, reusing inflated rows
 * through a ViewHolder stored in each row's tag. For each row, getView fills a status text derived
 * from the baby type and birthday, the city, nickname, distance, a rounded avatar and an auth
 * badge. It then wires a click that opens UserDetailAct for that record's uid. The list is held by
 * reference, so the caller's later changes appear once the host list view is told to refresh.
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
import com.lanravo.entity.Attention;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.UserDetailAct;
import com.lanravo.utils.Tools;

import java.util.ArrayList;

public class AttentionAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Attention> list;
	LayoutInflater mInflater;

	public AttentionAdapter(Context context, ArrayList<Attention> list) {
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
		// The row position doubles as the id, so ids shift whenever items are inserted or removed
		// before a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is offered, so a new one is inflated and its
		// holder is cached in the tag; later reuse then skips the findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.user_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String bbtype = list.get(position).getBbtype();
		String bbbirthday = list.get(position).getBbbirthday();
		holder.preg_week_tv.setText(Tools.getUserStatusByBbType(bbtype,
				bbbirthday));

		String city = list.get(position).getCity();
		// The pin icon shows only for a non-empty city. Visibility is set in both branches because
		// a recycled row may still carry the state it had for a previous record.
		if (city != null && !"".equals(city) && city.length() > 0) {
			holder.city_iv.setVisibility(View.VISIBLE);
			holder.city_tv.setText(list.get(position).getCity());
		} else {
			holder.city_iv.setVisibility(View.GONE);
			holder.city_tv.setText(list.get(position).getCity());
		}
		holder.nickname_tv.setText(list.get(position).getUsername());
		holder.distance_tv.setText(list.get(position).getDistance());

		// The avatar is loaded through the imageLoader field inherited from the project
		// BaseAdapter, using its rounded display options.
		imageLoader.displayImage(list.get(position).getFace(),
				holder.face_iv, PregImageOption.roundedBlueOptions);

		String localauth = list.get(position).getLocalauth();

		PregHomeTools.setAuthBackground(holder.auth_iv, localauth);
		// The uid is captured on each bind and the click listener is replaced each time, so a
		// recycled row always opens the user it now shows.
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
	 * Caches the seven child views of one user_list_item row, looked up once when the row is
	 * inflated.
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
			this.preg_week_tv = (TextView) view
					.findViewById(R.id.preg_week_tv);
			this.nickname_tv = (TextView) view.findViewById(R.id.nickname_tv);
			this.city_tv = (TextView) view.findViewById(R.id.city_tv);
			this.distance_tv = (TextView) view.findViewById(R.id.distance_tv);
			this.face_iv = (ImageView) view.findViewById(R.id.face_iv);
			this.city_iv = (ImageView) view.findViewById(R.id.city_iv);
			this.auth_iv = (ImageView)view.findViewById(R.id.auth_iv);
		}

	}
}
