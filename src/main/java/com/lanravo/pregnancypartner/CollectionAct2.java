/*
 * Hosts a favorites screen with four top tab buttons, each mapped to one fragment shown in the
 * content_fl container. Clicks map each button to an index from 1 to 4, and setTabSelection does
 * the switching. It resets all button styles, hides every fragment created so far, then highlights
 * the chosen button and adds or shows its fragment, all in one transaction. Each fragment is
 * created on its first selection and then kept in its field, so going back to a tab shows the same
 * instance with its earlier state.
 */
package com.lanravo.pregnancypartner;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.prirerix.home.base.BaseActivity;
import com.lanravo.fragment.CollectionPregFragment;
import com.lanravo.fragment.CollectionPrenatalEducationFragment;
import com.lanravo.fragment.CollectionVideoFragment;
import com.lanravo.utils.Tools;

public class CollectionAct2 extends BaseActivity implements View.OnClickListener {
	FragmentManager fragmentManager;
	private Button topic_btn;
	private Button preg_btn;
	private Button prenatal_education_btn;
	private Button video_btn;
	/**
	 * Each fragment field stays null until its tab is first selected, and hideFragments and
	 * setTabSelection both rely on that null check.
	 */
	private com.lanravo.fragment.CollectionTopicFragment topicFragment;
	private CollectionPregFragment collectionPregFragment;
	private CollectionPrenatalEducationFragment collectionPrenatalEducationFragment;
	private CollectionVideoFragment videoFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection_act);
		initView();
		// Must be assigned before setTabSelection, which opens its transaction on this manager;
		// the first tab is then shown at startup.
		fragmentManager = getSupportFragmentManager();
		setTabSelection(1);
	}

	private void initView() {
		topic_btn = (Button) findViewById(R.id.topic_btn);
		preg_btn = (Button) findViewById(R.id.preg_btn);
		prenatal_education_btn = (Button) findViewById(R.id.prenatal_education_btn);
		video_btn = (Button) findViewById(R.id.video_btn);

		getTitleHeaderBar().setVisibility(View.VISIBLE);
		getTitleHeaderBar().setTitle("收藏");

		topic_btn.setOnClickListener(this);
		preg_btn.setOnClickListener(this);
		prenatal_education_btn.setOnClickListener(this);
		video_btn.setOnClickListener(this);

		// The third tab's fragment is the same either way; only its label changes with the state
		// Tools reports.
		if (Tools.isStateOfPregnancy(this)) {
			prenatal_education_btn.setText("胎教");
		} else {
			prenatal_education_btn.setText("早教");
		}
	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by identity against the stored fields, so any other view passed in
		// does nothing.
		if (v == topic_btn) {
			setTabSelection(1);
		} else if (v == preg_btn) {
			setTabSelection(2);
		} else if (v == prenatal_education_btn) {
			setTabSelection(3);
		} else if (v == video_btn) {
			setTabSelection(4);
		}
	}

	/**
	 * Only fragments already added are hidden; skipping nulls avoids hiding fragments that were
	 * never added to the manager.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (collectionPregFragment != null) {
			transaction.hide(collectionPregFragment);
		}
		if (topicFragment != null) {
			transaction.hide(topicFragment);
		}
		if (collectionPrenatalEducationFragment != null) {
			transaction.hide(collectionPrenatalEducationFragment);
		}
		if (videoFragment != null) {
			transaction.hide(videoFragment);
		}
	}

	/**
	 * Resets all four buttons to the unselected background and mid text color, so the chosen one
	 * can be restyled afterwards without tracking which was selected before.
	 */
	private void clearSelection() {
		topic_btn.setBackgroundResource(R.drawable.item_bottom_background);
		preg_btn.setBackgroundResource(R.drawable.item_bottom_background);
		topic_btn.setTextColor(getResources().getColor(R.color.text_color_mid));
		preg_btn.setTextColor(getResources().getColor(R.color.text_color_mid));

		prenatal_education_btn.setBackgroundResource(R.drawable.item_bottom_background);
		prenatal_education_btn.setTextColor(getResources().getColor(R.color.text_color_mid));
		video_btn.setBackgroundResource(R.drawable.item_bottom_background);
		video_btn.setTextColor(getResources().getColor(R.color.text_color_mid));
	}

	/**
	 * Index 1 to 4 selects topics, the second tab, the education tab and videos. An index outside
	 * that range still clears every style and hides all fragments, leaving the container empty.
	 */
	private void setTabSelection(int index) {
		clearSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 1:
			topic_btn.setBackgroundResource(R.drawable.top_btn_select);
			topic_btn.setTextColor(getResources().getColor(R.color.text_color_deep));
			// The first selection adds the new fragment to content_fl; later selections only show
			// the hidden instance, which avoids stacking duplicates in the container.
			if (topicFragment == null) {
			topicFragment = new com.lanravo.fragment.CollectionTopicFragment();
			transaction.add(R.id.content_fl, topicFragment);
			} else {
			transaction.show(topicFragment);
			}
			break;
		case 2:
			preg_btn.setBackgroundResource(R.drawable.top_btn_select);
			preg_btn.setTextColor(getResources().getColor(R.color.text_color_deep));
			if (collectionPregFragment == null) {
			collectionPregFragment = new CollectionPregFragment();
			transaction.add(R.id.content_fl, collectionPregFragment);
			} else {
			transaction.show(collectionPregFragment);
			}
			break;
		case 3:
			prenatal_education_btn.setBackgroundResource(R.drawable.top_btn_select);
			prenatal_education_btn.setTextColor(getResources().getColor(R.color.text_color_deep));

			if (collectionPrenatalEducationFragment == null) {
				collectionPrenatalEducationFragment = new CollectionPrenatalEducationFragment();
				transaction.add(R.id.content_fl, collectionPrenatalEducationFragment);
			} else {
				transaction.show(collectionPrenatalEducationFragment);
			}
			break;
		case 4:
			video_btn.setBackgroundResource(R.drawable.top_btn_select);
			video_btn.setTextColor(getResources().getColor(R.color.text_color_deep));

			if (videoFragment == null) {
				videoFragment = new CollectionVideoFragment();
				transaction.add(R.id.content_fl, videoFragment);
			} else {
				transaction.show(videoFragment);
			}
			break;
		}
		// Hiding the old fragment and showing the new one take effect together in this single
		// commit.
		transaction.commit();
	}

}
