/*
 * Hosts a two-tab favorites screen, with topics on the left and knowledge on the right, swapping
 * fragments inside one container. onCreate recovers fragments already attached under the tags
 * topic and knowledge, so a recreated activity reuses them instead of adding copies, then opens
 * the topic tab. setTabSelection hides both fragments, restyles the tabs through
 * btnClickAndChangeView, and shows or adds the chosen one in a single transaction. A web page can
 * also set favIds and toggle the title bar's edit text.
 */
package com.lanravo.pregnancypartner;

import com.lanravo.utils.Tools;
import android.content.Intent;
import android.content.Context;
import com.lanravo.fragment.CollectionTopicFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirerix.home.base.BaseActivity;

public class CollectionAct extends BaseActivity implements View.OnClickListener {

	private ImageView mBack,mSearch;
	private TextView mTabLeft, mTabRight;

	/**
	 * 0 while the topic tab is shown, 1 for knowledge; set by btnClickAndChangeView.
	 */
	private int currentIndex = 0;

	private CollectionKnowledgeFragment collectionPregFragment;
	private CollectionTopicFragment topicFragment;

	FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.prirerix.home.R.layout.collection_act2);
		initView();
		fragmentManager = getSupportFragmentManager();
		// These lookups return null on a fresh start, and setTabSelection then creates the
		// fragment.
		topicFragment = (CollectionTopicFragment) fragmentManager.findFragmentByTag("topic");
		collectionPregFragment = (CollectionKnowledgeFragment) fragmentManager.findFragmentByTag("knowledge");
		setTabSelection(1);

	}

	private void initView() {
		getTitleHeaderBar().setVisibility(View.GONE);
		mTabLeft = (TextView) findViewById(com.prirerix.home.R.id.main_act_left);
		mTabRight = (TextView) findViewById(com.prirerix.home.R.id.main_act_right);
		mBack = (ImageView) findViewById(com.prirerix.home.R.id.act_back_bt);
		mSearch = (ImageView) findViewById(com.prirerix.home.R.id.search_btn);

		mTabLeft.setOnClickListener(this);
		mTabRight.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mSearch.setOnClickListener(this);
		mSearch.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		if (view == mTabLeft) {
			// setTabSelection numbers tabs from 1 while currentIndex counts from 0: tab 1 sets
			// index 0 and tab 2 sets index 1.
			if (currentIndex != 0) {
				setTabSelection(1);
			}

		} else if (view == mTabRight) {
			if (currentIndex != 1) {
				setTabSelection(2);
			}
		}else if (view == mBack) {
			finish();
		}else if (view == mSearch) {
			FavoriteSearchAct.start(this,"");
		}
	}

	private void btnClickAndChangeView(int index) {
		currentIndex = index;

		if (index == 0) {
			mTabLeft.setBackgroundResource(com.prirerix.home.R.drawable.weight_btn_shoudong);
			mTabRight.setBackgroundResource(com.prirerix.home.R.drawable.weight_btn_zhineng);
			mTabLeft.setTextColor(Color.WHITE);
			mTabRight.setTextColor(0xff50d0c6);
			// The active tab is made unclickable, so tapping it again does nothing.
			mTabLeft.setClickable(false);
			mTabRight.setClickable(true);

		} else {
			mTabLeft.setBackgroundResource(com.prirerix.home.R.drawable.weight_btn_shoudong2);
			mTabRight.setBackgroundResource(com.prirerix.home.R.drawable.weight_btn_zhineng2);
			mTabLeft.setTextColor(0xff50d0c6);
			mTabRight.setTextColor(Color.WHITE);
			mTabLeft.setClickable(true);
			mTabRight.setClickable(false);
		}

	}

	/**
	 * 隐藏所有Fragment
	 * 
	 * @param transaction
	 *            用于对需要显示或隐藏的片段进行操作
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (collectionPregFragment != null) {
			transaction.hide(collectionPregFragment);
		}
		if (topicFragment != null) {
			transaction.hide(topicFragment);
		}
	}

	private void setTabSelection(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏所有Fragment，选中某个Fragment之后再显示出来
		hideFragments(transaction);
		switch (index) {
		case 1:
			btnClickAndChangeView(0);
			// Created once and added with its tag, which lets onCreate find it after recreation;
			// later selections only show it.
			if (topicFragment == null) {
				topicFragment = new CollectionTopicFragment();
				transaction.add(com.prirerix.home.R.id.content_fl, topicFragment, "topic");
			} else {
				transaction.show(topicFragment);
			}
			break;
		case 2:
			btnClickAndChangeView(1);
			if (collectionPregFragment == null) {
				collectionPregFragment = new CollectionKnowledgeFragment();
				transaction.add(com.prirerix.home.R.id.content_fl, collectionPregFragment, "knowledge");
			} else {
				transaction.show(collectionPregFragment);
			}
			break;
		}
		// Hide, add and show are committed together, so only the chosen fragment is visible.
		transaction.commit();
	}

	/** 网页当前可编辑的收藏 id（逗号分隔） */
	public String favIds;

	public static void startMyFavoritesActivity(Context context, String uid) {
		Intent intent = new Intent(context, CollectionAct.class);
		// uid goes in as an extra; this class does not read it.
		intent.putExtra("uid", uid);
		Tools.startActivity(context, intent);
	}

	/** 网页通过它控制标题栏右侧“编辑”按钮：showEdit 为 "1" 时显示 */
	public void setFavBtnHiddenOrShow(final String showEdit, String favIds) {
		this.favIds = favIds;
		// Title bar changes are posted to the UI thread, so a caller on another thread can use
		// this method.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getTitleHeaderBar().showRightText("编辑").setVisibility("1".equals(showEdit) ? View.VISIBLE : View.GONE);
			}
		});
	}
}
