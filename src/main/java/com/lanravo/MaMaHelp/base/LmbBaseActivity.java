/*
 * Base class for pages. Each layout is wrapped in a frame with a title bar, a content area and a
 * "click to reload" overlay. Every page is registered with ActivityManager for finish-all. The
 * class also offers toasts, a single loading dialog, emoji text and a login prompt for guests. The
 * frame is built lazily by ensureFrame on the first setContentView or getter call, so
 * setUnAutoShowReload only has effect before that. onDestroy unregisters the page and shuts down
 * its five-thread pool.
 */
package com.lanravo.MaMaHelp.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.utils.EmojiLoadTools;
import com.lanravo.base.widget.ClickScreenToReload;
import com.lanravo.mallLib.MaMaHelp.base.utils.LmbToast;
import com.lanravo.preg.view.LoadingDialog;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.EmojiUtils;
import com.lanravo.widget.TitleHeaderBar;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * MaMaHelp 页面基类：标题栏、点击重新加载、加载框、Toast、表情文字、游客登录提示
 */
public class LmbBaseActivity extends FragmentActivity implements View.OnClickListener {

	/** 后台请求线程池 */
	public ExecutorService executorService = Executors.newFixedThreadPool(5);
	/**
	 * Shared ImageLoader singleton, not a per-page instance.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/** 游客登录时提示去登录 */
	public LoginDialog mLoginDialog;

	/**
	 * Set by ensureFrame; all four view fields are null before the frame is built.
	 */
	private TitleHeaderBar mTitleHeaderBar;
	private ClickScreenToReload mClickToReload;
	private FrameLayout mBaseContent;
	/**
	 * Created on first showLoadingDialog and then reused.
	 */
	private LoadingDialog mLoadingDialog;
	/** 是否由本类处理“点击重新加载”的点击 */
	private boolean mAutoShowReload = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLoginDialog = new LoginDialog(this);
		// Paired with removeActivity in onDestroy, so finishAllActivity can close this page.
		ActivityManager.addActivity(this);
		// Records the page's simple class name in CrashHandler.current_classname. onResume sets it
		// again, so it names the page most recently resumed.
		CrashHandler.current_classname = getClass().getSimpleName();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CrashHandler.current_classname = getClass().getSimpleName();
	}

	@Override
	protected void onDestroy() {
		// Dismisses the loading dialog before the window goes away.
		dismissLoading(this);
		ActivityManager.removeActivity(this);
		// After shutdown, tasks already submitted still run, but any new submission to
		// executorService is rejected.
		executorService.shutdown();
		super.onDestroy();
	}

	/** 子类在 onCreate 中调用，初始化界面 */
	protected void initViews() {
	}

	@Override
	public void onClick(View v) {
	}

	/** 须在 setContentView 之前调用：不自动显示重新加载页 */
	public void setUnAutoShowReload() {
		mAutoShowReload = false;
	}

	/** 标题栏（默认隐藏）+ 内容 + 上层的“点击重新加载” */
	private FrameLayout ensureFrame() {
		// Builds the frame at most once; later calls return the same content frame.
		if (mBaseContent == null) {
			View base = LayoutInflater.from(this).inflate(R.layout.lmb_base_activity, null);
			mTitleHeaderBar = (TitleHeaderBar) base.findViewById(R.id.title_header_bar);
			mClickToReload = (ClickScreenToReload) base.findViewById(R.id.click_screen_to_reload);
			mBaseContent = (FrameLayout) base.findViewById(R.id.lmb_base_content);
			// Calls super directly, because this class's setContentView overrides call ensureFrame
			// and would loop.
			super.setContentView(base);
			// The title bar's left image finishes the page.
			mTitleHeaderBar.getmLeftImageView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			if (mAutoShowReload) {
				// 默认由本类处理“点击重新加载”：点一下收起；自己处理的页面先调用 setUnAutoShowReload
				mClickToReload.setReloadClick(new ClickScreenToReload.Reload() {
					@Override
					public void OnReloadClick(View view) {
						mClickToReload.setVisibility(View.GONE);
					}
				});
			}
		}
		return mBaseContent;
	}

	@Override
	public void setContentView(int layoutResID) {
		FrameLayout content = ensureFrame();
		// Inflating with the content frame as parent but not attached lets the layout's root size
		// attributes be read. The view is then added by setContentView(View).
		setContentView(LayoutInflater.from(this).inflate(layoutResID, content, false));
	}

	@Override
	public void setContentView(View view) {
		FrameLayout content = ensureFrame();
		// 保留“点击重新加载”（最后一个子视图），换掉之前的内容
		while (content.getChildCount() > 1) {
			// For example, with the old content and the overlay there are 2 children, so index 0
			// is removed and only the overlay is left. The new view is then inserted at index 0,
			// below the overlay.
			content.removeViewAt(0);
		}
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Only width and height are carried over from existing layout params; margins and gravity
		// are dropped. A view without params fills the frame.
		content.addView(view, 0, lp != null ? new FrameLayout.LayoutParams(lp.width, lp.height)
				: new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public TitleHeaderBar getTitleHeaderBar() {
		// Building the frame here lets callers set up the title bar before or without
		// setContentView.
		ensureFrame();
		return mTitleHeaderBar;
	}

	public ClickScreenToReload getClickToReload() {
		ensureFrame();
		return mClickToReload;
	}

	public void showShortToast(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			LmbToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public void showLongToast(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			LmbToast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}
	}

	public void showLongToast(int resId) {
		LmbToast.makeText(this, resId, Toast.LENGTH_LONG).show();
	}

	public void showShortToast(int resId) {
		LmbToast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void showLoadingDialog(Context context) {
		// No dialog is shown while the page is finishing.
		if (isFinishing()) {
			return;
		}
		if (mLoadingDialog == null) {
			// The dialog is made with the first context passed in and reused after that, so later
			// context arguments are not used.
			mLoadingDialog = new LoadingDialog(context);
		}
		// Showing an already visible dialog is skipped, so repeated calls leave one dialog.
		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
	}

	public void dismissLoading(Context context) {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	/** 表情标签转成图片显示 */
	public void setEmojiTextView(TextView textView, String text) {
		if (textView == null) {
			return;
		}
		if (TextUtils.isEmpty(text)) {
			// Null or empty text clears the view instead of keeping old content.
			textView.setText("");
			return;
		}
		String html = EmojiUtils.convertTag3(text, this);
		// The emoji tags are turned into HTML; img tags in it are loaded through the image getter
		// bound to this TextView.
		textView.setText(Html.fromHtml(html, getImageGetter(textView), null));
	}

	/** 表情图片：先占位，下载完后刷新 TextView */
	public Html.ImageGetter getImageGetter(TextView textView) {
		return EmojiLoadTools.getInstance(this).getImageGetter(textView);
	}

	/** 游客登录提示框 */
	public static class LoginDialog {
		private final Context context;
		private int type;

		public LoginDialog(Context context) {
			// Kept for building the dialog and starting login, so it must be a context that can
			// show a dialog.
			this.context = context;
		}

		/** 来源类型（统计用） */
		public LoginDialog setType(int type) {
			// Returns this, so calls can be chained, such as setType(n).showDialog().
			this.type = type;
			return this;
		}

		public int getType() {
			return type;
		}

		public void showDialog() {
			// Each call builds and shows a new dialog. "取消" only closes it; "去登录" starts the login
			// page with the stored context.
			new AlertDialog.Builder(context).setMessage("登录后才能使用此功能")
					.setNegativeButton("取消", null)
					.setPositiveButton("去登录", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AppManagerWrapper.getInstance().getAppManger().startLogin(context, null);
						}
					}).show();
		}
	}
}
