/*
 * Hosts SpicyBeanDetailFragment under a visible title bar. onCreate looks the fragment up by the
 * tag "beanDetail" and shows the existing instance when the FragmentManager has restored one. Only
 * when none is found does it add a new instance to mingxi_container.
 */
package com.lanravo.pregnancypartner;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.prirerix.home.base.BaseActivity;
import com.lanravo.fragment.SpicyBeanDetailFragment;

public class SpicyMingxiActivity extends BaseActivity {
	
	private RelativeLayout mingxi_container;
	SpicyBeanDetailFragment beanDetailFragment;
	Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spicy_mingxi);
		mContext = this;
		initViews();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// 查找之前是否已添加过
		Fragment mine = fm.findFragmentByTag("beanDetail");
		// Reusing the tagged fragment after the activity is recreated avoids stacking a second
		// copy in the container.
		if (mine != null) {
			beanDetailFragment = (SpicyBeanDetailFragment) mine;
			ft.show(beanDetailFragment);
		} else {
			beanDetailFragment = new SpicyBeanDetailFragment();
			
			ft.add(R.id.mingxi_container,
					beanDetailFragment, "beanDetail");
		}
		// Unlike commit, this does not throw if the activity's state has already been saved; the
		// transaction may then be lost.
		ft.commitAllowingStateLoss();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void initViews() {
		getTitleHeaderBar().setVisibility(View.VISIBLE);
		getTitleHeaderBar().setTitle("辣豆明细");
		mingxi_container = (RelativeLayout) findViewById(R.id.mingxi_container);
	}


	@Override
	public void onClick(View v) {
		
	}

}
