/*
 * Base dialog that shares one ShareParamsItem to in-app chats, SMS, Sina Weibo, WeChat friends or
 * timeline, and QQ, while subclasses build and wire the view through createDialogView and
 * initDialogView. A click goes through onClickToShare to a per-target share method, and then to
 * clickShareButton, which calls any listener registered for that target. The item's logo bitmap is
 * shared state: showDialog fills it from the thumbnail URL, a share path falls back to a bundled
 * drawable, and callShareEnd recycles and clears it after SMS, QQ and Weibo shares. Weibo and QQ
 * results arrive later, through a Handler and IUiListener callbacks.
 */
package com.prirerix.home.main.common.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.lmbang.content.pm.PackageMgr;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.prirerix.home.R;
import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.base.PregDefine;
import com.lanravo.utils.EmojiUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.lanravo.base.BaseDefine;
import com.lanravo.mallLib.MaMaHelp.base.utils.Constant;
import com.lanravo.utils.Logcat;
import com.weibo.net.AccessToken;
import com.weibo.net.DialogError;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboDialogListener;
import com.weibo.net.WeiboException;

import java.util.ArrayList;

public abstract class ShareDialogBase extends Dialog {
	/**
	 * Show-type values; the first constructor stores the one it is given in mShowType, and the
	 * second leaves the default.
	 */
	public static final int SHOW_TO_TYPE_DEFAULT = 0;

	public static final int SHOW_TO_TYPE_FOUR = 1;
	public static final int SHOW_TO_SMS_FIVE = 2;

	/**
	 * Both constructors replace this, so it is never null once built; the first one also swaps in
	 * a blank item when the passed one is null or isShareEmpty.
	 */
	protected ShareParamsItem mShareParamsItem = new ShareParamsItem();
	protected BaseActivity mActivity;
	protected CancelDialogListener cancelDialogListener;

	/**
	 * Package that shareToQQFriend looks up to decide whether QQ is installed.
	 */
	private static final String QQ_PACKAGENAME = "com.tencent.mobileqq";

	/**
	 * Click-type keys matched with equals in onClickToShare and clickShareButton; a string that
	 * matches none of them shares nothing and calls no listener.
	 */
	public final String SHARE_TO_GROUP_CHAT = "my_group";
	public final String SHARE_TO_MY_FRIEND = "my_friend";
	public final String SHARE_TO_SMS = "to_sms";
	public final String SHARE_TO_SINA_WEIBO = "sina_weibo";
	public final String SHARE_TO_WX_FRIEND = "weixin_friend";
	public final String SHARE_TO_WX_CIRCLE = "weixin_circle";
	public final String SHARE_TO_QQ_FRIEND = "qq_friend";

	protected int mShowType = SHOW_TO_TYPE_DEFAULT;

	/**
	 * Created in each constructor with PregDefine.mAppid, then replaced in shareToQQFriend by an
	 * instance built with Constant.getQQAppID().
	 */
	protected Tencent mTencent;

	/**
	 * Set to true by a QQ-friend click and never reset in this class; isShareToQQ reports it.
	 */
	protected boolean isClickShareQQ = false;

	public ShareDialogBase(BaseActivity context, int showToType,
			ShareParamsItem shareParam) {
		super(context, R.style.dialog);

		this.mShareParamsItem = shareParam;
		// An item that is null or isShareEmpty is replaced by a blank one, so the getters used by
		// the share methods always have an object to read.
		if (shareParam == null || shareParam.isShareEmpty()) {
			this.mShareParamsItem = new ShareParamsItem();
		}

		this.mShowType = showToType;
		mActivity = context;

		mTencent = Tencent.createInstance(PregDefine.mAppid,
				context.getApplicationContext());
	}

	/**
	 * mShowType is not set here, so it stays SHOW_TO_TYPE_DEFAULT.
	 */
	public ShareDialogBase(BaseActivity context, ShareParamsItem shareParam) {
		super(context, R.style.dialog);

		// Only warns here. The parameter is stored as passed, except that a null one is replaced
		// with a fresh item.
		if (shareParam == null || shareParam.isShareChatEmpty()) {
			Toast.makeText(context, "缺少所必须的参数", Toast.LENGTH_LONG).show();
		}
		this.mShareParamsItem = shareParam == null ? new ShareParamsItem()
				: shareParam;
		mActivity = context;
		mTencent = Tencent.createInstance(PregDefine.mAppid,
				context.getApplicationContext());
	}

	/**
	 * Treats a missing activity the same as one that is finishing.
	 */
	public boolean isActivityFinish() {
		if (mActivity == null || mActivity.isFinishing()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 创建对话框的View
	 * 
	 * @param layoutId
	 *            布局文件ID
	 * @param isShowCancel
	 *            有些界面不需要点击进行弹出
	 * @param showToType
	 *            展示哪种格式的样式
	 */
	public abstract View createDialogView(int layoutId, boolean isShowCancel,
			int showToType);

	/**
	 * 初始化已经创建的View
	 * 
	 * @param createdDialogView
	 *            当前对话框对应的View
	 */
	public abstract void initDialogView(View createdDialogView);

	interface CancelDialogListener {
		void dimissDialog();
	}

	/**
	 * Hands the result to the QQ SDK with no extra listener; any exception is printed and
	 * swallowed so it does not reach the caller.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		try {
			Tencent.onActivityResultData(requestCode, resultCode, data, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Prepares the item and does not display anything itself. An empty title only shows a toast
	 * and returns. Otherwise a missing shareFrom gets a default chosen by shareType: "41" gives
	 * 孕育知识, "10" gives 帖子, and any other or null type gives 孕期.
	 */
	public void showDialog() {
		if (TextUtils.isEmpty(mShareParamsItem.getShareTitle())) {
			Toast.makeText(mActivity, "shareTitle 不能为空", Toast.LENGTH_LONG)
					.show();
		} else {
			if (TextUtils.isEmpty(mShareParamsItem.getShareFrom())) {
				if ("41".equals(mShareParamsItem.getShareType())) {
					mShareParamsItem.buildShareFrom("孕育知识");
				} else if ("10".equals(mShareParamsItem.getShareType())) {
					mShareParamsItem.buildShareFrom("帖子");
				} else {
					mShareParamsItem.buildShareFrom("孕期");
				}
			}

			// The thumbnail is fetched only when no logo is set and the URL starts with http. The
			// load is asynchronous, so in a share clicked before it finishes the WeChat and Weibo
			// paths use the bundled drawable instead.
			String picUrl = mShareParamsItem.getShareThumb();
			if (mShareParamsItem.getmLogoBm() == null
					&& !TextUtils.isEmpty(picUrl) && picUrl.startsWith("http")) {
				ImageLoader.getInstance().loadImage(
						mShareParamsItem.getShareThumb(),
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// Only a finished load stores a bitmap; a failed or cancelled load
								// leaves the logo null.
								mShareParamsItem.buildLogoBm(loadedImage);
							}
						});
			}
		}

	}

	protected void cancelDialog() {
		// Does nothing when the dialog is not showing; otherwise the cancel listener is told
		// before dismiss().
		if (isShowing()) {
			if (cancelDialogListener != null) {
				cancelDialogListener.dimissDialog();
			}
			dismiss();
		}
	}

	/**
	 * 设置点击取消按钮的监听器
	 * 
	 * @param cancelDialogListener
	 */
	public void setCancelDialogListener(
			CancelDialogListener cancelDialogListener) {
		this.cancelDialogListener = cancelDialogListener;
	}

	public boolean isShareToQQ() {
		return isClickShareQQ;
	}

	/**
	 * 根据type跳到不同界面
	 * 
	 * @param context
	 */
	protected void onClickToShare(Context context, String clickItemType) {
		// Example: "qq_friend" sets isClickShareQQ, calls shareToQQFriend, and then
		// clickShareButton notifies onShareQQListener. The listener call comes after the share
		// method returns, even when that method only showed a not-installed toast.
		if (SHARE_TO_GROUP_CHAT.equals(clickItemType)) {
			// 分享到群组
			shareToGroupChat(context);
		} else if (SHARE_TO_MY_FRIEND.equals(clickItemType)) {
			// 好友
			shareToMyFriend(context);
		} else if (SHARE_TO_SMS.equals(clickItemType)) {
			// 短信
			shareToSms(context);
		} else if (SHARE_TO_SINA_WEIBO.equals(clickItemType)) {
			// 新浪微博
			shareToSina(context);
		} else if (SHARE_TO_WX_FRIEND.equals(clickItemType)) {
			// 微信联系人
			shareToWxFriend(context);
		} else if (SHARE_TO_WX_CIRCLE.equals(clickItemType)) {
			// 微信朋友圈
			shareToWxCycle(context);
		} else if (SHARE_TO_QQ_FRIEND.equals(clickItemType)) {
			// QQ
			isClickShareQQ = true;
			shareToQQFriend(context);
		}

		clickShareButton(clickItemType);
	}

	/**
	 * 分享到群组
	 * 
	 * @param context
	 */
	protected void shareToGroupChat(Context context) {
		if (mShareParamsItem == null || mShareParamsItem.isShareChatEmpty()) {
			Toast.makeText(mActivity, "分享内容不能为空！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 分享给好友
	 * 
	 * @param context
	 */
	protected void shareToMyFriend(Context context) {
		if (mShareParamsItem == null || mShareParamsItem.isShareChatEmpty()) {
			Toast.makeText(mActivity, "分享内容不能为空！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 分享到短信
	 * 
	 * @param context
	 */
	protected void shareToSms(Context context) {
		// Opens the platform SMS composer with no recipient. The body is the emoji-converted
		// title, followed by a newline and the link when a link exists; title T and link L give
		// "T\nL".
		String title = mShareParamsItem.getShareTitle();
		String link = mShareParamsItem.getShareLink();

		Uri smsToUri = Uri.parse("smsto:");
		Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,
				smsToUri);
		if (TextUtils.isEmpty(link)) {
			mIntent.putExtra("sms_body",
					EmojiUtils.convertTag3(title, context));
		} else {
			mIntent.putExtra("sms_body",
					EmojiUtils.convertTag3(title, context) + "\n" + link);
		}
		context.startActivity(mIntent);
		// Releases the logo as soon as the composer is launched, not when a message is sent.
		callShareEnd();
	}

	/**
	 * 分享到新浪微博
	 * 
	 * @param context
	 */
	protected void shareToSina(Context context) {
		// 分享到新浪微博
		String sina_token = PreferenceManager.getDefaultSharedPreferences(
				context).getString("sina_token", "");
		String title = mShareParamsItem.getShareTitle();
		String link = mShareParamsItem.getShareLink();
		String pic = mShareParamsItem.getShareThumb();
		// A stored token skips login: it is put on the Weibo singleton and the post is uploaded at
		// once. With no stored token, goToSinaLogin authorizes first and WeiBoAuthListener does
		// the upload.
		if (!TextUtils.isEmpty(sina_token)) {
			// 直接返回之前的新浪token时，其中token有可能过期
			AccessToken mAccessToken = new AccessToken(sina_token,
					"YOUR_SINA_APP_SECRET");
			Weibo.getInstance().mAccessToken = mAccessToken;

			// When no thumbnail was loaded, the logo falls back to a bundled icon chosen by the
			// lmbang client flag.
			if (mShareParamsItem.getmLogoBm() == null) {
				int logoId;
				if (BaseDefine.isClientFlag("lmbang")) {
					logoId = R.drawable.icon;
				} else {
					logoId = R.drawable.yunqi_icon;
				}
				mShareParamsItem.buildLogoBm(BitmapFactory
						.decodeResource(context.getResources(), logoId));
			}
			// The text is the converted title with the link appended directly, with no separator;
			// the result comes back on shareSinaHandler.
			SinaWeiboTools.uploadBitmap(context,
					EmojiUtils.convertTag3(title, context) + link,
					mShareParamsItem.getmLogoBm(), shareSinaHandler);
		} else {
			// 弹出页面，请求输入微博帐号和密码进行分享
			goToSinaLogin();
		}
	}

	/**
	 * Sets consumer config and redirect URL on the shared Weibo instance, then starts
	 * authorization; the share continues in WeiBoAuthListener.onComplete.
	 */
	private void goToSinaLogin() {
		String title = mShareParamsItem.getShareTitle();
		String link = mShareParamsItem.getShareLink();
		String pic = mShareParamsItem.getShareThumb();
		Weibo mWeibo = Weibo.getInstance();
		mWeibo.setupConsumerConfig("YOUR_SINA_APP_KEY",
				"YOUR_SINA_APP_SECRET");

		// 请使用http://baidu.com作为回调页
		mWeibo.mRedirectUrl = "http://baidu.com";

		mWeibo.authorize(mActivity, new WeiBoAuthListener(title, link, pic));
	}

	/**
	 * 分享到微信好友
	 * 
	 * @param context
	 */
	protected void shareToWxFriend(Context context) {
		String title = mShareParamsItem.getShareTitle();
		String link = mShareParamsItem.getShareLink();
		String desc_content = mShareParamsItem.getShareContent();

		// A new API object is created and registered on every click; when the WeChat app is
		// missing, only a toast is shown.
		IWXAPI api = WXAPIFactory.createWXAPI(context,
				Constant.getWX_APP_ID(), true);
		api.registerApp(Constant.getWX_APP_ID());

		if (api.isWXAppInstalled()) {

			WXWebpageObject webpage = new WXWebpageObject();
			// The link becomes the page URL; title and description are set only when they are
			// non-empty.
			webpage.webpageUrl = link;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			if (!TextUtils.isEmpty(title)) {
				String e_title = EmojiUtils.convertTag3(title, context);
				// The converted title is cut to its first 40 characters, so a 55-character title
				// keeps 40; the description below is cut to 100 in the same way.
				if (e_title.length() > 40) {
					e_title = e_title.substring(0, 40);
				}
				msg.title = e_title;
			}
			if (!TextUtils.isEmpty(desc_content)) {
				String e_des = EmojiUtils.convertTag3(desc_content, context);
				if (e_des.length() > 100) {
					e_des = e_des.substring(0, 100);
				}
				msg.description = e_des;
			}

			if (mShareParamsItem.getmLogoBm() == null) {
				int logoId;
				if (BaseDefine.isClientFlag("lmbang")) {
					logoId = R.drawable.icon;
				} else {
					logoId = R.drawable.yunqi_icon;
				}
				mShareParamsItem.buildLogoBm(BitmapFactory
						.decodeResource(context.getResources(), logoId));
			}
			// The logo, remote or bundled, is scaled to a 150x150 thumbnail, and the original
			// bitmap stays in the item.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(
					mShareParamsItem.getmLogoBm(), 150, 150, true);
			msg.setThumbImage(thumbBmp);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// If the clock reads 12345 ms, the transaction id is "webpage12345".
			req.transaction = buildTransaction("webpage");
			req.message = msg;

			// No scene is set, so the request goes out with its default scene.
			api.sendReq(req);

		} else {
			Toast.makeText(context, "您还未安装微信", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Puts the type in front of the current time in milliseconds; a null type gives the time
	 * alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * 分享到微信朋友圈
	 * 
	 * @param context
	 */
	protected void shareToWxCycle(Context context) {
		// Same steps as shareToWxFriend; the only difference is req.scene.
		String title = mShareParamsItem.getShareTitle();
		String link = mShareParamsItem.getShareLink();
		String desc_content = mShareParamsItem.getShareContent();

		IWXAPI api = WXAPIFactory.createWXAPI(context,
				Constant.getWX_APP_ID(), true);
		api.registerApp(Constant.getWX_APP_ID());

		if (api.isWXAppInstalled()) {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = link;
			WXMediaMessage msg = new WXMediaMessage(webpage);

			if (!TextUtils.isEmpty(title)) {
				String e_title = EmojiUtils.convertTag3(title, context);
				if (e_title.length() > 40) {
					e_title = e_title.substring(0, 40);
				}
				msg.title = e_title;
			}
			if (!TextUtils.isEmpty(desc_content)) {
				String e_des = EmojiUtils.convertTag3(desc_content, context);
				if (e_des.length() > 100) {
					e_des = e_des.substring(0, 100);
				}
				msg.description = e_des;
			}

			if (mShareParamsItem.getmLogoBm() == null) {
				int logoId;
				if (BaseDefine.isClientFlag("lmbang")) {
					logoId = R.drawable.icon;
				} else {
					logoId = R.drawable.yunqi_icon;
				}
				mShareParamsItem.buildLogoBm(BitmapFactory
						.decodeResource(context.getResources(), logoId));
			}
			Bitmap thumbBmp = Bitmap.createScaledBitmap(
					mShareParamsItem.getmLogoBm(), 150, 150, true);
			msg.setThumbImage(thumbBmp);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			// Scene 1 sends to the WeChat timeline instead of the default scene that
			// shareToWxFriend uses.
			req.scene = 1;
			req.message = msg;

			api.sendReq(req);

		} else {
			Toast.makeText(context, "您还未安装微信", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 分享到QQ好友
	 * 
	 * @param context
	 */
	protected void shareToQQFriend(Context context) {

		// A null result from getInstalledApplication is taken to mean QQ is not installed.
		ApplicationInfo appInfo = PackageMgr.getInstalledApplication(context,
				QQ_PACKAGENAME);
		if (appInfo == null) {
			Toast.makeText(context, "请安装QQ", Toast.LENGTH_SHORT).show();
		} else {
			String title = mShareParamsItem.getShareTitle();
			String link = mShareParamsItem.getShareLink();
			String desc_content = mShareParamsItem.getShareContent();
			String pic = mShareParamsItem.getShareThumb();
			// Rebuilt with the QQ app id on every share, replacing the instance made in the
			// constructor.
			mTencent = Tencent.createInstance(Constant.getQQAppID(), context);
			// 创建QQ分享参数
			Bundle params = new Bundle();
			params.putString("targetUrl", link);
			params.putString("title",
					EmojiUtils.convertTag3(title, context));
			params.putString("summary",
					EmojiUtils.convertTag3(desc_content, context));
			// The raw thumbnail URL is passed, not the loaded bitmap, so this path does not use
			// the logo.
			params.putString("imageUrl", pic);
			mTencent.shareToQQ(mActivity, params, new QQFriendIUiListener());
		}
	}

	/**
	 * 分享到QQ空间
	 * 
	 * @param context
	 */
	protected void shareToQQZone(Context context, String title,
			String desc_content, String link, String pic) {

		// Unlike the friend share, the image goes in as a one-element list, and a local Tencent
		// instance hides the field.
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title",
				EmojiUtils.convertTag3(title, context)); // 标题
		params.putString("summary",
				EmojiUtils.convertTag3(desc_content, context));
		params.putString("targetUrl", link);
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(pic);
		params.putStringArrayList("imageUrl", imageUrls);
		params.putInt("cflag", 1);
		Tencent mTencent = Tencent.createInstance(Constant.getQQAppID(),
				context);
		mTencent.shareToQzone(mActivity, params, new QQZoneUiListener());
	}

	/**
	 * 分享到QQ好友 回调
	 */
	private class QQFriendIUiListener implements IUiListener {

		/**
		 * onComplete, onError and onCancel all end in callShareEnd, so the logo is freed whatever
		 * the result.
		 */
		@Override
		public void onComplete(Object response) {
			doComplete(response);
			callShareEnd();
		}

		private void doComplete(Object values) {
		}

		@Override
		public void onError(UiError e) {
			callShareEnd();

		}

		@Override
		public void onCancel() {
			callShareEnd();
		}
	}

	/**
	 * 分享到QQ空间 回调
	 */
	private class QQZoneUiListener implements IUiListener {

		/**
		 * Success and failure each show a toast and cancel is silent; all three release the logo.
		 */
		@Override
		public void onError(UiError arg0) {
			Toast.makeText(mActivity, "QQ空间分享失败", Toast.LENGTH_SHORT).show();
			callShareEnd();

		}

		@Override
		public void onComplete(Object arg0) {
			Toast.makeText(mActivity, "QQ空间分享成功", Toast.LENGTH_SHORT).show();
			callShareEnd();

		}

		@Override
		public void onCancel() {
			callShareEnd();
		}

	}

	/**
	 * Recycles the logo and clears the reference, so a later share rebuilds it instead of reusing
	 * a recycled bitmap; any exception is printed and ignored.
	 */
	public void callShareEnd() {
		try {
			if (mShareParamsItem.getmLogoBm() != null) {
				mShareParamsItem.getmLogoBm().recycle();
				mShareParamsItem.buildLogoBm(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 分享按钮是否点击事件处理
	public void clickShareButton(String type) {
		// Only QQ friend, Sina and the two WeChat types have listeners; SMS and chat clicks are
		// only logged.
		Logcat.dLog("type = " + type);
		if (SHARE_TO_QQ_FRIEND.equals(type)) {
			if (onShareQQListener != null)
				onShareQQListener.onClickShare();
		} else if (SHARE_TO_SINA_WEIBO.equals(type)) {
			if (onShareSinaListener != null)
				onShareSinaListener.onClickShare();
		} else if (SHARE_TO_WX_FRIEND.equals(type)) {
			if (onShareWXFriendListener != null)
				onShareWXFriendListener.onClickShare();
		} else if (SHARE_TO_WX_CIRCLE.equals(type)) {
			if (onShareWXFriendCircleListener != null)
				onShareWXFriendCircleListener.onClickShare();
		}
	}

	/**
	 * Optional per-target click listeners, each null until its setter is called; clickShareButton
	 * skips the null ones.
	 */
	private OnShareQQListener onShareQQListener;
	private OnShareSinaListener onShareSinaListener;
	private OnShareWeiXinFriendListener onShareWXFriendListener;
	private OnShareWeiXinFriendCircleListener onShareWXFriendCircleListener;

	public interface OnShareQQListener {
		public void onClickShare();
	}

	public interface OnShareSinaListener {
		public void onClickShare();
	}

	public interface OnShareWeiXinFriendListener {
		public void onClickShare();
	}

	public interface OnShareWeiXinFriendCircleListener {
		public void onClickShare();
	}

	public void setOnShareQQListener(OnShareQQListener onShareQQListener) {
		this.onShareQQListener = onShareQQListener;
	}

	public void setOnShareSinaListener(OnShareSinaListener onShareSinaListener) {
		this.onShareSinaListener = onShareSinaListener;
	}

	public void setOnShareWXFriendCircleListener(
			OnShareWeiXinFriendCircleListener onShareWXFriendCircleListener) {
		this.onShareWXFriendCircleListener = onShareWXFriendCircleListener;
	}

	public void setOnShareWXFriendListener(
			OnShareWeiXinFriendListener onShareWXFriendListener) {
		this.onShareWXFriendListener = onShareWXFriendListener;
	}

	// 0: upload failed, 1: upload succeeded
	private Handler shareSinaHandler = new Handler() {
		// Built without a Looper, this handler runs on the thread that constructed the dialog, so
		// upload results and toasts appear there.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any other what value is ignored; both known outcomes release the logo.
			switch (msg.what) {
			case 0:
				Toast.makeText(mActivity, "新浪微博分享失败", Toast.LENGTH_SHORT).show();
				callShareEnd();
				break;
			case 1:
				Toast.makeText(mActivity, "新浪微博分享成功", Toast.LENGTH_SHORT).show();
				callShareEnd();
				break;
			}
		}
	};

	private class WeiBoAuthListener implements WeiboDialogListener {

		private String title;
		private String link;

		public WeiBoAuthListener(String title, String link, String pic) {
			this.title = title;
			this.link = link;
		}

		@Override
		public void onComplete(Bundle values) {
			// Acts only when no token is stored yet. It reads access_token, expires_in and uid
			// from the auth result, puts the token on the Weibo singleton, saves uid, token and
			// secret synchronously with commit, and then uploads. When a token is already stored,
			// nothing is posted here.
			SharedPreferences sp = android.preference.PreferenceManager
					.getDefaultSharedPreferences(mActivity);
			String access_token = sp.getString("sina_token", "");
			if (TextUtils.isEmpty(access_token)) {
				access_token = values.getString("access_token");
				String expires_in = values.getString("expires_in");

				AccessToken mAccessToken = new AccessToken(access_token,
						"YOUR_SINA_APP_SECRET");
				mAccessToken.setExpiresIn(expires_in);
				Weibo.getInstance().mAccessToken = mAccessToken;

				String uid = values.getString("uid");
				SharedPreferences.Editor mEditor = sp.edit();
				mEditor.putString("sina_uid", uid);
				mEditor.putString("sina_token", access_token);
				mEditor.putString("sina_secret",
						mAccessToken.mOauth_Token_Secret);
				mEditor.commit();

				if (mShareParamsItem.getmLogoBm() == null) {
					int logoId;
					if (BaseDefine.isClientFlag("lmbang")) {
						logoId = R.drawable.icon;
					} else {
						logoId = R.drawable.yunqi_icon;
					}
					mShareParamsItem.buildLogoBm(BitmapFactory
							.decodeResource(mActivity.getResources(), logoId));

				}
				// This path posts the raw title plus the link, not the emoji-converted title that
				// shareToSina sends.
				SinaWeiboTools
						.uploadBitmap(mActivity, title + link,
								mShareParamsItem.getmLogoBm(), shareSinaHandler);
			}
		}

		/**
		 * Errors, cancels and exceptions only show a toast; the logo is left untouched.
		 */
		@Override
		public void onError(DialogError e) {
			Toast.makeText(mActivity, "Auth error : " + e.getMessage(),
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(mActivity, "Auth cancel", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(mActivity,
					"Auth exception : " + e.getMessage(),
					Toast.LENGTH_LONG).show();
		}

	}
}
