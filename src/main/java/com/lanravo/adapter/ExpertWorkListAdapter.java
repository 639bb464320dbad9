/*
 * Lists experts with photo, name, job title, specialty, tips and a working-time table built from
 * morning and afternoon data. The specialty text folds to three lines and unfolds to thirty. The
 * open flag lives on each ExpertWorkListModel, so getView restores it on every bind and both click
 * handlers flip it. Rows are recycled through a static holder filled by findViewById when a row is
 * first inflated.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.entity.ExpertWorkListModel;
import com.lanravo.pregnancypartner.R;
import com.lanravo.widget.WorkTableView;

import java.util.ArrayList;

public class ExpertWorkListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<ExpertWorkListModel> mList;
	/**
	 * The loader and options are created once per adapter rather than per row. The default expert
	 * face covers loading, an empty URI and failure.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	public ExpertWorkListAdapter(Context context,
			ArrayList<ExpertWorkListModel> mList) {
		super();
		this.context = context;
		this.mList = mList;
		this.mInflater= LayoutInflater.from(context);
		
		imageLoader=ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_expert_face)
		.showImageForEmptyUri(R.drawable.default_expert_face)
		.showImageOnFail(R.drawable.default_expert_face)
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.build();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// elm and holder are final so the click listeners below can capture them. The listeners
		// are replaced on every bind, so a recycled row always toggles the item it currently
		// shows.
		final ExpertWorkListModel elm=mList.get(position);
		final ExpertWorkListViewHolder holder;
		if (convertView==null) {
			convertView=mInflater.inflate(R.layout.expertwork_list_item,null);
			holder=new ExpertWorkListViewHolder();
			holder.iv_img=(ImageView)convertView.findViewById(R.id.iv_img);
			holder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
			holder.tv_job=(TextView)convertView.findViewById(R.id.tv_job);
			holder.tv_spe=(TextView)convertView.findViewById(R.id.tv_spe);
			holder.tv_tips=(TextView)convertView.findViewById(R.id.tv_tips);
			holder.layout_unfold=(LinearLayout)convertView.findViewById(R.id.layout_unfold);
			holder.iv_unfold=(ImageView)convertView.findViewById(R.id.iv_unfold);
			holder.layout_talbe=(LinearLayout)convertView.findViewById(R.id.layout_talbe);
			convertView.setTag(holder);
		}else {
			holder=(ExpertWorkListViewHolder) convertView.getTag();
		}
		imageLoader.displayImage(elm.getThumb(), holder.iv_img, options);
		holder.tv_name.setText(elm.getName());
		// Appending an empty string hands setText a String whatever type the job title has.
		holder.tv_job.setText(elm.getJob_title()+"");
		holder.tv_spe.setText(elm.getSpecialty());
		holder.tv_tips.setText(elm.getTips());
		// A new table view is built on each bind from the am and pm values. Clearing the container
		// first matters because the row is recycled; without it, each rebind would stack another
		// table into the row.
		WorkTableView tableView=new WorkTableView(context);
		tableView.showView(elm.getAm(), elm.getPm());
		holder.layout_talbe.removeAllViews();
		holder.layout_talbe.addView(tableView);
		// isLongText only decides whether the unfold control appears; tapping the text itself
		// still toggles even when the control is hidden.
		if (elm.isLongText()) {
			holder.layout_unfold.setVisibility(View.VISIBLE);
		}else {
			holder.layout_unfold.setVisibility(View.GONE);
		}
		// Restores the fold state from the model because the row may have been recycled from an
		// item in the other state. An open item shows up to 30 lines and the fold icon; a closed
		// item shows 3 lines and the unfold icon.
		if (elm.isOpen()) {
			holder.tv_spe.setMaxLines(30);
			holder.iv_unfold.setImageResource(R.drawable.shouqi_img);
		}else {
			holder.tv_spe.setMaxLines(3);
			holder.iv_unfold.setImageResource(R.drawable.zhankai_img);
		}
		// Tapping the text and tapping the unfold control run the same toggle. It updates the
		// views directly and saves the new state on the model, so the state survives scrolling and
		// rebinding.
		holder.tv_spe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (elm.isOpen()) {
					holder.tv_spe.setMaxLines(3);
					holder.iv_unfold.setImageResource(R.drawable.zhankai_img);
					elm.setOpen(false);
				}else {
					holder.tv_spe.setMaxLines(30);
					holder.iv_unfold.setImageResource(R.drawable.shouqi_img);
					elm.setOpen(true);
				}
			}
		});
		holder.layout_unfold.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (elm.isOpen()) {
					holder.tv_spe.setMaxLines(3);
					holder.iv_unfold.setImageResource(R.drawable.zhankai_img);
					elm.setOpen(false);
				}else {
					holder.tv_spe.setMaxLines(30);
					holder.iv_unfold.setImageResource(R.drawable.shouqi_img);
					elm.setOpen(true);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Being static, a holder keeps no reference to the adapter; it only caches the row's views.
	 */
	public static class ExpertWorkListViewHolder{
		ImageView iv_img,iv_unfold;
		TextView tv_name,tv_job,tv_spe,tv_tips;
		LinearLayout layout_unfold,layout_talbe;
	}
}
