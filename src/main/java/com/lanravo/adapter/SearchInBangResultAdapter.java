/*
 * Binds TopicList search results into search_topic_result_item rows. Each row shows a comment
 * count, an emoji-aware title, a nickname, a relative time from Tools.calculateBeforeDay and a
 * face image loaded through the BitmapUtils the caller supplies. A tap on a row first logs a
 * MobclickAgent event built from the user info map, then opens TopicDetailActivity with the
 * topic's tid as an extra.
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

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.entity.TopicList;
import com.lanravo.pregnancypartner.R;
import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;
import com.lanravo.utils.Tools;
import com.lanravo.widget.Emoji;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchInBangResultAdapter extends BaseAdapter{
	private Context context;
	private BitmapUtils bitmapUtils;
	private LayoutInflater mInflater;
	private ArrayList<TopicList> list;
	public SearchInBangResultAdapter(Context context, ArrayList<TopicList> list,BitmapUtils bitmapUtils) {
		this.context = context;
		this.bitmapUtils = bitmapUtils;
		this.list = list;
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
	public View getView(int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_topic_result_item, null);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
		holder.comment_num_tv.setText(list.get(position).getComments());
		holder.title_tv.setEmojiText(list.get(position).getTitle());
		holder.nickname_tv.setText(list.get(position).getNickname());
		holder.time_tv.setText(Tools.calculateBeforeDay(list.get(position).getDateline()));
		
		// getFace must not be null; an empty face shows default_face instead of calling
		// bitmapUtils.
		if(!"".equals(list.get(position).getFace()) && list.get(position).getFace().length() > 0){
			bitmapUtils.display(holder.face_iv, list.get(position).getFace());
		}else{
			holder.face_iv.setImageResource(R.drawable.default_face);
		}
		
		// tid is captured on each bind and the listener is replaced each time, so a recycled row
		// opens the topic it currently shows.
		final String tid = list.get(position).getTid();
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The event keeps whatever getUserInfoForUM returns, minus the login, nick, head
				// and city entries, plus toTopic set to "2". Removing a key that is absent leaves
				// the map unchanged.
				HashMap<String, String> hashMapForUM = Tools.getUserInfoForUM(context);
                hashMapForUM.remove("login");
                hashMapForUM.remove("nick");
                hashMapForUM.remove("head");
                hashMapForUM.remove("city");
                hashMapForUM.put("toTopic", "2");
                MobclickAgent.onEvent(context, "YQ10005",hashMapForUM);
				// The analytics event is sent before the activity starts, and startActivity is
				// called on the adapter's context without extra flags, so that context should be
				// an Activity.
				Intent intent = new Intent();
				intent.setClass(context, TopicDetailActivity.class);
				intent.putExtra("tid", tid);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	
	private class ViewHolder{
		
		@ViewInject(R.id.comment_num_tv)
		private TextView comment_num_tv;
		
		@ViewInject(R.id.title_tv)
		private Emoji title_tv;
		
		@ViewInject(R.id.nickname_tv)
		private TextView nickname_tv;
		
		@ViewInject(R.id.face_iv)
		private ImageView face_iv;
		
		@ViewInject(R.id.time_tv)
		private TextView time_tv;
	}
	
	
	
}
