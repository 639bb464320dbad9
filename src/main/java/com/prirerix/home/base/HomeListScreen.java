/*
 * Subclasses supply a title and an endpoint path. onCreate builds the list, load requests the
 * data, and onSuccess or onFault fill items. One status view serves as the loading text, the empty
 * message and the retry button. items is the adapter's backing list, so changes to it need
 * notifyDataSetChanged.
 */
package com.prirerix.home.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.pregnancypartner.WebViewAct;
import com.lanravo.utils.Tools;
import com.prirerix.home.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 孕期模块里"列表页"的共同做法：标题栏 + 列表。按页面的接口与参数（页面收到的字符串 extras）
 * 取数据，data 为数组或含 list 数组的对象；每条显示 title（或 name）与 desc（或 content），
 * 带 url 的条目点开网页。
 */
public abstract class HomeListScreen extends BaseActivity {

	protected final List<JSONObject> items = new ArrayList<>();
	private ArrayAdapter<JSONObject> adapter;
	private TextView emptyView;

	/** 启动页面；kv 为成对的 extra 名与值 */
	public static void launch(Context context, Class<?> cls, Object... kv) {
		Intent intent = new Intent(context, cls);
		// Reads kv in pairs and ignores a trailing odd element: with five arguments, pairs (0,1)
		// and (2,3) become extras and the fifth is dropped. Keys must be Strings or the cast
		// throws; each value is stored as its string form, and null as "".
		for (int i = 0; i + 1 < kv.length; i += 2) {
			Object v = kv[i + 1];
			// Because every value becomes a String extra, extrasAsParams passes all of them on as
			// request parameters.
			intent.putExtra((String) kv[i], v == null ? "" : String.valueOf(v));
		}
		Tools.startActivity(context, intent);
	}

	/** 页面标题 */
	protected abstract String screenTitle();

	/** 接口路径（PregDefine.host 之后） */
	protected abstract String requestPath();

	/**
	 * Defaults to the page's extras; override to add or change parameters.
	 */
	protected Map<String, String> requestParams() {
		return extrasAsParams();
	}

	/** 点中一条；默认有 url 时打开网页 */
	protected void onItemClick(JSONObject item) {
		String url = item.optString("url");
		if (!TextUtils.isEmpty(url)) {
			WebViewAct.startInstance(this, item.optString("title"), url);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_list_screen);
		getTitleHeaderBar().setVisibility(View.VISIBLE);
		getTitleHeaderBar().setTitle(screenTitle());
		ListView listView = (ListView) findViewById(R.id.home_list_screen_list);
		emptyView = (TextView) findViewById(R.id.home_list_screen_empty);
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				load();
			}
		});
		// ArrayAdapter would write each JSONObject's toString into the title view, so getView runs
		// that first and then overwrites the text.
		adapter = new ArrayAdapter<JSONObject>(this, R.layout.home_list_screen_item, R.id.home_list_screen_item_title, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				JSONObject o = getItem(position);
				// The fallback is used only when the key is absent: "name" replaces a missing
				// "title", but a present, empty title stays empty. desc and content work the same
				// way.
				String title = o.optString("title", o.optString("name"));
				String desc = o.optString("desc", o.optString("content"));
				((TextView) v.findViewById(R.id.home_list_screen_item_title)).setText(title);
				TextView descTv = (TextView) v.findViewById(R.id.home_list_screen_item_desc);
				descTv.setText(desc);
				descTv.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
				return v;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HomeListScreen.this.onItemClick(items.get(position));
			}
		});
		load();
	}

	private void load() {
		// The status view shows the loading text while a request is out, and tapping it at any
		// time starts another load.
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setText(R.string.home_list_screen_loading);
		requestData(new LmbRequestRunabel(this, 0, PregDefine.host + requestPath(), requestParams(), this));
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, Map<String, String> requestParams, String responseString) {
		// Cleared before parsing, so a non-zero ret or a parse error leaves the list empty rather
		// than showing old rows.
		items.clear();
		try {
			JSONObject json = new JSONObject(responseString);
			if ("0".equals(json.optString("ret"))) {
				JSONArray array = json.optJSONArray("data");
				JSONObject data = json.optJSONObject("data");
				// Three shapes are accepted: data as an array of objects, data as an object with a
				// "list" array, or data as a plain object, which becomes the only row. Array
				// entries that are not objects are skipped, e.g. [{..}, 3, {..}] gives two rows.
				if (array == null && data != null) {
					array = data.optJSONArray("list");
					if (array == null) {
						items.add(data);
					}
				}
				for (int i = 0; array != null && i < array.length(); i++) {
					if (array.optJSONObject(i) != null) {
						items.add(array.optJSONObject(i));
					}
				}
			} else {
				showShortToast(json.optString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
		showEmptyIfNeeded();
	}

	@Override
	public void onFault(int requestId, String requestUrl, String responseMsg) {
		// Unlike onSuccess, a failure keeps the rows already shown; the status view stays visible
		// only if there are none.
		showShortToast(responseMsg);
		showEmptyIfNeeded();
	}

	private void showEmptyIfNeeded() {
		// Runs after both outcomes, so the loading text is always replaced; when rows exist the
		// view is hidden.
		emptyView.setText(R.string.home_list_screen_empty);
		emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
