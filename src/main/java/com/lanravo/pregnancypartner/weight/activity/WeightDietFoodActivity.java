/*
 * Shows a food card: image, name, description, a nutrition grid and a grid of partner foods.
 * onCreate sets up both grid adapters and requests the card for the foodId extra. The loading
 * dialog shown before the request is dismissed in onSuccess or onException, and a ret of "0" hands
 * the parsed card to showData. A nutrition list longer than eight is first shown trimmed, with a
 * toggle to expand it. Taps on a partner open a recipe, and item buttons open another food card,
 * each logging an analytics event.
 */
package com.lanravo.pregnancypartner.weight.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.adapter.WeightDietFoodNutritionAdapter;
import com.lanravo.adapter.WeightDietFoodPartnerAdapter;
import com.lanravo.entity.WeightFoodCard;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.utils.Tools;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.pregnancypartner.BaseActivity;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.AnalyticsEvent;
import com.lanravo.widget.NoRollingGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 食物卡片详情界面
 */
public class WeightDietFoodActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	@ViewInject(R.id.weight_diet_food_back)
	private ImageView mBack = null;
	@ViewInject(R.id.weight_diet_food_image)
	private ImageView mImage = null;
	@ViewInject(R.id.weight_diet_food_title)
	private TextView mTitle = null;
	@ViewInject(R.id.weight_diet_food_describe)
	private TextView mDescribe = null;
	@ViewInject(R.id.weight_diet_food_nutrition)
	private NoRollingGridView mNutrition = null;
	@ViewInject(R.id.weight_diet_food_load_more)
	private RelativeLayout mLoadMoreLayout = null;
	@ViewInject(R.id.weight_diet_food_load_more_text)
	private TextView mLoadMore = null;
	@ViewInject(R.id.weight_diet_food_best_partner)
	private NoRollingGridView mPartner = null;
	
	/**
	 * Null until a successful response arrives; both click handlers read it.
	 */
	private WeightFoodCard mData = null;
	
	private WeightDietFoodNutritionAdapter mNutritionAdapter = null;
	private WeightDietFoodPartnerAdapter mPartnerAdapter = null;
	
	/**
	 * Holds the first eight nutrition entries, filled only when the list has more than eight; it
	 * is appended to once per successful response and never cleared.
	 */
	private List<WeightFoodCard.WeightFoodNutrition> mTempList = new ArrayList<WeightFoodCard.WeightFoodNutrition>();
	
	public static void startInstance(Activity context,String foodId){
		Intent mIntent = new Intent();
		mIntent.setClass(context, WeightDietFoodActivity.class);
		// The id travels under "foodId" and is sent as food_id in the request.
		mIntent.putExtra("foodId", foodId);
		context.startActivity(mIntent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weight_diet_food_act);
		ViewUtils.inject(this);
		
		/** 初始化各种资源 */
		mNutritionAdapter = new WeightDietFoodNutritionAdapter(this);
		mNutrition.setAdapter(mNutritionAdapter);
		mPartnerAdapter = new WeightDietFoodPartnerAdapter(this);
		mPartner.setAdapter(mPartnerAdapter);
		mPartner.setOnItemClickListener(this);
		if(getIntent()!=null){
			loadingDialog.show();
			Map<String, String> map = new HashMap<String, String>();
			map.put("food_id", getIntent().getStringExtra("foodId"));
			// This activity is passed as the callback; its onSuccess or onException dismisses the
			// loading dialog.
			HttpCacheUtil.getInstance().doMd5Get(0, "http://open.api.example/smartscale-diet/getFoodCard", this, map);
		}
	}

	@Override
	@OnClick({R.id.weight_diet_food_back,R.id.weight_diet_food_load_more})
	public void onClick(View v) {
		if(v==mBack){
			finish();
		}else if(v==mLoadMoreLayout){
			/** 展开或收起全部元素 */
			if(mNutritionAdapter.getCount()>8){
				mNutritionAdapter.changeData(mTempList);
				mLoadMore.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.drawable.food_down), null);
				mLoadMore.setText("查看全部元素");
			}else{
				mNutritionAdapter.changeData(mData.nutritionList);
				mLoadMore.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.drawable.food_up), null);
				mLoadMore.setText("收起全部元素");
			}
		}
	}
	
	/** recipeid list on item Click 对应的点击事件 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Opens only the first recommended cookbook of the tapped partner, after checking that the
		// list, the position, the entry, the cookbook and its id are all present; any missing
		// piece makes the tap do nothing.
		if(mData.bestPartnerList!=null && mData.bestPartnerList.size()>=position+1 && mData.bestPartnerList.get(position) != null
				&& mData.bestPartnerList.get(position).recommendCookBook!=null
				&& mData.bestPartnerList.get(position).recommendCookBook.size()>0
				&& mData.bestPartnerList.get(position).recommendCookBook.get(0)!=null
				&& !TextUtils.isEmpty(mData.bestPartnerList.get(position).recommendCookBook.get(0).cookBook_id)){
			String cookBook_id = mData.bestPartnerList.get(position).recommendCookBook.get(0).cookBook_id;
			collectDietFoodData("1",cookBook_id);
			WeightDietFoodRecipeActivity.startInstance(this, cookBook_id);
		}
	}
	
	/** element on item Click 对应的点击事件 */
	public void onItemBtnClick(int index,String foodId){
		collectDietFoodData("2",foodId);
		// Opens a new card screen for the chosen food on top of this one instead of reloading this
		// screen.
		WeightDietFoodActivity.startInstance(this, foodId);
	}

	@Override
	public void onException(HttpResponse result) {
		showShortToast("呀！获取数据失败了！请检查网络连接^_^");
		loadingDialog.dismiss();
	}

	@Override
	public void onSuccess(HttpResponse responseInfo) {
		loadingDialog.dismiss();
		LmbRequestResult<WeightFoodCard> result = GsonDealWith.parseLmbResult(responseInfo.result, WeightFoodCard.class);
		// ret "0" is treated as success; any other value shows the server's msg as a toast.
		if("0".equals(result.ret)){
			mData = result.data;
			showData();
		}else{
			showShortToast(result.msg);
		}
	}
	
	/**
	 * 显示数据的地方
	 */
	private void showData(){
		if(!Tools.isEmpty(mData.imgUrl)){
			imageLoader.displayImage(mData.imgUrl, mImage);
		}
		if(!Tools.isEmpty(mData.name)){
			mTitle.setText(mData.name);
		}
		if(!Tools.isEmpty(mData.desc)){
			mDescribe.setText(mData.desc);
		}else{
			mDescribe.setVisibility(View.GONE);
		}
		// A null nutrition list leaves the grid and the toggle untouched.
		if(mData.nutritionList!=null){
			if(mData.nutritionList.size()>8){
				for(int i=0;i<8;i++){
					mTempList.add(mData.nutritionList.get(i));
				}
				mNutritionAdapter.changeData(mTempList);
				mLoadMoreLayout.setVisibility(View.VISIBLE);
			}else{
				mNutritionAdapter.changeData(mData.nutritionList);
				mLoadMoreLayout.setVisibility(View.GONE);
			}
		}
		if(mData.bestPartnerList!=null){
			mPartnerAdapter.changeData(mData.bestPartnerList);
		}
	}
	
	/**
	 * 数据统计
	 * @param clickPosition 1：list点击  2：热点点击  
	 */
	private void collectDietFoodData(String clickPosition,String fid){
		HashMap<String, String> dataAnalyticMap = new HashMap<String, String>();
		dataAnalyticMap.put("toJGYS", clickPosition);
		// Code "1" records the id under clickZJDP and anything else under clickTJSP; both go into
		// event YQ10095 with the code under toJGYS.
		if("1".equals(clickPosition)){
			dataAnalyticMap.put("clickZJDP", fid);
		}else{
			dataAnalyticMap.put("clickTJSP", fid);
		}
		AnalyticsEvent.collectWeightData(this, "YQ10095", dataAnalyticMap);
	}
}
