/*
 * Loads a week-grouped recipe list from the server and shows it in an expandable list, with every
 * group opened and the chosen week selected. onCreateView reads an optional week argument and
 * starts the request. The request callback switches the progress overlay and error page, parses
 * the JSON into the recipes_list field and posts message 0 to handler. The handler builds the
 * adapter from that field. The error page's button repeats the same request.
 */
package com.lanravo.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanravo.adapter.RecipesAdapter;
import com.lanravo.entity.RecipesChild;
import com.lanravo.entity.RecipesParent;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecipesFragment extends BaseFragment {
	
	/**
	 * Filled by ViewUtils.inject in onCreateView, so these views are null before that call.
	 */
	@ViewInject(R.id.lv)
	private ExpandableListView lv;
	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;
	
	/**
	 * Raw week argument; while it stays empty, onSuccess takes the week from the response instead.
	 */
	String weekStr = "";
	/**
	 * One-based week to select; 0 means no selection, since the handler only selects when it is
	 * above zero.
	 */
	int week= 0;
	
	/**
	 * Replaced as a whole by each successful response and read by the handler when it builds the
	 * adapter.
	 */
	ArrayList<RecipesParent> recipes_list;
	/**
	 * Reassigned for every parent while parsing, so each RecipesParent keeps its own list and this
	 * field ends up holding the last one.
	 */
	ArrayList<RecipesChild> child_list;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.recipes_fragment, container, false);
		ViewUtils.inject(this,view);
		
		initView();
		
		weekStr = getArguments().getString("week");
		// Only a non-empty argument is parsed, e.g. "12" gives week 12; an empty one leaves week
		// at 0 until the response supplies it.
		if(!"".equals(weekStr)&&weekStr.length()>0){
			week = Integer.parseInt(weekStr);
		}
		getRecipesList();
		return view;
	}
	private void initView() {
		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
			
			@Override
			public void onButtonClickListener() {
				getRecipesList();
			}
		});
		
		// Returning true consumes every touch on the visible progress overlay, so the list
		// underneath cannot be used while a request runs.
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
	/**
	 * Runs from onCreateView and again from the error page's retry button, and each successful run
	 * rebuilds the whole list from scratch.
	 */
	private void getRecipesList(){
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis()+"");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver",Define.client_ver);
		httpUtils.configCookieStore(Tools.getCookie(getActivity()));
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://open.pregapp.example/preg/cookbook/index",
				params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						// Clears any error left by an earlier failed attempt before showing
						// progress.
						error_page_ll.hideErrorPage();
						progress_ll.setVisibility(View.VISIBLE);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							String ret = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");
							String timestamp = jsonObject.optString("timestamp");
							// ret "0" marks success; any other value only shows the server's msg
							// as a toast and leaves the current list as it was.
							if("0".equals(ret)){
								JSONObject dataObj = jsonObject.optJSONObject("data");
								// True only when no week argument was passed, so an explicit
								// argument wins over the server's week.
								if(weekStr.length()==0&&"".equals(weekStr)){
									week = dataObj.optInt("week");
								}
								JSONArray listArr = dataObj.optJSONArray("list");
								recipes_list = new ArrayList<RecipesParent>();
									for(int i =0;i<listArr.length();i++){
										JSONObject listObj = listArr.getJSONObject(i);
										String parent_week = listObj.optString("week");
										JSONArray dataArray = listObj.optJSONArray("data");
										 child_list = new ArrayList<RecipesChild>();
										for(int j =0;j<dataArray.length();j++){
											JSONObject dataArrObject = dataArray.getJSONObject(j);
												String id = dataArrObject.optString("id");
												String title = dataArrObject.optString("title");
												String thumb = dataArrObject.optString("thumb");
												String shortdesc = dataArrObject.optString("shortdesc");
												String days = dataArrObject.optString("days");
												// This local String shadows the int field week only
												// inside the loop; the field is not changed here.
												String week = dataArrObject.optString("week");
												RecipesChild recipesChild = new RecipesChild(id, title, thumb, shortdesc, days, week);
												child_list.add(recipesChild);
										}
										
										RecipesParent parent = new RecipesParent(child_list,parent_week);
										recipes_list.add(parent);
									}
									// The adapter is built in handler, not here; message 0 is the
									// only case it acts on.
									Message message = handler.obtainMessage();
									message.what = 0;
									handler.sendMessage(message);
							}else{
								showShortToast(msg);
							}
							
						} catch (Exception e) {
							// A parse error is only printed: progress is hidden below but no error
							// page is shown, so the earlier content stays.
							e.printStackTrace();
						}
						// Reached after the success path, after the ret-not-zero path and after a
						// caught exception.
						progress_ll.setVisibility(View.GONE);
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						showShortToast(R.string.request_failed);
						progress_ll.setVisibility(View.GONE);
						// The no-network page's button calls getRecipesList again.
						error_page_ll.showNotNetWorkError();
					}
				});
	}
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			error_page_ll.hideErrorPage();
			switch (msg.what) {
			case 0:
				RecipesAdapter recipesAdapter = new RecipesAdapter(getActivity(), recipes_list,bitmapUtils);
				lv.setAdapter(recipesAdapter);
				//初始化全部展开
				if(recipesAdapter!=null&&recipesAdapter.getGroupCount()>0){
					for (int i = 0; i < recipesAdapter.getGroupCount(); i++) {
						lv.expandGroup(i);
					}
				}
				
				try {
					// week is one-based and groups are zero-based, so week 12 selects group 11;
					// the try keeps a failing selection from stopping the rest of the update.
					if(week > 0){
						lv.setSelectedGroup(week-1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;

			default:
				break;
			}
		};
	};
	
}
