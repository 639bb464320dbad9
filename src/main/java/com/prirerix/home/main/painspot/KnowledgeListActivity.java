/*
 * Knowledge-list screen that gives HomeListScreen its title and request path; start hands doc_type
 * and mySubscribe to launch as alternating key and value arguments.
 */
package com.prirerix.home.main.painspot;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 知识列表：按页面参数从 /preg/painspot/knowledge 取列表显示。
 */
public class KnowledgeListActivity extends HomeListScreen {

	public static void start(Context context, String doc_type, String mySubscribe) {
		launch(context, KnowledgeListActivity.class, "doc_type", doc_type, "mySubscribe", mySubscribe);
	}

	@Override
	protected String screenTitle() {
		return "知识列表";
	}

	@Override
	protected String requestPath() {
		return "/preg/painspot/knowledge";
	}
}
