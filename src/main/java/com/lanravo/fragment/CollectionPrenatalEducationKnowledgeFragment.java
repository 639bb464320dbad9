/*
 * Shows a paged, pull-to-refresh list of knowledge items fetched from the favorite list endpoint,
 * and lets one item be removed through the cancel endpoint. Every load goes through
 * getPrenataEducationKnowledge. Resume and pull-to-refresh ask for page 1, and reaching the list
 * end asks for the next page. pageNumber is shared by these calls and is rolled back when a
 * next-page request fails. Responses are parsed into id/title/picture maps in dataList, which the
 * adapter displays. delectPregHot drops an entry by its position once the server confirms the
 * removal.
 */
package com.lanravo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.lamabang.spicy.R;
import com.prirerix.home.base.BaseFragment;
import com.prirerix.home.base.PregDefine;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.PullToRefreshListView;
import com.lanravo.adapter.CollectionKnowledgeAdapter;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionPrenatalEducationKnowledgeFragment extends BaseFragment{
	
	/**
	 * Each row holds "id", "title" and "picture". The field is swapped for a new list when page 1
	 * succeeds, so the adapter is rebuilt at that point.
	 */
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String,String>>();
	private PullToRefreshListView listView;
	CollectionKnowledgeAdapter adapter;
	private ErrorPagerView error_page_ll;
	private LinearLayout progress_ll;
	/**
	 * The page the most recent request asked for, rolled back when a next-page request fails.
	 */
	private int pageNumber = 1;
	/**
	 * The "list" array from the latest successful response.
	 */
	JSONArray listArray;
	
	private void initView(View view) {
		listView  = (PullToRefreshListView) view.findViewById(R.id.lv);
		error_page_ll = (ErrorPagerView) view
				.findViewById(com.lanravo.pregnancypartner.R.id.error_page_ll);

		progress_ll = (LinearLayout) view.findViewById(R.id.progress_ll);
		

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflated with a null parent, so layout parameters from the container are not applied to
		// the root.
		View view = inflater.inflate(com.lanravo.pregnancypartner.R.layout.pulltorefreshlistview_layout, null);
		initView(view);
		listView.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getPrenataEducationKnowledge(true);
			}
		});

		listView.setOnLoadingMoreListener(new PullToRefreshListView.OnLoadingMoreListener() {
			@Override
			public void onLoadingMore(AbsListView view, int firstVisibleItem) {
				getPrenataEducationKnowledge(false);
			}
		});
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads page 1, so any pages loaded earlier are dropped when the fragment
		// comes back into view.
		getPrenataEducationKnowledge(true);
	}
	
	/**
	 * true resets to page 1 and replaces dataList when page 1 arrives. false advances the page
	 * and appends to the current list. With 25 per page, page 3 covers items 51 to 75.
	 */
	private void getPrenataEducationKnowledge(final boolean isFirstGet) {
		if (isFirstGet) {
			pageNumber = 1;
		} else {
			pageNumber++;
		}
		LinkedHashMap<String, String> entityMap = new LinkedHashMap<String, String>();
		entityMap.put("p", pageNumber+"");
		entityMap.put("ps", "25"); 
		
		String type  = "";
		// The type value depends on pregnancy state. delectPregHot picks it the same way, so a
		// deletion targets the same category that was listed.
		if (Tools.isStateOfPregnancy(getActivity())) {
			type = "10";
		} else {
			type = "12";
		}
		entityMap.put("type", type);
		LmbRequestRunabel getPreHotThread = new LmbRequestRunabel(
				getActivity(), 1, PregDefine.host
						+ "/preg/favorite/listfavorite",
				LmbRequestRunabel.POST, entityMap, new LmbRequestCallBack() {

					@Override
					public void onSuccess(int requestCode, String url,
							Map<String, String> headers, String responseBody) {
						try {
							// The spinner is hidden before the isAdded check, so a response that
							// arrives after detaching still clears it.
							progress_ll.setVisibility(View.GONE);
							// If the fragment is detached, the method returns without touching the
							// list or the adapter, and the finally block still ends the loading
							// states.
							if (!isAdded()) {
								return;
							}
							JSONObject object = new JSONObject(responseBody);
							String ret = object.optString("ret");
							String msg = object.optString("msg");
							if ("0".equals(ret)) {
								// The old list is replaced only after a successful page 1. A
								// failed refresh therefore leaves the rows already shown.
								if (isFirstGet) {
									dataList = new ArrayList<HashMap<String,String>>();
								}
								JSONObject data = object.optJSONObject("data");
								listArray = data.optJSONArray("list");
								for (int i = 0; i < listArray.length(); i++) {
									JSONObject listObject = listArray.optJSONObject(i);
									String id = listObject.optString("id");
									String title = listObject.optString("title");
									String picture = listObject.optString("picture");
									
									HashMap<String, String> itemMap = new HashMap<String, String>();
									itemMap.put("id", id);
									itemMap.put("title", title);
									itemMap.put("picture", picture);
									dataList.add(itemMap);
								}
								
								// The empty message appears only when the whole list is empty. For
								// example, an empty page 2 after 25 rows leaves the size at 25,
								// and the adapter is just notified.
								if (dataList.size() == 0) {
									error_page_ll.showCollectionContentError("还没有收藏的内容呃");
								} else {
									// Page 1 produced a new dataList, so it needs a new adapter.
									// Later pages append to the same list, so a notify is enough.
									if (isFirstGet) {
										adapter = new CollectionKnowledgeAdapter(dataList, getActivity(),CollectionPrenatalEducationKnowledgeFragment.this);
										listView.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}
								}
							} else {
								// Rolling back keeps paging in step. If page 3 fails, pageNumber
								// returns to 2, and the next load-more asks for 3 again.
								if (!isFirstGet) {
									pageNumber--;
								}
								showShortToast(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Runs on success, on parse errors and on the detached early return,
							// so the pull and load-more indicators always stop.
							listView.setOnLoadingMoreCompelete();
							listView.onRefreshComplete();
						}
					}

					@Override
					public void onStart(int requestCode) {
						error_page_ll.hideErrorPage();
						progress_ll.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFault(int requestCode, String url,
							String error) {
						listView.setOnLoadingMoreCompelete();
						listView.onRefreshComplete();
						// The same rollback as in the error branch of onSuccess, for transport
						// failures.
						if (!isFirstGet) {
							pageNumber--;
						}
						showShortToast(com.lanravo.pregnancypartner.R.string.request_failed);
						progress_ll.setVisibility(View.GONE);
						error_page_ll.showNotNetWorkError();

					}

				});
		executorService.execute(getPreHotThread);
	}
	
	/**
	 * index must be a valid position in dataList. The same index is removed once the server
	 * confirms, so the list should not change while the request is in flight.
	 */
	public void delectPregHot(final int index){
		String type  = "";
		if (Tools.isStateOfPregnancy(getActivity())) {
			type = "10";
		} else {
			type = "12";
		}
		LinkedHashMap<String, String> entityMap = new LinkedHashMap<String, String>();
		entityMap.put("id",  dataList.get(index).get("id"));
		entityMap.put("type", type);
		LmbRequestRunabel getPreHotThread = new LmbRequestRunabel(getActivity(),1, PregDefine.host+ "/preg/favorite/cancelfavorite",	LmbRequestRunabel.POST, entityMap, new LmbRequestCallBack() {

				@Override
				public void onSuccess(int requestCode, String url,Map<String, String> headers, String responseBody) {
					try {
						progress_ll.setVisibility(View.GONE);
						if (!isAdded()) {
							return;
						}
						JSONObject object = new JSONObject(responseBody);
						String ret = object.optString("ret");
						String msg = object.optString("msg");
						if ("0".equalsIgnoreCase(ret)) {
							progress_ll.setVisibility(View.GONE);
							dataList.remove(index);
							adapter.notifyDataSetChanged();
							// After a deletion, a local broadcast tells other listeners to refresh
							// their user details.
							LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("refresh_userinfo_detail"));
						} else {
							showShortToast(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onStart(int requestCode) {
					progress_ll.setVisibility(View.VISIBLE);
				}

				@Override
				public void onFault(int requestCode, String url, String error) {
					progress_ll.setVisibility(View.GONE);
					showShortToast(com.lanravo.pregnancypartner.R.string.request_failed);
					error_page_ll.showNotNetWorkError();
				}

			});
		executorService.execute(getPreHotThread);
	}

}
