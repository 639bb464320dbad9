/*
 * Lists collected hot-topic items, each row showing a tag name, a title and a picture. Rows are
 * recycled through a ViewHolder filled by xUtils injection. Pictures load through the BitmapUtils
 * instance the caller passes in. Tapping a row records a Umeng event and then opens
 * PregHotDetailAct for that item's favorite id.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.entity.CollectionPregHot;
import com.lanravo.pregnancypartner.PregHotDetailAct;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class CollectionPregHotAdapterer extends BaseAdapter{
	private Context context;
	private ArrayList<CollectionPregHot> list;
	private LayoutInflater mInflater;
	private BitmapUtils bitmapUtils;
	
	public CollectionPregHotAdapterer(Context context,ArrayList<CollectionPregHot> list,BitmapUtils bitmapUtils)
	{
		this.context=context;
		this.list=list;
		this.bitmapUtils=bitmapUtils;
		mInflater=LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		if (convertView == null) {
			convertView=mInflater.inflate(R.layout.search_preg_hot_result_item, null);
			holder=new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		holder.title_tv.setText(list.get(position).getTagname());
		holder.content_tv.setText(list.get(position).getTitle());
		// Measures the title text with no size limit so its natural height is known before layout.
		// That height becomes the image width, so the picture is as wide as the text is tall: a
		// title measuring 80 px high gives an 80 px wide image.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		holder.content_tv.measure(w, h);
		int height = holder.content_tv.getMeasuredHeight();
		RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) holder.img_iv
				.getLayoutParams();
		ivParams.width = height;
		String face=list.get(position).getPicture();
		// An empty picture string skips the load call entirely.
		if (!"".equals(face) && face.length() > 0) {
			bitmapUtils.display(holder.img_iv, face);
		}
		// The favorite id is read on every bind, so a recycled row opens the item it currently
		// shows.
		final String tagid=list.get(position).getFavid();
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reuses the user-info map built for Umeng but strips the login, nick, head and
				// city entries before sending. The tag id and a toTag value are then added
				// alongside the event.
				HashMap<String, String> hashMapForUM = Tools.getUserInfoForUM(context);
				hashMapForUM.remove("login");
				hashMapForUM.remove("nick");
				hashMapForUM.remove("head");
				hashMapForUM.remove("city");
				hashMapForUM.put("TagID", tagid);
				hashMapForUM.put("toTag", "3");
				MobclickAgent.onEvent(context, "YQ10016", hashMapForUM);
				
				Intent intent=new Intent();
				intent.setClass(context, PregHotDetailAct.class);
				intent.putExtra("tagid", tagid);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	class ViewHolder
	{
		@ViewInject(R.id.title_tv)
		private TextView title_tv;
		@ViewInject(R.id.content_tv)
		private TextView content_tv;
		@ViewInject(R.id.img_iv)
		private ImageView img_iv;
	}
}
