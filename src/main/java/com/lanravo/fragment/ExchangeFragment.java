/*
 * Hosts two tabs, groups and another list, by swapping a child fragment into exchange_content and
 * restyling two header buttons to mark the active one. The starting tab comes from the "tab"
 * argument and is kept in curTab as the user switches. An add button toggles a panel with two
 * entries: one opens BangAddAct and one opens NearByGroupAct, and either hides the panel again.
 * Tab switches and panel choices also record analytics events.
 */
package com.lanravo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.utils.Tools;
import com.lanravo.pregnancypartner.BangAddAct;
import com.lanravo.pregnancypartner.NearByGroupAct;
import com.lanravo.pregnancypartner.R;

import java.util.HashMap;

public class ExchangeFragment extends BaseFragment {

	@ViewInject(R.id.add_btn)
	private Button add_btn;
	@ViewInject(R.id.bang_btn)
	private Button bang_btn;
	@ViewInject(R.id.group_btn)
	private Button group_btn;
	@ViewInject(R.id.join_more_rl)
	private RelativeLayout join_more_rl;
	@ViewInject(R.id.join_more_bang_tv)
	private TextView join_more_bang_tv;
	@ViewInject(R.id.join_more_qun_tv)
	private TextView join_more_qun_tv;
	
	
	/**
	 * 0 means the group list tab and 1 means the GroupListFragment tab. It is read from the "tab"
	 * argument in onCreate and applied in onCreateView.
	 */
	private int curTab = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, or without a "tab" key, the first tab is used.
		Bundle bundle = getArguments();
		if(bundle!=null){
			curTab = bundle.getInt("tab",0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.exchange_fragment, container, false);
		ViewUtils.inject(this, view);
		// Runs after injection because setTabSelection styles the injected buttons.
		setTabSelection(curTab);
		return view;
	}
	
	@Override
	@OnClick(value={R.id.bang_btn,R.id.group_btn,R.id.add_btn,R.id.join_more_bang_tv,R.id.join_more_qun_tv,R.id.join_more_rl})
	public void onClick(View v)
    {
        // Compares the clicked view by identity against the injected fields, so each id listed in
        // @OnClick needs a matching branch.
        if(v==bang_btn)
        {
        	curTab = 0;
        	setTabSelection(0);
        }
        else if(v==group_btn)
        {
        	curTab = 1;
        	setTabSelection(1);
        }else if(v==add_btn){
        	// The add button only toggles the panel. The navigation happens in the two entries
        	// below.
        	if(join_more_rl.getVisibility()==View.GONE){
        		join_more_rl.setVisibility(View.VISIBLE);
        	}else{
        		join_more_rl.setVisibility(View.GONE);
        	}
        }else if(v==join_more_bang_tv){
        	// Logs the same event as BangListFragment's footer, but with Morebang=2.
        	HashMap<String, String> hashMapForUM = new HashMap<String, String>();
        	hashMapForUM.put("Morebang", "2");
        	MobclickAgent.onEvent(getActivity(), "YQ10034", hashMapForUM);
			Intent intent = new Intent();
			intent.setClass(getActivity(), BangAddAct.class);
			startActivity(intent);
			join_more_rl.setVisibility(View.GONE);
        }else if(v==join_more_qun_tv){
        	Intent intent = new Intent();
        	intent.setClass(getActivity(), NearByGroupAct.class);
			startActivity(intent);
        	MobclickAgent.onEvent(getActivity(), "YQ10035");
        	join_more_rl.setVisibility(View.GONE);
        }else if(v==join_more_rl){
       		join_more_rl.setVisibility(View.GONE);
        } 
    }
	
	/**
	 * Both tabs are handled in the same steps: reset both buttons, highlight one, then replace the
	 * child fragment.
	 */
	public void setTabSelection(int index) 
    {
        // Both buttons are reset first so that only the chosen one ends up highlighted.
        clearSelection();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // An index other than 0 or 1 leaves both buttons unselected and commits a transaction with
        // nothing in it.
        switch(index) 
        {
            case 0:
            	// Three fixed data points are recorded through Tools each time this tab is chosen.
            	Tools.collectStringData(getActivity(), "20008", "1");
        		Tools.collectStringData(getActivity(), "20009", "1");
        		Tools.collectNumberData(getActivity(), "20014", "14");
            	bang_btn.setBackgroundResource(R.drawable.title_btn_left_select);
            	// The selected text colour depends on Tools.isStateOfPregnancy, and clearSelection
            	// makes the same check for the unselected backgrounds.
            	if(com.lanravo.utils.Tools.isStateOfPregnancy(getActivity())){
            		bang_btn.setTextColor(getActivity().getResources().getColor(R.color.text_color_green));
            	}else{
            		bang_btn.setTextColor(getActivity().getResources().getColor(R.color.baby_title_text_color));
            	}
                // A new BangListFragment is created on every selection, so switching back to this
                // tab reloads its list from the server.
                BangListFragment bangListFragment = new BangListFragment();
                transaction.replace(R.id.exchange_content, bangListFragment);
            	
            	HashMap<String, String> hashMapForUM = new HashMap<String, String>();
            	hashMapForUM.put("tabbar", "3");
            	MobclickAgent.onEvent(getActivity(), "YQ10002", hashMapForUM);
                break;
            case 1:
            	group_btn.setBackgroundResource(R.drawable.title_btn_right_select);
            	if(com.lanravo.utils.Tools.isStateOfPregnancy(getActivity())){
            		group_btn.setTextColor(getActivity().getResources().getColor(R.color.text_color_green));
            	}else{
            		group_btn.setTextColor(getActivity().getResources().getColor(R.color.baby_title_text_color));
            	}
                GroupListFragment groupListFragment = new GroupListFragment(); 
                transaction.replace(R.id.exchange_content,groupListFragment);
                HashMap<String, String> hashMapForUM2 = new HashMap<String, String>();
               	hashMapForUM2.put("tabbar", "4");
               	MobclickAgent.onEvent(getActivity(), "YQ10002", hashMapForUM2);
                break;
        }
        transaction.commit();
    }
    
    /**
     * Picks the unselected background pair from the same Tools.isStateOfPregnancy check, then sets
     * both labels to white.
     */
    private void clearSelection() 
    {
    	if(com.lanravo.utils.Tools.isStateOfPregnancy(getActivity())){
    		group_btn.setBackgroundResource(R.drawable.title_btn_right_btn_normal);
            bang_btn.setBackgroundResource(R.drawable.title_btn_left_normal);
    	}else{
    		group_btn.setBackgroundResource(R.drawable.title_btn_right_btn_red_normal);
            bang_btn.setBackgroundResource(R.drawable.title_btn_left_red_normal);
    	}
        bang_btn.setTextColor(getActivity().getResources().getColor(R.color.white));
        group_btn.setTextColor(getActivity().getResources().getColor(R.color.white));
    }

	
}
