/*
 * Switches between a food tab and a recipes tab, each backed by a fragment in `content_fl`.
 * Fragments are created lazily on first selection, added under the tags "food" and "recipes", and
 * afterwards only hidden or shown, so each keeps its state. On recreation, they are looked up by
 * tag so they are not added twice. The "flag" extra picks the opening tab: "recipes" selects tab
 * 2, and anything else selects tab 1.
 */
package com.lanravo.pregnancypartner;

import com.lanravo.utils.Tools;
import android.content.Intent;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.fragment.FoodFragment;
import com.lanravo.fragment.RecipesFragment;

/**
 * @description 吃啥·叨叨
 * 
 */
public class EatWhatAct extends BaseActivity {
	@ViewInject(R.id.back)
	private Button backBtn;
	@ViewInject(R.id.food_btn)
	private Button food_btn;
	@ViewInject(R.id.recipes_btn)
	private Button recipes_btn;
	/**
	 * `transaction` is reassigned on every tab switch and is only valid until its commit.
	 */
	FragmentManager fm;
	FragmentTransaction transaction;
	private FoodFragment foodFragment;
	private RecipesFragment recipesFragment;
	String flag="";
	String week="";
	String day="0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eat_what_act);
		ViewUtils.inject(this);
		fm = getSupportFragmentManager();
		// After a restore, the fragment manager has re-added the fragments, so they are found by
		// tag instead of being recreated.
		if (savedInstanceState != null) {
			foodFragment = (FoodFragment) fm.findFragmentByTag("food");
			recipesFragment = (RecipesFragment) fm.findFragmentByTag("recipes");
		}
		if (getIntent().hasExtra("week")) {
			week = getIntent().getStringExtra("week");
		}
		if (getIntent().hasExtra("flag")) {
			flag = getIntent().getStringExtra("flag");
		}
		if("recipes".equals(flag)){
			setBtnBackground(2);
		}else {
			setBtnBackground(1);
		}
		
	}

	@OnClick({ R.id.food_btn, R.id.recipes_btn, R.id.back })
	public void onClick(View v) {
		if (v == food_btn) {
			setBtnBackground(1);
		} else if (v == recipes_btn) {
			setBtnBackground(2);
		} else if (v == backBtn) {
			finish();
		}
	}

	private void setBtnBackground(int curTab) {
		// A fresh transaction is needed per switch, because a committed transaction cannot be
		// reused.
		transaction = fm.beginTransaction();
		// Hides whatever exists first; the chosen tab is then added or shown, so exactly one
		// visible fragment remains.
		hideFragments(transaction);
		switch (curTab) {
		case 1:
			food_btn.setBackgroundResource(R.drawable.top_btn_select);// 吃啥
			recipes_btn.setBackgroundResource(R.drawable.item_bottom_background);// 菜谱
			food_btn.setTextColor(getResources().getColor(R.color.text_color_deep));
			recipes_btn.setTextColor(getResources().getColor(R.color.text_color_mid));// 菜谱字体颜色
			if (null == foodFragment) {
				foodFragment = new FoodFragment();
				transaction.add(R.id.content_fl, foodFragment, "food");
			} else {
				transaction.show(foodFragment);
			}
			break;
		case 2:
			recipes_btn.setBackgroundResource(R.drawable.top_btn_select);// 菜谱
			food_btn.setBackgroundResource(R.drawable.item_bottom_background);// 吃啥
			recipes_btn.setTextColor(getResources().getColor(R.color.text_color_deep));
			food_btn.setTextColor(getResources().getColor(R.color.text_color_mid));
			if (null == recipesFragment) {
				recipesFragment = new RecipesFragment();
				Bundle bundle=new Bundle();
				// `week` is passed only when the fragment is first created; it is fixed for this
				// fragment's lifetime.
				bundle.putString("week", week);
				recipesFragment.setArguments(bundle);
				transaction.add(R.id.content_fl, recipesFragment, "recipes");
			} else {
				transaction.show(recipesFragment);
			}
			break;
		default:
			break;

		}
		transaction.commit();
	}

	/**
	 * 隐藏已添加的fragment
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Null checks skip tabs that have not been created yet.
		if (null != foodFragment) {
			transaction.hide(foodFragment);
		}
		if (null != recipesFragment) {
			transaction.hide(recipesFragment);
		}
	}

	/** 孕期模块调用的启动方法 */
	public static void startEatWhatAct(Context context, String week) {
		// No "flag" is set, so this entry point always opens on the food tab.
		Intent intent = new Intent(context, EatWhatAct.class);
		intent.putExtra("week", week);
		Tools.startActivity(context, intent);
	}
}
