/*
 * Lists the comments a user has posted, loaded 25 per page from the user/comment endpoint into a
 * pull-to-refresh list with load-more. getUserTopic queues a request on executorService. Its
 * callback fills topicList, records face and rowCount, and sends handler a what code together with
 * the page's JSON array. The handler then either builds a new UserCommentAdapter (0) or refreshes
 * the current one (1), and sets the list's load-more state. Pull-to-refresh, the load-more
 * listener and the error page's button all call getUserTopic and share p; deleteComment removes an
 * entry by position once the server confirms.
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
import com.lanravo.adapter.UserCommentAdapter;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.entity.UserComment;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCommentTopicFragment extends BaseFragment {
	private PullToRefreshListView lv;
	private ErrorPagerView error_page_ll;
	private LinearLayout progress_ll;
	private PreferenceUtil preferenceUtil;
	private UserCommentAdapter adapter;
	/**
	 * The fragment passes this list to the adapter. A full load replaces the object, a further
	 * page appends to it, and deleteComment removes from it by index.
	 */
	private List<UserComment> topicList = new ArrayList<UserComment>();// 评论数据
	/**
	 * One-based page number. It is lowered again when a further page is rejected or fails, so
	 * after a failed request for page 3 the next load-more asks for page 3 again.
	 */
	private int p = 1;
	private String uid = "";
	private boolean isRefreshing = false;
	/**
	 * Total taken from the reply's data_count and overwritten by each successful page.
	 */
	private int rowCount = 0;
	/**
	 * Avatar taken from data.user_info when present. A reply without user_info keeps the previous
	 * value, and the value is handed to the new adapter in case 0.
	 */
	private String face = "";// 用户头像

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.pulltorefreshlistview_layout, container, false);
		initView(v);
		if (getArguments() != null) {
			// getString with a default value needs API level 12, so on older versions uid stays
			// empty even when an argument was given.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				uid = getArguments().getString("uid", "");
			}
		}
		preferenceUtil = PreferenceUtil.getInstance(getActivity());
		getUserTopic(true);
		return v;
	}

	/**获取评论数据**/
	private void getUserTopic(boolean isfirstGet) {
		if (isfirstGet) {
			p = 1;
		} else {
			p++;
		}
		// 请求参数
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("p", p+"");
		params.put("ps", "25");
		params.put("uid", uid);
		executorService.execute(new LmbRequestRunabel(getActivity(), 1, PregDefine.host+"/user/comment", LmbRequestRunabel.POST,
				params, new LmbRequestCallBack() {
					
					@Override
					public void onStart(int flag) {
						error_page_ll.hideErrorPage();
						progress_ll.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onSuccess(int flag, String url, Map<String, String> headers, String result) {
						try {
							if (isAdded()) {
								JSONObject json = new JSONObject(result);
								String ret = json.optString("ret");
								String msg = json.optString("msg");
								if ("0".equals(ret)) {
									// A full reload swaps in a new list when its page arrives, so the
									// old adapter keeps the old list until case 0 builds a new adapter.
									if (isfirstGet) {
										topicList = new ArrayList<UserComment>();
									}
									JSONObject data = json.optJSONObject("data");
									rowCount = data.optInt("data_count");
									JSONArray commentList = data.optJSONArray("data_list");
									JSONObject temp = null;
									String cid = "";
									String dateline = "";
									String content = "";
									String tid = "";
									String floornum = "";
									String bname = "";
									String authtype = "";
									String bpic = "";

									// Keys missing from an item become empty strings through
									// optString, so each item still yields one UserComment.
									for (int i = 0; i < commentList.length(); i++) {
										temp = commentList.optJSONObject(i);
										cid = temp.optString("cid");
										dateline = temp.optString("dateline");
										content = temp.optString("content");
										tid = temp.optString("tid");
										floornum = temp.optString("floornum");
										bname = temp.optString("bname");
										authtype = temp.optString("authtype");
										bpic = temp.optString("bpic");
										UserComment userComment = new UserComment(cid, dateline, content, tid, floornum, bname, bpic, authtype);
										topicList.add(userComment);
									}
									if (data.has("user_info")) {
										JSONObject userInfo = data.optJSONObject("user_info");
										face = userInfo.optString("face");
									}
									// 数据添加完再告诉适配器有数据to改变
									Message msg_ = handler.obtainMessage();
									// The page's array travels with the message so that case 1 can
									// tell an empty page from a non-empty one.
									msg_.obj = commentList;
									// 加载更多数据增加list长度
									msg_.what = isfirstGet ? 0 : 1;
									handler.sendMessage(msg_);
								} else {
									// A rejected further page rolls p back and ends the list's
									// loading state before the server's msg is shown.
									if (!isfirstGet) {
										p--;
										lv.setOnLoadingMoreCompelete();
									}
									showShortToast(msg);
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
					public void onFault(int flag, String url, String msg) {
						if (!isfirstGet) {
							// A failed further page rolls p back, and the network-error page is
							// shown over the current list.
							p--;
						}
						showShortToast(R.string.request_failed);
						progress_ll.setVisibility(View.GONE);
						error_page_ll.showNotNetWorkError();
					}
				}));
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Stops before touching any view once the fragment is detached, since messages can
			// still arrive after that.
			if (!isAdded()) {
				return;
			}
			error_page_ll.hideErrorPage();
			switch (msg.what) {
			case 0:// 完成话题列表的数据设置
				if (topicList.size() == 0) {
					error_page_ll.showNoContentError(R.string.no_comment_topic);
					return;
				}

				error_page_ll.hideErrorPage();
				adapter = new UserCommentAdapter(getActivity(), topicList, uid.equals(preferenceUtil.getString(
						"loginUser_uid", "")), UserCommentTopicFragment.this, face);
				lv.setAdapter(adapter);
				// Passes true to setOnLoadingMoreCompelete when fewer than 10 items arrived and
				// false otherwise. For example, a first page of 8 passes true, and a full page of
				// 25 passes false.
				if (topicList.size() < 10) {
					lv.setOnLoadingMoreCompelete(true);
				} else {
					lv.setOnLoadingMoreCompelete(false);
				}
				break;
			case 1:// 给适配器增加数据
				JSONArray commentList = (JSONArray) msg.obj;
				// An empty or missing further page passes true; otherwise the adapter redraws the
				// appended items and false is passed.
				if (commentList == null || commentList.length() == 0) {
					lv.setOnLoadingMoreCompelete(true);
				} else {
					adapter.notifyDataSetChanged();
					lv.setOnLoadingMoreCompelete(false);
				}
				break;
			}
		}
	};

	private void initView(View v) {
		lv = (PullToRefreshListView) v.findViewById(com.lamabang.spicy.R.id.lv);
		error_page_ll = (ErrorPagerView) v.findViewById(R.id.error_page_ll);
		progress_ll = (LinearLayout) v.findViewById(com.lamabang.spicy.R.id.progress_ll);
		
		lv.setOnLoadingMoreListener(new PullToRefreshListView.OnLoadingMoreListener() {
			
			@Override
			public void onLoadingMore(AbsListView view, int lastVisibleItem) {
				// isRefreshing is true only for the length of this call, which queues the request
				// and returns before the reply arrives.
				isRefreshing = true;
				getUserTopic(false);
				isRefreshing = false;
			}
		});
		
		lv.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				getUserTopic(true);
				// The refresh header closes right after the request is queued, and the progress
				// overlay covers the load.
				lv.onRefreshComplete();
			}
		});
		
		// swallow touches while the progress overlay is shown
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		error_page_ll
				.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {

					@Override
					public void onButtonClickListener() {
						getUserTopic(true);
					}
				});
	}
	
	
	/** 删除评论 **/
	public void deleteComment(final int pos, String tid, String cid) {
		// 请求参数
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// tid and cid identify the comment to the server. pos indexes topicList and must still
		// point at the same comment when the success reply arrives, because removal is by
		// position.
		params.put("tid", tid);
		params.put("cid", cid);
		executorService.execute(new LmbRequestRunabel(getActivity(), 1, PregDefine.host+"/user/request/delcomment", LmbRequestRunabel.POST,
				params, new LmbRequestCallBack() {
					
					@Override
					public void onStart(int flag) {
						progress_ll.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onSuccess(int flag, String url, Map<String, String> headers, String result) {
						try {
							if (isAdded()) {
								JSONObject json = new JSONObject(result);
								String ret = json.optString("ret");
								json.optString("msg");
								// Only a ret of "0" removes the entry; any other reply leaves the
								// list unchanged and shows no message.
								if ("0".equals(ret)) {
									topicList.remove(pos);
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
					public void onFault(int flag, String url, String msg) {
						progress_ll.setVisibility(View.GONE);
						showShortToast(R.string.request_failed);
					}
				}));
	}
}
