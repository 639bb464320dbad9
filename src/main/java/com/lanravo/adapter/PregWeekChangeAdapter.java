/*
 * Renders a week-by-week list of changes in one of two layouts chosen by ishas_bb. The value "1"
 * uses the baby layout with a time, week label, text and an optional stage badge. Anything else
 * uses the pregnancy layout with baby and mother text, a stage icon and an optional picture sized
 * to its aspect ratio. ishas_bb is set only in the constructor, so every recycled convertView
 * carries the holder type that the current branch casts its tag to.
 */
package com.lanravo.adapter;

import android.content.Context;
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
import com.lanravo.entity.PregWeekChange;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Tools;
import com.lanravo.widget.PictureImageView;

import java.util.ArrayList;

public class PregWeekChangeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<PregWeekChange> list;
	private BitmapUtils bitmapUtils;
	private int mScreenWidth;
	private String ishas_bb;

	public PregWeekChangeAdapter(Context context, ArrayList<PregWeekChange> list, BitmapUtils bitmapUtils, int mScreenWidth, String ishas_bb) {
		this.context = context;
		this.list = list;
		this.bitmapUtils = bitmapUtils;
		this.mScreenWidth = mScreenWidth;
		this.ishas_bb = ishas_bb;
		mInflater = LayoutInflater.from(context);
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
		// Only the exact string "1" selects the baby layout, and null or any other value falls
		// through to the pregnancy layout.
		if (ishas_bb != null && "1".equals(ishas_bb)) {
			BaByViewHolder holder;
			if (null == convertView) {

				convertView = mInflater.inflate(R.layout.baby_change_list_item, null);
				holder = new BaByViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
				
			} else {
				holder = (BaByViewHolder) convertView.getTag();
			}
			holder.time_tv.setText(list.get(position).getPreg_date());
			holder.content_bb_tv.setText(list.get(position).getBbchange());
			holder.week_tv.setText(list.get(position).getTime_desc());

			Integer.parseInt(list.get(position).getDays());
			String bb_perid_icon = list.get(position).getBb_perid_icon();
			list.get(position).getPicture();
			String name = list.get(position).getBb_perid_desc();
			// A bb_perid_icon of "1", "2" or "3" shows the stage row with the matching icon and
			// the description text. Any other value, null included, hides the row.
			if ("1".equals(bb_perid_icon)) {
				holder.state_rl.setVisibility(View.VISIBLE);
				holder.state_tv.setText(name);
				holder.state_iv.setBackgroundResource(R.drawable.baby_icon_1);
			} else if ("2".equals(bb_perid_icon)) {
				holder.state_rl.setVisibility(View.VISIBLE);
				holder.state_tv.setText(name);
				holder.state_iv.setBackgroundResource(R.drawable.baby_icon_2);
			} else if ("3".equals(bb_perid_icon)) {
				holder.state_rl.setVisibility(View.VISIBLE);
				holder.state_tv.setText(name);
				holder.state_iv.setBackgroundResource(R.drawable.baby_icon_3);
			} else {
				holder.state_rl.setVisibility(View.GONE);
			}

		} else {
			ViewHolder holder;
			if (null == convertView) {

				convertView = mInflater.inflate(R.layout.preg_week_change_list_item, null);
				holder = new ViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.preg_week_tv.setText(list.get(position).getTime_desc());
			holder.content_bb_tv.setText(list.get(position).getBbchange());
			holder.content_mama_tv.setText(list.get(position).getMmchange());
			holder.time_tv.setText(list.get(position).getPreg_date());

			// The stage icon follows the row position, not a field of the item. Positions 0 to 12
			// get the early icon, 13 to 27 the interim one and 28 onward the late one, so position
			// 20 gets the interim icon.
			if (position <= 12) {
				holder.mama_change_iv.setBackgroundResource(R.drawable.preg_icon_early);
			} else if (position > 12 && position <= 27) {
				holder.mama_change_iv.setBackgroundResource(R.drawable.preg_icon_interim);
			} else {
				holder.mama_change_iv.setBackgroundResource(R.drawable.preg_icon_late);
			}

			String is_fullweek = list.get(position).getIs_fullweek();

			// The mother's section and its icon appear only when is_fullweek is "1".
			if ("1".equals(is_fullweek)) {
				holder.mama_change_iv.setVisibility(View.VISIBLE);
				holder.content_mama_rl.setVisibility(View.VISIBLE);
			} else {
				holder.mama_change_iv.setVisibility(View.GONE);
				holder.content_mama_rl.setVisibility(View.GONE);
			}

			final String picture = list.get(position).getPicture();
			// A picture row shows the image view again, since a recycled row may have had it
			// hidden.
			if (!"".equals(picture) && picture.length() > 0) {
				holder.content_bb_iv.setVisibility(View.VISIBLE);
				int h = list.get(position).getHeight();
				int w = list.get(position).getWidth();
				
				// The height keeps the picture's aspect ratio across the screen width minus
				// Tools.dip2px(context, 80). The w check avoids division by zero and otherwise
				// leaves the current height unchanged. The product is computed as an int, so 800
				// available with h 600 and w 400 gives 800 * 600 / 400 = 1200, with any fraction
				// dropped before the float conversion.
				if (w != 0) {
					float height = (mScreenWidth - Tools.dip2px(context, 16 * 5)) * h / w;
					RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.content_bb_iv.getLayoutParams();
					params1.height = (int) height;
				}
				holder.content_bb_iv.setUrl(picture);

			} else {
				holder.content_bb_iv.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.preg_week_tv)
		private TextView preg_week_tv;

		@ViewInject(R.id.mama_change_iv)
		private ImageView mama_change_iv;

		@ViewInject(R.id.content_bb_tv)
		private TextView content_bb_tv;

		@ViewInject(R.id.content_mama_tv)
		private TextView content_mama_tv;

		@ViewInject(R.id.content_bb_iv)
		private PictureImageView content_bb_iv;
		
		@ViewInject(R.id.content_mama_rl)
		private RelativeLayout content_mama_rl;
		
		@ViewInject(R.id.time_tv)
		private TextView time_tv;
	}

	/**
	 * View references for the baby layout, and state_rl is resolved from a different R class than
	 * the other ids.
	 */
	class BaByViewHolder {
		@ViewInject(R.id.time_tv)
		private TextView time_tv;

		@ViewInject(R.id.week_tv)
		private TextView week_tv;

		@ViewInject(R.id.content_bb_tv)
		private TextView content_bb_tv;

		@ViewInject(com.lanravo.MaMaMall.R.id.state_rl)
		private RelativeLayout state_rl;

		@ViewInject(R.id.state_tv)
		private TextView state_tv;

		@ViewInject(R.id.state_iv)
		private ImageView state_iv;
	}
}
