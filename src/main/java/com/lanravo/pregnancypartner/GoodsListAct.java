/*
 * Shows two goods-list tabs, "not ready" (index 0) and "ready" (index 1), each backed by its own
 * GoodsListFragmentPreg, and toggles a per-tab edit mode through the top-right button. onCreate
 * reads the starting tab and an analytics flag from the intent, recovers fragments by tag after a
 * restore, then calls setTabSelection. setTabSelection hides both fragments, creates or shows the
 * chosen one and restyles the tab buttons. The field is_ready records the visible tab and decides
 * which fragment the edit button drives, while each tab keeps its own editing flag so switching
 * tabs restores the right label.
 */
package com.lanravo.pregnancypartner;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirerix.home.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.entity.GoodsListRemarkList;
import com.lanravo.fragment.GoodsListFragmentPreg;

import java.util.HashMap;

/**
 * 已准备，未准备选项卡
 */
public class GoodsListAct extends BaseActivity {
	private Button back_btn;

	private Button goodslist_notready_btn;
	private Button goodslist_ready_btn;

	/**
	 * Assigned in onCreate before the first setTabSelection call, which uses it to begin every
	 * transaction.
	 */
	private FragmentManager fragmentManager;

	/**
	 * Fragment for the not-ready tab (index 0, tag goods_list_0); null until that tab is first
	 * shown or until it is recovered after a restore.
	 */
	private GoodsListFragmentPreg goodsListFragmentPreg;
	/**
	 * Fragment for the ready tab (index 1, tag goods_list_1); null until that tab is first shown
	 * or recovered.
	 */
	private GoodsListFragmentPreg goodsListFragmentPreg1;
	public GoodsListRemarkList goodsListRemarkList;
	public TextView goodslist_finidsh_btn;

	int p = 0;
	boolean isFirstGet = true;
	private boolean isEditoring = false;
	/**
	 * Only onClick flips these flags; setTabSelection reads them to choose the button label, so
	 * each tab's edit state survives switching between tabs.
	 */
	private boolean isEditoringLeft = false;//左编辑
	private boolean isEditoringRight = false;//右编辑
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_list_act);
		initView();

		// Without the extra, is_ready keeps its default "0" and the not-ready tab opens; the value
		// must parse as an integer for the setTabSelection call below.
		if(getIntent().hasExtra("is_ready")){
			is_ready = getIntent().getStringExtra("is_ready");
		}
		// Defaults to "1" when absent; it is sent as the event value whenever a tab button is
		// clicked.
		if(getIntent().hasExtra("umFlag")){
			umFlag = getIntent().getStringExtra("umFlag");
		}

		fragmentManager = getSupportFragmentManager();
		// After a restore the system re-creates the fragments that were added, so looking them up
		// by the same tags used in setTabSelection keeps a second copy from being added over the
		// first.
		if (savedInstanceState != null) {
			goodsListFragmentPreg = (GoodsListFragmentPreg) fragmentManager.findFragmentByTag("goods_list_0");
			goodsListFragmentPreg1 = (GoodsListFragmentPreg) fragmentManager.findFragmentByTag("goods_list_1");
		}
		// Only 0 and 1 match a case; any other index just commits an empty transaction after
		// hiding, so no fragment is shown.
		setTabSelection(Integer.parseInt(is_ready));
	}
	private void initView(){
		goodslist_ready_btn = (Button) findViewById(R.id.goodslist_ready_btn);
		goodslist_notready_btn = (Button) findViewById(R.id.goodslist_notready_btn);
		back_btn = (Button) findViewById(R.id.back_btn);
		goodslist_finidsh_btn = (TextView) findViewById(R.id.goodslist_finidsh_btn);

		back_btn.setOnClickListener(this);
		goodslist_ready_btn.setOnClickListener(this);
		goodslist_notready_btn.setOnClickListener(this);
		goodslist_finidsh_btn.setOnClickListener(this);

		// Styles the ready tab as selected; the setTabSelection call in onCreate restyles both
		// buttons right afterwards for the tab actually opened.
		goodslist_notready_btn.setTextColor(getResources().getColor(R.color.white));
		goodslist_notready_btn.setBackgroundResource(R.drawable.title_btn_left_normal);
		goodslist_ready_btn.setBackgroundResource(R.drawable.title_btn_right_select);
		goodslist_ready_btn.setTextColor(getResources().getColor(R.color.text_color_green));
	}


	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.back_btn) {
			finish();
		}else if(viewId == R.id.goodslist_ready_btn){
			// Switches tabs first, then logs the analytics event with umFlag as its value.
			setTabSelection(1);
			HashMap<String, String> hashMapForUM1 = new HashMap<String, String>();
			hashMapForUM1.put("tothzbhlb", umFlag);
			MobclickAgent.onEvent(this, "YQ10066", hashMapForUM1);//进入已准备界面
		}else if(viewId == R.id.goodslist_notready_btn){
			setTabSelection(0);
			HashMap<String, String> hashMapForUM11 = new HashMap<String, String>();
			hashMapForUM11.put("tothhwzbhlb", umFlag);
			MobclickAgent.onEvent(this, "YQ10067", hashMapForUM11);//进入未准备界面
		} else if(viewId == R.id.goodslist_finidsh_btn){
			// is_ready names the visible tab, so the button drives only the fragment on screen;
			// each click flips that tab's flag and swaps the label between edit and done. The
			// fragment is non-null here because the button is shown only after its tab has been
			// selected.
			if(is_ready.equals("1")){
				if(isEditoringRight){
					goodsListFragmentPreg1.complete();
					isEditoringRight = false;
					goodslist_finidsh_btn.setText("编辑");
				}else{
					goodsListFragmentPreg1.editor();
					isEditoringRight = true;
					goodslist_finidsh_btn.setText("完成");
				}
			}else{
				if(isEditoringLeft){
					goodsListFragmentPreg.complete();
					isEditoringLeft = false;
					goodslist_finidsh_btn.setText("编辑");
				}else{
					goodsListFragmentPreg.editor();
					isEditoringLeft = true;
					goodslist_finidsh_btn.setText("完成");
				}
			}
		}
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 *
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Each fragment exists only after its tab has been shown once, so either may still be null
		// here.
		if (goodsListFragmentPreg1 != null) {
			transaction.hide(goodsListFragmentPreg1);
		}
		if (goodsListFragmentPreg != null) {
			transaction.hide(goodsListFragmentPreg);
		}
	}
	/**
	 * Tab index as a string, "0" or "1"; written by setTabSelection and compared in onClick.
	 */
	private String is_ready = "0";
	/**
	 * Analytics value forwarded with both tab-switch events.
	 */
	private String umFlag="1";
	/**
	 * Hides both fragments, sets is_ready and the button label from that tab's editing flag,
	 * restyles the tab buttons, then adds the tab's fragment on first use or shows the existing
	 * one, all in one committed transaction.
	 */
	private void setTabSelection(int index) {
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// Used only when a fragment is created; it carries the tab index as the string argument
		// "index".
		Bundle bundle = new Bundle();
		switch (index) {
			case 0://未准备
				// 未准备界面右上角文案为“编辑”/点击后为“完成”
				if(isEditoringLeft){
					goodslist_finidsh_btn.setText("完成");
				}else{
					goodslist_finidsh_btn.setText("编辑");
				}
				is_ready="0";
				goodslist_ready_btn.setTextColor(getResources().getColor(R.color.white));
				goodslist_notready_btn.setBackgroundResource(R.drawable.title_btn_left_select);
				goodslist_ready_btn.setBackgroundResource(R.drawable.title_btn_right_btn_normal);
				goodslist_notready_btn.setTextColor(getResources().getColor(R.color.text_color_green));
				// A newly added fragment gets the edit button hidden, whatever the editing flag
				// says.
				if (goodsListFragmentPreg == null) {
					goodslist_finidsh_btn.setVisibility(View.GONE);
					bundle.putString("index", "0");
					goodsListFragmentPreg = new GoodsListFragmentPreg();
					goodsListFragmentPreg.setArguments(bundle);
					transaction.add(R.id.content, goodsListFragmentPreg, "goods_list_0");
				} else {
					// For an existing fragment the edit button shows only when its remark list is
					// non-null and holds at least one item; a null list or a size of 0 hides it.
					if(goodsListFragmentPreg.goodsListRemarkList!=null&&
							goodsListFragmentPreg.goodsListRemarkList.getRemark_goods_list().size()!=0){
						goodslist_finidsh_btn.setVisibility(View.VISIBLE);
					}else{
						goodslist_finidsh_btn.setVisibility(View.GONE);
					}
					transaction.show(goodsListFragmentPreg);
				}
				break;
			case 1://已准备
				// 已准备界面右上角文案为“编辑”/点击后为“完成”
				if(isEditoringRight){
					goodslist_finidsh_btn.setText("完成");
				}else{
					goodslist_finidsh_btn.setText("编辑");
				}
				is_ready="1";
				goodslist_notready_btn.setTextColor(getResources().getColor(R.color.white));
				goodslist_ready_btn.setBackgroundResource(R.drawable.title_btn_right_select);
				goodslist_notready_btn.setBackgroundResource(R.drawable.title_btn_left_normal);
				goodslist_ready_btn.setTextColor(getResources().getColor(R.color.text_color_green));
				// Same flow as the not-ready case, with index "1" and tag goods_list_1.
				if (goodsListFragmentPreg1 == null) {
					goodslist_finidsh_btn.setVisibility(View.GONE);
					bundle.putString("index", "1");
					goodsListFragmentPreg1 = new GoodsListFragmentPreg();
					goodsListFragmentPreg1.setArguments(bundle);
					transaction.add(R.id.content, goodsListFragmentPreg1, "goods_list_1");
				} else {
					if(goodsListFragmentPreg1.goodsListRemarkList!=null&&
								goodsListFragmentPreg1.goodsListRemarkList.getRemark_goods_list().size()!=0){
						goodslist_finidsh_btn.setVisibility(View.VISIBLE);
					}else{
						goodslist_finidsh_btn.setVisibility(View.GONE);
					}
					transaction.show(goodsListFragmentPreg1);
				}
				break;
		}
		// A single commit applies the hide, add or show steps together, so the two fragments are
		// never both visible.
		transaction.commit();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
