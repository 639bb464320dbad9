/*
 * Builds and shows the bottom share sheet on top of ShareDialogBase. showDialog runs the base step
 * and cancelDialog, then calls createDialogView, which sizes the window, inflates the layout,
 * wires the views through initDialogView and shows it. Every tap goes through one click listener,
 * which maps the view id to a share target string for onClickToShare and then cancels the dialog.
 */
package com.prirerix.home.main.common.share;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.prirerix.home.R;
import com.prirerix.home.base.BaseActivity;
import com.lanravo.utils.Tools;

/**
 *  自定义分享弹窗
 */
public final class ShareDialogMaster extends ShareDialogBase{

	/**
	 * @param activity {@link BaseActivity}
	 * @param shareParamsItem 分享参数
	 */
	public ShareDialogMaster(BaseActivity activity, ShareParamsItem shareParamsItem) {
		super(activity, shareParamsItem);
	}
	
	/**
	 * @param activity {@link BaseActivity}
	 * @param mType 入口类型
	 * @param shareParamsItem 分享参数
	 */
	public ShareDialogMaster(BaseActivity activity, int mType, ShareParamsItem shareParamsItem) {
		super(activity, mType, shareParamsItem);
	}

	@Override
	public void showDialog() {
		super.showDialog();
		cancelDialog();
		// BOTTOM|LEFT together with a screen-wide layout places the sheet along the bottom edge;
		// passing true lets a tap outside the sheet cancel it.
		createDialogView(R.layout.pp_share_dialog_layout, true,  Gravity.BOTTOM|Gravity.LEFT);
	}
	
	@Override
	public View createDialogView(int layoutResId, boolean isCancelTouchOut, int gravity) {
		Window win = getWindow();
		win.setGravity(gravity);
		View view = LayoutInflater.from(mActivity).inflate(layoutResId, null);
		// The width is the x of Tools.getScreenSize and the height wraps the content, so the
		// window spans the screen but is only as tall as its options.
		this.setContentView(view, new ViewGroup.LayoutParams(Tools.getScreenSize(mActivity).x, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.setCanceledOnTouchOutside(isCancelTouchOut);
		initDialogView(view);
		show();
		return view;
	}
	
	@Override
	public void initDialogView(View view) {
			
		// Fails at once on a null view, because every findViewById call below would otherwise
		// throw a less clear NullPointerException.
		if (view == null) {
			throw new RuntimeException("view can not empty");
		}
		
		LinearLayout llWechat = (LinearLayout)view.findViewById(R.id.invite_wechat_ll);

		LinearLayout llFriendCircle = (LinearLayout)view.findViewById(R.id.invite_friends_circle_ll);

		LinearLayout llSinaWeibo = (LinearLayout)view.findViewById(R.id.invite_sina_ll);

		LinearLayout llQQFriend = (LinearLayout)view.findViewById(R.id.invite_qq_ll);
		
		// 群聊、私信入口
		LinearLayout llGroupChat = (LinearLayout)view.findViewById(R.id.invite_lm_groupchat_ll);
		
		LinearLayout llPrivateChat = (LinearLayout)view.findViewById(R.id.invite_lm_friend_ll);
		
		// Show types 1 and 2 hide the group-chat and private-chat entries; any other value leaves
		// them as the layout declares.
		switch (mShowType) {
		case 1:
		case 2:
			llGroupChat.setVisibility(View.GONE);
			llPrivateChat.setVisibility(View.GONE);
			break;
		}
		
		llWechat.setOnClickListener(shareClickListener);
		llFriendCircle.setOnClickListener(shareClickListener);
		llSinaWeibo.setOnClickListener(shareClickListener);
		llQQFriend.setOnClickListener(shareClickListener);
		llGroupChat.setOnClickListener(shareClickListener);
		llPrivateChat.setOnClickListener(shareClickListener);
		
		// The cancel text uses the same listener, so every click is handled in one place.
		view.findViewById(R.id.invite_cancle_tv).setOnClickListener(shareClickListener);
	}
	
	private View.OnClickListener shareClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.invite_wechat_ll){
				onClickToShare(mActivity, "weixin_friend");
			} else if(id == R.id.invite_friends_circle_ll){
				onClickToShare(mActivity, "weixin_circle");
			} else if(id == R.id.invite_sina_ll){
				onClickToShare(mActivity, "sina_weibo");
			} else if(id == R.id.invite_qq_ll){
				onClickToShare(mActivity, "qq_friend");
			} else if (id == R.id.invite_lm_groupchat_ll) {
				onClickToShare(mActivity, "my_group");
			} else if (id == R.id.invite_lm_friend_ll) {
				onClickToShare(mActivity, "my_friend");
			} else if (id == R.id.invite_cancle_tv) {
				cancelDialog();
			}
			// This runs after every branch, so the dialog also closes once a share target is
			// chosen, not only on cancel.
			cancelDialog();
		}
	};
}
