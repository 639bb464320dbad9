package com.lanravo.MaMaHelp.lib_web;

import android.os.Bundle;
import android.text.TextUtils;

import com.lanravo.base.BaseDefine;

import java.net.URLEncoder;

/**
 * 站内网页页面的基类：打开应用服务器（默认 BaseDefine.host）上对应的页面，
 * getParamKeys() 中各 extra 作为页面参数
 */
public abstract class HostWebActivity extends WebViewBaseActivity {

	protected String getHost() {
		return BaseDefine.host;
	}

	/** 页面路径，如 "/trycenter/index" */
	protected abstract String getPagePath();

	protected abstract String[] getParamKeys();

	protected abstract String getPageTitle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		StringBuilder url = new StringBuilder(getHost()).append(getPagePath());
		char sep = url.indexOf("?") >= 0 ? '&' : '?';
		Bundle extras = getIntent().getExtras();
		for (String key : getParamKeys()) {
			Object v = extras == null ? null : extras.get(key);
			if (v != null && !TextUtils.isEmpty(v.toString())) {
				try {
					url.append(sep).append(key).append('=').append(URLEncoder.encode(v.toString(), "utf-8"));
					sep = '&';
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		getIntent().putExtra("url", url.toString());
		if (!getIntent().hasExtra("title")) {
			getIntent().putExtra("title", getPageTitle());
		}
		super.onCreate(savedInstanceState);
	}
}
