/*
 * Lists keyword-association suggestions for the keyword passed to getInstance. The view is built
 * and the first request sent in onCreateView; the server's word list then replaces the adapter's
 * data. reqWordList is public so the host, which must be a SearchOverallAct, can query again.
 */
package com.lanravo.MaMaHelp;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.szy.weibo.util.TextUtil;
import com.lanravo.MaMaHelp.base.LmbBaseFragment;
import com.lanravo.adapter.SearchRelationAdapter;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.domain.WordsRelationData;
import com.lanravo.lib_search.R;
import com.lanravo.skin.SkinUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class SearchRelationFragment extends LmbBaseFragment {

	private SearchOverallAct mActivity;
	private SearchRelationAdapter mAdapter;
	private ListView mListView;

	public static SearchRelationFragment getInstance(String keyWords) {
		SearchRelationFragment f = new SearchRelationFragment();
		Bundle args = new Bundle();
		args.putString("keyword", keyWords);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (SearchOverallAct) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_realtion_layout, null);
		initView(view);
		reqWordList(getArguments().getString("keyword"));
		SkinUtil.injectSkin(view);
		return view;
	}

	private void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.list_view);
		mAdapter = new SearchRelationAdapter(mActivity);
		mListView.setAdapter(mAdapter);
	}

	public void reqWordList(String key) {

		// Before onAttach there is no activity for the network check or the adapter, so nothing is
		// requested.
		if (mActivity == null) {
			return;
		}

		// When offline the adapter is given null instead of sending a request.
		if (!BaseTools.isNetworkAvailable(mActivity)) {
			mAdapter.changeDataList(null);
			return;
		}
		// An empty key returns without touching the adapter, so the previous suggestions stay
		// shown.
		if (TextUtil.isEmpty(key)) {
			return;
		}
		String url = BaseDefine.host + "/search-wordassociation/wordslist";
		// Only onSuccess is overridden, so a failed request leaves the list as it was.
		OkGo.get(url).params("mvc", 1)
				.params("kw", key).execute(new StringCallback() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
				respWordList(s);
			}
		});
	}

	private void respWordList(String json) {
		LmbRequestResult result = BaseTools.getJsonResult(json, JSONObject.class);
		// ret "0" marks success and data is cast to JSONObject; any other ret shows the server's
		// msg, and an unparseable response (null result) is ignored.
		if (result != null && "0".equals(result.ret)) {
			WordsRelationData wordsRelationData = WordsRelationData.parseData((JSONObject) result.data);
			mAdapter.changeDataList(wordsRelationData.words_associat_list);
		} else if (result != null) {
			showShortToast(result.msg);
		}
	}
}
