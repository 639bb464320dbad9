/*
 * Shows a grid of prenatal stories fetched from the server. onCreateView picks type 11 or 13 from
 * pregnancy state, and the type selects the request path; it then requests at once. The callback
 * refills listData in place, so the adapter built over that same list shows the result. The error
 * page's button repeats the request. Tapping a cell opens the detail screen with the item's id and
 * flag 2, and logs an analytics event.
 */
package com.lanravo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.adapter.PrenatalStoryAdapter;
import com.lanravo.interfaces.IHttpRequestCallback;
import com.lanravo.pregnancypartner.App;
import com.lanravo.pregnancypartner.PrenatalStoryOrLnowledgeDetialActivity;
import com.lanravo.pregnancypartner.R;
import com.lanravo.services.HttpRequestService;
import com.lanravo.utils.Common;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PrenatalStoryFragment extends Fragment implements View.OnClickListener{
	private HttpRequestService httpRequestService;
	private RequestParams requestParams;
	private GridView gridStory;
	private int type;
	/**
	 * Created once and shared with the adapter; it is only refilled with clear and addAll, never
	 * replaced.
	 */
	private List<HashMap<String, String>> listData=new ArrayList<HashMap<String,String>>();
	private ErrorPagerView error_page_ll;
	private PrenatalStoryAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.prenatal_story_fragment, container, false);
		httpRequestService = App.instance.getHttpRequestService();
		gridStory = (GridView) view.findViewById(R.id.gridStory);
		error_page_ll = (ErrorPagerView) view.findViewById(R.id.error_page_ll);
		error_page_ll.setOnButtonClickListener(mOnButtonClickListener);
		gridStory.setOnItemClickListener(listener);
		
		adapter=new PrenatalStoryAdapter(getActivity(), listData);
		gridStory.setAdapter(adapter);
		//判断是否怀孕
		if (Tools.isStateOfPregnancy(getActivity())) {
			// type 11 requests "/preg/teachingstory/index" and 13 requests
			// "/preg/teachingstory/indexearly".
			type = 11;
		}else {
			type = 13;
		}
		
		doGetStoryListData(true);
		return view;
	}
	
	private void doGetStoryListData(boolean isFirstGet){
		// Hiding the error page first lets a retry clear the page an earlier failure left.
		error_page_ll.hideErrorPage();
		try {
			// Fresh params are built for each request, and no values are added to them.
			requestParams = new RequestParams("UTF-8");
			String path = "";
			if (type ==11) {
				path = "/preg/teachingstory/index";
			}else {
				path = "/preg/teachingstory/indexearly";
			}
			httpRequestService.doRequestData(getActivity(),path, requestParams, new IHttpRequestCallback() {
				
				@Override
				public void onRequestCallBack(String result) {
					//捕获NOTNETWORK
					if("99".equals(result)){
						error_page_ll.showNotNetWorkError();
					}else{
						try {
							JSONObject jsonObject = new JSONObject(result);
							// With ret "0", the list is replaced by Common.doAnalyze of the "data"
							// object. Any other ret, or invalid JSON, shows the no-content page
							// and keeps the previous items.
							if(jsonObject.optString("ret").equals("0")){
								error_page_ll.hideErrorPage();
								
								listData.clear();
								listData.addAll(Common.doAnalyze(jsonObject.optJSONObject("data")));
								adapter.notifyDataSetChanged();
							}else{
								error_page_ll.showNoContentError("获取失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							error_page_ll.showNoContentError("获取失败");
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	ErrorPagerView.OnButtonClickListener mOnButtonClickListener = new ErrorPagerView.OnButtonClickListener() {
		@Override
		public void onButtonClickListener() {
			doGetStoryListData(true);
		}
	};
	
	AdapterView.OnItemClickListener listener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent=new Intent(getActivity(), PrenatalStoryOrLnowledgeDetialActivity.class);
			// position indexes listData directly, which matches the adapter because both share the
			// same list.
			intent.putExtra("id", listData.get(position).get("id"));
			intent.putExtra("flag", 2);
			startActivity(intent);
			//添加umeng统计
			String umengKey = "";
			String umengEventId = "";
			if (Tools.isStateOfPregnancy(getActivity())) {
				umengKey = "toTJGS";
				umengEventId = "YQ10044";
			}else {
				umengKey = "toZJGS";
				umengEventId = "YQ10048";
			}
			HashMap<String, String> umengMap = new HashMap<String, String>();
			// Records value "1" under a key and event id chosen by pregnancy state.
			umengMap.put(umengKey, "1");
			MobclickAgent.onEvent(getActivity(), umengEventId,umengMap);
		}
	};
	

	@Override
	public void onClick(View v) {
		// No view ids are handled, so clicks do nothing.
		switch (v.getId()) {

		default:
			break;
		}
	}

	public void doReFlashData(){
		// Redraws the current items without requesting new data.
		adapter.notifyDataSetChanged();
	}
}
