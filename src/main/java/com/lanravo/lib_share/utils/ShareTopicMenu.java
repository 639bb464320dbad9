/*
 * A topic share panel that forces shareType to "1", always builds the in-app chat card from the
 * current fields, then shows the panel; its result callbacks do nothing.
 */
package com.lanravo.lib_share.utils;

import com.tencent.tauth.Tencent;
import com.lanravo.MaMaHelp.base.LmbBaseActivity;

/**
 * 话题详情的分享面板（分享内容类型 "1" 为话题）
 */
public class ShareTopicMenu extends ShareBase {

	public ShareTopicMenu(LmbBaseActivity context, Tencent tencent) {
		// Passes 1 as the statistics type id with no extra values.
		super(context, tencent, 1);
	}

	@Override
	public void showDialog() {
		super.showDialog();
		shareType = "1";
		setShareContent(shareType, shareTitle, shareId, shareContent, shareThumb, shareFrom);
		createDialog(true, shareTitle, shareContent, shareLink, shareThumb);
	}

	@Override
	protected void collectWxData(String resultStr) {
	}

	@Override
	public void callShareSuccess(String resultStr) {
	}

	@Override
	public void callShareFail(String err) {
	}
}
