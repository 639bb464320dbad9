/*
 * Wraps a prompt panel holding a title, an HTML description and an icon, all injected from a given
 * root view. Callers fill it through the setters and toggle it with show and gone, and setTitle
 * and setDescribe also make their text views visible. The Image constants are drawable ids for use
 * with setImage.
 */
package com.lanravo.pregnancypartner.weight;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanravo.pregnancypartner.R;

public class WeightPromptViewPlugin {
	@ViewInject(R.id.weight_prompt_view_include_title)
	private TextView mTitle = null;
	@ViewInject(R.id.weight_prompt_view_include_describe)
	private TextView mDescribe = null;
	@ViewInject(R.id.weight_prompt_view_include_image)
	private ImageView mImage = null;
	private View mRootView = null;

	public static final int Image_Caution = R.drawable.weight_caution;//注意事选项 提醒
	public static final int Image_Expert_Prompt = R.drawable.weight_expert_prompt_defualt;//专家点评 提醒
	public static final int Image_Baby_Prompt = R.drawable.weight_baby_prompt_defualt;//胎儿状态 提醒
	public static final int Image_Food_Prompt = R.drawable.weight_food_prompt_defualt;//饮食指导 提醒
	public static final int Image_Sport_Prompt = R.drawable.weight_sport_prompt_defualt;//运动指导 提醒

	public WeightPromptViewPlugin(Activity act, View rootView) {
		mRootView = rootView;
		ViewUtils.inject(this, mRootView);
		// 拦截点击，不向下层传递
		mRootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	public void show() {
		mRootView.setVisibility(View.VISIBLE);
	}

	public void gone() {
		mRootView.setVisibility(View.GONE);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
		mTitle.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置文字描述
	 * 
	 * @param describe
	 */
	public void setDescribe(String describe) {
		// The description is parsed as HTML, so any tags in it are rendered as formatting rather
		// than shown as text.
		mDescribe.setText(Html.fromHtml(describe));
		mDescribe.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置图标
	 * 
	 * @param imageSrc
	 */
	public void setImage(int imageSrc) {
		mImage.setImageResource(imageSrc);
	}
}
