/*
 * Shows food categories in a grid. onCreateView attaches an adapter over cate_list, then starts
 * one POST to /preg/food/cate on the shared executor. The callback refills cate_list from
 * data.list and notifies the adapter. A tap uses the row's position to pick its id for the list
 * screen.
 */
package com.lanravo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.base.BaseTools;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.pregnancypartner.FoodListAct;
import com.lanravo.pregnancypartner.R;
import com.prirerix.home.base.PregDefine;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 吃啥：食物分类，点击进入该分类的食物列表（FoodListAct，extra "id" 为分类id）
 */
public class FoodFragment extends BaseFragment {

	/**
	 * Shared by the adapter, the click handler and the request callback; each row is a map with
	 * the keys id, name and picture.
	 */
	private final List<HashMap<String, String>> cate_list = new ArrayList<HashMap<String, String>>();
	private BaseAdapter adapter;
	private View progress_ll;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.base_b_food_fragment, container, false);
		progress_ll = view.findViewById(R.id.food_fragment_progress);
		GridView gv = (GridView) view.findViewById(R.id.food_fragment_grid);
		adapter = new BaseAdapter() {
			public int getCount() {
				return cate_list.size();
			}

			public Object getItem(int position) {
				return cate_list.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			// Inflates a row only when no recycled view is passed in, and always sets both name
			// and picture, so a reused row never keeps the previous category's values.
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_b_food_cate_item, parent, false);
				}
				HashMap<String, String> item = cate_list.get(position);
				((TextView) convertView.findViewById(R.id.food_cate_name)).setText(item.get("name"));
				// Hands the picture url and the row's ImageView to the inherited imageLoader.
				imageLoader.displayImage(item.get("picture"), (ImageView) convertView.findViewById(R.id.food_cate_pic));
				return convertView;
			}
		};
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), FoodListAct.class);
				intent.putExtra("id", cate_list.get(position).get("id"));
				startActivity(intent);
			}
		});
		// Runs only after adapter and progress_ll are assigned, because the callbacks use both.
		getCateList();
		return view;
	}

	private void getCateList() {
		// Request id 1 with an empty form body.
		BaseTools.getExecutorService().execute(new LmbRequestRunabel(getActivity(), 1, PregDefine.host + "/preg/food/cate", LmbRequestRunabel.POST,
				new LinkedHashMap<String, String>(), new LmbRequestCallBack() {
					public void onStart(int requestId) {
						progress_ll.setVisibility(View.VISIBLE);
					}

					public void onSuccess(int requestId, String url, Map<String, String> params, String result) {
						// The spinner is hidden before the isAdded check, so it goes away even
						// when the fragment has been detached; parsing is skipped in that case.
						progress_ll.setVisibility(View.GONE);
						if (!isAdded()) {
							return;
						}
						try {
							JSONObject json = new JSONObject(result);
							// Only ret equal to the text 0 counts as success; anything else,
							// including a missing ret, shows msg as a toast and keeps the current
							// list.
							if (!"0".equals(json.optString("ret"))) {
								showShortToast(json.optString("msg"));
								return;
							}
							// A missing data object throws a NullPointerException here, caught
							// below, before cate_list is cleared, so the old rows stay on screen.
							JSONArray list = json.optJSONObject("data").optJSONArray("list");
							cate_list.clear();
							// A missing list leaves cate_list empty after the clear, so the grid
							// is emptied when notified.
							for (int i = 0; list != null && i < list.length(); i++) {
								JSONObject obj = list.optJSONObject(i);
								HashMap<String, String> item = new HashMap<String, String>();
								item.put("id", obj.optString("id"));
								item.put("name", obj.optString("name"));
								item.put("picture", obj.optString("picture"));
								cate_list.add(item);
							}
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Hides the spinner either way, but shows the failure toast only while the
					// fragment is still attached.
					public void onFault(int requestId, String url, String msg) {
						progress_ll.setVisibility(View.GONE);
						if (isAdded()) {
							showShortToast(R.string.request_failed);
						}
					}
				}));
	}
}
