/*
 * Shows the user's own questions as rows with an emoji-rendered title, an answered-status icon, a
 * time string and a reply count. Rows are recycled through a ViewHolder stored as the view tag.
 * addMoreData appends further pages to the list passed in and then redraws. Tapping a row first
 * sends a local broadcast asking for the question list to refresh, then opens that question's
 * topic detail.
 */
package com.lanravo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirerix.home.base.BaseAdapter;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.utils.EmojiLoadTools;
import com.lanravo.entity.QuestionList;
import com.lanravo.pregnancypartner.R;

import java.util.List;

public class MyQuestionAdapter extends BaseAdapter {
	/**
	 * Must be an Activity, because getView casts it for EmojiLoadTools; any other Context throws
	 * ClassCastException on the first bind.
	 */
	private Context mContent;
	private List<QuestionList> list;

	public MyQuestionAdapter(Context mContent,List<QuestionList> list) {
		super(mContent);
		this.mContent = mContent;
		this.list = list;
	}

	/**
	 * Mutates the caller's list, since the constructor kept its reference rather than a copy.
	 */
	public void addMoreData(List<QuestionList> list) {
		this.list.addAll(list);

		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(mContent).inflate(R.layout.my_question_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final QuestionList question = list.get(position);

		EmojiLoadTools.getInstance((Activity)mContent).setEmojiTextView(holder.mTxt_question_title,question.title);

		// The icon appears only for answered questions: the unseen drawable when have_looked is 0
		// and the seen one when it is 1. Unanswered rows, or other have_looked values, hide it,
		// which also clears it on recycled rows.
		if (0 == question.have_looked && 1 == question.have_answer) {
			holder.mIv_pric_status.setBackgroundResource(R.drawable.solved_unsee);
			holder.mIv_pric_status.setVisibility(View.VISIBLE);
		} else if (1 == question.have_looked && 1 == question.have_answer) {
			holder.mIv_pric_status.setBackgroundResource(R.drawable.solved_see);
			holder.mIv_pric_status.setVisibility(View.VISIBLE);
		} else {
			holder.mIv_pric_status.setVisibility(View.GONE);
		}

		holder.mTxt_date.setText(question.format_time);
		// comments is appended after the "回复 " (reply) prefix.
		holder.mTxt_reply.setText("回复 " + question.comments);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The broadcast goes out through LocalBroadcastManager, so only receivers inside
				// this app get it, and it is sent before the detail screen starts; 21 is passed to
				// startTopicDetail as given.
				LocalBroadcastManager.getInstance(mContent).sendBroadcast(new Intent("refresh_MyQuestions_List"));
				AppManagerWrapper.getInstance().getAppManger().startTopicDetail(mContent, question.id, 21);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		public TextView mTxt_question_title;
		public ImageView mIv_pric_status;
		public TextView mTxt_date;
		public TextView mTxt_reply;

		public ViewHolder(View view) {
			mTxt_question_title = (TextView) view.findViewById(R.id.txt_question_title);
			mIv_pric_status = (ImageView) view.findViewById(R.id.iv_pric_status);
			mTxt_date = (TextView) view.findViewById(R.id.txt_date);
			mTxt_reply = (TextView) view.findViewById(R.id.txt_reply);
		}
	}
}
