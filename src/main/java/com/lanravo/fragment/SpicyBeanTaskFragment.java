/*
 * Shows the user's coin tasks in a pull-to-refresh list, with a header holding the avatar,
 * nickname and coin balance, and a footer. Every onResume sends a POST to /preg/home/coinTask with
 * v=2. The response's userinfo object becomes userInfo, which fills the header, and its tasks
 * array becomes a SpicyBeanTask list with a new adapter. The header and footer are attached in
 * onCreateView, before any adapter is set. The exchange button only records a stats event.
 */
package com.lanravo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirerix.home.base.BaseFragment;
import com.prirerix.home.base.PregDefine;
import com.lanravo.widget.PullToRefreshListView;
import com.lanravo.adapter.SpicyBeanTaskAdapter;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.entity.SpicyBeanTask;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.ToolCollecteData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 辣豆任务
 */
public class SpicyBeanTaskFragment extends BaseFragment {
	
	private PullToRefreshListView lv;
	
	/**
	 * Recreated in onStart of every request and filled in onSuccess; each successful load wraps it
	 * in a new adapter.
	 */
	private ArrayList<SpicyBeanTask> spicyBeanTaskList;
	
	private LinearLayout progress_ll;
	
	private ImageView face_iv;
	
	private TextView nickname_tv;
	
	private TextView gold_my_tv;
	
	private ImageView exchange_iv;
	
	/**
	 * Set from the latest response, and read by initDataView, so it must be assigned before that
	 * call.
	 */
	private UserInfo userInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.pulltorefreshlistview_layout, container,false);
		
		lv = (PullToRefreshListView) rootView.findViewById(com.lamabang.spicy.R.id.lv);
		progress_ll = (LinearLayout) rootView.findViewById(com.lamabang.spicy.R.id.progress_ll);
		
		View footerView = inflater.inflate(R.layout.spicy_bean_footerview, null);
		
		View headerView = inflater.inflate(R.layout.spicy_bean_headerview, null);
		face_iv = (ImageView) headerView.findViewById(com.lanravo.record.R.id.face_iv);
		nickname_tv = (TextView) headerView.findViewById(com.lanravo.record.R.id.nickname_tv);
		gold_my_tv = (TextView) headerView.findViewById(R.id.gold_my_tv);
		exchange_iv = (ImageView) headerView.findViewById(R.id.exchange_iv);
		//兑换
		exchange_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only passes two fixed codes to ToolCollecteData.collectStringData; no navigation
				// happens here.
				ToolCollecteData.collectStringData(getActivity(), "20002", "7");
			}
		});
		
		// Header and footer are added here, before getUserTask sets any adapter.
		lv.addHeaderView(headerView);
		lv.addFooterView(footerView);
		return rootView;
	}
	
	private void initDataView(){
		ImageLoader.getInstance().displayImage(userInfo.getFace(), face_iv);
		nickname_tv.setText(userInfo.getNickname());
		// The balance is shown as the raw string from the response.
		gold_my_tv.setText(userInfo.getGoldcoin());
	}
	
	private void getUserTask(){
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// The same v=2 parameter is sent with every request.
		params.put("v", "2");
		executorService.execute(new LmbRequestRunabel(getActivity(), 1,PregDefine.host+"/preg/home/coinTask",
				  LmbRequestRunabel.POST,params, new LmbRequestCallBack(){

					@Override
					public void onStart(int type) {
						progress_ll.setVisibility(View.VISIBLE);
						spicyBeanTaskList = new ArrayList<SpicyBeanTask>();
					}
					
					@Override
					public void onSuccess(int type, String url, Map<String, String> params,
							String result) {
						try {
							// If the fragment is no longer attached to an activity, it only hides
							// progress and skips parsing.
							if(!isAdded()){
								progress_ll.setVisibility(View.GONE);
								return;
							}
							JSONObject jsonObject = new JSONObject(result);
							// getString throws JSONException when ret or msg is missing; the catch
							// only prints it, and the finally block still hides progress.
							String ret = jsonObject.getString("ret");
							String msg = jsonObject.getString("msg");
							if("0".equalsIgnoreCase(ret)){
								JSONObject dataObject = jsonObject.optJSONObject("data");
								
								JSONObject userObject = dataObject.optJSONObject("userinfo");
								String uid = userObject.optString("uid");
								String nickname = userObject.optString("nickname");
								String face = userObject.optString("face");
								String scores = userObject.optString("scores");
								String user_lv = userObject.optString("lv");
								String regclient = userObject.optString("regclient");
								String goldcoin = userObject.optString("goldcoin");
								userInfo = new UserInfo(uid, nickname, face, scores, user_lv, regclient, goldcoin);
								
								JSONArray tasksArray = dataObject.optJSONArray("tasks");
								// The header and the list are refreshed only when tasks is
								// present; without it userInfo is still replaced, but nothing on
								// screen changes.
								if(tasksArray!=null){
									spicyBeanTaskList.clear();
									for(int i=0;i<tasksArray.length();i++){
										JSONObject taskObject = tasksArray.optJSONObject(i);
										String task_id = taskObject.optString("task_id");
										String task_title = taskObject.optString("title");
										String limit_num = taskObject.optString("limit_num");
										String desc = taskObject.optString("desc");
										String addcoin = taskObject.optString("addcoin");
										String but_disabled = taskObject.optString("but_disabled");
										String but_text = taskObject.optString("but_text");
										String but_goto = taskObject.optString("but_goto");
										String but_param = taskObject.optString("but_param");
										String is_new = taskObject.optString("is_new");
										String new_sign = taskObject.optString("new_sign");
										String done_num = taskObject.optString("done_num");
										
										SpicyBeanTask spicyBeanTask = new SpicyBeanTask(task_id, 
												task_title, limit_num, desc, addcoin, but_disabled, 
												but_text, but_goto, but_param,is_new,new_sign,done_num);
										spicyBeanTaskList.add(spicyBeanTask);
									}
									
									initDataView();
									
									// A new adapter is built on every successful load instead of
									// updating the old one.
									SpicyBeanTaskAdapter adapter = new SpicyBeanTaskAdapter(getActivity(),spicyBeanTaskList);
									lv.setAdapter(adapter);
								}
								
							}else{
								showShortToast(msg);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}finally{
							progress_ll.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFault(int type, String url, String result) {
						progress_ll.setVisibility(View.GONE);
						showShortToast(R.string.request_failed);
					}
				}));
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads the tasks and user info each time the fragment resumes, so the header and task
		// states are fetched again after returning from another screen.
		getUserTask();
	}
	

}
