/*
 * Lists food experience posts with the author's face, nickname, content, time, like count, auth
 * badge and a delete control. Rows are recycled through an xUtils-injected ViewHolder. Like,
 * unlike and delete taps do no work here. Instead, they hand the experience id and row position to
 * methods on the FoodExperienceListAct given to the constructor. The last row gets a bottom
 * background and no divider.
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
import com.lanravo.entity.PregExperience;
import com.lanravo.pregnancypartner.FoodExperienceListAct;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.UserDetailAct;
import com.lanravo.utils.Tools;

import java.util.ArrayList;

public class FoodExperienceAdapter extends BaseAdapter {

	private ArrayList<PregExperience> exp_list;
	private Context mContext;
	private BitmapUtils bitmapUtils;
	private LayoutInflater mInflater;
	private FoodExperienceListAct mActivity;
	/**
	 * Keeps both a Context and the activity. The context drives inflation, resources and
	 * navigation, while the activity only receives the like, unlike and delete callbacks.
	 */
	public FoodExperienceAdapter(ArrayList<PregExperience> exp_list,Context context,BitmapUtils bitmapUtils,FoodExperienceListAct mActivity){
		this.exp_list=exp_list;
		this.mContext=context;
		mInflater=LayoutInflater.from(context);
		this.bitmapUtils=bitmapUtils;
		this.mActivity=mActivity;
	}

	@Override
	public int getCount() {
		return exp_list.size();
	}

	@Override
	public Object getItem(int position) {
		return exp_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView=mInflater.inflate(R.layout.preg_experience_list_item, null);
			holder=new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		holder.time_tv.setText(exp_list.get(position).getDateline());
		holder.title_tv.setText(exp_list.get(position).getContent());
		holder.nickname_tv.setText(exp_list.get(position).getNickname());
		holder.zan_num_tv.setText(exp_list.get(position).getLike_num());
		String face=exp_list.get(position).getFace();
		// An empty face URL falls back to the default face drawable, which also replaces any
		// picture left on a recycled row.
		if (!"".equals(face) && face.length() > 0) {
			bitmapUtils.display(holder.face_iv, face);
		}else {
			holder.face_iv.setImageResource(R.drawable.default_face);
		}
		// Tapping the face opens UserDetailAct for the uid of this post's author.
		final String uid=exp_list.get(position).getUid();
		holder.face_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent=new Intent();
				intent.setClass(mContext, UserDetailAct.class);
				intent.putExtra("uid", uid);
				mContext.startActivity(intent);
			}
		});
		Tools.setAuthBackground(holder.authIv, exp_list.get(position).getLocalauth());
		// A like flag of "1" gives the liked icon and orange count text. Any other value,
		// including null, gives the unliked look.
		final String is_like = exp_list.get(position).getIs_like();
		if ("1".equals(is_like)) {
			holder.zan_iv.setBackgroundResource(R.drawable.zan_ok);
			holder.zan_num_tv.setTextColor(mContext.getResources().getColor(R.color.text_color_orange));
		}else {
			holder.zan_iv.setBackgroundResource(R.drawable.zan_no);
			holder.zan_num_tv.setTextColor(mContext.getResources().getColor(R.color.text_color_mid));
		}
		// is_like is captured when the row is bound, so a tap chooses unlike or like from that
		// value. After the item's flag changes, the choice follows the new value only once getView
		// runs again for this row.
		final String eid=exp_list.get(position).getExperience_id();
		holder.zan_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if ("1".equals(is_like)) {
					//取消赞接口
					mActivity.foodExperiencecancleLike(eid, position);
				}else {
					//赞接口
					mActivity.foodExperienceLike(eid, position);
				}
			}
		});
		String isMyself = exp_list.get(position).getIs_myself();
		// The delete icon shows only when is_myself is "1". The listener below is attached
		// regardless, but a GONE view receives no taps.
		if ("1".equals(isMyself)) {
			holder.delete_iv.setVisibility(View.VISIBLE);
		}else {
			holder.delete_iv.setVisibility(View.GONE);
		}
		holder.delete_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.pregExperienceDelect(eid, position);
			}
		});
		// The last row hides its divider and takes the bottom background, while every other row
		// restores the divider and a white background. The restore is needed because a recycled
		// former last row would otherwise keep that styling. With 5 items, only position 4 gets
		// the bottom background.
		if (position == exp_list.size() - 1) {
			holder.slip_view.setVisibility(View.INVISIBLE);
			convertView.setBackgroundResource(R.drawable.item_bottom_background);
		}else {
			holder.slip_view.setVisibility(View.VISIBLE);
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}
		return convertView;
	}

	private class ViewHolder{
		@ViewInject(R.id.face_iv)
		private ImageView face_iv;
		@ViewInject(R.id.zan_num_tv)
		private TextView zan_num_tv;
		@ViewInject(R.id.nickname_tv)
		private TextView nickname_tv;
		@ViewInject(R.id.title_tv)
		private TextView title_tv;
		@ViewInject(R.id.time_tv)
		private TextView time_tv;
		@ViewInject(R.id.delete_iv)
		private ImageView delete_iv;
		@ViewInject(R.id.zan_iv)
		private ImageView zan_iv;
		@ViewInject(R.id.auth_iv)
		private ImageView authIv;
		
		@ViewInject(R.id.slip_view)
		private View slip_view;
	}
}
