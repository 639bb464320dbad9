/*
 * Hosts three experience-posting tabs in one activity, and each tab is backed by a fragment placed
 * in the content frame. onCreate reads an optional uid extra, gets the fragment manager and opens
 * tab 1. Button clicks then call setTabSelection with 1, 2 or 3. Each selection resets all button
 * styles and hides every fragment created so far. It then creates the chosen fragment with the uid
 * in its arguments, or shows the existing one, all in one committed transaction. Fragments are
 * created on first use and then reused rather than recreated.
 */
package com.lanravo.pregnancypartner;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.prirerix.home.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.fragment.PublicationFoodExpFragment;
import com.lanravo.fragment.PublicationPatientExpFragment;
import com.lanravo.fragment.PublicationPregExpFragment;

import java.util.HashMap;

/**
 * 发表经验[孕期经验、饮食经验、患者经验]~
 * */
public class PublicationExpListAct extends BaseActivity implements View.OnClickListener{

	private Button preg_exp_btn;
	private Button food_exp_btn;
	private Button patient_exp_btn;
	
	private PublicationPregExpFragment publicationPregExpFragment;
	private PublicationFoodExpFragment publicationFoodExpFragment;
	private PublicationPatientExpFragment publicationPatientExpFragment;
	/**
	 * Assigned in onCreate before the first setTabSelection call, which begins its transaction on
	 * it.
	 */
	FragmentManager fm;
	FragmentTransaction transaction;
	/**
	 * Stays empty when the launching intent has no uid extra. It is only read when a fragment is
	 * first created, so each fragment gets the value current at that moment.
	 */
	private String uid = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publication_exp_list_act);
		initView();
		if(getIntent().hasExtra("uid")){
			uid = getIntent().getStringExtra("uid");
		}
		// Must be set before setTabSelection runs, or beginTransaction would have no manager to
		// call.
		fm = getSupportFragmentManager();
		setTabSelection(1);
	}
	
	private void initView() {
		preg_exp_btn = (Button) findViewById(R.id.preg_exp_btn);
		food_exp_btn = (Button) findViewById(R.id.food_exp_btn);
		patient_exp_btn = (Button) findViewById(R.id.patient_exp_btn);
		getTitleHeaderBar().setVisibility(View.VISIBLE);
		getTitleHeaderBar().setTitle("发表经验");
		
		preg_exp_btn.setOnClickListener(this);
		food_exp_btn.setOnClickListener(this);
		patient_exp_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == preg_exp_btn){
			setTabSelection(1);
		}else if(v == food_exp_btn){
			setTabSelection(2);
		}else if(v == patient_exp_btn){
			// Only the third tab records an analytics event before switching. The event id and map
			// entry are sent as written.
			HashMap <String, String> eventMap = new HashMap<String, String>();
			eventMap.put("toyyxq", "6");
			MobclickAgent.onEvent(this, "YQ10050", eventMap);
			
			setTabSelection(3);
		}
	}
	
	/**
	 * Puts all three buttons back to the unselected background and mid text color, so
	 * setTabSelection only has to highlight the chosen one.
	 */
	private void clearSelection() {
		preg_exp_btn.setTextColor(getResources().getColor(R.color.text_color_mid));
		preg_exp_btn.setBackgroundResource(R.drawable.item_bottom_background);
		
		food_exp_btn.setBackgroundResource(R.drawable.item_bottom_background);
		food_exp_btn.setTextColor(getResources().getColor(R.color.text_color_mid));
		
		patient_exp_btn.setBackgroundResource(R.drawable.item_bottom_background);
		patient_exp_btn.setTextColor(getResources().getColor(R.color.text_color_mid));
	}
	
	/**
	 * The null checks skip fragments never created. Hiding instead of removing keeps each added
	 * fragment alive so a later show can bring it back.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (publicationPregExpFragment != null) {
			transaction.hide(publicationPregExpFragment);
		}
		if (publicationFoodExpFragment != null) {
			transaction.hide(publicationFoodExpFragment);
		}
		if (publicationPatientExpFragment != null) {
			transaction.hide(publicationPatientExpFragment);
		}
	}
	
	/**
	 * Index 1, 2 or 3 maps to the pregnancy, food and patient tabs. Any other value clears all
	 * highlights and hides every fragment, which leaves the frame blank. Example: the first tap on
	 * food_exp_btn creates and adds the food fragment, and a second tap only shows it.
	 */
	private void setTabSelection(int index) {
		clearSelection();
		FragmentTransaction transaction = fm.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 1:
			preg_exp_btn.setBackgroundResource(R.drawable.top_btn_select);
			preg_exp_btn.setTextColor(getResources().getColor(R.color.text_color_deep));

			if (publicationPregExpFragment == null) {
				publicationPregExpFragment = new PublicationPregExpFragment();
				Bundle bl = new Bundle();
				bl.putString("uid", uid);
				publicationPregExpFragment.setArguments(bl);
				// A newly added fragment is visible at once, so the first selection needs no show
				// call.
				transaction.add(R.id.content_fl, publicationPregExpFragment);
			}else{
				transaction.show(publicationPregExpFragment);
			}
			break;
		case 2:
			food_exp_btn.setBackgroundResource(R.drawable.top_btn_select);
			food_exp_btn.setTextColor(getResources().getColor(R.color.text_color_deep));
			
			if (publicationFoodExpFragment == null) {
				publicationFoodExpFragment = new PublicationFoodExpFragment();
				Bundle bl = new Bundle();
				bl.putString("uid", uid);
				publicationFoodExpFragment.setArguments(bl);
				transaction.add(R.id.content_fl, publicationFoodExpFragment);
			}else{
				transaction.show(publicationFoodExpFragment);
			}
			break;
		case 3:
			patient_exp_btn.setBackgroundResource(R.drawable.top_btn_select);
			patient_exp_btn.setTextColor(getResources().getColor(R.color.text_color_deep));
			
			if (publicationPatientExpFragment == null) {
				publicationPatientExpFragment = new PublicationPatientExpFragment();
				Bundle bl = new Bundle();
				bl.putString("uid", uid);
				publicationPatientExpFragment.setArguments(bl);
				transaction.add(R.id.content_fl, publicationPatientExpFragment);
			}else{
				transaction.show(publicationPatientExpFragment);
			}
			break;
		}
		// One commit applies the hides together with the add or show.
		transaction.commit();
	}
}
