/*
 * Shows BoutiqueApp entries as rows with an icon, a name and a description. Tapping a row opens
 * WebActivity with the entry's download url and name passed as the "url" and "title" extras. Rows
 * are recycled through a ViewHolder kept in the view tag, and the last row is styled differently
 * from the rest.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirerix.home.base.BaseAdapter;
import com.prirerix.home.utils.PregImageOption;
import com.lanravo.MaMaHelp.lib_web.WebActivity;
import com.lanravo.entity.BoutiqueApp;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;

public class BoutiqueAppAdapter extends BaseAdapter {

	private ArrayList<BoutiqueApp> boutiqueList;
	private Context mContext;
	private LayoutInflater mInflater;

	public BoutiqueAppAdapter(Context context,
			ArrayList<BoutiqueApp> boutiquelist) {
		super(context);
		this.mContext = context;
		this.boutiqueList = boutiquelist;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return boutiqueList.size();
	}

	@Override
	public Object getItem(int position) {
		return boutiqueList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row is inflated only when none is offered for reuse; otherwise the holder saved
		// in the tag is taken back.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.boutique_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String icon = boutiqueList.get(position).getIcon();
		imageLoader.displayImage(icon, holder.pic_iv, PregImageOption.roundedBlueOptions);

		holder.title_tv.setText(boutiqueList.get(position).getName());
		holder.desc_tv.setText(boutiqueList.get(position).getDescription());
		// The url and name are copied into finals so the listener set on this bind carries this
		// position's values, not those of the row's earlier occupant.
		final String downurl = boutiqueList.get(position).getDownurl();
		final String appName = boutiqueList.get(position).getName();
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(mContext, WebActivity.class);
				intent.putExtra("url", downurl);
				intent.putExtra("title", appName);
				mContext.startActivity(intent);

			}
		});
		// The last row hides its divider and gets a bottom background; with 5 entries, only
		// position 4 matches. The else branch restores the divider and the white background,
		// because a recycled view may have been the last row before.
		if (position == boutiqueList.size() - 1) {
			holder.slip_view.setVisibility(View.INVISIBLE);
			convertView
					.setBackgroundResource(R.drawable.item_bottom_background);
		} else {
			holder.slip_view.setVisibility(View.VISIBLE);
			convertView.setBackgroundColor(mContext.getResources().getColor(
					R.color.white));
		}

		return convertView;
	}

	/**
	 * Holds the icon, title, description and divider views of one boutique_list_item row.
	 */
	class ViewHolder {
		ImageView pic_iv;
		TextView title_tv;
		TextView desc_tv;
		View slip_view;

		public ViewHolder(View view) {
			this.pic_iv = (ImageView) view.findViewById(R.id.pic_iv);
			this.title_tv = (TextView) view.findViewById(R.id.title_tv);
			this.desc_tv = (TextView) view.findViewById(R.id.desc_tv);
			this.slip_view = view.findViewById(R.id.slip_view);
		}
	}

}
