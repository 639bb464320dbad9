/*
 * Three-tab screen whose tabs hold lazily created music, story and knowledge fragments in one
 * container. Only the selected fragment is shown, and the others are hidden. onCreate must run
 * init before initView, because init finds the tab views that initView labels and creates the
 * music fragment by selecting tab 0. The tab labels and title switch between two wordings
 * depending on whether the app is in the pregnancy state. On each resume, a "position" extra
 * greater than -1 is passed on to the music fragment.
 */
package com.lanravo.pregnancypartner;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.fragment.PrenatalKnowledgeFragment;
import com.lanravo.fragment.PrenatalMusicFragment;
import com.lanravo.fragment.PrenatalStoryFragment;
import com.lanravo.utils.Tools;

/**
 * 胎教
 * @ClassName: PrenatalDucateActivity
 */
public class PrenatalDucateActivity extends BaseActivity implements View.OnClickListener {
	private TextView t1, t2, t3;// 三个选项卡
	private ImageView cursor;// 游标
	/**
	 * -1 means no track position was passed in.
	 */
	private int runningPosition = -1;//播放音乐索引
	private FragmentManager fragmentManager;
	private PrenatalMusicFragment prenatalMusicFragment;
	private PrenatalStoryFragment prenatalStoryFragment;
	private PrenatalKnowledgeFragment prenatalKnowledgeFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.prenatal_ducate);
		init();
		initView();//设标题
		setValues();
	}

	private void initView() {
		if(Tools.isStateOfPregnancy(PrenatalDucateActivity.this)){
			t1.setText("胎教音乐");
			t2.setText("胎教故事");
			t3.setText("胎教知识");
			setTitle(R.string.prenatal_ducate);
		}else{
			t1.setText("早教音乐");
			t2.setText("早教故事");
			t3.setText("早教知识");
			setTitle("早教时光");
		}
	}
	/**
	 * InitTextView must come before setTabSelection(0), since the selection recolors t1 to t3.
	 */
	private void init() {
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		fragmentManager = getSupportFragmentManager();
		InitTextView();
		setTabSelection(0);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume from the intent that started the activity, so the same position
		// is applied again each time the screen returns to the front.
		runningPosition = getIntent().getIntExtra("position", -1);
		if(runningPosition>-1){
			// Safe to call here because init already created the music fragment through
			// setTabSelection(0).
			prenatalMusicFragment.doSetPosition(runningPosition);
		}
	}

	/**
	 * Returns all three tabs to the unselected color and removes the underline drawable before one
	 * is highlighted again.
	 */
	private void clearSelection() {
		t1.setTextColor(getResources().getColor(R.color.black_center_light));
		t2.setTextColor(getResources().getColor(R.color.black_center_light));
		t3.setTextColor(getResources().getColor(R.color.black_center_light));
		t1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		t2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		t3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	/**
	 * 隐藏所有fragment
	 * @Title: hideFragments
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Each fragment is null until its tab is first opened, so only the ones already created
		// are hidden.
		if (prenatalMusicFragment != null)
			transaction.hide(prenatalMusicFragment);
		if (prenatalStoryFragment != null)
			transaction.hide(prenatalStoryFragment);
		if (prenatalKnowledgeFragment != null)
			transaction.hide(prenatalKnowledgeFragment);
	}

	/**
	 * 切换到指定选项卡
	 * @Title: setTabSelection
	 * @param index
	 */
	private void setTabSelection(int index) {
		clearSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		// An index outside 0 to 2 leaves every fragment hidden and no tab highlighted.
		switch (index) {
		case 0:
			// The first visit adds the fragment to the container, and later visits only show the
			// existing instance, so its state survives tab switches.
			if (prenatalMusicFragment == null) {
				prenatalMusicFragment = new PrenatalMusicFragment();
				transaction.add(R.id.ll_content, prenatalMusicFragment);
			} else {
				transaction.show(prenatalMusicFragment);
			}
			t1.setTextColor(getResources().getColor(R.color.black));
			t1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,R.drawable.view_gap);
			break;
		case 1:
			if (prenatalStoryFragment == null) {
				prenatalStoryFragment = new PrenatalStoryFragment();
				transaction.add(R.id.ll_content, prenatalStoryFragment);
			} else {
				transaction.show(prenatalStoryFragment);
			}
			t2.setTextColor(getResources().getColor(R.color.black));
			t2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,R.drawable.view_gap);
			break;
		case 2:
			if (prenatalKnowledgeFragment == null) {
				prenatalKnowledgeFragment = new PrenatalKnowledgeFragment();
				transaction.add(R.id.ll_content, prenatalKnowledgeFragment);
			} else {
				transaction.show(prenatalKnowledgeFragment);
			}
			t3.setTextColor(getResources().getColor(R.color.black));
			t3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,R.drawable.view_gap);
			break;
		}
		// The hide, add and show steps all take effect together in this single commit.
		transaction.commit();
	}

	private void InitTextView() {
		t1 = (TextView) findViewById(R.id.text1);
		t2 = (TextView) findViewById(R.id.text2);
		t3 = (TextView) findViewById(R.id.text3);
		t1.setOnClickListener(this);
		t2.setOnClickListener(this);
		t3.setOnClickListener(this);
	}

	private void setValues() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLeft:
			this.onBackPressed();
			break;
		case R.id.text1:
			setTabSelection(0);
			break;
		case R.id.text2:
			setTabSelection(1);
			break;
		case R.id.text3:
			setTabSelection(2);
			break;
		}
	}


}
