/*
 * Layout showing a remote picture: an ImageView fills it with centre crop, and a small
 * indeterminate spinner sits centred on top. Both setUrl overloads hand the URL to Universal Image
 * Loader's shared ImageLoader with this view's options. The options show one default drawable
 * while loading, for an empty URI and on failure, and cache in memory and on disk. The listener
 * shows the spinner when loading starts and hides it on failure, cancellation or a completed load.
 */
package com.lanravo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Tools;

public class PictureImageView extends RelativeLayout {

	

	private ImageView mImageView;
	private ProgressBar mProgressBar;
	private BitmapUtils bitmapUtils;
	private BitmapDisplayConfig bitmapDisplayConfig;
	private Context mContext;
	/**
	 * Built once per view; all three placeholder states use the same drawable.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_pic)
			.showImageForEmptyUri(R.drawable.default_pic)
			.showImageOnFail(R.drawable.default_pic).cacheOnDisk(true)
			.cacheInMemory(true).build();

	public PictureImageView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public PictureImageView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		mContext = ctx;
		init();

	}

	public PictureImageView(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		mContext = ctx;
		init();
	}

	/**
	 * The image is added before the spinner, so the spinner is drawn over it.
	 */
	protected void init() {
		mImageView = new ImageView(mContext);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mImageView.setLayoutParams(params);
		addView(mImageView);

		mProgressBar = new ProgressBar(mContext);
		mProgressBar.setIndeterminateDrawable(mContext.getResources()
				.getDrawable(R.drawable.loading_picture));
		// 15 dp square, converted to pixels for this context's density.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				Tools.dip2px(mContext, 15), Tools.dip2px(mContext, 15));
		params1.addRule(RelativeLayout.CENTER_IN_PARENT);
		mProgressBar.setLayoutParams(params1);
		addView(mProgressBar);
	}

	/**
	 * The load callbacks run through the library listener, which updates both child views.
	 */
	public void setUrl(String pictureUrl, int width, int height) {
		final ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(pictureUrl, mImageView, options,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						mProgressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						mProgressBar.setVisibility(View.GONE);

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// Only a non-null bitmap and URI hide the spinner and set the image;
						// otherwise the spinner stays visible.
						if (loadedImage != null && imageUri != null) {
							mProgressBar.setVisibility(View.GONE);
							mImageView.setImageBitmap(loadedImage);
						}

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						mProgressBar.setVisibility(View.GONE);
					}
				});

	}
	
	
	/**
	 * Same load and spinner handling as the three-argument overload, without size arguments.
	 */
	public void setUrl(String pictureUrl ) {
		final ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(pictureUrl, mImageView, options,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						mProgressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						mProgressBar.setVisibility(View.GONE);

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (loadedImage != null && imageUri != null) {
							mProgressBar.setVisibility(View.GONE);
							mImageView.setImageBitmap(loadedImage);
						}

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						mProgressBar.setVisibility(View.GONE);
					}
				});

	}

}
