/*
 * Lists expert introductions. Each row shows a time description, HTML-rendered content, a title,
 * the expert picture, a date and an optional week tip. Rows are recycled through a ViewHolder
 * injected by xUtils. Tapping a row opens ExpertIntroductionAct with the item's id and then
 * records a Umeng event.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.entity.ExpertIntroductionList;
import com.lanravo.pregnancypartner.ExpertIntroductionAct;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpertIntroductionListAdapter extends BaseAdapter
{
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<ExpertIntroductionList> expertList;
	
	public ExpertIntroductionListAdapter(Context context,ArrayList<ExpertIntroductionList> list)
	{
		this.mContext=context;
		this.expertList=list;
		mInflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() 
	{
		return expertList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return expertList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		if (convertView == null) 
		{
			convertView=mInflater.inflate(R.layout.expert_introduction_list_item, null);
			holder=new ViewHolder();
			ViewUtils.inject(holder,convertView);
			convertView.setTag(holder);
		}else 
		{
			holder=(ViewHolder)convertView.getTag();
		}
		
		holder.week_tv.setText(expertList.get(position).getTime_desc());
		// The content is parsed as HTML, so any tags in it show as styled text rather than
		// literally.
		holder.content_bb_tv.setText(Html.fromHtml(expertList.get(position).getContent()));
		holder.title_tv.setText(expertList.get(position).getTitle());
		ImageLoader imageLoader = ImageLoader.getInstance();
		// No display options are passed, so the loader's configured defaults decide placeholders
		// and caching for this picture.
		imageLoader.displayImage(expertList.get(position).getPicture(), holder.expert_iv);
		holder.time_tv.setText(expertList.get(position).getPreg_date());
		//预产期状态判断
		String week_tips = expertList.get(position).getWeek_tips();
		// Both branches set visibility because a recycled row may still show or hide the tip block
		// from its previous item. TextUtils.isEmpty treats both null and an empty tip as absent,
		// which hides the whole block.
		if(!TextUtils.isEmpty(week_tips)){
			holder.state_rl.setVisibility(View.VISIBLE);
			holder.state_tv.setText(week_tips);
		}else{
			holder.state_rl.setVisibility(View.GONE);
		}
		
		// Read on each bind so the click listener below opens the item this row currently shows.
		final String id=expertList.get(position).getId();
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent=new Intent();
				intent.setClass(mContext, ExpertIntroductionAct.class);
				intent.putExtra("id", id);
				mContext.startActivity(intent);
				
				// The analytics event is recorded after the activity launch is requested, carrying
				// a single toZJDD extra.
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("toZJDD", "2");
				MobclickAgent.onEvent(mContext, "YQ10040", hashMap);
			}
		});
		return convertView;
	}
	
	
	class ViewHolder
	{
		@ViewInject(R.id.week_tv)
		private TextView week_tv;
		@ViewInject(R.id.content_bb_tv)
		private TextView content_bb_tv;
		@ViewInject(R.id.title_tv)
		private TextView title_tv;
		@ViewInject(R.id.expert_iv)
		private ImageView expert_iv;
		@ViewInject(R.id.time_tv)
		private TextView time_tv;
		@ViewInject(R.id.state_rl)
		RelativeLayout state_rl;
		@ViewInject(R.id.state_iv)
		ImageView state_iv;
		@ViewInject(R.id.state_tv)
		TextView state_tv;
	}
}
