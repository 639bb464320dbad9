/*
 * Shows a list of experience posts with avatar, text, time, like count and controls, and forwards
 * like, unlike and delete taps to the owning PregExperienceListAct. Each forwarded call carries
 * the post id and row position. The adapter only renders and does not change exp_list itself, so
 * any update after a tap depends on the activity. Listeners are set again on every bind so that
 * each one captures the current row's uid, experience_id and like state.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.entity.PregExperience;
import com.lanravo.pregnancypartner.PregExperienceListAct;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.UserDetailAct;
import com.lanravo.utils.Tools;

import java.util.ArrayList;

public class PregExperienceAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<PregExperience> exp_list;
	private BitmapUtils bitmapUtils;
	private PregExperienceListAct mActivity;

	public PregExperienceAdapter(ArrayList<PregExperience> exp_list, Context mContext, BitmapUtils bitmapUitls, PregExperienceListAct activity) {
		this.exp_list = exp_list;
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.bitmapUtils = bitmapUitls;
		this.mActivity = activity;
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
		// The holder is reused with recycled rows, so every view below is reset on each bind,
		// including visibility, colours and background.
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.preg_experience_list_item, null);

			holder = new ViewHolder();

			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.time_tv.setText(exp_list.get(position).getDateline());
		holder.title_tv.setText(exp_list.get(position).getContent());
		holder.nickname_tv.setText(exp_list.get(position).getNickname());
		holder.zan_num_tv.setText(exp_list.get(position).getLike_num());

		String face = exp_list.get(position).getFace();
		// A non-empty avatar URL is loaded by bitmapUtils. When it is empty, the pending
		// ImageLoader task is cancelled, the drawable cleared and the default face set as
		// background, so a recycled row does not keep another user's avatar.
		if (!"".equals(face) && face.length() > 0) {
			bitmapUtils.display(holder.face_iv, exp_list.get(position).getFace());
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.face_iv);
			holder.face_iv.setImageDrawable(null);
			holder.face_iv.setBackgroundResource(R.drawable.default_face);
		}
		final String uid = exp_list.get(position).getUid();

		// Tapping the avatar opens UserDetailAct for the post author's uid.
		holder.face_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, UserDetailAct.class);
				intent.putExtra("uid", uid);
				mContext.startActivity(intent);
			}
		});

		Tools.setAuthBackground(holder.authIv, exp_list.get(position).getLocalauth());

		final String is_like = exp_list.get(position).getIs_like();
		// An is_like of "1" selects the liked icon and orange count, and anything else selects the
		// unliked look. The same captured value decides in the listener below whether a tap
		// cancels the like or adds one.
		if ("1".equals(is_like)) {
			holder.zan_iv.setBackgroundResource(R.drawable.zan_ok);
			holder.zan_num_tv.setTextColor(mContext.getResources().getColor(R.color.text_color_orange));
		} else {
			holder.zan_iv.setBackgroundResource(R.drawable.zan_no);
			holder.zan_num_tv.setTextColor(mContext.getResources().getColor(R.color.text_color_mid));
		}
		final String eid = exp_list.get(position).getExperience_id();
		holder.zan_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("1".equals(is_like)) {
					mActivity.pregExperiencecancleLike(eid, position);
				} else {
					mActivity.pregExperienceLike(eid, position);
				}
			}
		});

		// The delete button is visible only on the user's own posts. Its listener is attached
		// either way, but a GONE view receives no clicks.
		String isMyself = exp_list.get(position).getIs_myself();
		if ("1".equals(isMyself)) {
			holder.delete_iv.setVisibility(View.VISIBLE);
		} else {
			holder.delete_iv.setVisibility(View.GONE);
		}
		holder.delete_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the captured post id and position, so the activity learns which row to
				// act on.
				mActivity.pregExperienceDelect(eid, position);
			}
		});
		
		// The last row hides its divider and takes the bottom background, and the other rows
		// restore both. Recycled views need this because a former last row can be reused anywhere
		// in the list.
		if(position == exp_list.size() - 1) { // 最后一条信息
			holder.slip_view.setVisibility(View.INVISIBLE);
			convertView.setBackgroundResource(R.drawable.item_bottom_background);
		}else {
			holder.slip_view.setVisibility(View.VISIBLE);
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}

		return convertView;
	}

	private class ViewHolder {
		@ViewInject(R.id.title_tv)
		private TextView title_tv;

		@ViewInject(R.id.time_tv)
		private TextView time_tv;

		@ViewInject(R.id.face_iv)
		private ImageView face_iv;

		@ViewInject(R.id.nickname_tv)
		private TextView nickname_tv;

		@ViewInject(R.id.auth_iv)
		private ImageView authIv;

		@ViewInject(R.id.zan_iv)
		private ImageView zan_iv;

		@ViewInject(R.id.zan_num_tv)
		private TextView zan_num_tv;

		@ViewInject(R.id.delete_iv)
		private ImageView delete_iv;
		
		@ViewInject(com.lanravo.MaMaMall.R.id.slip_view)
		private View slip_view;

	}

}
