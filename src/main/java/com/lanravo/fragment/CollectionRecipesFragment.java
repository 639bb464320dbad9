/*
 * Shows the user's favorited entries of type "14" as a paged pull-to-refresh list and lets one
 * entry be removed. getRecipesList posts the page request on the shared executorService, and its
 * callback fills dataList. The adapter shares dataList, so appending a page only needs
 * notifyDataSetChanged. The page counter p moves forward before a load-more request and back when
 * that request fails. onResume and pull-to-refresh always restart from page 1, and delectPregHot
 * removes an entry on the server and then from dataList by index.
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
import com.lanravo.adapter.CollectionPregKnowledgeAdapter;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.entity.CollectionRecipes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectionRecipesFragment extends BaseFragment {
	
	private PullToRefreshListView lv;
	/**
	 * Replaced by a new list whenever page 1 is requested; later pages are appended to the same
	 * instance, and delectPregHot indexes into it.
	 */
	private ArrayList<Object> dataList;	//ListView的数据源
	private CollectionPregKnowledgeAdapter adapter;	//ListView的适配器
	
	/**
	 * Starts at 1 and is reset to 1 for every reload; for example, after pages 1 and 2 a load-more
	 * sends 3, and if that fails p goes back to 2 so the next attempt asks for page 3 again.
	 */
	private int p = 1;	//页码
	
	private ErrorPagerView error_page_ll;
	private LinearLayout progress_ll;
	
	/** 初始化View */
	private void initView(View rootView) {
		lv = (PullToRefreshListView) rootView.findViewById(R.id.lv);
		error_page_ll = (ErrorPagerView) rootView.findViewById(com.lanravo.pregnancypartner.R.id.error_page_ll);
		progress_ll = (LinearLayout) rootView.findViewById(R.id.progress_ll);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(com.lanravo.pregnancypartner.R.layout.pulltorefreshlistview_layout, container, false);
		
		initView(rootView);
		
		lv.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getRecipesList(true);
			}
		});
		
		lv.setOnLoadingMoreListener(new PullToRefreshListView.OnLoadingMoreListener() {
			
			@Override
			public void onLoadingMore(AbsListView view, int scrollState) {
				getRecipesList(false);
			}
		});
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getRecipesList(true);
	}
	
	/**
	 * Requests one page of favorites; isInit true resets p and dataList before the request is
	 * sent, and false advances p by one.
	 */
	private void getRecipesList(final boolean isInit) {
		if (isInit) {
			p = 1;
			dataList = new ArrayList<Object>();
		} else {
			p++;
		}
		
		LinkedHashMap<String, String> postData = new LinkedHashMap<String, String>();
		postData.put("p", p+"");
		postData.put("ps", "25");
		postData.put("type", "14");
		executorService.execute(new LmbRequestRunabel(getActivity(), 1, PregDefine.host
				+ "/preg/favorite/listfavorite", LmbRequestRunabel.POST, postData, new LmbRequestCallBack() {
			
			@Override
			public void onStart(int tag) {
				error_page_ll.hideErrorPage();
				progress_ll.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onSuccess(int tag, String statusCode,
					Map<String, String> headers, String responses) {
				try {
					// When the fragment is no longer attached the response is dropped; the finally
					// block below still runs and resets the list's loading states.
					if (!isAdded()) {
						progress_ll.setVisibility(View.GONE);
						return;
					}
					JSONObject obj = new JSONObject(responses);
					String ret = obj.optString("ret");
					String msg = obj.optString("msg");
					if ("0".equals(ret)) {
						// A response without a data object or list array throws here, and the
						// catch then rolls back p for a load-more.
						JSONArray list = obj.optJSONObject("data").optJSONArray("list");
						for (int i = 0; i < list.length(); i++) {
							JSONObject node = list.optJSONObject(i);
							String id = node.optString("id");
							String title = node.optString("title");
							String thumb = node.optString("thumb");
							String picture = node.optString("picture");
							String shortdesc = node.optString("shortdesc");
							CollectionRecipes recipes = new CollectionRecipes(id, title, thumb, picture, shortdesc);
							dataList.add(recipes);
						}
						
						// Because dataList holds every page loaded since the last reload, the
						// empty message only shows when nothing has been loaded at all.
						if (dataList.size() == 0) {
							error_page_ll.showCollectionContentError("还没有收藏的内容呃");
						} else {
							// A reload gets a new adapter over the new dataList; load-more reuses
							// the existing adapter, which already holds the list that was just
							// appended to.
							if (isInit) {
								adapter = new CollectionPregKnowledgeAdapter(dataList, getActivity(), CollectionRecipesFragment.this);
								lv.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						}
						
					} else {
						if (!isInit) {
							p--;
						}
						showShortToast(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (!isInit) {
						p--;
					}
				} finally {
					// Both completion calls run whichever action started the request, so neither
					// the load-more state nor the refresh state of the list stays pending.
					lv.setOnLoadingMoreCompelete();
					lv.onRefreshComplete();
					progress_ll.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onFault(int tag, String statusCode, String reasonPhrase) {
				if (!isInit) {
					p--;
				}
				lv.setOnLoadingMoreCompelete();
				lv.onRefreshComplete();
				showShortToast(com.lanravo.pregnancypartner.R.string.request_failed);
				progress_ll.setVisibility(View.GONE);
				error_page_ll.showNotNetWorkError();
			}
		}));
	}
	
	/** 删除收藏的内容 */
	public void delectPregHot(final int position) {
		LinkedHashMap<String, String> postData = new LinkedHashMap<String, String>();
		postData.put("id", ((CollectionRecipes)dataList.get(position)).getId());
		postData.put("type", "14");
		executorService.execute(new LmbRequestRunabel(getActivity(), 1, PregDefine.host
                + "/preg/favorite/cancelfavorite", LmbRequestRunabel.POST, postData,
				new LmbRequestCallBack() {
					
					@Override
					public void onStart(int tag) {
						progress_ll.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onSuccess(int tag, String statusCode,
							Map<String, String> headers, String responses) {
						try {
							if (!isAdded()) {
								progress_ll.setVisibility(View.GONE);
								return;
							}
							JSONObject obj = new JSONObject(responses);
							String ret = obj.optString("ret");
							String msg = obj.optString("msg");
							if ("0".equals(ret)) {
								dataList.remove(position);
								adapter.notifyDataSetChanged();
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("refresh_userinfo_detail"));
                            } else {
								showShortToast(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							progress_ll.setVisibility(View.GONE);
						}
					}
					
					@Override
					public void onFault(int tag, String statusCode, String reasonPhrase) {
						showShortToast(com.lanravo.pregnancypartner.R.string.request_failed);
						progress_ll.setVisibility(View.GONE);
					}
				}));
	}

}
