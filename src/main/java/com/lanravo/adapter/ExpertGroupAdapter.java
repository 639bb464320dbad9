/*
 * Shows a list of experts with face, name and position, and every row opens ExpertGroupAct when
 * tapped. getView inflates a fresh row on each call instead of reusing convertView. It chooses
 * between two image option sets depending on whether Tools reports the pregnancy state for the
 * current context.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.entity.ExpertGroup;
import com.lanravo.pregnancypartner.ExpertGroupAct;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Tools;

import java.util.ArrayList;

public class ExpertGroupAdapter extends BaseAdapter {
	/**
	 * Used in the pregnancy state: the default expert face covers loading, an empty URI and
	 * failure, with memory and disk caching.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.default_expert_face)
			.showImageForEmptyUri(R.drawable.default_expert_face)
			.showImageOnFail(R.drawable.default_expert_face).cacheOnDisk(true)
			.cacheInMemory(true).build();

	/**
	 * Same caching as options but with the alternate default face, used when Tools does not report
	 * the pregnancy state.
	 */
	DisplayImageOptions options01 = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.default_expert_face01)
			.showImageForEmptyUri(R.drawable.default_expert_face01)
			.showImageOnFail(R.drawable.default_expert_face01).cacheOnDisk(true)
			.cacheInMemory(true).build();
	private ArrayList<ExpertGroup> list;

	public ExpertGroupAdapter(Context context, ArrayList<ExpertGroup> list) {
		this.mContext = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	private Context mContext;
	private LayoutInflater mInflater;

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
		View mView = mInflater.inflate(R.layout.expert_array_item, null);
		ImageView face = (ImageView) mView
				.findViewById(R.id.expert_item_face_iv);
		TextView name = (TextView) mView.findViewById(R.id.expert_item_name_tv);
		TextView field = (TextView) mView
				.findViewById(R.id.expert_item_field_tv);
		if(Tools.isStateOfPregnancy(mContext)){
			ImageLoader.getInstance().displayImage(list.get(position).getPicture(), face, options);
		}else{
			ImageLoader.getInstance().displayImage(list.get(position).getPicture(), face, options01);
		}
		name.setText(list.get(position).getTruename());
		// Because rows are never reused, hiding the field here cannot carry over to another item,
		// and no reset to VISIBLE is needed. An empty position string hides the field rather than
		// showing a blank line.
		if (!list.get(position).getPosition().equals("")) {
			field.setText(list.get(position).getPosition());
		} else {
			field.setVisibility(View.GONE);
		}
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The intent carries no extras, so every row opens the same screen whichever
				// expert was tapped.
				Intent intent = new Intent();
				intent.setClass(mContext, ExpertGroupAct.class);
				mContext.startActivity(intent);
			}
		});
		return mView;
	}

}
