/*
 * Shows one readiness tab of the goods list as a pinned-header list; it loads the tab from
 * remarklist and saves edits through modifremark. onCreateView reads the index argument and starts
 * the load. Every request goes through requestData with this fragment as callback, so onStart,
 * onSuccess and onFault handle both request kinds, told apart by TYPE_1 and TYPE_3. Those
 * callbacks show or hide the progress overlay and toggle the host GoodsListAct's finish button.
 * The public editor and complete methods rely on goodsListRemarkList and mGoodsListAdapter, which
 * are set by a successful load.
 */
package com.lanravo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.prirerix.home.base.BaseFragment;
import com.prirerix.home.base.PregDefine;
import com.lanravo.widget.ErrorPagerView;
import com.prirerix.home.widget.view.PinnedHeaderListView;
import com.lanravo.adapter.GoodsListAdapter;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.entity.GoodsListExp;
import com.lanravo.entity.GoodsListRemarkList;
import com.lanravo.pregnancypartner.GoodsListAct;
import com.lanravo.pregnancypartner.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListFragmentPreg extends BaseFragment {
	private PinnedHeaderListView lv;

	/**
	 * TYPE_1 tags the list load and TYPE_3 the save, so onSuccess can route the shared response to
	 * the right handling.
	 */
	private static final int TYPE_1 = 1;
	private static final int TYPE_3 = 3;
	public LinearLayout progress_ll;

	public GoodsListRemarkList goodsListRemarkList;
	private GoodsListAdapter mGoodsListAdapter;
	private ErrorPagerView error_page_ll;
	private String index;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.goods_list_fragment_preg, container, false);
		initView(view);
		Bundle bundle = getArguments();
		// Without an index argument, no request is made and the list stays empty.
		if (bundle.containsKey("index")) {
			index = bundle.getString("index");
			getGoodsListExp(index);
		}
		return view;
	}

	private void initView(View view) {
		lv = (PinnedHeaderListView) view.findViewById(com.lamabang.spicy.R.id.lv);
		error_page_ll = (ErrorPagerView) view.findViewById(R.id.error_page_ll);
		progress_ll = (LinearLayout) view.findViewById(com.lamabang.spicy.R.id.progress_ll);
		// Swallow touches while the progress overlay is shown
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
			
			@Override
			public void onButtonClickListener() {
				// Retry reuses the index saved at creation.
				getGoodsListExp(index);
			}
		});
	}
	
	/**
	 * Set in onDestroy so that request callbacks arriving afterwards touch no views.
	 */
	boolean isExit = false;
	@Override
	public void onDestroy() {
		super.onDestroy();
		isExit = true;
	}


	/**
	 * Turns on the edit flag of every goods item in every remark group, then refreshes the adapter
	 * so the rows redraw; it needs a list already loaded by a TYPE_1 request.
	 */
	public void editor() {
		for (int i = 0; i < goodsListRemarkList.getRemark_goods_list().size(); i++) {
			for (int j = 0; j < goodsListRemarkList.getRemark_goods_list()
					.get(i).getGoods_list().size(); j++) {
				goodsListRemarkList.getRemark_goods_list().get(i)
						.getGoods_list().get(j).setEditor(true);
			}
		}
		mGoodsListAdapter.notifyDataSetChanged();
	}

	public void complete() {
		// The adapter's data is sent as its toString text in a single remark_list field.
		String data = mGoodsListAdapter.getData().toString();
		String url = PregDefine.host + "/preg/goodsstock/modifremark";
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("remark_list", data);
		// Without an attached activity no request can be built, so the call is dropped.
		if (getActivity() == null) {
			return;
		}
		requestData(new LmbRequestRunabel(getActivity(), TYPE_3, url, LmbRequestRunabel.POST,
				params, this));
	}

	private void getGoodsListExp(String index) {
		String url = PregDefine.host + "/preg/goodsstock/remarklist";
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("is_ready", index);
		if (getActivity() == null) {
			return;
		}
		requestData(new LmbRequestRunabel(getActivity(), TYPE_1, url, LmbRequestRunabel.POST,
				params, this));
	}

	@Override
	public void onStart(int type) {
		if(isExit){
			return;
		}
		// Keeps the host's finish button from being pressed until onSuccess or onFault makes it
		// clickable again.
		progress_ll.setVisibility(View.VISIBLE);
		((GoodsListAct)getActivity()).goodslist_finidsh_btn.setClickable(false);
	}

	@Override
	public void onSuccess(int type, String url, Map<String, String> params,
			String responseInfo) {
		if(isExit){
			return;
		}
		try {
			((GoodsListAct)getActivity()).goodslist_finidsh_btn.setClickable(true);
		} catch (Exception e) {
		}
		progress_ll.setVisibility(View.GONE);
		if (TYPE_1 == type) {
			try {
				JSONObject jsonObject = new JSONObject(responseInfo);
				String ret = jsonObject.optString("ret");
				String msg = jsonObject.optString("msg");
				if (ret.equals("0")) {
					String data = jsonObject.getString("data");

					Gson gson = new Gson();
					goodsListRemarkList = gson.fromJson(data,
							GoodsListRemarkList.class);
					// A null result or an empty group list shows an empty-page message chosen by
					// index: "0" gives the first text, any other value gives the second. The
					// finish button is hidden in both cases.
					if (goodsListRemarkList == null
							|| goodsListRemarkList.getRemark_goods_list()
									.size() == 0) {
						if (index.equals("0")) {
							error_page_ll.showNoContentError("去看看还需要些什么？");
						} else {
							error_page_ll.showNoContentError("把准备好的都加进来吧~");
						}
						((GoodsListAct)getActivity()).goodslist_finidsh_btn.setVisibility(View.GONE);
					} else {
						((GoodsListAct)getActivity()).goodslist_finidsh_btn.setVisibility(View.VISIBLE);
						// A fresh adapter is built on each load, and it also serves as the list's
						// scroll listener.
						mGoodsListAdapter = new GoodsListAdapter(getActivity(),GoodsListFragmentPreg.this);
						mGoodsListAdapter.addData(goodsListRemarkList.getRemark_goods_list());
						lv.setAdapter(mGoodsListAdapter);
						lv.setOnScrollListener(mGoodsListAdapter);
					}
				}
			} catch (Exception e) {
				// Any exception while handling the load, including a parse or cast failure, ends
				// in the network-error page.
				e.printStackTrace();
				error_page_ll.showNotNetWorkError();
			}

		}
		if (TYPE_3 == type) {
			try {
				JSONObject jsonObject = new JSONObject(responseInfo);
				String ret = jsonObject.optString("ret");
				String msg = jsonObject.optString("msg");
				// After a successful save, every item leaves edit mode, mirroring editor.
				if (ret.equals("0")) {
					for (int i = 0; i < goodsListRemarkList
							.getRemark_goods_list().size(); i++) {
						for (int j = 0; j < goodsListRemarkList
								.getRemark_goods_list().get(i).getGoods_list()
								.size(); j++) {
							goodsListRemarkList.getRemark_goods_list().get(i)
									.getGoods_list().get(j).setEditor(false);
						}
					}
					mGoodsListAdapter.notifyDataSetChanged();
					// A response without data means nothing remains, so the page shows the empty
					// message and goodsListRemarkList is cleared.
					if (!jsonObject.has("data")) {
						((GoodsListAct)getActivity()).goodslist_finidsh_btn.setVisibility(View.GONE);
						if (index.equals("0")) {
							error_page_ll.showNoContentError("去看看还需要些什么？");
						} else {
							error_page_ll.showNoContentError("把准备好的都加进来吧~");
						}
						goodsListRemarkList = null;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFault(int type, String url, String result) {
		if(isExit){
			return;
		}
		((GoodsListAct)getActivity()).goodslist_finidsh_btn.setClickable(true);
		progress_ll.setVisibility(View.GONE);
		error_page_ll.showNotNetWorkError();
	}
}
