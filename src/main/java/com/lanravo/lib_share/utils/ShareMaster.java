/*
 * A general share panel that keeps ShareBase's default item handling and leaves all three result
 * callbacks empty.
 */
package com.lanravo.lib_share.utils;

import com.tencent.tauth.Tencent;
import com.lanravo.MaMaHelp.base.LmbBaseActivity;

/**
 * 通用分享面板：plat 为来源平台，from_ref 为来源页（统计用）
 */
public class ShareMaster extends ShareBase {

	public ShareMaster(LmbBaseActivity context, Tencent tencent, int plat, String fromRef) {
		// plat becomes the statistics type id; fromRef is not kept.
		super(context, tencent, plat);
	}

	@Override
	public void showDialog() {
		super.showDialog();
		// Without shareId no card is built here, so the in-app friend and group items show the
		// empty-content toast unless a card was set earlier.
		if (shareId != null) {
			setShareContent(shareType, shareTitle, shareId, shareContent, shareThumb, shareFrom);
		}
		createDialog(false, shareTitle, shareContent, shareLink, shareThumb);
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
