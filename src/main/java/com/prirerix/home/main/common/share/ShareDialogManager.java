/*
 * Keeps one process-wide share dialog and passes activity calls through to it. Callers first use
 * createShareDialog, which builds a ShareDialogMaster only when none is held or its activity has
 * finished, and otherwise returns the one already held. Listener setters and showDialog act only
 * on that held dialog, so they must come after it. When the dialog closes, its cancel listener
 * drops the reference unless isShareToQQ is true, so onActivityResult can still reach it;
 * cancelDialog drops it as well.
 */
package com.prirerix.home.main.common.share;

import android.content.Intent;

import com.prirerix.home.base.BaseActivity;

/**
 *  自定义分享弹窗管理类
 */
public final class ShareDialogManager {

	private ShareDialogMaster mShareDialog;
	private static ShareDialogManager mShareManager;
	
	private ShareDialogManager () {
	}
	
	/**
	 * Lazily creates the single manager; the second null check inside the lock stops two threads
	 * that both saw null from building two instances.
	 */
	public static ShareDialogManager getInstance () {
		if (mShareManager == null) {
			synchronized (ShareDialogManager.class) {
				if (mShareManager == null) {
					mShareManager = new ShareDialogManager();
				}
			}
		}
		return mShareManager;
	}
	
	/**
	 * 创建分享对象
	 * @param activity
	 * @param mShareParamsItem
	 * @return
	 */
	public ShareDialogMaster createShareDialog (BaseActivity activity, ShareParamsItem mShareParamsItem) {
		// While an earlier dialog is held and its activity has not finished, the activity and
		// params passed here are ignored and that older dialog is returned.
		if (mShareDialog == null || mShareDialog.isActivityFinish()) {
			mShareDialog = new ShareDialogMaster(activity, mShareParamsItem);
			mShareDialog.setCancelDialogListener(new ShareDialogBase.CancelDialogListener() {
				
				@Override
				public void dimissDialog() {
					// Keeping the reference in the QQ case lets onActivityResult forward the
					// result to this same dialog later.
					if (!mShareDialog.isShareToQQ()) {  //不为空则表示QQ分享要回调
						resetDialog ();
					}
				}
			});
		}
		return mShareDialog;
	}
	
	/**
	 * 创建分享对象
	 * @param activity
	 * @param mType
	 * @param mShareParamsItem
	 * @return
	 */
	public ShareDialogMaster createShareDialog (BaseActivity activity, int mType, ShareParamsItem mShareParamsItem) {
		// Same reuse rule as the two-argument version, so mType only takes effect when a new
		// dialog is built.
		if (mShareDialog == null || mShareDialog.isActivityFinish()) {
			mShareDialog = new ShareDialogMaster(activity, mType, mShareParamsItem);
			mShareDialog.setCancelDialogListener(new ShareDialogBase.CancelDialogListener() {
				
				@Override
				public void dimissDialog() {
					if (!mShareDialog.isShareToQQ()) {  //不为空则表示QQ分享要回调
						resetDialog ();
					}
				}
			});
		}
		return mShareDialog;
	}
	
	public void onActivityResult (int requestCode, int resultCode, Intent data) {
		if (mShareDialog != null) {
			mShareDialog.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 展示弹窗
	 */
	public void showDialog () {
		// There is no null check here: createShareDialog must have run, and neither cancelDialog
		// nor the close listener may have cleared the reference since, or this throws
		// NullPointerException.
		mShareDialog.showDialog();
	}
	
	/**
	 * 弹窗关闭后释放引用
	 */
	private void resetDialog () {
		if (mShareDialog != null) {
			mShareDialog = null;
		}
	}
	
	/**
	 * 取消弹窗
	 */
	public void cancelDialog () {
		if (mShareDialog != null) {
			mShareDialog.cancelDialog();
			mShareDialog = null;
		}
	}
	
	/**
	 * 分享QQ监听
	 * @param onShareQQListener
	 */
	public void setOnShareQQListener (ShareDialogBase.OnShareQQListener onShareQQListener) {
		// Each listener setter does nothing when no dialog is held, so it has to follow
		// createShareDialog.
		if (mShareDialog != null) {
			mShareDialog.setOnShareQQListener(onShareQQListener);
		}
	}

	/**
	 * 分享新浪微博监听
	 * @param onShareSinaListener
	 */
	public void setOnShareSinaListener (ShareDialogBase.OnShareSinaListener onShareSinaListener) {
		if (mShareDialog != null) {
			mShareDialog.setOnShareSinaListener(onShareSinaListener);
		}
	}
	
	/**
	 * 分享微信朋友圈监听
	 * @param onShareWXFriendCircleListener
	 */
	public void setOnShareWXFriendCircleListener (ShareDialogBase.OnShareWeiXinFriendCircleListener onShareWXFriendCircleListener) {
		if (mShareDialog != null) {
			mShareDialog.setOnShareWXFriendCircleListener(onShareWXFriendCircleListener);
		}
	}
	
	/**
	 * 分享微信好友监听
	 * @param onShareWXFriendListener
	 */
	public void setOnShareWXFriendListener (ShareDialogBase.OnShareWeiXinFriendListener onShareWXFriendListener) {
		if (mShareDialog != null) {
			mShareDialog.setOnShareWXFriendListener(onShareWXFriendListener);
		}
	}
	
	
}
