/*
 * Supplies the title and the /preg/course/article path to the HomeListScreen base; startActivity
 * passes type, couid and from_ref to launch, each after its key.
 */
package com.prirerix.home.main.common.genericTemplate;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 课程文章：按页面参数从 /preg/course/article 取列表显示。
 */
public class PregCourseTemplateArticleDetailAct extends HomeListScreen {

	public static void startActivity(Context context, String type, String couid, String from_ref) {
		launch(context, PregCourseTemplateArticleDetailAct.class, "type", type, "couid", couid, "from_ref", from_ref);
	}

	@Override
	protected String screenTitle() {
		return "课程文章";
	}

	@Override
	protected String requestPath() {
		return "/preg/course/article";
	}
}
