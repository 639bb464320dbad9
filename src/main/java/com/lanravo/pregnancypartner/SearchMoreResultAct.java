/*
 * Shows one category of search results in a pull-to-refresh list; the keyword and the category
 * code come from the launching Intent's "keyword" and "type" extras. search(true) starts again at
 * page 1 with a fresh data_list, while search(false), fired by the scroll listener when the last
 * row is visible, asks for the next page. Both post p, a page size of 25, the keyword and the type
 * to the search endpoint. The response list is turned into the entity class for that type code and
 * appended as BaseEntity rows. The request callbacks reset the progress bar, the error page and
 * isRefreshing so that pull-to-refresh, the retry button and scrolling can call search again.
 */
package com.lanravo.pregnancypartner;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.base.PregDefine;
import com.lanravo.entity.BaseEntity;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.PullToRefreshListView;
import com.lanravo.adapter.SearchMoreResultAdapter;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.entity.SearchExpert;
import com.lanravo.entity.SearchFood;
import com.lanravo.entity.SearchPregCheck;
import com.lanravo.entity.SearchPregHot;
import com.lanravo.entity.SearchRecipes;
import com.lanravo.entity.SearchTeaching;
import com.lanravo.entity.SearchTopic;
import com.lanravo.entity.SearchUser;
import com.lanravo.entity.SearchVideo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索更多结果
 */
public class SearchMoreResultAct extends BaseActivity {

	/**
	 * Length of the last page that came back with "ret" "0"; the scroll listener only asks for
	 * more while it is above zero, so a page with no entries stops further paging. A failed
	 * request leaves the old value in place.
	 */
	private int count = 0;
	private PullToRefreshListView lv;
	private SearchMoreResultAdapter adapter;
	/**
	 * Both default to an empty string, so a missing extra is sent as "" rather than null.
	 */
	String keyword = "";
	/**
	 * Picks both the "t" request field and the parsing branch in onSuccess; a code with no branch
	 * still sends the request and sets count but adds no rows.
	 */
	String mType = "";
	private LinearLayout progress_ll;
	private int p = 1;
	private ErrorPagerView error_page_ll;
	/**
	 * Null until the first search(true) and replaced by a new list on every search(true), which is
	 * why the scroll listener checks it for null.
	 */
	private ArrayList<BaseEntity> data_list;
	@Override
	public void onClick(View v) {
		
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_layout);
		// the title header bar shown below takes the place of the list layout's own bar (back, title)
		((View) findViewById(R.id.back).getParent()).setVisibility(View.GONE);
		initView();
		getTitleHeaderBar().setVisibility(View.VISIBLE);
		getTitleHeaderBar().setTitle("搜索结果");
		
		// Reading the extras before search(true) puts the real keyword and type into the first
		// request.
		if (getIntent().hasExtra("keyword")) {
			keyword = getIntent().getStringExtra("keyword");
		}
		if (getIntent().hasExtra("type")) {
			mType = getIntent().getStringExtra("type");
		}
		search(true);
	}

	private void initView() {
		lv = (PullToRefreshListView) this.findViewById(R.id.lv);
		progress_ll = (LinearLayout) this.findViewById(R.id.progress_ll);
		error_page_ll = (ErrorPagerView) this.findViewById(R.id.error_page_ll);
		// The pull header is closed as soon as search(true) returns; after that, loading is shown
		// through progress_ll in the request callbacks.
		lv.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				search(true);
				lv.onRefreshComplete();
			}
		});
		lv.setOnScrollListener(new MyOnScrollListener());
		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
			@Override
			public void onButtonClickListener() {
				// A retry from the error page starts again from page 1 with an empty list.
				search(true);
			}
		});
	}
	
	/**
	 * Set by the scroll listener before loading the next page and cleared once the response or
	 * failure arrives. This stops repeated scroll events from queueing extra page requests while a
	 * request is pending.
	 */
	private boolean isRefreshing = false;
	/**
	 * A new data_list is made before the request goes out, so the adapter shown on screen keeps
	 * the old list until a first-page response builds a new adapter around the new one.
	 */
	private void search(final boolean isfirstGet) {
		if (isfirstGet) {
			p = 1;
			data_list = new ArrayList<>();
		} else {
			p++;
		}
		LinkedHashMap<String, String> exejson_body = new LinkedHashMap<String, String>();
		exejson_body.put("p", p + "");
		exejson_body.put("ps", 25 + "");
		exejson_body.put("s", keyword);
		exejson_body.put("t", mType);
		executorService
				.execute(new LmbRequestRunabel(SearchMoreResultAct.this, 1,
						PregDefine.host + "/preg/search/search", LmbRequestRunabel.POST, exejson_body,
						new LmbRequestCallBack() {
							@Override
							public void onStart(int requestCode) {
								// Any error page left by an earlier failure is hidden as each new
								// request starts.
								error_page_ll.hideErrorPage();
								progress_ll.setVisibility(View.VISIBLE);
							}

							@Override
							public void onSuccess(int requesdtCode, String requestTag,
									Map<String, String> headers, String body) {
								try {
									JSONObject json = new JSONObject(body);
									String ret = json.optString("ret");
									String msg = json.optString("msg");

									// Any other "ret" value adds nothing, but the finally block
									// still hides the progress bar and clears isRefreshing.
									if ("0".equals(ret)) {
										// If "data" or "list" is missing, optJSONObject returns
										// null and this line throws before any row is added; the
										// catch below then leaves the list as it was.
										count = json.optJSONObject("data").optJSONArray("list").length();

										// Each type code has its own JSON fields and entity class;
										// codes 1 to 6 fill constructors in field order, and codes
										// 7, 8 and 10 use setters.
										if ("1".equals(mType)) {
											JSONArray list = json.optJSONObject("data").optJSONArray("list");
											for (int i = 0; i < list.length(); i++) {
												String uid = list.optJSONObject(i).optString("uid");
												String nickname = list.optJSONObject(i).optString("nickname");
												String face = list.optJSONObject(i).optString("face");
												// The JSON key "bbbirthday" feeds the bbb argument
												// of the constructor.
												String bbb = list.optJSONObject(i).optString("bbbirthday");
												String city = list.optJSONObject(i).optString("city");
												String bbtype = list.optJSONObject(i).optString("bbtype");
												String localauth = list.optJSONObject(i).optString("localauth");
												SearchUser mSearchUser = new SearchUser(uid, nickname, face, bbb, city, bbtype,
														localauth);
												data_list.add(mSearchUser);
											}
										} else if ("2".equals(mType)) {
											JSONArray list = json.optJSONObject("data").optJSONArray("list");
											for (int i = 0; i < list.length(); i++) {
												String uid = list.optJSONObject(i).optString("uid");
												String nickname = list.optJSONObject(i).optString("nickname");
												String face = list.optJSONObject(i).optString("face");
												String id = list.optJSONObject(i).optString("id");
												String title = list.optJSONObject(i).optString("title");
												String thumb = list.optJSONObject(i).optString("thumb");
												String comments = list.optJSONObject(i).optString("comments");
												String bbb = list.optJSONObject(i).optString("bbbirthday");
												String dateline = list.optJSONObject(i).optString("dateline");
												String recom = list.optJSONObject(i).optString("recom");
												String choice = list.optJSONObject(i).optString("choice");
												String localauth = list.optJSONObject(i).optString("localauth");
												SearchTopic mSearchTopic = new SearchTopic(uid, nickname, face, id, title,
														thumb, comments, bbb, dateline, recom, choice, localauth);
												data_list.add(mSearchTopic);
											}

										} else if ("3".equals(mType)) {
											JSONArray list = json.optJSONObject("data").optJSONArray("list");
											for (int i = 0; i < list.length(); i++) {
												String id = list.optJSONObject(i).optString("id");
												String tagname = list.optJSONObject(i).optString("tagname");
												String picture = list.optJSONObject(i).optString("picture");
												String description = list.optJSONObject(i).optString("description");
												SearchPregHot mSearchPregHot = new SearchPregHot(id, tagname, picture,
														description);
												data_list.add(mSearchPregHot);
											}
										} else if ("4".equals(mType)) {
											JSONArray list = json.optJSONObject("data").optJSONArray("list");
											for (int i = 0; i < list.length(); i++) {
												String id = list.optJSONObject(i).optString("id");
												String title = list.optJSONObject(i).optString("title");
												String thumb = list.optJSONObject(i).optString("thumb");
												String shortdesc = list.optJSONObject(i).optString("shortdesc");
												String days = list.optJSONObject(i).optString("days");
												String week = list.optJSONObject(i).optString("week");
												SearchRecipes mSearchRecipes = new SearchRecipes(id, title, thumb,
														shortdesc, days, week);
												data_list.add(mSearchRecipes);
											}
										} else if ("5".equals(mType)) {
											JSONArray list = json.optJSONObject("data").optJSONArray("list");
											for (int i = 0; i < list.length(); i++) {
												String id = list.optJSONObject(i).optString("id");
												String name = list.optJSONObject(i).optString("name");
												String same = list.optJSONObject(i).optString("same");
												String picture = list.optJSONObject(i).optString("picture");
												String pregid = list.optJSONObject(i).optString("pregid");
												String yueid = list.optJSONObject(i).optString("yueid");
												String lactationid = list.optJSONObject(i).optString("lactationid");
												String bbid = list.optJSONObject(i).optString("bbid");
												SearchFood mSearchFood = new SearchFood(id, name, same, picture, pregid,
														yueid, lactationid, bbid);
												data_list.add(mSearchFood);
											}
										} else if ("6".equals(mType)) {
											JSONArray list = json.optJSONObject("data").optJSONArray("list");
											for (int i = 0; i < list.length(); i++) {
												String id = list.optJSONObject(i).optString("id");
												String pname = list.optJSONObject(i).optString("pname");
												// The JSON key "preg_aim" is read into the pregAim
												// argument.
												String pregAim = list.optJSONObject(i).optString("preg_aim");
												SearchPregCheck mSearchPregCheck = new SearchPregCheck(id, pname, pregAim);
												data_list.add(mSearchPregCheck);
											}
										} else if ("7".equals(mType)) {
											JSONArray list = json.optJSONObject("data").optJSONArray("list");
											for (int i = 0; i < list.length(); i++) {
												SearchExpert mSearchExpert = new SearchExpert();
												mSearchExpert.setId(list.optJSONObject(i).optString("id"));
												mSearchExpert.setDigest(list.optJSONObject(i).optString("digest"));
												mSearchExpert.setEid(list.optJSONObject(i).optString("eid"));
												mSearchExpert.setPicture(list.optJSONObject(i).optString("picture"));
												mSearchExpert.setTitle(list.optJSONObject(i).optString("title"));
												mSearchExpert.setTruename(list.optJSONObject(i).optString("truename"));
												data_list.add(mSearchExpert);
											}
										} else if ("8".equals(mType)) {
											JSONArray list = json.optJSONObject("data").optJSONArray("list");
											for (int i = 0; i < list.length(); i++) {
												SearchTeaching mSearchTeaching = new SearchTeaching();
												mSearchTeaching.setId(list.optJSONObject(i).optString("id"));
												mSearchTeaching.setPicture(list.optJSONObject(i).optString("picture"));
												mSearchTeaching.setTitle(list.optJSONObject(i).optString("title"));
												data_list.add(mSearchTeaching);
											}
										} else if ("10".equals(mType)) {
											JSONArray list = json.optJSONObject("data").optJSONArray("list");
											for (int i = 0; i < list.length(); i++) {
												SearchVideo mSearchVideo = new SearchVideo();
												mSearchVideo.setId(list.optJSONObject(i).optString("id"));
												mSearchVideo.setThumb(list.optJSONObject(i).optString("thumb"));
												mSearchVideo.setTitle(list.optJSONObject(i).optString("title"));
												data_list.add(mSearchVideo);
											}
										}

										// A first page needs a new adapter because data_list was
										// just replaced; for later pages the adapter already holds
										// this same list, so notifying it is enough.
										if (isfirstGet) {
											adapter = new SearchMoreResultAdapter(data_list, SearchMoreResultAct.this);
											lv.setAdapter(adapter);
										} else {
											adapter.notifyDataSetChanged();
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									progress_ll.setVisibility(View.GONE);
									isRefreshing = false;
								}
							}

							@Override
							public void onFault(int requesdtCode, String requestTag, String msg) {
								// Clears the paging lock as onSuccess does, then shows the network
								// error page, whose button reloads from page 1.
								progress_ll.setVisibility(View.GONE);
								isRefreshing = false;
								showShortToast(R.string.request_failed);
								error_page_ll.showNotNetWorkError();
							}
						}));
	}

	/**
	 * Loads the next page once the list is scrolled to its last item.
	 */
	class MyOnScrollListener implements AbsListView.OnScrollListener {

		/**
		 * Paging is checked only when the scroll state changes. For example, with 25 rows the last
		 * visible position must be 24, the last page must have had entries, and no earlier page
		 * request may still be pending.
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (data_list != null && view.getLastVisiblePosition() == view.getCount() - 1
					&& count > 0 && !isRefreshing) {
				// The flag is set before the request is queued, so further state changes while it
				// is pending do nothing until a callback clears it.
				isRefreshing = true;
				search(false);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}
	}
}
