/*
 * Shows one user's posted pregnancy-experience entries in a pull-to-refresh list, loaded 25 per
 * page from the listPregExp endpoint by uid. getPublicationPregExp queues a request on
 * executorService. Its callback parses the page into the shared list field and sends handler a
 * what code: 0 after a full load, which builds a new adapter, or 1 after an appended page, which
 * notifies the existing one. Pull-to-refresh, the error page's button and scrolling to the last
 * row all start loads, sharing p, count and isRefreshing. deletePregExp removes an entry by
 * position after the server confirms.
 */
package com.lanravo.fragment;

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
import com.lanravo.adapter.PublicationPregExpAdapter;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.entity.PublicationPregExp;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublicationPregExpFragment extends BaseFragment{
	private PullToRefreshListView lv;
	private ErrorPagerView error_page_ll;
	private LinearLayout progress_ll;
	private PreferenceUtil preferenceUtil;
	PublicationPregExpAdapter publicationPregExpAdapter;
	ArrayList<PublicationPregExp> list;
	/**
	 * One-based page number sent as p. A full load resets it to 1, each further page raises it by
	 * 1, and a rejected page lowers it again. So a rejected page 3 leaves p at 2, and the next
	 * scroll asks for page 3 again.
	 */
	private int p=1;
	/**
	 * Number of items in the most recent successful page. The scroll listener only loads more
	 * while this is above zero, so an empty page stops further paging until a full reload.
	 */
	private int count=0;
	String uid="";
	/**
	 * Set by the scroll listener before a further-page load and cleared when that load finishes or
	 * fails, so reaching the last row again in the meantime does not queue a second request.
	 */
	private boolean isRefreshing = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.pulltorefreshlistview_layout,
				container, false);
		initView(v);
		// uid picks whose entries are listed and is compared with the logged-in uid in the
		// handler; without arguments it stays empty.
		Bundle bundle=getArguments();
		if(null!=bundle){
			uid=bundle.getString("uid");
		}
		preferenceUtil=PreferenceUtil.getInstance(getActivity());
		
		// Starts the first full load. The views and preferenceUtil must already be set at this
		// point, because the callbacks and the handler use them.
		getPublicationPregExp(true);
		return v;
	}
	private void initView(View v) {
		lv=(PullToRefreshListView) v.findViewById(com.lamabang.spicy.R.id.lv);
		error_page_ll = (ErrorPagerView) v.findViewById(R.id.error_page_ll);
		progress_ll = (LinearLayout) v.findViewById(com.lamabang.spicy.R.id.progress_ll);
		
		lv.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				getPublicationPregExp(true);
				// The refresh header is closed as soon as the request is queued; from then on the
				// progress overlay shows the load.
				lv.onRefreshComplete();
			}
		});
		
		lv.setOnScrollListener(new MyOnScrollListener());
		
		error_page_ll
		.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {

			@Override
			public void onButtonClickListener() {
				getPublicationPregExp(true);
			}
		});
		// swallow touches while the progress overlay is shown
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				return true;
			}
		});
	}
	
	/**获取我发布的孕经验数据**/
	private void getPublicationPregExp(boolean isfirstGet){
		// isfirstGet true resets to page 1 and later replaces the list; false asks for the next
		// page and appends to it.
		if (isfirstGet) {
			p=1;
		} else {
			p++;
		}
		// Captures the list object in use when the request is made. On the very first load both
		// this and list are null, so that reply is still applied.
		final ArrayList<PublicationPregExp> requestList = list;
		// 请求参数
		LinkedHashMap<String, String> params=new LinkedHashMap<String, String>();
		params.put("p", p+"");
		// Page size is fixed at 25 items per request.
		params.put("ps", "25");
		params.put("uid", uid);
		executorService.execute(new LmbRequestRunabel(getActivity(), 1,
				PregDefine.host+"/preg/home/listPregExp", LmbRequestRunabel.POST, params, new LmbRequestCallBack() {
					
					@Override
					public void onStart(int flag) {
						error_page_ll.hideErrorPage();
						progress_ll.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onSuccess(int flag, String url, Map<String, String> headers, String result) {
						try {
							// Parsing is skipped once the fragment is detached or a reload has
							// replaced the list. The progress overlay is still hidden in finally.
							if (isAdded() && requestList == list) {
								JSONObject json=new JSONObject(result);
								String ret = json.optString("ret");
								String msg = json.optString("msg");
								// A ret of "0" means success; any other value shows the server's
								// msg as a toast.
								if ("0".equals(ret)) {
									// A full reload replaces the list object when its page arrives. The
									// old adapter keeps the old list until the handler builds a new
									// adapter for what 0.
									if (isfirstGet) {
										list = new ArrayList<PublicationPregExp>();
									}
									// Each object in data.list becomes one PublicationPregExp, and
									// keys missing from an item become empty strings through
									// optString.
									JSONArray array = json.optJSONObject("data").optJSONArray("list");
									count = array.length();
									String experienceId = "";//孕迹id
									String userId = "";//用户ID
									String tagId = ""; //孕迹分类ID
									String tagName = "";//孕迹分类名称
									String content= "";//孕迹体验内容
									String dateline = "";//发表时间戳
									String nickname = "";//昵称
									String face = "";//头像
									String localAuth="";
									for (int i = 0; i < array.length(); i++) {
										JSONObject data = array.getJSONObject(i);
										experienceId = data.optString("experience_id");
										userId = data.optString("uid");
										tagId = data.optString("tagid");
										tagName = data.optString("tagname");
										content = data.optString("content");
										dateline = data.optString("dateline");
										nickname = data.optString("nickname");
										face = data.optString("face");
										localAuth=data.optString("localauth");	
										PublicationPregExp exp = new PublicationPregExp(experienceId, userId, tagId, tagName, content, dateline, nickname, face, localAuth);
										list.add(exp);
									}
									
									// The view update goes through handler. A what of 0 builds a
									// fresh adapter over the new list, while 1 only refreshes the
									// existing adapter, because the items were appended to the
									// list it already holds.
									Message msg_ = handler.obtainMessage();
									msg_.what = isfirstGet ? 0 : 1;
									handler.sendMessage(msg_);
									
								} else {
									showShortToast(msg);
									if (!isfirstGet) {
										p--;
									}
								}
							} else {
								progress_ll.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// This runs on success, on rejection and on parse errors alike. So the
							// overlay is hidden every time, and a further-page load always
							// releases isRefreshing.
							progress_ll.setVisibility(View.GONE);
							if (!isfirstGet) {
								isRefreshing = false;
							}
						}
					}
					
					@Override
					public void onFault(int flag, String url, String msg) {
						// A failed further-page load also releases isRefreshing so that scrolling
						// can try again; the error page is shown over whatever is already listed.
						if (!isfirstGet) {
							isRefreshing = false;
						}
						progress_ll.setVisibility(View.GONE);
						showShortToast(R.string.request_failed);
						error_page_ll.showNotNetWorkError();
					}
				}));
	}
	
	
	/**
	 * Applies parse results to the views. Messages carry only a what code, and the data is read
	 * from the list field.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			error_page_ll.hideErrorPage();
			switch (msg.what) {
			case 0:
				// An empty full load shows the no-content page and keeps the current adapter.
				if (list.size() == 0) {
					error_page_ll.showNoContentError(R.string.no_post_exp_error);
					return ;
				}
				error_page_ll.hideErrorPage();
				// The third argument is true only when the listed uid equals the stored
				// loginUser_uid. That value defaults to "-1" when nothing is stored, so an empty
				// uid never matches a missing login.
				publicationPregExpAdapter	=	new PublicationPregExpAdapter(getActivity(), list, uid.equals(preferenceUtil.getString("loginUser_uid", "-1")), PublicationPregExpFragment.this);
				
				lv.setAdapter(publicationPregExpAdapter);
				
				break;
			case 1:
				publicationPregExpAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		};
	};
	
	/**删除孕经验**/
	public void deletePregExp(String experienceId, final int pos){
		// 请求参数
		LinkedHashMap<String, String> params=new LinkedHashMap<String, String>();
		// pos is an index into list. It must still point at the same entry when the success reply
		// arrives, because removal is by position.
		params.put("id", experienceId);
		executorService.execute(new LmbRequestRunabel(getActivity(), 1,
				PregDefine.host+"/preg/experience/del", LmbRequestRunabel.POST, params, new LmbRequestCallBack() {
					
					@Override
					public void onStart(int flag) {
						progress_ll.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onSuccess(int flag, String url, Map<String, String> headers, String result) {
						try {
							if (isAdded()) {
								JSONObject json=new JSONObject(result);
								String ret = json.optString("ret");
								String msg = json.optString("msg");
								if ("0".equals(ret)) {
									// The entry is removed locally only after the server returns
									// ret "0"; the adapter then redraws from the same list.
									list.remove(pos);
									publicationPregExpAdapter.notifyDataSetChanged();
								} else {
									showShortToast(msg);
								}
							} else {
								progress_ll.setVisibility(View.GONE);
							}
						} catch (Exception e) {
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
	
	class MyOnScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// No scroll-triggered paging happens before the first page has produced a list.
			if (list == null) {
				return;
			}
			// Loads the next page when, at a scroll-state change, the last row is visible, the
			// previous page was not empty and no further-page load is running. For example, if the
			// view holds 26 rows, a last visible position of 25 triggers the load.
			if (view.getLastVisiblePosition() == (view.getCount() - 1) && count > 0 && !isRefreshing) {
				isRefreshing = true;
				getPublicationPregExp(false);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
	}
}
