/*
 * Lists patient experience entries, each a Patient giving avatar, text, star rating, nickname,
 * time and hospital name. The one-argument constructor leaves the list and fragment null, so
 * getCount reports no rows; the three-argument one supplies both. Tapping a row opens the hospital
 * page for the entry's mch_id. The long-press delete item hands the entry's id and position to the
 * owning fragment.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.entity.Patient;
import com.lanravo.pregnancypartner.AboutHospitalAct;
import com.prirerix.home.utils.PregImageOption;
import com.lanravo.fragment.PublicationPatientExpFragment;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;

public class PatientExpFragmentListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<Patient> mList;
	private PublicationPatientExpFragment fragement;

	/**
	 * With no list the adapter shows nothing, and nothing in this class sets mList afterwards.
	 */
	public PatientExpFragmentListAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}


	public PatientExpFragmentListAdapter(Context context, ArrayList<Patient> mList, PublicationPatientExpFragment fragement) {
		this.context = context;
		this.mList = mList;
		this.fragement = fragement;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks getItem and getView for no position
		// at all.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the Patient itself; callers cast it back.
		return mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.patientexp_list_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Repeats the null check; row contents and both listeners are bound only when a list
		// exists.
		if (mList != null) {
			// Captured as final so both listeners act on the entry shown in this row when they
			// were set.
			final Patient patient = mList.get(position);
			// 用户头像
			ImageLoader.getInstance().displayImage(patient.getUser_face(), viewHolder.iv_head, PregImageOption.roundedBlueOptions);
			viewHolder.tv_content.setText(patient.getContent());
			viewHolder.rb_tm.setRating(Float.valueOf(patient.getGood_star_num()));
			viewHolder.user_nick_name_tv.setText(patient.getUser_nick());
			viewHolder.time_tv.setText(patient.getDateline());
			viewHolder.hospital_name_tv.setText(patient.getMch_name());
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AboutHospitalAct.startActivity(context, patient.getMch_id());
				}
			});
			convertView.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
				
				@Override
				public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
					menu.add(0, 0, 0, "删除").setOnMenuItemClickListener(new OnMenuItemClickListener() {
						
						@Override 
						public boolean onMenuItemClick(MenuItem item) {
							// The fragment receives the entry id alongside the row position.
							fragement.deleteFoodExp(patient.getId(),position);
							return true;
						}
					});
				}
			});
		}

		return convertView;
	}

	/**
	 * Caches the six child views; their ids come from several R classes, and each lookup needs
	 * that id to exist in the inflated layout.
	 */
	class ViewHolder {
		private ImageView iv_head;
		private TextView tv_content, user_nick_name_tv, time_tv, hospital_name_tv;
		private RatingBar rb_tm;

		public ViewHolder(View view) {
			iv_head = (ImageView) view.findViewById(com.lanravo.lib_live.R.id.iv_head);
			tv_content = (TextView) view.findViewById(com.lanravo.R.id.tv_content);
			rb_tm = (RatingBar) view.findViewById(R.id.rb_tm);
			user_nick_name_tv = (TextView) view.findViewById(R.id.user_nick_name_tv);
			time_tv = (TextView) view.findViewById(com.lanravo.record.R.id.time_tv);
			hospital_name_tv = (TextView) view.findViewById(R.id.hospital_name_tv);
		}
	}
}
