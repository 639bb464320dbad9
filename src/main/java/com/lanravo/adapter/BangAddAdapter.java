package com.lanravo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.entity.RecommendBang;
import com.lanravo.pregnancypartner.BangAddAct;
import com.lanravo.pregnancypartner.BangDetailAct;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists recommended groups with a join or quit button on each row. Button taps go to the owning
 * BangAddAct with the group id and row position.
 */
public class BangAddAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private ArrayList<RecommendBang> list;
	private BangAddAct mActivity;
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_pic)
			.showImageForEmptyUri(R.drawable.default_pic)
			.showImageOnFail(R.drawable.default_pic).cacheOnDisk(true)
			.cacheInMemory(true).build();

	/**
	 * Replaces the backing list without notifying the view. Callers must refresh the list
	 * themselves afterwards.
	 */
	public void setList(ArrayList<RecommendBang> list) {
		this.list = list;
	}

	public BangAddAdapter(Context context,
			BangAddAct mActivity) {
		this.context = context;
		this.mActivity = mActivity;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list stays null until setList is called. Reporting zero rows keeps getView from
		// reading it before then.
		return list != null ? list.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.bang_add_list_item, null);
			holder = new ViewHolder();
			// Fills the annotated ViewHolder fields by their view ids, once per inflated row.
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.bang_title_tv.setText(list.get(position).getTitle());
		holder.bang_members_numbers_tv
				.setText(list.get(position).getMembers());
		holder.bang_topics_numbers_tv
				.setText(list.get(position).getBtopics());
	
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(list.get(position).getBpic(),holder.bang_iv, options);
		// A null isjoin, or any value other than "1", counts as not joined.
		final String isjoin = list.get(position).getIsjoin();
		final String bid = list.get(position).getBid();
		// Rows are recycled, so both branches set the button image and its listener. Skipping
		// either would leave the previous row's state on this one.
		if ("1".equals(isjoin)) {
			holder.add_bang_pic_iv
					.setBackgroundResource(R.drawable.remove_bang_btn);
			holder.add_bang_pic_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mActivity.quitBang(bid, position);
				}
			});
		} else {
			holder.add_bang_pic_iv.setBackgroundResource(R.drawable.add_bang);
			holder.add_bang_pic_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mActivity.joinBang(bid, position);
				}
			});
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, String> hashMapForUM = Tools
						.getUserInfoForUM(context);
				// Login, nick and head are removed from the user info before BangID and toBang are
				// added and the event is sent.
				hashMapForUM.remove("login");
				hashMapForUM.remove("nick");
				hashMapForUM.remove("head");

				Intent intent = new Intent();
				intent.setClass(context, BangDetailAct.class);
				intent.putExtra("bid", bid);
				hashMapForUM.put("BangID", bid);
				hashMapForUM.put("toBang", "1");

				MobclickAgent.onEvent(context, "YQ10003", hashMapForUM);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {

		@ViewInject(R.id.bang_iv)
		private ImageView bang_iv;

		@ViewInject(R.id.bang_title_tv)
		private TextView bang_title_tv;

		@ViewInject(R.id.bang_members_numbers_tv)
		private TextView bang_members_numbers_tv;

		@ViewInject(R.id.bang_topics_numbers_tv)
		private TextView bang_topics_numbers_tv;

		@ViewInject(R.id.add_bang_pic_iv)
		private ImageView add_bang_pic_iv;
	}
}
