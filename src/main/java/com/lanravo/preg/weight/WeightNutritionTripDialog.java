/*
 * Shows a nutrition tip with a food image and an expert image, each with its text, all taken from
 * a WeightDietMain.WeightNutritionTrip. Images load through Universal Image Loader. The close icon
 * is the only view wired to onClick, and it dismisses the dialog.
 */
package com.lanravo.preg.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.entity.WeightDietMain;
import com.lanravo.pregnancypartner.R;

/**
 * 营养专家 提示对话框
 * */
public class WeightNutritionTripDialog extends Dialog implements
		View.OnClickListener {
	
	/**
	 * Static, so one options object with memory and disk caching is shared by every instance.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true).cacheOnDisk(true)
	.build();
	
	private Context mContext=null;
	
	/**
	 * The loader singleton must be initialised with a configuration before displayImage is called.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	private ImageView mCloseImage=null;
	
	private ImageView mFoodImage=null;
	
	private ImageView mExpertImage=null;
	
	private TextView mFoodText=null;
	
	private TextView mExpertText=null;

	public WeightNutritionTripDialog(Activity context){
		super(context, R.style.weight_nutrition_trip_dialog_style);
		setContentView(R.layout.weight_nutrition_tips);
		mCloseImage=(ImageView) findViewById(R.id.weight_nutrition_tips_close);
		mFoodImage=(ImageView) findViewById(R.id.weight_nutrition_tips_food_image);
		mExpertImage=(ImageView) findViewById(R.id.weight_nutrition_tips_expert_image);
		mFoodText=(TextView) findViewById(R.id.weight_nutrition_tips_food_text);
		mExpertText=(TextView) findViewById(R.id.weight_nutrition_tips_expert_text);
		// Only the close icon gets a click listener; the images and texts are display-only.
		mCloseImage.setOnClickListener(this);
	}

	/**
	 * trip must not be null; the images load asynchronously into their views, while the texts are
	 * set right away.
	 */
	public void setData(WeightDietMain.WeightNutritionTrip trip)
	{
		imageLoader.displayImage(trip.food_icon, mFoodImage);
		imageLoader.displayImage(trip.expert_icon, mExpertImage);
		mFoodText.setText(trip.food_speaking);
		mExpertText.setText(trip.expert_speaking);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
	
	
}
