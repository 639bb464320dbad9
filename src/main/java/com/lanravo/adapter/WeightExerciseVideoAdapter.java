/*
 * Binds a list of exercise videos to list rows and highlights the row at the current index.
 * changeData replaces the backing list, and changeClick moves the highlight; both call
 * notifyDataSetChanged so the rows redraw. getView reuses recycled rows through a holder stored as
 * the row's tag, whose fields are filled by annotation injection.
 */
package com.lanravo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanravo.entity.WeightExerciseVideoList.WeightExerciseVideo;
import com.lanravo.utils.Tools;
import com.prirerix.home.base.BaseAdapter;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams") 
public class WeightExerciseVideoAdapter extends BaseAdapter {
	private Activity mContext=null;
	private List<WeightExerciseVideo> mList=new ArrayList<WeightExerciseVideo>();
	/**
	 * -1 matches no position, so no row is highlighted until changeClick is called.
	 */
	private int mCurrentIndex=-1;
	
	public WeightExerciseVideoAdapter(Activity context) {
		mContext=context;
	}
	
	/**
	 * A null list is ignored and the current items stay; an empty list clears them. The items are
	 * copied into the adapter's own list, so later changes to the caller's list don't show until
	 * the next call.
	 */
	public void changeData(List<WeightExerciseVideo> list){
		if (list!=null) {
			mList.clear();
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Any index is accepted; one outside 0..count-1 leaves no row highlighted.
	 */
	public void changeClick(int index){
		mCurrentIndex=index;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public WeightExerciseVideo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a newly inflated row gets a holder set as its tag, so a recycled row reuses the one
		// it already carries.
		if (convertView==null) {
			convertView=LayoutInflater.from(mContext).inflate(R.layout.weight_data_exercise_video_item, null);
			ViewHolder holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		ViewHolder holder=(ViewHolder) convertView.getTag();
		// Both branches set the background and both text colours, so a recycled row never keeps
		// the highlight from the position it showed before.
		if (mCurrentIndex==position) {
			holder.layout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.video_playing_sele));
			holder.num.setTextColor(mContext.getResources().getColor(R.color.weight_video_select));
			holder.title.setTextColor(mContext.getResources().getColor(R.color.weight_video_select));
		}else {
			holder.layout.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			holder.num.setTextColor(mContext.getResources().getColor(R.color.weight_text_input_hint));
			holder.title.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		WeightExerciseVideo item=getItem(position);
		// When a section label is present the title is held to one line beside it; without one the
		// label is hidden and the title may use two lines.
		if (!Tools.isEmpty(item.section)) {
			holder.num.setText(item.section);
			holder.num.setVisibility(View.VISIBLE);
			holder.title.setSingleLine(true);
			holder.title.setMaxLines(1);
		}else {
			holder.num.setVisibility(View.GONE);
			holder.title.setSingleLine(false);
			holder.title.setMaxLines(2);
		}
		if (!Tools.isEmpty(item.title)) {
			holder.title.setText(item.title);
		}
		if (!Tools.isEmpty(item.thumb)) {
			// The thumbnail URL goes to the imageLoader field inherited from the base adapter,
			// which fills holder.image.
			imageLoader.displayImage(item.thumb, holder.image);
		}
		return convertView;
	}

	private class ViewHolder{
		@ViewInject(R.id.weight_data_exercise_video_item_layout)
		public LinearLayout layout;
		@ViewInject(R.id.weight_data_exercise_video_item_image)
		public ImageView image;
		@ViewInject(R.id.weight_data_exercise_video_item_num)
		public TextView num;
		@ViewInject(R.id.weight_data_exercise_video_item_title)
		public TextView title;
		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}
