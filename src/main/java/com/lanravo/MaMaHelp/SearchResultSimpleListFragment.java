/*
 * Base for per-type search result lists. reqDataList asks the parent to search with the subclass's
 * type, and respDataSuccess parses the reply into raw items plus display titles for a plain
 * ArrayAdapter. A tap passes the raw item to open. Page 1 replaces the lists, later pages append,
 * and a reply with fewer than 20 items marks the end.
 */
package com.lanravo.MaMaHelp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.lanravo.base.AppManagerWrapper;
import com.lanravo.groupchat.GroupDetailAct;
import com.lanravo.pregnancypartner.PregHotDetailAct;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一类搜索结果（/find-result/search 的 t）：每项显示标题（或昵称、名称），按类点开话题、用户、帮、群、标签或网页
 */
public abstract class SearchResultSimpleListFragment extends SearchResultBaseListFragment {

	/**
	 * mItems and mTitles stay index-aligned because both are cleared and appended together.
	 */
	private final List<JSONObject> mItems = new ArrayList<JSONObject>();
	private final List<String> mTitles = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;

	/** 搜索类型 */
	protected abstract String getSearchType();

	protected static Bundle args(String keyword) {
		Bundle b = new Bundle();
		b.putString("keyword", keyword);
		return b;
	}

	@Override
	protected void initViews(View view) {
		super.initViews(view);
		mAdapter = new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_list_item_1, mTitles);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (position < mItems.size()) {
					open(mItems.get(position));
				}
			}
		});
	}

	@Override
	protected void reqDataList(int reqType) {
		searchUserTopicTag(getSearchType(), reqType);
	}

	@Override
	protected void respDataSuccess(int requestCode, String response) {
		super.respDataSuccess(requestCode, response);
		try {
			JSONObject json = new JSONObject(response);
			// Any ret other than the string 0 is an error: its msg is toasted and the list is left
			// unchanged.
			if (!"0".equals(json.optString("ret"))) {
				showShortToast(json.optString("msg"));
				return;
			}
			JSONObject data = json.optJSONObject("data");
			// Accepts either data as an object holding list, or data as the array itself.
			JSONArray list = data == null ? json.optJSONArray("data") : data.optJSONArray("list");
			if (page == 1) {
				mItems.clear();
				mTitles.clear();
			}
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject o = list.optJSONObject(i);
				if (o != null) {
					mItems.add(o);
					// The title falls back in order through title, nickname, name and kw; an item
					// with none of them shows an empty row.
					mTitles.add(firstNonEmpty(o, "title", "nickname", "name", "kw"));
				}
			}
			mAdapter.notifyDataSetChanged();
			if (mItems.isEmpty()) {
				setLoadEmpty();
				return;
			}
			dataSucccessFinish();
			// A full page is taken as 20 items; a shorter reply, such as 7 items, shows the
			// no-more footer.
			if (list == null || list.length() < 20) {
				setFootViewNoMore();
			}
		} catch (Exception e) {
			// Parse errors go to the base class's failure handling.
			netOnFault(requestCode, e.toString());
		}
	}

	private static String firstNonEmpty(JSONObject o, String... keys) {
		for (String k : keys) {
			String v = o.optString(k);
			if (!TextUtils.isEmpty(v)) {
				return v;
			}
		}
		return "";
	}

	/** 有 url 打开网页；用户打开主页，帮打开帮，群聊打开群详情，标签、知识打开标签页；否则按话题打开 */
	protected void open(JSONObject o) {
		String url = o.optString("url");
		if (!TextUtils.isEmpty(url)) {
			AppManagerWrapper.getInstance().getAppManger().startBaseWebView(mActivity, url);
		} else if ("user".equals(getSearchType())) {
			AppManagerWrapper.getInstance().getAppManger().startUserActivity(mActivity, null, o.optString("uid"));
		} else if ("bang".equals(getSearchType())) {
			AppManagerWrapper.getInstance().getAppManger().startBangDetailActivity(mActivity, o.optString("id"), "");
		} else if ("group".equals(getSearchType())) {
			GroupDetailAct.startActivity(mActivity, o.optString("id"));
		} else if (getSearchType().matches("tag|knowledge")) {
			startActivity(new Intent(mActivity, PregHotDetailAct.class).putExtra("tagid", o.optString("id")));
		} else if (!TextUtils.isEmpty(o.optString("id"))) {
			AppManagerWrapper.getInstance().getAppManger().startTopicDetail(mActivity, o.optString("id"), 4);
		}
	}
}
