/*
 * Shows the user's joined and recommended groups in a pull-to-refresh list, loaded by a POST
 * request whose JSON reply is flattened into one mixed list for BangListFragmentAdapterer.
 * getBangList is the single loader, reached on first view creation, pull-to-refresh, the error
 * page's retry button and the "refresh_bang_list" broadcast. joinBang posts a join and then sends
 * that broadcast, so a successful join reloads the list. Each successful load also fetches an
 * unpaid-order count, pushes it into the adapter and rebroadcasts it as "refresh_not_pay_num",
 * which RefreshNotPay also applies. Both receivers are registered on the host activity in
 * onCreateView and removed in onDestroyView.
 */
package com.lanravo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.adapter.BangListFragmentAdapterer;
import com.lanravo.entity.BangJoinInfo;
import com.lanravo.entity.BangNoJoinInfo;
import com.lanravo.pregnancypartner.BangAddAct;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮列表
 */
public class BangListFragment extends BaseFragment {

	/**
	 * Injected by ViewUtils.inject in onCreateView, so it is null until that call has run.
	 */
	@ViewInject(R.id.lv)
	private PullToRefreshListView lv;
	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;

	/**
	 * Stays null until the first successful load, which is why both places that push the unpaid
	 * count check it first.
	 */
	private BangListFragmentAdapterer adapter;
	/**
	 * Registered on the activity in onCreateView and unregistered in onDestroyView, so the two
	 * calls must stay paired.
	 */
	private RefreshBangList mReceiver01;
	/**
	 * Holds entries in a fixed order: the shop JSONObject, then BangJoinInfo items, then a String
	 * header, then BangNoJoinInfo items. The adapter receives this list as it is.
	 */
	private ArrayList<Object> bangList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 View view = inflater.inflate(R.layout.pulltorefreshlistview_layout, null);
		 ViewUtils.inject(this,view);
		 // The footer opens BangAddAct and logs an analytics event with Morebang=1.
		 // ExchangeFragment sends the same event with Morebang=2 to tell the two entry points
		 // apart.
		 View footerView = inflater.inflate(R.layout.loading_more_bang_footerview, null);
		 footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> hashMapForUM = new HashMap<String, String>();
				hashMapForUM.put("Morebang", "1");
				MobclickAgent.onEvent(getActivity(), "YQ10034", hashMapForUM);
				Intent intent = new Intent();
				intent.setClass(getActivity(), BangAddAct.class);
				startActivity(intent);				
			}
		 });
		 // The footer is added here, before any adapter has been set on the list.
		 lv.addFooterView(footerView);
		 initView();
		 getBangList();
		 // The receivers are registered on the host activity rather than on the fragment. Without
		 // the matching unregister in onDestroyView, broadcasts would keep reaching this fragment
		 // after its views are gone.
		 IntentFilter mFilter = new IntentFilter();
		 mFilter.addAction("refresh_bang_list");
	     mReceiver01 = new RefreshBangList();
	     getActivity().registerReceiver(mReceiver01, mFilter);
	     
	     IntentFilter mFilter2 = new IntentFilter();
		 mFilter2.addAction("refresh_not_pay_num");
		 mRefreshNotPay = new RefreshNotPay();
	     getActivity().registerReceiver(this.mRefreshNotPay, mFilter2);
		return view;
	}

	/**
	 * Pull-to-refresh and the error page's retry button both run the same full reload.
	 */
	private void initView(){
		lv.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getBangList();
			}
		});
		
		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
			
			@Override
			public void onButtonClickListener() {
				getBangList();
			}
		});
	}
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;
	private RefreshNotPay mRefreshNotPay;

	/**
	 *获取我的帮列表
	 */
	private void getBangList(){
		// Each request carries the client fields plus the current time in milliseconds as
		// "timestamp".
		RequestParams params= new RequestParams("UTF-8");
		params.addBodyParameter("typeid","1");
		params.addBodyParameter("os","android");
		params.addBodyParameter("timestamp", System.currentTimeMillis()+"");
		params.addBodyParameter("client_flag","preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		// Cookies are applied to the shared httpUtils before every send, so the request goes out
		// as the current user.
		httpUtils.configCookieStore(Tools.getCookie(getActivity()));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://open.appserver.example/preg/bang/getbang", params, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				super.onStart();
				error_page_ll.hideErrorPage();
				progress_ll.setVisibility(View.VISIBLE);
				// The list is reset as soon as the request starts.
				bangList = new ArrayList<Object>();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// The list is reset again here, so a reply that gets through the parse starts
					// from an empty list.
					bangList = new ArrayList<Object>();
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					// Only ret "0" is treated as success. Any other value shows the server's msg,
					// and the current adapter and list view are left as they were.
					if("0".equals(ret)){	
						// If "data", "list", "join" or "nojoin" is missing, a NullPointerException
						// is thrown here or in the loops below. The catch then shows the network
						// error page.
						JSONObject list = jsonObject.optJSONObject("data").optJSONObject("list");
						JSONObject shop = list.optJSONObject("shop");
						// The shop object always goes first, even when it is null, because the
						// adapter reads the list by position.
						bangList.add(shop);
						JSONArray join = list.optJSONArray("join");
						for(int i=0;i<join.length();i++){
							JSONObject bangObject = join.optJSONObject(i);
							if(bangObject!=null){
								String bid = bangObject.optString("bid");
								String title = bangObject.optString("title");
								String members = bangObject.optString("members");
								String btopics = bangObject.optString("btopics");
								String bpic = bangObject.optString("bpic");
								// A group with no "lastpost" object gets an empty topic instead of
								// failing.
								String topic = bangObject.optJSONObject("lastpost") == null ? "" : bangObject.optJSONObject("lastpost").optString("topic");
								String daily_topic_num = bangObject.optString("daily_topic_num");
								BangJoinInfo bang = new BangJoinInfo(bid, title, members, btopics, bpic, topic, daily_topic_num);
								bangList.add(bang);
							}
						}
						// This plain String marks the boundary between joined and recommended
						// entries in the mixed list.
						String item_title = "推荐";
						bangList.add(item_title);
						JSONArray nojoin = list.optJSONArray("nojoin");
						for(int i=0;i<nojoin.length();i++){
							JSONObject bangObject = nojoin.optJSONObject(i);
							if(bangObject!=null){
								String bid = bangObject.optString("bid");
								String title = bangObject.optString("title");
								String members = bangObject.optString("members");
								String btopics = bangObject.optString("btopics");
								String bpic = bangObject.optString("bpic");
								String topic = bangObject.optJSONObject("lastpost") == null ? "" : bangObject.optJSONObject("lastpost").optString("topic");
								String daily_topic_num = bangObject.optString("daily_topic_num");
								BangNoJoinInfo bang = new BangNoJoinInfo(bid, title, members, btopics, bpic, topic, daily_topic_num);
								bangList.add(bang);
							}
						}
						error_page_ll.hideErrorPage();
						if(bangList.size() == 0){
							error_page_ll.showNoContentError(R.string.no_bang_error);
						}else{
							error_page_ll.hideErrorPage();
							// A fresh adapter is built on every load and given this fragment,
							// replacing whatever the list showed before.
							adapter = new BangListFragmentAdapterer(getActivity(), bangList,BangListFragment.this);
							lv.setAdapter(adapter);
							// The unpaid count is requested only after the adapter exists, so its
							// result has somewhere to land.
							getUnpayOrderNum();
						}
					}else{
						showShortToast(msg);
					}
				} catch (Exception e) {
					// Any exception, including a malformed JSON body, ends on the network error
					// page.
					e.printStackTrace();
					error_page_ll.showNotNetWorkError();
				}
				// These two steps sit outside the try, so the spinner and pull-to-refresh state
				// end on every path through onSuccess.
				progress_ll.setVisibility(View.GONE);
				lv.onRefreshComplete();
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				progress_ll.setVisibility(View.GONE);
				lv.onRefreshComplete();
				showShortToast(R.string.request_failed);
				error_page_ll.showNotNetWorkError();
			}
		});
	}

	
	/**
	 * Reloads on "refresh_bang_list", which joinBang sends after a successful join.
	 */
	private class RefreshBangList extends BroadcastReceiver {

	    @Override
	    public void onReceive(Context context, Intent intent) {
	        if (intent.getAction().equals("refresh_bang_list")) {
	            getBangList();
	        }
	    }

	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Both receivers are unregistered together, matching the two registrations in
		// onCreateView.
		getActivity().unregisterReceiver(mReceiver01);
		getActivity().unregisterReceiver(mRefreshNotPay);
	} 
	
	/**
	 *加入帮
	 */
	public void joinBang(final String bid){
		// Posts the group id given by the caller. The adapter can reach this public method because
		// it receives the fragment in its constructor.
		RequestParams params= new RequestParams("UTF-8");
		params.addBodyParameter("bid",bid);
		params.addBodyParameter("os","android");
		params.addBodyParameter("timestamp", System.currentTimeMillis()+"");
		params.addBodyParameter("client_flag","preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.configCookieStore(Tools.getCookie(getActivity()));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://open.appserver.example/bang/join", params, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				super.onStart();
				progress_ll.setVisibility(View.VISIBLE);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				showShortToast(R.string.request_failed);
				progress_ll.setVisibility(View.GONE);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					progress_ll.setVisibility(View.GONE);
					responseInfo.getAllHeaders();
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					// On success a "refresh_bang_list" broadcast triggers getBangList through
					// RefreshBangList. The activity check covers a reply that arrives after the
					// fragment has detached.
					if("0".equalsIgnoreCase(ret)){
						showShortToast("添加帮成功");
						if (getActivity() != null) {
							getActivity().sendBroadcast(new Intent("refresh_bang_list"));
						}
					}else{
						showShortToast(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 获取未支付订单数
	 */
	private void getUnpayOrderNum(){
		// Fetched with GET and no body parameters. It uses the same httpUtils instance as the
		// other requests.
		httpUtils.send(HttpRequest.HttpMethod.GET, "https://mall.appserver.example/api-user-order/notpay", new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					if("0".equalsIgnoreCase(ret)){
						JSONObject data = jsonObject.optJSONObject("data");
						// A missing "notpay_num" counts as 0.
						int unread_num = data.optInt("notpay_num",0);
						if(adapter != null){
							adapter.setOrderNum(unread_num);
							adapter.notifyDataSetChanged();
						}
						// The count is broadcast to every registered receiver, including this
						// fragment's own RefreshNotPay, which applies the same value to the
						// adapter again.
						Intent intent = new Intent();
						intent.putExtra("orderNum", unread_num);
						intent.setAction("refresh_not_pay_num");
						if (getActivity() != null) {
							getActivity().sendBroadcast(intent);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	
	/**
	 * Applies a broadcast unpaid count to the adapter, whether it came from getUnpayOrderNum or
	 * another sender. A missing extra counts as 0.
	 */
	class RefreshNotPay extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("refresh_not_pay_num")) {
				int unread_num = intent.getIntExtra("orderNum", 0);
				if(adapter != null){
					adapter.setOrderNum(unread_num);
					adapter.notifyDataSetChanged();
				}
			}
		}

	}
	
}
