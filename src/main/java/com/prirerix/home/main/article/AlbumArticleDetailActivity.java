/*
 * List screen for an album that gives HomeListScreen a title and a request path; its starter
 * passes albumid and from_ref.
 */
package com.prirerix.home.main.article;

import android.content.Context;
import com.prirerix.home.base.HomeListScreen;

/**
 * 专辑：按页面参数从 /preg/article/album 取列表显示。
 */
public class AlbumArticleDetailActivity extends HomeListScreen {

	public static void startAlbumDetailActivity(Context context, String albumid, String from_ref) {
		launch(context, AlbumArticleDetailActivity.class, "albumid", albumid, "from_ref", from_ref);
	}

	@Override
	protected String screenTitle() {
		return "专辑";
	}

	@Override
	protected String requestPath() {
		return "/preg/article/album";
	}
}
