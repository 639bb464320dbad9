/*
 * Shows food partners for WeightDietFoodActivity. Each row has the partner's image, its first
 * recommended recipe name and a button labelled with the food's name. changeData copies partners
 * into the adapter's own list and refreshes, and getView recycles rows through a ViewHolder.
 * Button taps are passed back to the activity with the row position and the food id.
 */
package com.lanravo.adapter;

import android.annotation.SuppressLint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanravo.entity.WeightFoodCard;
import com.lanravo.utils.Tools;
import com.prirerix.home.base.BaseAdapter;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.weight.activity.WeightDietFoodActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 减肥管家 ，最佳伴侣适配器
 */
@SuppressLint("InflateParams") 

public class WeightDietFoodPartnerAdapter extends BaseAdapter {

	/**
	 * Typed as the concrete activity so the button callback can call its onItemBtnClick.
	 */
	private WeightDietFoodActivity mContext = null;
	List<WeightFoodCard.WeightFoodPartner> bestPartnerList = new ArrayList<WeightFoodCard.WeightFoodPartner>();
	private DisplayMetrics mDm = null ; 
	
	public WeightDietFoodPartnerAdapter(WeightDietFoodActivity context) {
		super();
		mContext = context;
		mDm = new DisplayMetrics();
		// Fills mDm with the metrics of the activity's default display when the adapter is
		// created.
		context.getWindowManager().getDefaultDisplay().getMetrics(mDm);
	}
	
	public void changeData(List<WeightFoodCard.WeightFoodPartner> list){
		if (list != null) {
			bestPartnerList.clear();
			bestPartnerList.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return bestPartnerList.size();
	}

	@Override
	public WeightFoodCard.WeightFoodPartner getItem(int position) {
		return bestPartnerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final WeightFoodCard.WeightFoodPartner entity;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.weight_diet_food_partner_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		entity = getItem(position);
		if (!Tools.isEmpty(entity.name)) holder.btn.setText(entity.name);
		// The title row is shown only when a first recommended cookbook exists and has a non-empty
		// name. Otherwise it is INVISIBLE, which keeps its layout space.
		if (entity.recommendCookBook!=null&&entity.recommendCookBook.size()>0 &&  !Tools.isEmpty(entity.recommendCookBook.get(0).name)) {
			holder.titleLayout.setVisibility(View.VISIBLE);
			holder.title.setText(entity.recommendCookBook.get(0).name);
		}
			else holder.titleLayout.setVisibility(View.INVISIBLE);
		
		
		if (!Tools.isEmpty(entity.imgUrl)) {
			// Nothing is loaded when imgUrl is empty.
			imageLoader.displayImage(entity.imgUrl, holder.image);
		}
		// A new listener is attached on every bind, so a recycled row reports the position and
		// food_id of the item it now shows. For example, tapping row 2 calls onItemBtnClick(2,
		// that partner's food_id).
		holder.btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.onItemBtnClick(position, entity.food_id);
			}
		});
		
		return convertView;
	}


	private class ViewHolder {
		@ViewInject(R.id.weight_diet_food_partner_item_image)
		public ImageView image;
		@ViewInject(R.id.weight_diet_food_partner_item_title)
		public TextView title;
		@ViewInject(R.id.weight_diet_food_partner_item_btn)
		public TextView btn;
		@ViewInject(R.id.weight_diet_food_partner_item_title_layout)
		public LinearLayout titleLayout;
		
		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
}
