/*
 * Shows a paged list of one user's topics, fetched by POST from /user/topic, with pull-to-refresh,
 * load-more, retry and delete. getUserTopic sets the page number p and queues a request on
 * executorService. Its callback parses the reply into topicList and sends a message to handler,
 * which sets a new adapter for a first page (what 0) or notifies the adapter for a later page
 * (what 1). The callbacks, the handler and deleteTopic all share p, topicList and adapter.
 * initView must run before any request, because the callbacks use the views it looks up.
 */
package com.lanravo.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.prirerix.home.base.BaseFragment;
import com.prirerix.home.base.PregDefine;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.PullToRefreshListView;
import com.lanravo.adapter.UserTopicAdapter;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.entity.UserTopic;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户帖子
 */
public class UserPostTopicFragment extends BaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pulltorefreshlistview_layout, container, false);
		initView(view);
		preferenceUtil = PreferenceUtil.getInstance(getActivity());
		// getString(String, String) 需要 API 12
		if (getArguments() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			// uid stays empty when there are no arguments or the API level is below 12, and it is
			// sent to the server as it is.
			uid = getArguments().getString("uid", "");
		}
		// The first page loads as soon as the view exists, so the views and preferenceUtil must
		// already be set here.
		getUserTopic(true);
		return view;
	}

	private ArrayList<UserTopic> topicList = new ArrayList<UserTopic>();
	private UserTopicAdapter adapter;
	private PullToRefreshListView lv;
	private ErrorPagerView error_page_ll;
	private LinearLayout progress_ll;
	private PreferenceUtil preferenceUtil;
	private String uid = "";
	/**
	 * Server page number, starting at 1: it is reset for a first page, raised by one for each
	 * load-more, and lowered again when that load-more fails.
	 */
	private int p = 1;
	/**
	 * Holds data_count from the last successful reply.
	 */
	private int rowCount = 0;
	private boolean isRefreshing = false;

	private void initView(View mainView) {
		lv = (PullToRefreshListView) mainView.findViewById(com.lamabang.spicy.R.id.lv);
		error_page_ll = (ErrorPagerView) mainView.findViewById(R.id.error_page_ll);
		progress_ll = (LinearLayout) mainView.findViewById(com.lamabang.spicy.R.id.progress_ll);
		lv.setOnLoadingMoreListener(new PullToRefreshListView.OnLoadingMoreListener() {
			@Override
			public void onLoadingMore(AbsListView view, int totalItemCount) {
				isRefreshing = true;
				getUserTopic(false);
				isRefreshing = false;
			}
		});
		// Refresh restarts at page 1, and onRefreshComplete runs as soon as the request is queued,
		// not when its reply arrives.
		lv.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getUserTopic(true);
				lv.onRefreshComplete();
			}
		});
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch that reaches the progress view.
				return true;
			}
		});
		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
			@Override
			public void onButtonClickListener() {
				getUserTopic(true);
			}
		});
	}

	/**
	 * When isfirstGet is true, paging restarts at page 1; when it is false, the next page is
	 * requested, so p goes from 2 to 3.
	 */
	private void getUserTopic(boolean isfirstGet) {
		if (isfirstGet) {
			p = 1;
		} else {
			p++;
		}
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("p", p + "");
		// The page size is fixed at 25 rows.
		params.put("ps", "25");
		params.put("uid", uid);
		LmbRequestRunabel runable = new LmbRequestRunabel(getActivity(), 1, PregDefine.host
				+ "/user/topic", LmbRequestRunabel.POST, params, new LmbRequestCallBack() {
			@Override
			public void onStart(int id) {
				error_page_ll.hideErrorPage();
				progress_ll.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(int id, String networkTag, Map<String, String> headers, String response) {
				try {
					if (isAdded()) {
						JSONObject json = new JSONObject(response);
						String ret = json.optString("ret");
						String msg = json.optString("msg");
						// A ret of "0" means success; any other value shows msg as a toast.
						if ("0".equals(ret)) {
							// Each first page that arrives starts a new list. The old adapter keeps the old
							// list until case 0 of the handler sets a new adapter.
							if (isfirstGet) {
								topicList = new ArrayList<UserTopic>();
							}
							JSONObject dataJson = json.optJSONObject("data");
							rowCount = dataJson.optInt("data_count");
							JSONArray array = dataJson.optJSONArray("data_list");
							for (int i = 0; i < array.length(); i++) {
								JSONObject itemJson = array.optJSONObject(i);
								String thread_id = itemJson.optString("id");// 话题id
								String dateline = itemJson.optString("dateline");
								String title = itemJson.optString("title");// 标题
								String thread_uid = itemJson.optString("uid");// 发表者uid
								String face = itemJson.optString("face");// 发表者头像
								String nickname = itemJson.optString("nickname");// 发表者昵称
								String comments = itemJson.optString("comments");// 回复数量
								String localauth = itemJson.optString("localauth");
								UserTopic topic = new UserTopic(thread_id, title, dateline, thread_uid, face,
										nickname, comments, localauth);
								topicList.add(topic);
							}
							Message msg2 = handler.obtainMessage();
							msg2.obj = array;
							// The parsed array travels in the message so the handler can tell an
							// empty later page from a filled one.
							msg2.what = isfirstGet ? 0 : 1;
							handler.sendMessage(msg2);
						} else {
							showShortToast(msg);
							if (!isfirstGet) {
								// Rolling back p makes the next load-more request the same page
								// again: if page 3 fails, p returns to 2.
								p--;
								lv.setOnLoadingMoreCompelete();
							}
						}
					} else {
						progress_ll.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// The finally block hides the progress view on every outcome, JSON errors
					// included.
					progress_ll.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFault(int id, String networkTag, String description) {
				showShortToast(R.string.request_failed);
				progress_ll.setVisibility(View.GONE);
				error_page_ll.showNotNetWorkError();
				if (!isfirstGet) {
					// Only a load-more rolls back p; a failed first page keeps p at 1 and shows
					// the network error page, whose button retries page 1.
					p--;
				}
			}
		});
		executorService.execute(runable);
	}

	/**
	 * Built with no looper argument, so it runs on the looper of the thread that constructs the
	 * fragment; adapter updates are made here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages that arrive after the fragment is detached are dropped.
			if (!isAdded()) {
				return;
			}
			error_page_ll.hideErrorPage();
			switch (msg.what) {
			case 0:
				if (topicList.size() == 0) {
					error_page_ll.showNoContentError(R.string.no_post_topic_error);
				} else {
					error_page_ll.hideErrorPage();
					// The list counts as the viewer's own when uid matches the saved
					// loginUser_uid, and the adapter receives this as isMySelf.
					boolean isMySelf = uid.equals(preferenceUtil.getString("loginUser_uid", ""));
					adapter = new UserTopicAdapter(topicList, getActivity(), isMySelf, UserPostTopicFragment.this);
					lv.setAdapter(adapter);
					// A first page with fewer than 10 topics passes true: 7 topics gives true, and
					// 25 gives false.
					if (topicList.size() < 10) {
						lv.setOnLoadingMoreCompelete(true);
					} else {
						lv.setOnLoadingMoreCompelete(false);
					}
				}
				break;
			case 1:
				JSONArray array = (JSONArray) msg.obj;
				// An empty later page passes true; otherwise the adapter set in case 0 is notified
				// of the appended rows.
				if (array == null || array.length() == 0) {
					lv.setOnLoadingMoreCompelete(true);
				} else {
					adapter.notifyDataSetChanged();
					lv.setOnLoadingMoreCompelete(false);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Asks the server to delete topic tid and, on ret "0", removes the item at position from
	 * topicList; position must still point to that topic when the reply arrives. Any other ret
	 * changes nothing and shows no message.
	 */
	public void deleteTopic(final int position, String tid) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("tid", tid);
		LmbRequestRunabel runable = new LmbRequestRunabel(getActivity(), 1, PregDefine.host
				+ "/user/request/deltopic", LmbRequestRunabel.POST, params, new LmbRequestCallBack() {
			@Override
			public void onStart(int id) {
				progress_ll.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(int id, String networkTag, Map<String, String> headers, String response) {
				try {
					if (isAdded()) {
						JSONObject json = new JSONObject(response);
						String ret = json.optString("ret");
						json.optString("msg");
						if ("0".equals(ret)) {
							topicList.remove(position);
							adapter.notifyDataSetChanged();
						}
					} else {
						progress_ll.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					progress_ll.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFault(int id, String networkTag, String description) {
				// A failed delete leaves topicList unchanged.
				progress_ll.setVisibility(View.GONE);
				showShortToast(R.string.request_failed);
			}
		});
		executorService.execute(runable);
	}
}
