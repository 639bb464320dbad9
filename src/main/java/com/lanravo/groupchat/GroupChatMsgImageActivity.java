/*
 * Previews the image file named by the "path" extra in a zoomable view and returns the user's
 * choice to the caller. onCreate reads the file's dimensions and decodes a downsampled RGB_565
 * copy. If that copy is wider than tall, onCreate rotates the file by 90 degrees and decodes it
 * again. The result goes into a MultiPointTouchImageView sized to the screen below the status bar.
 * onDestroy recycles the first decode and unbinds the view tree.
 */
package com.lanravo.groupchat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lanravo.pregnancypartner.BaseActivity;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Logcat;
import com.lanravo.utils.Tools;
import com.lanravo.widget.MultiPointTouchImageView;
import com.blankj.utilcode.util.CloseUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;

public class GroupChatMsgImageActivity extends BaseActivity implements
		View.OnClickListener {
	private String tag = "ViewImage";
	private Button back;
	private Button save;
	private Bitmap mbitmap;
	private RelativeLayout mHallPicShowLay;
	/**
	 * Viewport in pixels for the image view: full screen width, and screen height minus the status
	 * bar and Tools.dip2px of 44.
	 */
	private int mWidth;
	private int mHeight;
	private String path;
	WeakReference<Bitmap> weak;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.preview_image);
			
			save = (Button) findViewById(R.id.save_btn);
			back = (Button) findViewById(R.id.back_button);
			back.setOnClickListener(this);
			save.setOnClickListener(this);
			mHallPicShowLay = (RelativeLayout) findViewById(R.id.hallPicShowLay);
			path = getIntent().getStringExtra("path");
			Logcat.v("path" + path);
			// This first pass sets inJustDecodeBounds, so decodeFile returns null and only fills
			// outWidth and outHeight. mbitmap therefore stays null if the real decode below fails
			// or runs out of memory, and then no image view is added.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			mbitmap = BitmapFactory.decodeFile(path, options);
			final int width = options.outWidth;
			final int height = options.outHeight;
			// RGB_565 uses 2 bytes per pixel, so a 1024 × 768 result takes 1,572,864 bytes, half
			// of what ARGB_8888 would need.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inJustDecodeBounds = false;
			// The sample size comes from Tools.getFitSample, given the original size and a 1024 ×
			// 1024 target.
			options.inSampleSize = Tools.getFitSample(width, height, 1024, 1024);
			try {
				FileInputStream is = new FileInputStream(new File(path));
				try {
					mbitmap = BitmapFactory.decodeStream(is, null, options);
				} finally {
					CloseUtils.closeIO(is);
				}
				weak = new WeakReference<Bitmap>(mbitmap);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				
			}

			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			// Uses the system status_bar_height dimension, and falls back to the top of the
			// visible frame when that resource id is not found.
			final int statusBarHeight = resId > 0 ? getResources().getDimensionPixelSize(resId) : frame.top;
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			mWidth = metric.widthPixels;
			mHeight = metric.heightPixels - statusBarHeight - Tools.dip2px(getApplicationContext(), 44);
			if (mbitmap != null) {
				MultiPointTouchImageView multiPointTouchImageView = new MultiPointTouchImageView(
						this, mWidth, mHeight);
				int width1 = mbitmap.getWidth();
				int height1 = mbitmap.getHeight();
				Logcat.v("width1" + width1 + "height1" + height1);
				// landscape images are rotated on disk, then reloaded
				if (width1 > height1) {
					if (path != null) {
						BitmapFactory.Options options2 = new BitmapFactory.Options();
						try {
							// After the rotation the file is decoded again with options2, which
							// sets no inSampleSize, so this copy is not reduced by getFitSample.
							// mbitmap still holds the first, unrotated decode, and only that one
							// is recycled in onDestroy.
							Tools.rotateImg(path, 90);
							FileInputStream is = new FileInputStream(new File(
									path));
							options2.inPreferredConfig = Bitmap.Config.RGB_565;
							options2.inPurgeable = true;
							options2.inInputShareable = true;
							try {
								Bitmap bitmap = BitmapFactory.decodeStream(is,
										null, options2);
								multiPointTouchImageView.setImageBitmap(bitmap);
							} finally {
								CloseUtils.closeIO(is);
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (OutOfMemoryError e) {
							
						}

					}
				} else {
					multiPointTouchImageView.setImageBitmap(mbitmap);
				}
				// The view is added only when the first decode succeeded, on both the rotated and
				// the direct path.
				mHallPicShowLay.addView(multiPointTouchImageView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mbitmap!=null && !mbitmap.isRecycled()) {
			mbitmap.recycle();
			mbitmap = null;
			weak = null;
		}
		unbindDrawables(findViewById(R.id.ll));
		System.gc();

	}

	@Override
	public void onClick(View v) {
		// Both buttons finish with RESULT_OK, and the caller tells them apart by the "flag" extra,
		// "back" or "ok"; nothing is saved here.
		if (v == back) {
			Intent in = new Intent();
			in.putExtra("flag", "back");
			setResult(RESULT_OK, in);
			finish();
		}else if (v == save) {
			Intent in = new Intent();
			in.putExtra("flag", "ok");
			setResult(RESULT_OK, in);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * Walks the tree depth first. It clears each background's callback so drawables no longer hold
	 * their views, and removes a ViewGroup's children after visiting them. Any exception inside a
	 * ViewGroup ends that walk silently.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		try {
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		} catch (Exception e) {
			
		}
	}
}
