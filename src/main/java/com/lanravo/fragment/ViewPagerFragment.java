/*
 * Shows one goods item (picture, title, recommendation text and star rating) from a string map,
 * and opens the shopping list for that item's goods_type when tapped. getInstance hands the map
 * over and it is kept only in a field. onCreateView fills the views from it and wires the click.
 */
package com.lanravo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.pregnancypartner.PregShoppingList;
import com.lanravo.pregnancypartner.R;

import java.util.HashMap;

public class ViewPagerFragment extends BaseFragment {

	@ViewInject(R.id.good_iv)
	private ImageView good_iv;
	@ViewInject(com.lanravo.MaMaMall.R.id.goods_name_tv)
	private TextView goods_name_tv;
	@ViewInject(R.id.goods_remark_tv)
	private TextView goods_remark_tv;
	@ViewInject(R.id.rb_tm)
	private RatingBar rb_tm;

	private HashMap<String, String> goods;
	
	/**
	 * Stores the map reference in a field rather than in arguments; a fragment created any other
	 * way has goods null, shows nothing and ignores taps.
	 */
	public static ViewPagerFragment getInstance(HashMap<String, String> goods){
		ViewPagerFragment fragment = new ViewPagerFragment();
		fragment.goods = goods;
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View contextView = inflater.inflate(R.layout.viewpager_fragment, container, false);
		ViewUtils.inject(this, contextView);
		initUIDatas();
		// The listener is on the whole inflated view, so a tap anywhere on the page opens the
		// list.
		contextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (goods == null) return;
				Intent intent = new Intent();
				intent.putExtra("goods_type", goods.get("goods_type"));
				intent.putExtra("umFlag", "1");
				intent.setClass(getActivity(), PregShoppingList.class);
				startActivity(intent);
				// Each tap also records one analytics event under YQ10063 with the counter key set
				// to "1".
				HashMap<String,String> hashMapForUM = new HashMap<String, String>();
				hashMapForUM.put("tothlbsy", "1");//统计进入购物列表总数
				MobclickAgent.onEvent(getActivity(),"YQ10063", hashMapForUM);
			}
		});
		return contextView;
	}

	private void initUIDatas() {
		if (goods != null) {
			ImageLoader.getInstance().displayImage(goods.get("goods_picture"), good_iv);
			goods_name_tv.setText(goods.get("goods_title"));
			goods_remark_tv.setText(goods.get("recommend_content"));
			// good_star_num must be a numeric string such as "4.5", which parseFloat turns into
			// the bar's rating.
			rb_tm.setRating(Float.parseFloat(goods.get("good_star_num")));
		}
	}
	
}
