/*
 * Lists the mother's weight records from the server, loaded when the view is created and reloaded
 * after the editor returns or after an activity result that carries data. A long press lets the
 * user delete a record on the server or open it in the editor. onSuccess handles both the list
 * reply and the delete reply, choosing between them by the request type echoed in the response.
 * mList holds the current records, and list positions index into it.
 */
package com.lanravo.pregnancypartner.weight.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lanravo.adapter.WeightAntenatalDataMotherAdapter;
import com.lanravo.entity.WeightAntenatalMother;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.pregnancypartner.App;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.weight.activity.WeightAntenatalDataEnteringMotherActivity;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 妈妈体重数据
 */
@SuppressLint("InflateParams")
public class WeightAntenatalDataShowMotherFragment extends WeightAntenatalDataCollectFragment implements
		AdapterView.OnItemLongClickListener {

	@ViewInject(R.id.weight_antenatal_data_show_mother_datas)
	private ListView mListView;

	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;
	
	/**
	 * These codes are sent with each request and echoed in HttpResponse.type; anything other than
	 * request_type_get is handled as a delete reply.
	 */
	private final int request_type_get = 0;
	private final int request_type_del = 1;
	private WeightAntenatalDataMotherAdapter mAdapter = null;
	
	private List<WeightAntenatalMother> mList = new ArrayList<WeightAntenatalMother>();
	
	/**
	 * Index of the record being deleted, read by onSuccess to remove it after the server replies
	 * with success.
	 */
	private int mCurrentPosition = -1;
	/**
	 * Set when the editor opens so that the next onResume reloads the list a single time.
	 */
	private boolean isEidting = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.weight_antenatal_data_show_mother_fragment, null);
		ViewUtils.inject(this, view);
		// mActivity has to be assigned before the adapter, the dialog and the analytics calls read
		// it.
		mActivity = getActivity();
		mAdapter = new WeightAntenatalDataMotherAdapter(mActivity);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemLongClickListener(this);
		requestData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if(isEidting){
			requestData();
			// Clearing the flag here stops later resumes from reloading again.
			isEidting = false;
		}
	}
	
	private void requestData() {
		loadingDialog.show();
		Map<String, String> map = new HashMap<String, String>();
		// The request always asks for page 0.
		map.put("page", 0 + "");

		HttpCacheUtil.getInstance().doMd5Get(request_type_get, "https://open.scale-service.example/smartscale-user/getWeightRecord", WeightAntenatalDataShowMotherFragment.this, map);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A non-null data intent reloads the list regardless of the request or result code.
		if (data != null) {
			requestData();
		}
	}
	
	@Override
	public void onException(HttpResponse result) {
		// A failed load or delete just shows a toast and leaves mList and mCurrentPosition as they
		// were.
		showShortToast("呀！获取数据失败了！请检查网络连接^_^");
		loadingDialog.dismiss();
	}

	@Override
	public void onSuccess(HttpResponse responseInfo) {
		loadingDialog.dismiss();
		if (responseInfo.type == request_type_get) {
			LmbRequestResult<List<WeightAntenatalMother>> result = GsonDealWith.parseListResult(responseInfo.result, WeightAntenatalMother.class);
			// ret "0" is success; "-4" puts the server message on the empty page, and other codes
			// only show it as a toast.
			if ("0".equals(result.ret)) {
				mList.clear();
				mList.addAll(result.data);
				// With no records, the empty page is shown and the adapter is not given the list.
				if (mList.size() <= 0) {
					error_page_ll.showNoContentError("没有相关数据哦~");
				} else {
					error_page_ll.hideErrorPage();
					mAdapter.changeData(mList);
				}
			} else if ("-4".equals(result.ret)) {
				error_page_ll.showNoContentError(result.msg);
			} else {
				showShortToast(result.msg);
			}
		} else {
			LmbRequestResult<String> result = GsonDealWith.parseLmbResult(responseInfo.result);
			if ("0".equals(result.ret)) {
				showShortToast("删除成功");
				// Removal by index relies on mList being unchanged since the delete was sent.
				mList.remove(mCurrentPosition);
				if (mList.size() <= 0) {
					error_page_ll.showNoContentError("没有相关数据哦~");
				} else {
					error_page_ll.hideErrorPage();
					mAdapter.changeData(mList);
				}
				// App.instance.refreshAll runs only after a successful delete.
				App.instance.refreshAll();
			} else {
				showShortToast(result.msg);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// The delete listener is passed first and the edit listener second, in the same order as
		// the button labels.
		Tools.showConfirmDialog(mActivity, "温馨提示", "请您选择编辑的类型！", "删除", "修改", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				collectHistoryWeightData("4");
				loadingDialog.show();
				// Saved before sending so that the reply can be matched to its row.
				mCurrentPosition = position;
				WeightAntenatalMother mother = mList.get(position);
				Map<String, String> map = new HashMap<String, String>();
				map.put("record_id", mother.id);
				HttpCacheUtil.getInstance().doMd5Get(request_type_del, "https://open.scale-service.example/smartscale-user/delWeightRecord", WeightAntenatalDataShowMotherFragment.this, map);
			}
		}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				collectHistoryWeightData("5");
				// Raised before launching the editor so that the list reloads when this fragment
				// resumes.
				isEidting = true;
				WeightAntenatalDataEnteringMotherActivity.startInstance(mActivity, mList.get(position));
			}
		});
		// The long press is reported as not consumed.
		return false;
	}

}
