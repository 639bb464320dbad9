/*
 * Binds a list of SearchBang records into rows of the bang_add_list_item layout, each showing a
 * title, a member count, a topic count and an image loaded through ImageLoader. Each row's button
 * shows the remove or the add drawable, chosen by the record's isjoin value. A tap on the button
 * goes back to the owning SearchBangAct through quitBang or joinBang, with the bid and the row
 * position. A tap elsewhere on the row opens BangDetailAct with the bid as an extra. The adapter
 * keeps a reference to the caller's list and reads it on every call.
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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.entity.SearchBang;
import com.lanravo.pregnancypartner.BangDetailAct;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.SearchBangAct;
import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;
import com.lanravo.utils.Define;

import java.util.ArrayList;

public class SearchBangAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<SearchBang> list;
	private LayoutInflater mInflater;
	private SearchBangAct mActivity;
	public SearchBangAdapter(Context context, ArrayList<SearchBang> list,SearchBangAct mActivity) {
		this.context = context;
		this.list = list;
		this.mActivity = mActivity;
		this.mInflater = LayoutInflater.from(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated with a null parent and its injected ViewHolder is stored in the
		// tag, so a recycled row skips both inflation and view lookup.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.bang_add_list_item, null);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
		
		holder.bang_title_tv.setText(list.get(position).getTitle());
		holder.bang_members_numbers_tv.setText(list.get(position).getMembers());
		holder.bang_topics_numbers_tv.setText(list.get(position).getBtopics());
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(list.get(position).getBpic(),holder.bang_iv);
		
		// bid and position are captured as finals for the listeners, and all three listeners are
		// replaced on every bind, so a recycled row never keeps an earlier item's handlers.
		final String bid = list.get(position).getBid(); 
		String isjoin = list.get(position).getIsjoin();//0 未加入   1 加入
		// Only the exact string "1" counts as joined; null, "0" or any other value shows the add
		// drawable and calls joinBang.
		if("1".equals(isjoin)){
			holder.add_bang_pic_iv.setBackgroundResource(R.drawable.remove_bang_btn);
			holder.add_bang_pic_iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mActivity.quitBang(bid,position);
				}
			});
		}else{
			holder.add_bang_pic_iv.setBackgroundResource(R.drawable.add_bang);
			holder.add_bang_pic_iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mActivity.joinBang(bid,position);
				}
			});
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, BangDetailAct.class);
				intent.putExtra("bid", bid); 
				context.startActivity(intent);
			}
		});
		return convertView;
		
		
		
	}
	
	class ViewHolder{
		@ViewInject(R.id.bang_title_tv)
		private TextView bang_title_tv;
		
		@ViewInject(R.id.bang_iv)
		private ImageView bang_iv;
		
		@ViewInject(R.id.bang_members_numbers_tv)
		private TextView bang_members_numbers_tv;
		
		@ViewInject(R.id.bang_topics_numbers_tv)
		private TextView bang_topics_numbers_tv;
		
		@ViewInject(R.id.add_bang_pic_iv)
		private ImageView add_bang_pic_iv;
		
	}
	
	/**
	 * Uses Define.bidList when it is set; otherwise scans TopicDetailActivity.bidArray, where bid must
	 * not be null.
	 */
	private boolean contains(String bid){
		boolean flag = true;
		if(Define.bidList == null){
			// With no bidList the result starts false and turns true only on an equal element, so
			// an empty bidArray gives false.
			flag = false;
			for (int i = 0; i < TopicDetailActivity.bidArray.length; i++) {
				if(bid.equals(TopicDetailActivity.bidArray[i])){
					flag = true;
					break;
				}
			}
		}else{
			flag = Define.bidList.contains(bid);
		}
		return flag;
	}

}
