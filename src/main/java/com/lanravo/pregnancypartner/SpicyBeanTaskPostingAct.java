package com.lanravo.pregnancypartner;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.fragment.BangListFragment;

/**
 * 帮里罐发帖界面
 * 
 */
public class SpicyBeanTaskPostingAct extends BaseActivity {

	@ViewInject(R.id.back)
	private Button backBtn;
	
	private FragmentManager fragmentManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spicy_bean_task_posting_act);

		// Must follow setContentView so backBtn and the @OnClick binding resolve against the
		// inflated layout.
		ViewUtils.inject(this);
		
		fragmentManager = getSupportFragmentManager();
		if (savedInstanceState == null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// The list fragment is added only on first creation; on recreation it is restored.
			// commitAllowingStateLoss lets the commit go through even after state has been saved.
			BangListFragment bangFragment = new BangListFragment();
			transaction.add(R.id.framelayout, bangFragment);
			transaction.commitAllowingStateLoss();
		}
	}
	
	@Override
	@OnClick({ R.id.back })
	public void onClick(View v) {
		if(v == backBtn) {
			this.finish();
		}
	}
}
