/*
 * Shows story items in a grid, loaded page by page from the same favorite list endpoint as the
 * knowledge list but with different type values. Tapping an item opens a detail screen, and an
 * item can be removed through the cancel endpoint. Page 1 is reloaded on every resume. Further
 * pages are requested by the inner GridViewListener when scrolling stops on the last cell. The
 * loader, the scroll listener and delectPregHot share pageNumber, dataList and listArray.
 * listArray from the latest response decides whether another page is fetched.
 */
package com.lanravo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.prirerix.home.R;
import com.prirerix.home.base.BaseFragment;
import com.prirerix.home.base.PregDefine;
import com.lanravo.pregnancypartner.PrenatalStoryOrLnowledgeDetialActivity;
import com.lanravo.widget.ErrorPagerView;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.adapter.CollectionPrenataEducationStoryAdapter;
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

public class CollectionPrenatalEducationStoryFragment extends BaseFragment{
	
	/**
	 * Null until the first page-1 request succeeds. onItemClick and delectPregHot index into it,
	 * so they depend on that load having finished.
	 */
	private ArrayList<HashMap<String, String>> dataList;
	private GridView gridView;
	CollectionPrenataEducationStoryAdapter adapter;
	private ErrorPagerView error_page_ll;
	private LinearLayout progress_ll;
	private int pageNumber = 1;
	/**
	 * The "list" array from the latest successful response. The scroll listener stops paging once
	 * this array is empty.
	 */
	JSONArray listArray;
	/**
	 * Measured in onCreateView, which runs before onResume starts the first load, so the value is
	 * set by the time the adapter receives it.
	 */
	private int mScreenWidth;
	private void initView(View view) {
		gridView =  (GridView) view.findViewById(R.id.gridView);
		error_page_ll = (ErrorPagerView) view
				.findViewById(com.lanravo.pregnancypartner.R.id.error_page_ll);

		progress_ll = (LinearLayout) view.findViewById(com.lamabang.spicy.R.id.progress_ll);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(com.lanravo.pregnancypartner.R.layout.collection_gridview_layout, container,false);
		initView(view);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		// 设置加载更多
		GridViewListener listener = new GridViewListener();
		// Loading more pages is driven by scroll state only. This grid has no pull-to-refresh.
		gridView.setOnScrollListener(listener);
		return view;
	}
	
	/**
	 * position indexes dataList. The detail screen receives the item id and a flag of 2.
	 */
	public void onItemClick(int position) {
		Intent intent= new Intent();
		intent.putExtra("id", dataList.get(position).get("id"));
		intent.putExtra("flag", 2);
		intent.setClass(getActivity(),PrenatalStoryOrLnowledgeDetialActivity.class);
		startActivity(intent);	
		String tjgs = "", event = "";
		// The analytics event id and its parameter key are chosen by pregnancy state, and the
		// parameter value is always "3".
		if (Tools.isStateOfPregnancy(getActivity())) {
			tjgs = "toTJGS";
			event = "YQ10044";
		} else {
			tjgs = "toZJGS";
			event = "YQ10048";
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(tjgs, "3");
		// 统计  event事件编号  map 统计需要的参数
		MobclickAgent.onEvent(getActivity(), event, map);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getPrenataEducationStory(true);
	}
	
	private void getPrenataEducationStory(final boolean isFirstGet) {
		LinkedHashMap<String, String> entityMap = new LinkedHashMap<String, String>();
		// Unlike the knowledge list, this method advances pageNumber before building the request
		// map, and the result is the same.
		if (isFirstGet) {
			pageNumber = 1;
		} else {
			pageNumber++;
		}
		entityMap.put("p", pageNumber+"");
		entityMap.put("ps", "25");
		String type  = "";
		// These type values differ from the knowledge list's. delectPregHot uses the same pair, so
		// listing and deletion address one category.
		if (Tools.isStateOfPregnancy(getActivity())) {
			type = "11";
		} else {
			type = "13";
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
							progress_ll.setVisibility(View.GONE);
							if (!isAdded()) {
								return;
							}
							
							JSONObject object = new JSONObject(responseBody);
							String ret = object.optString("ret");
							String msg = object.optString("msg");
							if ("0".equals(ret)) {
								// The list is replaced only when page 1 succeeds. A failed refresh
								// keeps the cells already shown.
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
								
								// The empty message shows only when nothing at all is loaded. An
								// empty later page leaves earlier rows, and the grid is just
								// notified.
								if (dataList.size() == 0) {
									error_page_ll.showCollectionContentError("还没有收藏的内容呃");
								} else {
									// A new list on page 1 needs a new adapter. Later pages append
									// in place and only notify.
									if (isFirstGet) {
										adapter = new CollectionPrenataEducationStoryAdapter(dataList, getActivity(),mScreenWidth,CollectionPrenatalEducationStoryFragment.this);
										gridView.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}
								}
							} else {
								// The rollback lets the next scroll to the bottom request the same
								// page number again.
								if (!isFirstGet) {
									pageNumber--;
								}
								showShortToast(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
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
	
	public void delectPregHot(final int index){
		String type  = "";
			if (Tools.isStateOfPregnancy(getActivity())) {
				type = "11";
			} else {
				type = "13";
			}
		LinkedHashMap<String, String> entityMap = new LinkedHashMap<String, String>();
		// index must be valid in dataList, and that same index is removed once the server
		// confirms.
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
							progress_ll.setVisibility(View.GONE);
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
	
	
	/**
	 * Requests the next page when the grid comes to rest with its last cell visible. It remembers
	 * where that request was made, so the same resting spot does not trigger it again.
	 */
	class GridViewListener implements AbsListView.OnScrollListener{
		
		/**
		 * The last visible position and the on-screen y of the last child at the previous request.
		 * Both are reset to 0 whenever scrolling stops away from the bottom.
		 */
		private int getLastVisiblePosition = 0, lastVisiblePositionY = 0;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only the idle state is checked, so a page is requested after a fling ends, not while
			// it is moving.
			if (scrollState == SCROLL_STATE_IDLE) {
				// For example, with 25 cells loaded the check needs last visible position 24. Only
				// then is page 2 considered.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					// 防止刷新重复请求
					if (listArray != null && listArray.length() != 0) {
						// The last child on screen is the bottom cell. Its screen y separates a
						// new arrival at the bottom from resting at the same spot again.
						View v = view.getChildAt(view.getChildCount() - 1);
						int[] location = new int[2];
						v.getLocationOnScreen(location);
						int y = location[1];
						// One of the values must differ from those saved at the previous request. Coming
						// to rest at the same bottom again does not request the same page twice.
						if (view.getLastVisiblePosition() != getLastVisiblePosition || lastVisiblePositionY != y) {
							getPrenataEducationStory(false);
							showShortToast("fenye");
							getLastVisiblePosition = view.getLastVisiblePosition();
							lastVisiblePositionY = y;
							return;
						}
					}
					return;
				}
				// Stopping anywhere but the bottom clears the saved values, so the next arrival at
				// the bottom always requests.
				getLastVisiblePosition = 0;
				lastVisiblePositionY = 0;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		}

	}

	
	

}
