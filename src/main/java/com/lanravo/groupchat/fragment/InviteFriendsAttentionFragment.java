/*
 * Loads the current user's follow list page by page into a pull-to-refresh list inside
 * InvitefriendsAct. getAttentionList(true) resets the list and page, while getAttentionList(false)
 * requests the next page. Each successful response appends rows, then posts a Handler message that
 * either builds a new adapter (first load) or refreshes the existing one (later pages). The scroll
 * listener requests the next page at the bottom of the list; it is guarded by isRefreshing and by
 * whether the last page returned any rows.
 */
package com.lanravo.groupchat.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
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

public class InviteFriendsAttentionFragment extends BaseFragment {

	/**
	 * The array from the latest response; when it is empty the scroll listener stops asking for
	 * more pages.
	 */
	private JSONArray attentionArray;
	private InviteFriendAdapter adapter;
	/**
	 * The page number last requested, starting at 1; it is advanced before a next-page request and
	 * moved back if that request fails.
	 */
	private int p = 1;
	private boolean isRefreshing = false;
	ArrayList<InviteFriends> friendsList;
	@ViewInject(R.id.lv)
	private PullToRefreshListView lv;

	/**
	 * what 0 means a fresh list, so a new adapter is bound to the new friendsList; what 1 means
	 * rows were appended, so the current adapter only needs a refresh.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.pulltorefreshlistview_layout, container, false);
		ViewUtils.inject(this, view);
		initView();
		// The first page is requested as soon as the view exists, so lv is already injected when
		// the callbacks use it.
		getAttentionList(true);
		return view;
	}

	private void getAttentionList(final boolean isfirstGet) {

		RequestParams params = new RequestParams("UTF-8");
		// A first load swaps in a new list rather than clearing the old one, and the adapter built
		// for message 0 is bound to this new list. Example: after loading page 2, p is 2; the next
		// scroll sends p=3, and if that fails p returns to 2, so the following scroll asks for
		// page 3 again.
		if (isfirstGet) {
			friendsList = new ArrayList<InviteFriends>();
			p = 1;
		} else {
			p++;
		}
		params.addBodyParameter("p", p + "");
		// Asks for 25 entries per page.
		params.addBodyParameter("ps", 25 + "");
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);

		// Attaches the stored cookies so the request is made as the logged-in user.
		httpUtils.configCookieStore(Tools.getCookie(getActivity()));
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://open.app.example/preg/home/listFollows", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				((InvitefriendsAct) getActivity()).showProgressLL();
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				if (!isfirstGet) {
					p--;
				}
				isRefreshing = false;
				showShortToast(R.string.request_failed);
				// The fragment may be detached by the time the response arrives, so the progress
				// view is hidden only while an activity is attached.
				if (getActivity() != null) {
					((InvitefriendsAct) getActivity()).hideProgressLL();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					responseInfo.getAllHeaders();
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					// Only ret "0" counts as success; any other value shows the server's msg and
					// undoes a page advance.
					if ("0".equalsIgnoreCase(ret)) {
						JSONObject dataObject = jsonObject.optJSONObject("data");
						// A missing data object becomes an empty array, which also stops further
						// paging.
						attentionArray = dataObject != null ? dataObject.optJSONArray("follow_list") : new JSONArray();

						for (int i = 0; i < attentionArray.length(); i++) {

							JSONObject attentionObject = attentionArray.optJSONObject(i);
							// optString yields an empty string for a missing key, so incomplete
							// entries still produce rows.
							String nickname = attentionObject.optString("username");
							String uid = attentionObject.optString("uid");
							String face = attentionObject.optString("face");
							InviteFriends friends = new InviteFriends(uid, nickname, face);
							friendsList.add(friends);
						}

						Message message = handler.obtainMessage();
						message.what = isfirstGet ? 0 : 1;
						handler.sendMessage(message);

					} else {
						if (!isfirstGet) {
							p--;
						}
						showShortToast(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showShortToast(R.string.request_failed);
				}
				// Cleared on every success path, including errors from the server or in parsing,
				// so scrolling can trigger another load.
				isRefreshing = false;
				if (getActivity() != null) {
					((InvitefriendsAct) getActivity()).hideProgressLL();
				}
			}

		});

	}

	private void initView() {
		lv.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {

				// A pull-down reloads from page 1, replacing the list; the pull indicator is
				// closed right after the request is sent.
				getAttentionList(true);

				lv.onRefreshComplete();
			}
		});

		lv.setOnScrollListener(new MyOnScrollListener());
	}

	class MyOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Loads the next page only when the last row is visible, the previous page was not
			// empty and no load is already running. The flag is set before the request so repeated
			// scroll events cannot start a second one.
			if (friendsList != null && view.getLastVisiblePosition() == view.getCount() - 1 && attentionArray != null && attentionArray.length() > 0 && !isRefreshing) {
				isRefreshing = true;
				getAttentionList(false);
			}
		}

	}

}
