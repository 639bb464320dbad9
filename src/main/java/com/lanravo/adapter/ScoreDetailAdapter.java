/*
 * Shows ScoreDetail entries as rows with a description, a signed and colored score, and a relative
 * time. addMoreData appends further entries to the same backing list that getCount, getItem and
 * getView read. Rows are recycled through a ViewHolder kept as the view's tag.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanravo.entity.ScoreDetail;
import com.prirerix.home.R;
import com.lanravo.utils.Tools;

import java.util.ArrayList;

public class ScoreDetailAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ScoreDetail> scoreList;
	private LayoutInflater mInflater;

	public ScoreDetailAdapter(Context context, ArrayList<ScoreDetail> list) {
		this.context = context;
		this.scoreList = list;
		mInflater =  LayoutInflater.from(context);
	}
	
	/**
	 * Appends to the list passed to the constructor but does not notify the view, so the caller
	 * must call notifyDataSetChanged afterwards.
	 */
	public void addMoreData(ArrayList<ScoreDetail> list){
		scoreList.addAll(list);
	}

	@Override
	public int getCount() {
		return scoreList.size();
	}

	@Override
	public Object getItem(int position) {
		return scoreList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.score_detail_list_item,null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.titleTv.setText(scoreList.get(position).getDesc());
		String score = scoreList.get(position).getScore();
		// A score with "-" anywhere in it is shown unchanged in the deep color; any other score
		// gets "+" prepended and the green color, so "5" shows as "+5" and "-3" as "-3".
		if(score.indexOf("-")!=-1){
			holder.scoreTv.setText(score);
			holder.scoreTv.setTextColor(context.getResources().getColor(com.lanravo.pregnancypartner.R.color.text_color_deep));
		}else {
			holder.scoreTv.setText("+"+score);
			holder.scoreTv.setTextColor(context.getResources().getColor(com.lanravo.pregnancypartner.R.color.text_color_green));
		}
		String dateline = scoreList.get(position).getDateline();
		// A null or empty dateline sets empty text, which also clears text left by a recycled row;
		// any other value must parse as a long, or Long.parseLong throws NumberFormatException.
		if(dateline!=null&&dateline.length()>0){
			holder.timeTv.setText(Tools.getDiffByTimeStampString(Long.parseLong(dateline)));
		}else{
			holder.timeTv.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		private TextView titleTv;
		private TextView scoreTv;
		private TextView timeTv;
		private View slipView;

		public ViewHolder(View view) {
			titleTv = (TextView) view.findViewById(com.lanravo.R.id.title_tv);
			scoreTv = (TextView) view.findViewById(R.id.score_tv);
			timeTv = (TextView) view.findViewById(com.lanravo.record.R.id.time_tv);
			slipView  = view.findViewById(com.lamabang.spicy.R.id.slip_view);
		}
		
	}

}
