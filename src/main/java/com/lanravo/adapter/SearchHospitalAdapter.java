/*
 * Binds SearchHospital records into hospital_list_item rows with a thumbnail, a name and an
 * optional level label; the rows have no click handling. When a record has no level, the label is
 * hidden and the name is centered vertically. Otherwise the name gets back the gravity the layout
 * gave it, which is captured once at inflation and kept in the ViewHolder.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.entity.SearchHospital;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;

public class SearchHospitalAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<SearchHospital> hospital_list;
	private LayoutInflater mInflater;
	public SearchHospitalAdapter(Context context, ArrayList<SearchHospital> hospital_list) {
		this.hospital_list = hospital_list;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}
	
	
	@Override
	public int getCount() {
		return hospital_list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return hospital_list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.hospital_list_item, null);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			// This is read before any bind changes it, so the layout's own gravity can be restored
			// on a recycled row that was last set to CENTER_VERTICAL.
			holder.name_gravity = holder.hospital_name_tv.getGravity();
			convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
		
		String thumb = hospital_list.get(arg0).getThumb();
		String title = hospital_list.get(arg0).getTitle();
		String level = hospital_list.get(arg0).getLevel();
		if(!"".equals(thumb) && thumb.length() > 0){
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(thumb, holder.face_iv);
		}else{
			// Cancelling first keeps a load started for the row's earlier item from replacing the
			// placeholder after recycling; thumb itself must not be null.
			ImageLoader.getInstance().cancelDisplayTask(holder.face_iv);
			holder.face_iv.setImageResource(R.drawable.hospital_group);
		}
		if(!"".equals(title) && title.length() > 0){
			holder.hospital_name_tv.setText(title);
		}else{
			holder.hospital_name_tv.setText("");
		}
		// For example, a row bound with a level and then recycled for an item with an empty level
		// hides the label and switches to CENTER_VERTICAL; a later item with a level shows the
		// label again and restores name_gravity.
		if(!"".equals(level) && level.length() > 0){
			holder.hospital_rank_tv.setText(level);
			holder.hospital_rank_tv.setVisibility(View.VISIBLE);
			holder.hospital_name_tv.setGravity(holder.name_gravity);
		}else{
			holder.hospital_rank_tv.setVisibility(View.GONE);
			holder.hospital_name_tv.setGravity(Gravity.CENTER_VERTICAL);
		}
		
		return convertView;
	}
	
	
	
	class ViewHolder{
		@ViewInject(R.id.face_iv)
		private ImageView face_iv;
		
		@ViewInject(R.id.hospital_name_tv)
		private TextView hospital_name_tv;
		
		@ViewInject(R.id.hospital_rank_tv)
		private TextView hospital_rank_tv;
		
		private int name_gravity;
		
	}
	
	

}
