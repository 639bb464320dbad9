/*
 * Shows points in two tabs, a detail list and a rules web page, with styled text buttons standing
 * in for the TabHost's own indicators. onCreate reads the starting tab from the index extra.
 * setTabSelection then adds both tabs in an order that puts the wanted one first, so the TabHost
 * opens on it. Clicks switch tabs by tag and restyle the buttons through setTabColor.
 */
package com.lanravo.pregnancypartner;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lanravo.MaMaHelp.lib_web.WebActivity;

public class ScoreAct extends TabActivity  implements View.OnClickListener{

	private TabHost tabHost;
	private ImageView backBtn;//返回按钮
	private TextView scoreDetailBtn;// 积分明细标题
	private TextView scoreRuleBtn;// 积分规则标题
	private int index = 0;
	
	/**
	 * A tabIndex of 0 opens on the detail list and 1 on the rules page. Any other value adds no
	 * tabs at all.
	 */
	public static void startScoreActActivity(Context context, int tabIndex){
		Intent intent = new Intent(context, ScoreAct.class);
		intent.putExtra("index", tabIndex);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate for the window to use it.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_act);
		iniView();
		
		if(getIntent() != null){
			index = getIntent().getIntExtra("index", 0);
		}
		setTabSelection(index);
	}
	
	private void iniView() {
		backBtn = (ImageView) findViewById(R.id.back_btn);
		scoreDetailBtn = (TextView) findViewById(R.id.score_detail_btn);
		scoreRuleBtn = (TextView) findViewById(R.id.score_rule_btn);
		
		backBtn.setOnClickListener(this);
		scoreDetailBtn.setOnClickListener(this);
		scoreRuleBtn.setOnClickListener(this);
		
		tabHost = getTabHost();
	}

	@Override
	public void onClick(View v) {
		if(v == scoreDetailBtn){
			tabHost.setCurrentTabByTag("tab1");
			setTabColor(0);
		}else if(v == scoreRuleBtn){
			tabHost.setCurrentTabByTag("tab2");
			setTabColor(1);
		}else if(v == backBtn){
			finish();
		}
	}
	
	/**
	 * 0 highlights the detail button and 1 the rules button, giving the selected one white text
	 * and the other a fixed accent color. Other values change nothing.
	 */
	private void setTabColor(int index) {
		if(index == 0){
			scoreDetailBtn.setBackgroundResource(R.drawable.weight_btn_shoudong);
			scoreRuleBtn.setBackgroundResource(R.drawable.weight_btn_zhineng);
		
			scoreDetailBtn.setTextColor(Color.WHITE);
			scoreRuleBtn.setTextColor(0xff50d0c6);
			
		}else if(index == 1){
			scoreRuleBtn.setBackgroundResource(R.drawable.weight_btn_zhineng2);
			scoreDetailBtn.setBackgroundResource(R.drawable.weight_btn_shoudong2);
			
			scoreDetailBtn.setTextColor(0xff50d0c6);
			scoreRuleBtn.setTextColor(Color.WHITE);
		}
	}
	
	/**
	 * Tabs are switched by tag, so click handling works in either add order. The first tab added
	 * is the one shown at start.
	 */
	private void setTabSelection(int index) {
		Intent intentWeb = new Intent(this, WebActivity.class);
		intentWeb.putExtra("url", "http://ad.app.example/html/yqbl/classsm.html");
		intentWeb.putExtra("hidetitle", true);
		
		if(index == 0){
			tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("tab1").setContent(new Intent(this, ScoreDetailActivity.class)));
			tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("tab2").setContent(intentWeb));
			
		}else if(index == 1){
			
			tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("tab2").setContent(intentWeb));
			tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("tab1").setContent(new Intent(this, ScoreDetailActivity.class)));
			
		}
		setTabColor(index);
	}

}
