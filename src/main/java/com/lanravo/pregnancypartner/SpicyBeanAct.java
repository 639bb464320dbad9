/*
 * Hosts two tabs in one frame layout and switches between a task fragment and a detail fragment
 * from the title buttons. onCreate first recovers any fragments the fragment manager already holds
 * by tag, then selects the task tab. Every later switch goes through setTabSelection, which hides
 * both fragments, restyles the two buttons and then shows or lazily adds the chosen fragment in
 * one transaction. The two fragment fields are the shared state, and null in either means that
 * fragment has not been added yet. Leaving the screen by either back path sends a refresh
 * broadcast.
 */
package com.lanravo.pregnancypartner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.fragment.SpicyBeanDetailFragment;
import com.lanravo.fragment.SpicyBeanTaskFragment;
import com.lanravo.utils.Tools;

/**
 * 辣笔桌 包含两个Fragment，辣笔桌，辣笔桌任务
 * 
 */
public class SpicyBeanAct extends BaseActivity {
	
	private FragmentManager fragmentManager;
	
	/**
	 * Null until the detail tab is first shown or the fragment is recovered by tag;
	 * setTabSelection adds it under the tag "spicybean_detail", which onCreate looks up.
	 */
	private SpicyBeanDetailFragment spicyBeanDetailFragment;
	
	private SpicyBeanTaskFragment spicyBeanTaskFragment;
	
	@ViewInject(R.id.back)
	private Button backBtn;
	
	
	@ViewInject(R.id.spicybean_detail_btn)
	private Button spicybean_detail_btn;
	
	@ViewInject(R.id.spicybean_task_btn)
	private Button spicybean_task_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spicy_bean_act);

		ViewUtils.inject(this);
		
		fragmentManager = getSupportFragmentManager();
		// Looking fragments up by the same tags used when adding them stops a recreated activity
		// from adding a second copy over the restored one; on a first launch both lookups return
		// null.
		spicyBeanTaskFragment = (SpicyBeanTaskFragment) fragmentManager.findFragmentByTag("spicybean_task");
		spicyBeanDetailFragment = (SpicyBeanDetailFragment) fragmentManager.findFragmentByTag("spicybean_detail");
		//默认选择第一个
		setTabSelection(0);
	}

	@Override
	@OnClick({ R.id.back, R.id.spicybean_task_btn, R.id.spicybean_detail_btn})
	public void onClick(View v) {
		// These button fields are filled by ViewUtils.inject, so the identity comparisons only
		// work after onCreate has injected them.
		if(v == backBtn) {
			onBackPressed();
		}
		else if(v == spicybean_task_btn) {
			// The task button maps to index 0 and the detail button to index 1, matching the cases
			// in setTabSelection.
			setTabSelection(0);
		}
		else if(v == spicybean_detail_btn) {
			setTabSelection(1);
		}
	}
	
	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示任务， 1表示辣笔桌。
	 */
	private void setTabSelection(int index) {
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		switch (index) {
		case 0:
			//任务
			spicybean_task_btn.setBackgroundResource(R.drawable.title_btn_left_select);
			spicybean_detail_btn.setTextColor(this.getResources().getColor(R.color.white));
			
			// The unselected button's look depends on Tools.isStateOfPregnancy: green text or
			// normal background when it returns true, the other color or red-variant background
			// otherwise.
			if(Tools.isStateOfPregnancy(this)) {
				spicybean_task_btn.setTextColor(this.getResources().getColor(R.color.text_color_green));
				spicybean_detail_btn.setBackgroundResource(R.drawable.title_btn_right_btn_normal);
			} else {
				spicybean_task_btn.setTextColor(this.getResources().getColor(R.color.baby_title_text_color));
				spicybean_detail_btn.setBackgroundResource(R.drawable.title_btn_right_btn_red_normal);
			}
			
			// The first visit adds the fragment with its tag; later visits only show it, so its
			// state is kept between tab switches.
			if (spicyBeanTaskFragment == null) {
				spicyBeanTaskFragment = new SpicyBeanTaskFragment();
				transaction.add(R.id.frame_layout, spicyBeanTaskFragment, "spicybean_task");
			} else {
				transaction.show(spicyBeanTaskFragment);
			}
			break;
		case 1:
			//辣笔桌
			spicybean_detail_btn.setBackgroundResource(R.drawable.title_btn_right_select);
			spicybean_task_btn.setTextColor(this.getResources().getColor(R.color.white));
			
			if(Tools.isStateOfPregnancy(this)) {
				spicybean_task_btn.setBackgroundResource(R.drawable.title_btn_left_normal);
				spicybean_detail_btn.setTextColor(this.getResources().getColor(R.color.text_color_green));
			} else {
				spicybean_task_btn.setBackgroundResource(R.drawable.title_btn_left_red_normal);
				spicybean_detail_btn.setTextColor(this.getResources().getColor(R.color.baby_title_text_color));
			}
			
			if (spicyBeanDetailFragment == null) {
				spicyBeanDetailFragment = new SpicyBeanDetailFragment();
				transaction.add(R.id.frame_layout, spicyBeanDetailFragment, "spicybean_detail");
			} else {
				transaction.show(spicyBeanDetailFragment);
			}
			break;
		// Any other index leaves both fragments hidden, since hideFragments already ran.
		default:
			break;
		}
		// commitAllowingStateLoss lets the switch go through even after state is saved, though the
		// change may then be lost if the activity is restored.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (spicyBeanDetailFragment != null) {
			transaction.hide(spicyBeanDetailFragment);
		}
		if (spicyBeanTaskFragment != null) {
			transaction.hide(spicyBeanTaskFragment);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Both the system back key and the title back button send this broadcast.
		Intent intent = new Intent("refresh_userinfo_detail");
		this.sendBroadcast(intent);
	}
}
