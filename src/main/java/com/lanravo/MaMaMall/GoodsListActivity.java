/*
 * Opens the mall goods list. Before the base onCreate runs, each entry of a serialized Action map
 * is copied into the intent as an extra, and its key is recorded. "ref" is recorded as well, and
 * the title extra is copied to "title". getParamKeys then reports exactly the recorded keys, so
 * the forwarded parameters vary with each intent.
 */
package com.lanravo.MaMaMall;

import android.os.Bundle;

import com.lanravo.mallLib.MaMaHelp.domain.Action;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商城：商品列表（商城站点 /goods/list）；"android.intent.extra.ACTION" 中的各项作为页面参数，
 * "android.intent.extra.TITLE_NAME" 为标题
 */
public class GoodsListActivity extends MallWebActivity {

	/**
	 * Filled once in onCreate; getParamKeys turns it into a fresh array on each call.
	 */
	private final List<String> mKeys = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A missing extra, or one that is not an Action, adds no keys, which leaves "ref" as the
		// only parameter key.
		Serializable s = getIntent().getSerializableExtra("android.intent.extra.ACTION");
		if (s instanceof Action) {
			for (Map.Entry<String, String> e : ((Action) s).entrySet()) {
				getIntent().putExtra(e.getKey(), e.getValue());
				mKeys.add(e.getKey());
			}
		}
		mKeys.add("ref");
		String title = getIntent().getStringExtra("android.intent.extra.TITLE_NAME");
		if (title != null) {
			getIntent().putExtra("title", title);
		}
		// Runs last so that the copied extras and the key list are already in place when the base
		// setup runs.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String getPagePath() {
		return "/goods/list";
	}

	@Override
	protected String[] getParamKeys() {
		return mKeys.toArray(new String[0]);
	}

	@Override
	protected String getPageTitle() {
		return "商品列表";
	}
}
