/*
 * Builds a bottom share panel as a Dialog and routes each tapped item to one channel: the in-app
 * friend or group chat screens, a WeChat chat or Moments post through the open SDK, QQ through
 * Tencent, or Weibo through its web share page. Callers fill the public share fields, then call
 * showDialog, which starts loading the thumbnail; createDialog inflates the layout, wires one
 * click listener and shows the window. Every click on the panel goes through onShareItemClick,
 * which cancels the dialog afterwards. Both WeChat paths end in send, which trims texts and
 * attaches a thumbnail. Results are reported through the three abstract callbacks.
 */
package com.lanravo.lib_share.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.base.LocalDisplay;
import com.lanravo.lib_share.R;
import com.lanravo.mallLib.MaMaHelp.base.utils.Constant;
import com.lanravo.mallLib.MaMaHelp.base.utils.LmbToast;
import com.lanravo.mallLib.MaMaHelp.domain.ShareContent;
import com.lanravo.pregnancypartner.ShareToFriendsAct;
import com.lanravo.pregnancypartner.ShareToGroupChatAct;
import com.lanravo.skin.SkinUtil;
import com.lanravo.utils.EmojiUtils;

import java.net.URLEncoder;

/**
 * 分享面板的基类：底部弹出 share_live，分享到辣妈好友/群聊、微信好友/朋友圈、QQ、新浪微博
 */
public abstract class ShareBase extends Dialog {

	/**
	 * Activity that hosts the dialog; it also serves as the context for every share call made from
	 * the panel.
	 */
	protected LmbBaseActivity mActivity;
	/**
	 * May be null when the style constructor is used; shareToQQFriend then creates it on first
	 * use.
	 */
	protected Tencent mTencent;
	/** 统计用的分享类型及附带值 */
	protected int mTypeId;
	protected String[] mTypeValues;
	protected int mShowType;

	public String shareType;
	public String shareId;
	public String shareTitle;
	public String shareContent;
	public String shareThumb;
	public String shareLink;
	public String shareFrom;
	/** 分享给辣妈好友/群时替换的类型与 id */
	public String extendShareType;
	public String extendShareId;
	/** 小程序路径与原始 id（有则以小程序卡片分享到微信好友） */
	public String mMiniProgramPath;
	public String mMiniProgramName;
	/** 朋友圈只分享大图 */
	protected boolean isWxCircleSupportImage;
	protected String wxCircleBigPicture;
	/**
	 * Filled asynchronously by showDialog and null until that load completes, so a WeChat share
	 * tapped earlier falls back to the bundled icon.
	 */
	protected Bitmap mLogoBm;
	protected ShareContent mShareContent;

	/**
	 * Uses the R.style.dialog theme and keeps the given Tencent instance.
	 */
	public ShareBase(LmbBaseActivity context, Tencent tencent, int typeId, String... typeValues) {
		super(context, R.style.dialog);
		mActivity = context;
		mTencent = tencent;
		mTypeId = typeId;
		mTypeValues = typeValues;
	}

	/**
	 * Lets the caller choose the dialog theme; mTencent stays null here until a QQ share needs it.
	 */
	public ShareBase(LmbBaseActivity context, int style, int typeId, String... typeValues) {
		super(context, style);
		mActivity = context;
		mTypeId = typeId;
		mTypeValues = typeValues;
	}

	public void setShowType(int showType) {
		mShowType = showType;
	}

	/** 预先加载分享缩略图 */
	public void showDialog() {
		// Reset first so a thumbnail from an earlier showing is not reused when shareThumb is now
		// empty or fails to load.
		mLogoBm = null;
		if (!TextUtils.isEmpty(shareThumb)) {
			// Only success is handled; on failure mLogoBm simply stays null.
			ImageLoader.getInstance().loadImage(shareThumb, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					mLogoBm = loadedImage;
				}
			});
		}
	}

	/** 底部弹出分享面板 */
	public void createDialog(boolean isPersonalShare, String title, String content, String link, String thumb) {
		Window window = getWindow();
		// Without a window nothing is inflated or shown.
		if (window == null) {
			return;
		}
		// Together with the content width of SCREEN_WIDTH_PIXELS, this makes the panel span the
		// full width at the bottom edge.
		window.setGravity(Gravity.START | Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_animation_style);
		View view = LayoutInflater.from(mActivity).inflate(R.layout.share_live, null);
		window.setContentView(view, new ViewGroup.LayoutParams(LocalDisplay.SCREEN_WIDTH_PIXELS, ViewGroup.LayoutParams.WRAP_CONTENT));
		setCanceledOnTouchOutside(true);
		// Must run after setContentView so that findViewById can see the inflated items; the click
		// handlers read the public fields, not the arguments passed here.
		initDialogView(mActivity, mShowType, link, content, title, thumb);
		show();
		// The skin is applied to the inflated view after the dialog is shown.
		changeSkin(view);
	}

	public void initDialogView(Context context, int type, String shareLink, String shareContent, String shareTitle, String shareThumb) {
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onShareItemClick(v.getId());
			}
		};
		// lay_cancel and v_outside match no share branch, so tapping them only cancels the dialog.
		int[] ids = {R.id.lay_cancel, R.id.v_outside, R.id.share_to_lmb_friend, R.id.share_to_lmb_group, R.id.share_to_wx_friend,
				R.id.share_to_wx_circle, R.id.share_to_qq, R.id.share_to_sina};
		for (int id : ids) {
			View v = findViewById(id);
			// Ids missing from the inflated layout are skipped, so a layout without some items
			// still works.
			if (v != null) {
				v.setOnClickListener(l);
			}
		}
	}

	/** 面板项的默认处理 */
	protected void onShareItemClick(int id) {
		// For example, tapping share_to_qq calls shareToQQFriend with the current shareTitle,
		// shareContent, shareLink and shareThumb, and then the dialog is cancelled.
		if (id == R.id.share_to_lmb_friend) {
			shareToLmbFriend(mActivity);
		} else if (id == R.id.share_to_lmb_group) {
			shareToLmb(mActivity);
		} else if (id == R.id.share_to_wx_friend) {
			shareToWxFriend(mActivity, shareTitle, shareContent, shareLink);
		} else if (id == R.id.share_to_wx_circle) {
			shareToWxCycle(mActivity, shareTitle, shareContent, shareLink);
		} else if (id == R.id.share_to_qq) {
			shareToQQFriend(mActivity, shareTitle, shareContent, shareLink, shareThumb);
		} else if (id == R.id.share_to_sina) {
			shareToSina(mActivity, shareTitle, shareLink, shareThumb);
		}
		// Runs after every item, including those that start another activity or send in the
		// background.
		cancelDialog();
	}

	public void cancelDialog() {
		cancel();
	}

	protected void changeSkin(View view) {
		SkinUtil.injectSkin(view);
	}

	/** 分享到私信/群聊时的内容卡片 */
	public void setShareContent(String type, String title, String id, String content, String thumb, String from) {
		// Builds the card that startChatShare attaches to the chat share screens; floor is always
		// empty here.
		ShareContent c = new ShareContent();
		c.type = type;
		c.title = title;
		c.id = id;
		c.desc = content;
		c.pic = thumb;
		c.from = from;
		c.floor = "";
		mShareContent = c;
	}

	public void shareToLmbFriend(Activity activity) {
		startChatShare(activity, ShareToFriendsAct.class);
	}

	public void shareToLmb(Activity activity) {
		startChatShare(activity, ShareToGroupChatAct.class);
	}

	private void startChatShare(Activity activity, Class<?> cls) {
		// Without a card, or with one that reports itself empty, only a toast appears and no
		// screen opens.
		if (mShareContent == null || mShareContent.isEmpty()) {
			LmbToast.makeText(activity, "分享内容不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(activity, cls);
		intent.putExtra("shareContent", mShareContent);
		activity.startActivity(intent);
	}

	/**
	 * Prefers the preloaded thumbnail and otherwise uses the bundled yunqi_icon. Both are scaled
	 * to 150x150 with filtering; the result is null only if the resource fails to decode.
	 */
	private Bitmap thumb(Context context) {
		Bitmap bm = mLogoBm;
		if (bm == null) {
			bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.yunqi_icon);
		}
		return bm == null ? null : Bitmap.createScaledBitmap(bm, 150, 150, true);
	}

	/**
	 * Converts emoji tags first and measures the converted text, so the limit applies to what is
	 * sent. For example, a converted title of 55 chars with max 40 keeps its first 40. Null and
	 * empty input pass through unchanged.
	 */
	private static String cut(String s, int max, Context context) {
		if (TextUtils.isEmpty(s)) {
			return s;
		}
		String e = EmojiUtils.convertTag3(s, context);
		return e.length() > max ? e.substring(0, max) : e;
	}

	public void shareToWxFriend(Activity activity, String title, String content, String link) {
		IWXAPI api = ShareFunctionUtil.getWxApi(activity);
		if (api == null) {
			return;
		}
		WXMediaMessage msg;
		// A mini program card is used only when both the path and the original id are set;
		// otherwise a plain web page card is sent.
		if (!TextUtils.isEmpty(mMiniProgramPath) && !TextUtils.isEmpty(mMiniProgramName)) {
			WXMiniProgramObject mini = new WXMiniProgramObject();
			// The link is set as webpageUrl on the mini program object as well.
			mini.webpageUrl = link;
			mini.userName = mMiniProgramName;
			mini.path = mMiniProgramPath;
			msg = new WXMediaMessage(mini);
		} else {
			WXWebpageObject page = new WXWebpageObject();
			page.webpageUrl = link;
			msg = new WXMediaMessage(page);
		}
		send(api, activity, msg, title, content, SendMessageToWX.Req.WXSceneSession);
	}

	public void shareToWxCycle(final Activity activity, final String title, final String content, final String link) {
		final IWXAPI api = ShareFunctionUtil.getWxApi(activity);
		if (api == null) {
			return;
		}
		if (isWxCircleSupportImage && !TextUtils.isEmpty(wxCircleBigPicture)) {
			// 朋友圈只分享大图：开关与大图在分享时才给出，此时载入大图再分享，载不到时分享网页
			ImageLoader.getInstance().loadImage(wxCircleBigPicture, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// A null bitmap is sent as a web page instead; the thumbnail from thumb() is
					// attached in both cases.
					send(api, activity, loadedImage != null ? new WXMediaMessage(new WXImageObject(loadedImage)) : webpage(link),
							title, content, SendMessageToWX.Req.WXSceneTimeline);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					send(api, activity, webpage(link), title, content, SendMessageToWX.Req.WXSceneTimeline);
				}
			});
			// The send happens inside the load callback, so the method must not fall through to
			// the web page send below.
			return;
		}
		send(api, activity, webpage(link), title, content, SendMessageToWX.Req.WXSceneTimeline);
	}

	private static WXMediaMessage webpage(String link) {
		WXWebpageObject page = new WXWebpageObject();
		page.webpageUrl = link;
		return new WXMediaMessage(page);
	}

	private void send(IWXAPI api, Context context, WXMediaMessage msg, String title, String content, int scene) {
		// Title is cut to 40 chars and description to 100, after emoji conversion.
		msg.title = cut(title, 40, context);
		msg.description = cut(content, 100, context);
		Bitmap thumb = thumb(context);
		if (thumb != null) {
			msg.setThumbImage(thumb);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time makes each transaction string distinct from earlier sends.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = scene;
		api.sendReq(req);
		// "wx" for a chat share and "wxf" for any other scene, which here means Moments. This runs
		// right after sendReq, not when WeChat reports a result.
		collectWxData(scene == SendMessageToWX.Req.WXSceneSession ? "wx" : "wxf");
	}

	public void shareToQQFriend(Activity activity, String title, String content, String link, String thumb) {
		if (mTencent == null) {
			// Created lazily from the QQ app id and the application context, then kept for later
			// shares.
			mTencent = Tencent.createInstance(Constant.getQQAppID(), activity.getApplicationContext());
		}
		Bundle params = new Bundle();
		params.putString("targetUrl", link);
		params.putString("title", cut(title, 40, activity));
		params.putString("summary", cut(content, 100, activity));
		// QQ gets the thumbnail URL itself, not the bitmap preloaded for WeChat.
		params.putString("imageUrl", thumb);
		mTencent.shareToQQ(activity, params, new IUiListener() {
			@Override
			public void onComplete(Object o) {
				callShareSuccess("qq");
			}

			@Override
			public void onError(UiError uiError) {
				// A null error is reported with an empty message.
				callShareFail(uiError == null ? "" : uiError.errorMessage);
			}

			@Override
			public void onCancel() {
				// A user cancel is reported through the failure callback with "cancel".
				callShareFail("cancel");
			}
		});
	}

	/** 通过微博网页分享 */
	public void shareToSina(Activity activity, String title, String link, String thumb) {
		try {
			String t = cut(title, 100, activity);
			// Each part is URL-encoded as UTF-8; a null link or title becomes empty, and pic is
			// added only when a thumbnail URL is present.
			String url = "https://service.weibo.com/share/share.php?url=" + URLEncoder.encode(link == null ? "" : link, "utf-8")
					+ "&title=" + URLEncoder.encode(t == null ? "" : t, "utf-8")
					+ (TextUtils.isEmpty(thumb) ? "" : "&pic=" + URLEncoder.encode(thumb, "utf-8"));
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			// Success is reported as soon as the browser intent starts, not when the user actually
			// posts.
			callShareSuccess("sina");
		} catch (Exception e) {
			// Any exception, including the lack of an app to open the URL, is reported with its
			// text.
			callShareFail(e.toString());
		}
	}

	/**
	 * Called right after each WeChat request with "wx" or "wxf".
	 */
	protected abstract void collectWxData(String resultStr);

	/**
	 * Called with "qq" from the QQ listener or "sina" after the Weibo page opens.
	 */
	public abstract void callShareSuccess(String resultStr);

	/**
	 * Receives the QQ error message, "cancel", or the exception text from the Weibo path.
	 */
	public abstract void callShareFail(String err);
}
