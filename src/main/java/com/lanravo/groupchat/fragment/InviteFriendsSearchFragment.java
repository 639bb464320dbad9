/*
 * Runs a keyword search through the open search API and lists matching users in a pull-to-refresh
 * list, 25 per request, loading more when the last row is scrolled into view. The search button
 * also closes the fragment: a text watcher switches its label with the text box contents, and
 * onClick reads that label to either hide this fragment or submit the trimmed keyword. search()
 * builds each request from the stored keyword and the p counter. Its callback appends parsed
 * InviteFriends entries to friendsList, and a Handler message then rebuilds or refreshes the
 * adapter. The p counter, isRefreshing flag and last result array are shared by the callbacks and
 * the scroll listener. The host activity must be an InvitefriendsAct.
 */
package com.lanravo.groupchat.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.fragment.BaseFragment;
import com.lanravo.groupchat.InvitefriendsAct;
import com.lanravo.groupchat.adapter.InviteFriendAdapter;
import com.lanravo.groupchat.entity.InviteFriends;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.widget.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索
 *
 */
public class InviteFriendsSearchFragment extends BaseFragment {

	@ViewInject(R.id.lv)
	private PullToRefreshListView lv;
	@ViewInject(R.id.search_content_et)
	private EditText search_content_et;
	@ViewInject(R.id.empty_iv)
	private ImageView empty_iv;
	@ViewInject(R.id.search_btn)
	private Button search_btn;
	/**
	 * Keyword from the last submitted search, not the live text; load-more and pull-to-refresh
	 * reuse it even if the box has been edited since.
	 */
	private String keyword = "";
	private InviteFriendAdapter adapter;
	/**
	 * Request counter: 1 for a new search, raised by one per load-more, and lowered again when
	 * that load fails or is rejected.
	 */
	private int p = 1;
	/**
	 * Results of the latest successful response; an empty array stops the scroll listener from
	 * asking for more.
	 */
	private JSONArray searchArray;
	private ArrayList<InviteFriends> friendsList;
	/**
	 * Set only by the scroll listener and cleared in every callback path, which keeps
	 * scroll-triggered loads from overlapping.
	 */
	private boolean isRefreshing = false;
	
	/**
	 * what 0 follows a new search, whose fresh list needs a new adapter; what 1 follows an
	 * appended page and only notifies the existing adapter.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				adapter = new InviteFriendAdapter(getActivity(), friendsList);
				lv.setAdapter(adapter);
				break;
			case 1:
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.invite_friends_search_fragment, container, false);
		ViewUtils.inject(this,view);
		// No request is made here; the list stays empty until a search is submitted.
		initView();
		return view;
	}
	
	@Override
	@OnClick({R.id.empty_iv, R.id.search_btn})
	public void onClick(View v){
		// Clearing the box fires the text watcher, which switches the button to the label for an
		// empty box.
		if(v == empty_iv){
			search_content_et.setText("");
			keyword = "";
		}else if(v == search_btn){
			((InvitefriendsAct) getActivity()).hideInputBoard();
			// This is the label afterTextChanged sets for an empty box, so pressing the button
			// then closes the search instead of running one.
			if("取消".equals(search_btn.getText())){
				((InvitefriendsAct)getActivity()).hideSearchFragment();
			}else{
				keyword = search_content_et.getText().toString().trim();
				// Input made only of spaces trims to an empty string and is rejected with a prompt
				// instead of being sent.
				if("".equals(keyword) || !(keyword.length()>0)){
					showShortToast("请输入关键字");
				}else{
					search(true);
				}
			}
		}
	}
	
	private void initView(){
		search_content_et.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Kept so afterTextChanged, which runs after onTextChanged for the same edit, can
				// check the new text.
				temp=s;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty text shows the search label, and empty text shows the label that
				// onClick treats as close.
				if(temp.length()>0){
					search_btn.setText("搜索");
				}else{
					search_btn.setText("取消");
				}
			}
		});
		
		lv.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
            	// Repeats the last submitted keyword, starting again from the first value of p.
            	search(true);
            	lv.onRefreshComplete();
            }
        });
		lv.setOnScrollListener(new MyOnScrollListener());
	}
	
	/*搜索好友*/
	private void search(final boolean isfirstGet){
		RequestParams params = new RequestParams("UTF-8");
		// The stored keyword is used so that every page of one search sends the same query.
		params.addBodyParameter("s", keyword);
		if(isfirstGet){
			p = 1;
			friendsList = new ArrayList<InviteFriends>();
		}else{
			p ++;
		}
		params.addBodyParameter("p", p+"");
		params.addBodyParameter("ps", "25");
		params.addBodyParameter("t", "1");
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis()+"");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		
		httpUtils.configCookieStore(Tools.getCookie(getActivity()));
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://open.partner.example/preg/search/search", params, new RequestCallBack<String>() {
			
			public void onStart() {
				super.onStart();
				((InvitefriendsAct)getActivity()).showProgressLL();
			};
			
			@Override
			public void onFailure(HttpException error, String reason) {
				// Undo this load-more's increment so the next scroll retries the same value.
				if(!isfirstGet){
					p --;
				}
				isRefreshing = false;
				if (getActivity() != null) {
					((InvitefriendsAct)getActivity()).hideProgressLL();
				}
				showShortToast(R.string.request_failed);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					responseInfo.getAllHeaders();
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					// ret "0" marks success; any other value shows the server's msg text and adds
					// nothing.
					if ("0".equalsIgnoreCase(ret)) {
						JSONObject dataObject = jsonObject.optJSONObject("data");
						// A missing data object gives an empty array, so nothing is added and
						// load-more stops.
						searchArray = dataObject != null ? dataObject.optJSONArray("list") : new JSONArray();
						for (int i = 0; i < searchArray.length(); i++) {
							JSONObject tempObject = searchArray.optJSONObject(i);
							String nickname = tempObject.optString("nickname");
							String uid = tempObject.optString("uid");
							String face = tempObject.optString("face");
							InviteFriends friends = new InviteFriends(uid, nickname, face);
							friendsList.add(friends);
						}
						Message message = handler.obtainMessage();
						message.what = isfirstGet?0:1;
						handler.sendMessage(message);
					} else {
						if(!isfirstGet){
							p --;
						}
						showShortToast(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showShortToast(R.string.request_failed);
				}
				// Reached after success, a rejected response and a parse error alike.
				isRefreshing = false;
				if (getActivity() != null) {
					((InvitefriendsAct)getActivity()).hideProgressLL();
				}
			}
		});
	}
	
	class MyOnScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Example: the last row is on screen, the last response returned 25 results and no
			// load is pending, so the next batch is requested; after an empty response nothing
			// more is asked for.
			if (friendsList != null && view.getLastVisiblePosition() == (view.getCount() - 1) && searchArray != null && searchArray.length() > 0 && !isRefreshing) {
				isRefreshing = true;
				search(false);
			}
		}
	}

}
