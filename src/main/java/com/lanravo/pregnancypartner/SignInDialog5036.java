/*
 * Shows a full-width sign-in popup that only its own buttons can close, built from a SignBean. The
 * constructor scales the GIF view to the bean's picture size and widens the window to the display
 * width. show() loads the picture as a GIF or a static image and tells the server that the popup
 * was shown. Each click opens the bean's page, posts "noshow" or posts "closepop" and shows the
 * server's message, and every click then dismisses.
 */
package com.lanravo.pregnancypartner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Movie;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.imageload.DefaultImageLoadConfig;
import com.imageload.ImageLoaderNew;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.prirerix.home.base.PregDefine;
import com.prirerix.home.widget.view.GifView;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.LocalDisplay;
import com.lanravo.entity.SignBean;
import com.lanravo.mallLib.MaMaHelp.base.utils.LmbToast;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.utils.ToolString;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInDialog5036 extends Dialog implements View.OnClickListener {
	
	private Context mContext 		= null;
	private ImageView mBtnClose 	= null;	
	private ImageView mBtnRemind 	= null;
	private View mPicLayout 		= null;
	private ImageView mPicture 		= null;
	private GifView mGif 			= null;
		
	private String uid 			= "";
	private SignBean mBean 				= null;
	private DisplayMetrics mDm 			= null;
	
	public SignInDialog5036(Activity context, SignBean bean) {
		super(context, R.style.dialog);
		setContentView(R.layout.sign_in_dialog_5036);
		mContext 	= context;
		mBean 	= bean;
		// Back and outside touches do not close it; only the three clickable views lead to
		// dismiss().
		setCancelable(false);
				
		mDm = new DisplayMetrics();
		// Display width read here is used by setWindowSize() for the window width.
		context.getWindowManager().getDefaultDisplay().getMetrics(mDm);
		
		mBtnClose 	= (ImageView	)findViewById(R.id.sign_in_dialog_5036_close);
		mBtnRemind 	= (ImageView	)findViewById(R.id.sign_in_dialog_5036_remind);
		mPicLayout 	= findViewById(R.id.sign_in_dialog_5036_pic_layout);
		mPicture 	= (ImageView	)findViewById(R.id.sign_in_dialog_5036_image);
		mGif 		= (GifView		)findViewById(R.id.sign_in_dialog_5036_gif);

		// Same scaling as the older dialog (halve, multiply by density, cap at
		// LocalDisplay.dp2px(280) keeping the ratio), but it writes the pixel results back into
		// the bean's own fields.
		if (mBean.pop_pic_w > 0 && mBean.pop_pic_h > 0) {
			mBean.pop_pic_w = (int) (mBean.pop_pic_w * LocalDisplay.SCREEN_DENSITY / 2f);
			mBean.pop_pic_h = (int) (mBean.pop_pic_h * LocalDisplay.SCREEN_DENSITY / 2f);
			int maxDp = LocalDisplay.dp2px(280);
			if (mBean.pop_pic_w > maxDp) {
				mBean.pop_pic_h = (int) (1f * maxDp * mBean.pop_pic_h / mBean.pop_pic_w);
				mBean.pop_pic_w = maxDp;
			}
			// Only the GIF view is resized; the static picture keeps its layout size.
			mGif.getLayoutParams().width = mBean.pop_pic_w;
			mGif.getLayoutParams().height = mBean.pop_pic_h;
		}

		setWindowSize();
		
		mBtnClose.setOnClickListener(this);
		mBtnRemind.setOnClickListener(this);
		mPicLayout.setOnClickListener(this);
	}
	
	/**
	 * A transparent window background leaves only the layout's content visible. Width is set to
	 * the full display width, anchored at offset 0,0.
	 */
	private void setWindowSize() {
		Window window = getWindow();
		window.setBackgroundDrawableResource(R.color.transparent);
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = 0;
		Rect rect = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
		lp.width = mDm.widthPixels;
		window.setAttributes(lp);
	}
	
	@Override
	public void onClick(View view) {
		if (view == mPicLayout) {
			// Opens the bean's h5 page. This dialog writes no local preferences for any button.
			AppManagerWrapper.getInstance().getAppManger().startBaseWebView(mContext ,mBean.h5);
			PregDefine.isshow_signIn_dialog = true;
			ToolCollecteData.collectStringData(view.getContext(), "21773");
		} else if (view == mBtnRemind) {
			
			// Tells the server not to show the popup again; the reply is ignored.
			signInOperationUpload(PregDefine.host + "/user/checkin/noshow");
			ToolCollecteData.collectStringData(view.getContext(), "21774");

		} else if (view == mBtnClose) {
			// Sets the shared flag and asks the server to close the popup; its reply may show a
			// toast after the dialog is gone.
			PregDefine.isshow_signIn_dialog = true;
			xCloseDialog();

			ToolCollecteData.collectStringData(view.getContext(), "21775");
		}
		// Runs for every click, including views not matched above.
		dismiss();
	}
	
	@Override
	public void show() {
		try {
			// A null pop_pic throws here and is caught below, so the dialog still appears with
			// neither picture set up.
			if (mBean.pop_pic.endsWith("gif")) {
				mGif.setVisibility(View.VISIBLE);
				mPicture.setVisibility(View.GONE);
				mGif.setMovieResourceUrl(mBean.pop_pic);
				mGif.setOnGifShowOver(new GifView.GifViewEvent() {
					@Override
					public void onError(Movie movie, int state, String imgUrl) {
					}
					@Override
					public void onLoadComplete(Movie movie, int state, String imgUrl) {
					}
					@Override
					public void onGifShowOver(Movie movie, int state, String imgUrl) {
					}
				});
			} else {
				mGif.setVisibility(View.GONE);
				mPicture.setVisibility(View.VISIBLE);
				
				// The static picture is requested twice into the same view, once with a fit-centre
				// config and once through the universal loader, whose listener does nothing.
				ImageLoaderNew.loadStringRes(mPicture, mBean.pop_pic, DefaultImageLoadConfig.defConfigMidle_FIT_CENTER());
				ImageLoader.getInstance().displayImage(mBean.pop_pic, mPicture, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String s, View view) {
					}
					@Override
					public void onLoadingFailed(String s, View view, FailReason failReason) {
						
					}
					@Override
					public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					}
					@Override
					public void onLoadingCancelled(String s, View view) {
					}
				});
			}

			// Reported on every show() that gets this far, whether or not the picture loads.
			signInOperationUpload(PregDefine.host + "/user/checkin/showpop");
			ToolCollecteData.collectStringData(getContext(), "21772");

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.show();
	}

	/**
	 * Posts position=1. On success, a non-empty "data" string in the JSON reply is shown as a
	 * short toast. An empty body or missing data shows nothing, and bad JSON is only printed.
	 */
	private void xCloseDialog() {
		PostRequest postRequest = OkGo.post(PregDefine.host + "/user/checkin/closepop")
				.params("position", "1");
		postRequest.execute(new StringCallback() {
			@Override
			public void onBefore(BaseRequest request) {
			}

			@Override
			public void onSuccess(String o, Call call, okhttp3.Response response) {
				if (ToolString.isEmpty(o)) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(o);
					String message = jsonObject.optString("data");
					if (!ToolString.isEmpty(message)) {
						LmbToast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Call call, okhttp3.Response response, Exception e) {

			}
		});
	}

	/**
	 * Fire-and-forget POST with no parameters; all callbacks are empty.
	 */
	private void signInOperationUpload (String url) {

		OkGo.post(url)
				.execute(new StringCallback() {
					@Override
					public void onBefore(BaseRequest request) {
					}

					@Override
					public void onSuccess(String response, Call call, Response okResponse) {
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
					}
				});
	}

}
