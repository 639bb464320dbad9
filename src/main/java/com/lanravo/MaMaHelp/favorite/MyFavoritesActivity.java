package com.lanravo.MaMaHelp.favorite;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanravo.pregnancypartner.CollectionAct;
import com.lanravo.utils.Tools;

/**
 * 我的收藏（即 CollectionAct）；网页通过 setFavBtnHiddenOrShow 控制标题栏右侧“编辑”按钮
 */
public class MyFavoritesActivity extends CollectionAct {

	/** 网页当前可编辑的收藏 id（逗号分隔） */
	public String favIds;

	public static void startMyFavoritesActivity(Context context, String uid) {
		Intent intent = new Intent(context, MyFavoritesActivity.class);
		intent.putExtra("uid", uid);
		Tools.startActivity(context, intent);
	}

	/** showEdit 为 "1" 时显示编辑按钮 */
	public void setFavBtnHiddenOrShow(final String showEdit, String favIds) {
		this.favIds = favIds;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getTitleHeaderBar().showRightText("编辑").setVisibility("1".equals(showEdit) ? View.VISIBLE : View.GONE);
			}
		});
	}
}
