/*
 * Pain-point answer screen. onCreate shows a RecyclerView with a PainSpotAdapter and requests
 * PregDefine.host plus requestPath, sending bb_type and id. onSuccess checks the response
 * envelope, passes three ids to the adapter and maps each list entry to an ItemBean subclass
 * chosen by its "type". It hands the resulting list to the adapter. Errors close the loading
 * dialog and show a toast.
 */
package com.prirerix.home.main.painspot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.utils.Tools;
import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.base.PregDefine;
import com.prirerix.home.main.painspot.adapter.PainSpotAdapter;
import com.prirerix.home.main.painspot.entities.PainSpotBean;
import com.prirerix.home.main.subject.entities.SubjectBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 痛点解答：按孕育阶段列出知识、月份、专家、课程、话题与商品（PainSpotAdapter）。
 */
public class PainSpotActivity extends BaseActivity {

	private PainSpotAdapter adapter;

	public static void start(Context context, String bb_type, String wallPaperId) {
		start(context, PainSpotActivity.class, bb_type, wallPaperId);
	}

	/**
	 * Shared launcher so that a subclass can start itself with the same two extras.
	 */
	protected static void start(Context context, Class<?> cls, String bb_type, String wallPaperId) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("bb_type", bb_type);
		intent.putExtra("wallPaperId", wallPaperId);
		Tools.startActivity(context, intent);
	}

	protected String screenTitle() {
		return "痛点解答";
	}

	protected String requestPath() {
		return "/preg/painspot/index";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RecyclerView recyclerView = new RecyclerView(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new PainSpotAdapter();
		recyclerView.setAdapter(adapter);
		setContentView(recyclerView);
		getTitleHeaderBar().setVisibility(View.VISIBLE);
		getTitleHeaderBar().setTitle(screenTitle());
		Map<String, String> params = new LinkedHashMap<>();
		// String.valueOf turns a missing extra into the text "null", so the request always carries
		// both keys.
		params.put("bb_type", String.valueOf(getIntent().getStringExtra("bb_type")));
		params.put("id", String.valueOf(getIntent().getStringExtra("wallPaperId")));
		showLoadingDialog();
		requestData(new LmbRequestRunabel(this, 0, PregDefine.host + requestPath(), params, this));
	}

	/**
	 * Gives the Gson target class for a list entry's type, 1 to 9. Any other value returns null,
	 * and that entry is dropped.
	 */
	private static Class<? extends PainSpotBean.ItemBean> typeClass(int type) {
		switch (type) {
			case 1:
				return PainSpotBean.KnowledgeItem.class;
			case 2:
				return PainSpotBean.AdItem.class;
			case 3:
				return PainSpotBean.MonthItem.class;
			case 4:
				return PainSpotBean.ExpertItem.class;
			case 5:
				return PainSpotBean.CoursesItem.class;
			case 6:
				return PainSpotBean.TopicItem.class;
			case 7:
				return PainSpotBean.MoreKnowledgeItem.class;
			case 8:
				return SubjectBean.MoreItem.class;
			case 9:
				return PainSpotBean.CouponBean.class;
			default:
				return null;
		}
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, Map<String, String> requestParams, String responseString) {
		dismissLoadingDialog();
		List<PainSpotBean.ItemBean> items = new ArrayList<>();
		try {
			JSONObject json = new JSONObject(responseString);
			JSONObject data = json.optJSONObject("data");
			// ret must be exactly "0" and data must be an object. Otherwise the msg is toasted and
			// the method returns before setNewData, so the adapter keeps its current items.
			if (!"0".equals(json.optString("ret")) || data == null) {
				showShortToast(json.optString("msg"));
				return;
			}
			adapter.setExtData(data.optString("knowledge_id"), data.optString("subject_id"), data.optString("bid"));
			JSONArray list = data.optJSONArray("list");
			Gson gson = new Gson();
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject o = list.optJSONObject(i);
				// A non-object entry, or an entry with an unknown type, is skipped. With types [1,
				// 10, 3], only the 1 and 3 entries are added.
				Class<? extends PainSpotBean.ItemBean> cls = o == null ? null : typeClass(o.optInt("type"));
				if (cls != null) {
					items.add(gson.fromJson(o.toString(), cls));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On a parse exception, the items collected before the failure are still shown.
		adapter.setNewData(items);
	}

	@Override
	public void onFault(int requestId, String requestUrl, String responseMsg) {
		dismissLoadingDialog();
		showShortToast(responseMsg);
	}
}
