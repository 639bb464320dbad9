/*
 * Shows a list of prenatal knowledge entries fetched through the app's shared HttpRequestService.
 * The endpoint is chosen by pregnancy state when the view is created. Results are written into
 * listData, which the adapter already holds, so notifyDataSetChanged is enough to refresh the
 * list. Tapping an entry opens the detail screen with the entry's id and logs an analytics event.
 * The error page's button retries the load.
 */
package com.lanravo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.adapter.PrenatalKonwledgeAdapter;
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

public class PrenatalKnowledgeFragment extends Fragment implements View.OnClickListener{
	private HttpRequestService httpRequestService;
	private RequestParams requestParams;
	private ListView listKnowledge;
	private PrenatalKonwledgeAdapter adapter;
	/**
	 * Created once and handed to the adapter; it is only mutated in place (clear/addAll) so the
	 * adapter keeps seeing the same list.
	 */
	private List<HashMap<String, String>> listData=new ArrayList<HashMap<String, String>>();
	private ErrorPagerView error_page_ll;
	private String url;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.prenatal_knowledge_fragment,container, false);
		httpRequestService = App.instance.getHttpRequestService();
		
		error_page_ll = (ErrorPagerView) view.findViewById(R.id.error_page_ll);
		error_page_ll.setOnButtonClickListener(mOnButtonClickListener);
		
		listKnowledge = (ListView) view.findViewById(R.id.listKnowledge);
		listKnowledge.setOnItemClickListener(listener);
		adapter=new PrenatalKonwledgeAdapter(getActivity(), listData);
		listKnowledge.setAdapter(adapter);
	    // Picked once per view creation; if pregnancy state later changes, the item click
	    // analytics reflect it but the url does not until the view is recreated.
	    if(Tools.isStateOfPregnancy(getActivity())){
	    	url="/preg/teaching/index";
		}else{
			url="/preg/teaching/indexearly";
		}
		
		doGetKnowledgeListData(true);
		return view;
	}

	private void doGetKnowledgeListData(boolean isFirst) {
		// Clears any earlier error page before a new request starts.
		error_page_ll.hideErrorPage();
		try {
			requestParams=new RequestParams("UTF-8");
			httpRequestService.doRequestData(getActivity(), url, requestParams,new IHttpRequestCallback() {
				@Override
				public void onRequestCallBack(String result) {
				    // "99" signals a network failure
				    if("99".equals(result)){
				    	// Existing list contents are left as they are on a network failure.
				    	error_page_ll.showNotNetWorkError();
				    }else{
				    	try {
							JSONObject jsonObject=new JSONObject(result);
							if(jsonObject.optString("ret").equals("0")){
								 error_page_ll.hideErrorPage();
								 // Cleared before addAll so a retry replaces the entries instead
								 // of duplicating them.
								 listData.clear();
								 listData.addAll(Common.doAnalyze(jsonObject.optJSONObject("data")));
								 adapter.notifyDataSetChanged();
							}else{
								// A non-"0" ret or unparseable JSON shows the content error page
								// and leaves listData unchanged.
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
	
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Intent intent=new Intent(getActivity(), PrenatalStoryOrLnowledgeDetialActivity.class);
			// position indexes listData directly; flag 1 is passed along with the entry's "id"
			// value.
			intent.putExtra("id", listData.get(position).get("id"));
			intent.putExtra("flag", 1);
			startActivity(intent);
			String kkey;
			String fflag;
			// The analytics key and event id are chosen by pregnancy state at click time, with the
			// value "1".
			if(Tools.isStateOfPregnancy(getActivity())){
				kkey = "toTJZS";
				fflag = "YQ10045";
			}else{
				kkey = "toZJZS";
				fflag = "YQ10049";
			}
			  HashMap<String, String> hashMap = new HashMap<String, String>();
			  hashMap.put(kkey,"1");
			  MobclickAgent.onEvent(getActivity(),fflag, hashMap);
		}
	};
	
	public void doReFlashData(){
		// Redraws from the current listData without fetching again.
		adapter.notifyDataSetChanged();
	}
	
	ErrorPagerView.OnButtonClickListener mOnButtonClickListener=new ErrorPagerView.OnButtonClickListener() {
		
		@Override
		public void onButtonClickListener() {
			doGetKnowledgeListData(true);
		}
	};
	

	@Override
	public void onClick(View v) {
		v.getId();
	}

}
