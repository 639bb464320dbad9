/*
 * Study-area ad dialog built in code: a single full-width image in a FrameLayout, loaded by
 * Universal Image Loader from the item's files field. Tapping the image passes the ad type and a
 * target value to PPAdvertisementCommon.JumpFromAD and then closes the dialog; tapping outside
 * cancels it. With a null item the image stays empty and a tap only closes.
 */
package com.prirerix.home.main.study.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirerix.home.main.common.PPAdvertisementCommon;
import com.prirerix.home.widget.view.AdvertisementBean;

/**
 * 学堂的广告弹窗：显示广告图，点图按广告类型跳转，点图外关闭。
 */
public class PregStudyAdDialog extends Dialog {

	private final AdvertisementBean.AdvertisementBeanItem item;

	public PregStudyAdDialog(Context context, AdvertisementBean.AdvertisementBeanItem item) {
		super(context);
		this.item = item;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(getContext());
		// With match_parent width and wrap_content height, adjustViewBounds lets the image's
		// height follow its aspect ratio.
		image.setAdjustViewBounds(true);
		FrameLayout root = new FrameLayout(getContext());
		root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
		setCanceledOnTouchOutside(true);
		if (item != null) {
			ImageLoader.getInstance().displayImage(item.files, image);
		}
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item != null) {
					Bundle bundle = new Bundle();
					bundle.putString("typeId", item.type);
					// Type "7" jumps by the item's url; every other type passes its tid as the
					// target value.
					bundle.putString("typeValue", "7".equals(item.type) ? item.url : item.tid);
					PPAdvertisementCommon.JumpFromAD(getContext(), bundle);
				}
				// Dismissed after the jump has been started, and also when item is null.
				dismiss();
			}
		});
	}
}
