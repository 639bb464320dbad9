/*
 * Base for the post-writing screens. It finds or builds the title, body and picture views, keeps
 * one draft row through DraftTableDao, and posts the topic to /topic/new. Subclasses restore a
 * draft in setDraftBeanData, which initDraft calls, and fill mSendTopicMode in setSendContent
 * before each send. The draft is saved on every onPause with the last status; a failed send saves
 * it as STATUS_FAIL. A successful send deletes the row and the cached picture and sets isSent, so
 * later pauses save nothing.
 */
package com.lanravo.MaMaHelp.lib_topic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.CloseUtils;
import com.lzy.okgo.request.PostRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.MaMaHelp.lib_topic.controller.SendAndReplyTopicRequestBase;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.db.DraftTableDao;
import com.lanravo.base.domain.DraftBean;
import com.lanravo.base.domain.TagList;
import com.lanravo.lib_adv.utils.base.photo.SelectPhotoManager;
import com.lanravo.pregnancypartner.R;
import com.lanravo.skin.SkinUtil;
import com.lanravo.utils.Tools;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 发帖页的基类：标题、正文、一张图片，草稿（存在草稿表 tbTopicDraft，发送失败的标为失败），标题栏“发送”提交到 /topic/new。
 * extra "draft_id" 为草稿箱里选中的草稿。
 * 子类填写发送内容（setSendContent）与恢复草稿（setDraftBeanData）。
 */
public abstract class SendTopicBaseActivity extends LmbBaseActivity {

	/**
	 * Request codes accepted by onActivityResult; results for any other code are ignored.
	 */
	private static final int REQ_CAMERA = 7241;
	private static final int REQ_GALLERY = 7242;
	/**
	 * A weak reference, so the stored start screen can still be collected. It is cleared after a
	 * successful send.
	 */
	private static WeakReference<Context> sAskFirstStart;

	/** 发帖参数 */
	public static class SendTopicMode {
		public String bid;
		public String type;
		public String title;
		public String content;
		/** 本地图片路径 */
		public String picture;
		/**
		 * Defaults to "0" and is posted as is_myself.
		 */
		public String is_myself = "0";
		public String new_tags;
		public String product_id;
		public String product_pic;
		public String product_name;
		public String product_price;
		public String product_url;
	}

	protected String mBid;
	protected SendTopicMode mSendTopicMode = new SendTopicMode();
	protected DraftBean mDraftBean = new DraftBean();
	/** 本页草稿在草稿表里的 _id，还没存过时为 -1 */
	private long mDraftRowId = -1;
	/** 发送成功后不再存草稿 */
	private boolean isSent;
	/** 最近一次存草稿时的状态 */
	private int mDraftStatus = DraftTableDao.STATUS_DRAFT;
	protected ImageView topic_imageView;
	protected ImageView picture_oper_iv;
	protected EditText mTopicTitle;
	protected EditText mContent;
	protected ArrayList<TagList.TagSelectInfo> mTagInfos;
	protected boolean isMyselfOnly;

	/** 提问流程从哪个页面开始（发完后回到它） */
	public static void setAskFirstStartActivity(Context context) {
		sAskFirstStart = new WeakReference<Context>(context);
	}

	public static Context getAskFirstStartActivity() {
		// Returns null when never set, after a successful send, or once the context has been
		// collected.
		return sAskFirstStart == null ? null : sAskFirstStart.get();
	}

	protected abstract void setDraftBeanData();

	protected abstract void setSendContent();

	/** 发送失败时子类可自行处理，返回 true 表示已处理 */
	protected abstract boolean sendTopicFault(String faultCode, String msg);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBid = getIntent().getStringExtra("bid");
		// The bid extra is copied into the send model; it is null if missing.
		mSendTopicMode.bid = mBid;
	}

	/** 找到（没有时加上）标题、正文、图片控件，标题栏显示“发送” */
	@Override
	protected void initViews() {
		getTitleHeaderBar().setVisibility(View.VISIBLE);
		getTitleHeaderBar().setTitle("发帖");
		// The send button calls send directly rather than going through onClick.
		getTitleHeaderBar().showRightText("发送").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		ViewGroup content = (ViewGroup) findViewById(R.id.lmb_base_content);
		// root is the first child of lmb_base_content and is used only when the layout has no
		// topic_imageView.
		View root = content == null ? null : content.getChildAt(0);
		topic_imageView = (ImageView) findViewById(R.id.topic_imageView);
		picture_oper_iv = (ImageView) findViewById(R.id.picture_oper_iv);
		// Fallback form for layouts without a picture view: the fields are built in code and
		// inserted at the top of root. When the layout does have the view, mTopicTitle is not set
		// here, and saveDraft does nothing until a subclass assigns it.
		if (topic_imageView == null && root instanceof ViewGroup) {
			LinearLayout box = new LinearLayout(this);
			box.setOrientation(LinearLayout.VERTICAL);
			int pad = Tools.dip2px(this, 12);
			box.setPadding(pad, pad, pad, pad);
			mTopicTitle = new EditText(this);
			mTopicTitle.setHint("标题");
			mTopicTitle.setSingleLine(true);
			box.addView(mTopicTitle);
			mContent = new EditText(this);
			mContent.setHint("说点什么吧");
			mContent.setMinLines(5);
			box.addView(mContent);
			LinearLayout picRow = new LinearLayout(this);
			topic_imageView = new ImageView(this);
			// The built views get the same ids the layout would use, so later findViewById calls
			// still find them.
			topic_imageView.setId(R.id.topic_imageView);
			topic_imageView.setImageResource(R.drawable.send_add_picture);
			int size = Tools.dip2px(this, 80);
			picRow.addView(topic_imageView, new LinearLayout.LayoutParams(size, size));
			picture_oper_iv = new ImageView(this);
			picture_oper_iv.setId(R.id.picture_oper_iv);
			picture_oper_iv.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
			picture_oper_iv.setVisibility(View.GONE);
			picRow.addView(picture_oper_iv);
			box.addView(picRow);
			((ViewGroup) root).addView(box, 0);
		}
	}

	/** 读草稿箱里选中的草稿（extra draft_id），再交给子类恢复 */
	protected void initDraft() {
		// draft_id is the row id as text. Parsing it into mDraftRowId makes later saves update
		// that row instead of inserting a new one.
		String id = getIntent().getStringExtra("draft_id");
		if (!TextUtils.isEmpty(id)) {
			try {
				DraftBean saved = DraftTableDao.getInstance().getDraft(this, id);
				if (saved != null) {
					mDraftBean = saved;
					// If the lookup returns null or throws, the fresh DraftBean and -1 stay in
					// place, so the next save creates a new row.
					mDraftRowId = Long.parseLong(id);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Called even without a draft id, so subclasses always get to set up their views from
		// mDraftBean.
		setDraftBeanData();
	}

	/** 有内容时存进草稿表（status 为 DraftTableDao 的草稿或发送失败），都空时删掉 */
	private void saveDraft(int status) {
		// Without a title field there is nothing to read. After a successful send, a pause must
		// not recreate the deleted draft.
		if (mTopicTitle == null || isSent) {
			return;
		}
		// Remembered so onPause reuses it; after one failed send, later pauses keep the fail
		// status.
		mDraftStatus = status;
		mDraftBean.title = mTopicTitle.getText().toString();
		mDraftBean.content = mContent == null ? null : mContent.getText().toString();
		// Saved in seconds, not milliseconds.
		mDraftBean.time = String.valueOf(System.currentTimeMillis() / 1000);
		// When title, content and image are all empty, any stored row is deleted and the id reset
		// to -1. A draft that was never saved stores nothing.
		if (TextUtils.isEmpty(mDraftBean.title) && TextUtils.isEmpty(mDraftBean.content) && TextUtils.isEmpty(mDraftBean.image)) {
			if (mDraftRowId >= 0) {
				DraftTableDao.getInstance().deleteDraft(this, mDraftRowId);
				mDraftRowId = -1;
			}
		} else {
			// The returned row id is kept and passed back on the next save.
			mDraftRowId = DraftTableDao.getInstance().saveDraft(this, mDraftRowId, mDraftBean, status);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Every pause saves with the last status, which is STATUS_DRAFT until a send fails.
		saveDraft(mDraftStatus);
	}

	protected void changSkin() {
		ViewGroup content = (ViewGroup) findViewById(R.id.lmb_base_content);
		if (content != null) {
			// Reapplies the skin to the whole content tree.
			SkinUtil.injectSkin(content);
		}
	}

	/** 拍照或从相册选一张图 */
	protected void showPictureDialog() {
		new AlertDialog.Builder(this).setItems(new String[] {"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					if (which == 0) {
						Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes to SelectPhotoManager's camera file, which
						// onActivityResult reads back for REQ_CAMERA.
						i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(SelectPhotoManager.getCameraFile(SendTopicBaseActivity.this)));
						startActivityForResult(i, REQ_CAMERA);
					} else {
						startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQ_GALLERY);
					}
				} catch (Exception e) {
					// Reached when starting the camera or gallery intent throws.
					showShortToast("无法打开相机或相册");
				}
			}
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and results for other requests are ignored.
		if (resultCode != Activity.RESULT_OK || (requestCode != REQ_CAMERA && requestCode != REQ_GALLERY)) {
			return;
		}
		// Each pick is copied to a new timestamped file in the cache directory, so the draft does
		// not depend on the camera file or the gallery URI.
		File out = new File(getCacheDir(), "topic_pic_" + System.currentTimeMillis() + ".jpg");
		InputStream in = null;
		OutputStream os = null;
		try {
			in = requestCode == REQ_CAMERA ? new java.io.FileInputStream(SelectPhotoManager.getCameraFile(this))
					: getContentResolver().openInputStream(data.getData());
			os = new FileOutputStream(out);
			byte[] buf = new byte[8192];
			int n;
			// Copies in 8 KB chunks until read returns -1, or 0.
			while ((n = in.read(buf)) > 0) {
				os.write(buf, 0, n);
			}
			in.close();
			os.close();
		} catch (Exception e) {
			showShortToast("读取图片失败");
			return;
		} finally {
			// Closes the streams on the error path; on success they are already closed.
			CloseUtils.closeIOQuietly(in, os);
		}
		// The previous cached picture is removed before its path is replaced. deleteDraftPicsFile
		// leaves paths outside the cache directory alone.
		deleteDraftPicsFile(mDraftBean.image);
		mSendTopicMode.picture = out.getAbsolutePath();
		mDraftBean.image = out.getAbsolutePath();
		mDraftBean.isDraftChange = true;
		ImageLoader.getInstance().displayImage("file://" + out.getAbsolutePath(), topic_imageView);
		picture_oper_iv.setVisibility(View.VISIBLE);
	}

	/** 删掉草稿里存在本应用缓存目录中的图片 */
	protected void deleteDraftPicsFile(String path) {
		// Deletes only files under getCacheDir; a null, empty or outside path does nothing.
		if (!TextUtils.isEmpty(path) && path.startsWith(getCacheDir().getAbsolutePath())) {
			new File(path).delete();
		}
	}

	private void send() {
		// The subclass fills the model first, and the check below reads what it wrote.
		setSendContent();
		// Title and content are both required; picture, tags and product are optional.
		if (TextUtils.isEmpty(mSendTopicMode.title) || TextUtils.isEmpty(mSendTopicMode.content)) {
			showShortToast("标题和内容都不能为空");
			return;
		}
		showLoadingDialog(this);
		new SendTopicRequest(this, mSendTopicMode).send(executorService, BaseDefine.host + "/topic/new",
				new SendAndReplyTopicRequestBase.OnTopicRequestListener() {
					@Override
					public void onSuccess(String bid, String json, String topicSign) {
						dismissLoading(SendTopicBaseActivity.this);
						try {
							JSONObject obj = new JSONObject(json);
							// Any ret other than "0" becomes the fault code, together with the
							// server msg.
							if (!"0".equals(obj.optString("ret"))) {
								fault(obj.optString("ret"), obj.optString("msg", "发送失败"));
								return;
							}
							showShortToast(obj.optString("msg", "发送成功"));
						} catch (Exception e) {
							fault("", "发送失败");
							return;
						}
						// Cleanup on success. A fresh DraftBean and isSent = true stop the onPause
						// that follows finish from saving the draft again.
						deleteDraftPicsFile(mDraftBean.image);
						mDraftBean = new DraftBean();
						if (mDraftRowId >= 0) {
							DraftTableDao.getInstance().deleteDraft(SendTopicBaseActivity.this, mDraftRowId);
						}
						isSent = true;
						sAskFirstStart = null;
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void onTenSeceondTimeOut(String topicSign) {
						fault("timeout", "网络超时，请重试");
					}

					@Override
					public void onFail(String topicSign) {
						fault("fail", "发送失败");
					}

					@Override
					public void onNetWorkFail(String topicSign) {
						fault("network", "网络不可用");
					}
				});
	}

	/**
	 * Every failure first saves the draft as STATUS_FAIL. The code is the server ret, "timeout",
	 * "fail", "network", or "" for unreadable JSON. If sendTopicFault returns false, the message
	 * is shown as a toast.
	 */
	private void fault(String code, String msg) {
		dismissLoading(this);
		saveDraft(DraftTableDao.STATUS_FAIL);
		if (!sendTopicFault(code, msg)) {
			showShortToast(msg);
		}
	}

	/** 发帖请求的参数 */
	private static class SendTopicRequest extends SendAndReplyTopicRequestBase {
		private final SendTopicMode mode;
		/**
		 * Time of request creation, returned as the topic sign in callbacks.
		 */
		private final String sign = String.valueOf(System.currentTimeMillis());

		SendTopicRequest(Context context, SendTopicMode mode) {
			super(context);
			this.mode = mode;
		}

		void send(java.util.concurrent.ExecutorService service, String url, OnTopicRequestListener listener) {
			doRequestOnThread(service, url, listener);
		}

		/**
		 * Maps null to "", so every posted text field has a value.
		 */
		private static String v(String s) {
			return s == null ? "" : s;
		}

		@Override
		public void configRequestParams(Context context, PostRequest request) throws UnsupportedEncodingException {
			request.params("bid", v(mode.bid), new boolean[0]);
			request.params("type", v(mode.type), new boolean[0]);
			request.params("title", v(mode.title), new boolean[0]);
			request.params("content", v(mode.content), new boolean[0]);
			request.params("is_myself", v(mode.is_myself), new boolean[0]);
			request.params("tags", v(mode.new_tags), new boolean[0]);
			// Product fields are posted only when product_id is non-empty.
			if (!TextUtils.isEmpty(mode.product_id)) {
				request.params("product_id", mode.product_id, new boolean[0]);
				request.params("product_name", v(mode.product_name), new boolean[0]);
				request.params("product_price", v(mode.product_price), new boolean[0]);
				request.params("product_pic", v(mode.product_pic), new boolean[0]);
				request.params("product_url", v(mode.product_url), new boolean[0]);
			}
			// The picture is uploaded only if its file still exists; otherwise the post is sent
			// without it.
			if (!TextUtils.isEmpty(mode.picture) && new File(mode.picture).exists()) {
				request.params("picture", new File(mode.picture));
			}
		}

		@Override
		public String getBid() {
			return mode.bid;
		}

		@Override
		public String getTopicSign() {
			return sign;
		}
	}
}
