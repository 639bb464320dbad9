/*
 * Shows the baby's prenatal records in a list loaded from the server when the view is created, and
 * reloads it after the editor was opened or after an activity result that carries data. A long
 * press offers to delete the record or to edit it. The load reply and the delete reply both arrive
 * in onSuccess, which tells them apart by the request type sent with each request. mList holds the
 * loaded records, and list positions index into it.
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
import com.lanravo.adapter.WeightAntenatalDataBabyAdapter;
import com.lanravo.entity.WeightAntenatalBaby;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.pregnancypartner.App;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.weight.activity.WeightAntenatalDataEnteringBabyActivity;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 宝宝数据
 */
@SuppressLint("InflateParams")
public class WeightAntenatalDataShowBabyFragment extends WeightAntenatalDataCollectFragment implements
		AdapterView.OnItemLongClickListener {

	@ViewInject(R.id.weight_antenatal_data_show_baby_datas)
	private ListView mListView;

	@ViewInject(R.id.error_page_ll)
	private ErrorPagerView error_page_ll;
	
	/**
	 * These codes travel with each request and come back in HttpResponse.type; onSuccess treats
	 * any code other than request_type_get as a delete reply.
	 */
	private final int request_type_get = 0;
	private final int request_type_del = 1;
	private WeightAntenatalDataBabyAdapter mAdapter = null;
	
	private List<WeightAntenatalBaby> mList = new ArrayList<WeightAntenatalBaby>();
	
	/**
	 * Index of the record whose delete is pending, used by onSuccess to drop it once the server
	 * confirms.
	 */
	private int mCurrentPosition = -1;
	/**
	 * Set when the editor is opened so that the next onResume reloads the list once.
	 */
	private boolean isEidting = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.weight_antenatal_data_show_baby_fragment, null);
		ViewUtils.inject(this, view);
		// mActivity must be set before the adapter, the dialog and the analytics calls use it.
		mActivity = getActivity();
		mAdapter = new WeightAntenatalDataBabyAdapter(mActivity);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemLongClickListener(this);
		requestData();
		return view;
	}

	private void requestData() {
		loadingDialog.show();
		Map<String, String> map = new HashMap<String, String>();
		// Only page 0 is ever requested.
		map.put("page", 0 + "");

		HttpCacheUtil.getInstance().doMd5Get(request_type_get, "https://open.scale-service.example/smartscale-user/getPcuRecord", WeightAntenatalDataShowBabyFragment.this, map);
	}
	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared after the reload so that later resumes don't reload again.
		if(isEidting){
			requestData();
			isEidting = false;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result that carries data triggers a reload, whatever the request or result code.
		if (data != null) {
			requestData();
		}
	}
	
	@Override
	public void onException(HttpResponse result) {
		// A failed load or delete only shows a toast; mList and mCurrentPosition keep their
		// values.
		showShortToast("呀！获取数据失败了！请检查网络连接^_^");
		loadingDialog.dismiss();
	}

	@Override
	public void onSuccess(HttpResponse responseInfo) {
		loadingDialog.dismiss();
		if (responseInfo.type == request_type_get) {
			LmbRequestResult<List<WeightAntenatalBaby>> result = GsonDealWith.parseListResult(responseInfo.result, WeightAntenatalBaby.class);
			// ret "0" means success; "-5" shows the server message as the empty page, and any
			// other code only shows it as a toast.
			if ("0".equals(result.ret)) {
				mList.clear();
				mList.addAll(result.data);
				// An empty result shows the empty page instead of passing the list to the adapter.
				if (mList.size() <= 0) {
					error_page_ll.showNoContentError("没有产检数据哦~");
				} else {
					error_page_ll.hideErrorPage();
					mAdapter.changeData(mList);
				}
			} else if ("-5".equals(result.ret)) {
				error_page_ll.showNoContentError(result.msg);
			} else {
				showShortToast(result.msg);
			}
		} else {
			LmbRequestResult<String> result = GsonDealWith.parseLmbResult(responseInfo.result);
			if ("0".equals(result.ret)) {
				showShortToast("删除成功");
				// Removes by index, which assumes mList was not reloaded between sending the
				// delete and this reply.
				mList.remove(mCurrentPosition);
				if (mList.size() <= 0) {
					error_page_ll.showNoContentError("没有产检数据哦~");
				} else {
					error_page_ll.hideErrorPage();
					mAdapter.changeData(mList);
				}
				// Only a successful delete calls App.instance.refreshAll.
				App.instance.refreshAll();
			} else {
				showShortToast(result.msg);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// The first listener handles the delete button and the second handles the edit button,
		// matching the order of the labels.
		Tools.showConfirmDialog(mActivity, "温馨提示", "请您选择编辑的类型！", "删除", "修改", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				collectHistoryWeightData("4");
				loadingDialog.show();
				// Stored before the request goes out so that onSuccess knows which row to drop.
				mCurrentPosition = position;
				WeightAntenatalBaby item = mList.get(position);
				Map<String, String> map = new HashMap<String, String>();
				map.put("record_id", item.id);
				HttpCacheUtil.getInstance().doMd5Get(request_type_del, "https://open.scale-service.example/smartscale-user/delPcuRecord", WeightAntenatalDataShowBabyFragment.this, map);
			}
		}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				collectHistoryWeightData("5");
				// Set before the editor starts so that returning to this fragment reloads the
				// list.
				isEidting = true;
				WeightAntenatalDataEnteringBabyActivity.startInstance(mActivity, mList.get(position));
			}
		});
		// Returning false reports the long press as not consumed.
		return false;
	}
}
