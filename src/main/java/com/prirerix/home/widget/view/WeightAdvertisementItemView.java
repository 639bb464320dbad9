/*
 * One page of an ad carousel: a center-cropped ImageView loading the item's image URL. Its click
 * first reports to the ADListener and then hands a Bundle with the ad's type, target value, topic
 * source and optional tid to Common.JumpFromAD.
 */
package com.prirerix.home.widget.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.utils.Common;

/**
 * 广告轮播的一页：广告图，点击按广告类型跳转并通知 ADListener。
 */
public class WeightAdvertisementItemView extends FrameLayout {

	protected final AdvertisementBean.AdvertisementBeanItem item;
	protected final int position;
	private final ImageView imageView;
	private WeightAdvertisementView.ADListener adListener;
	private int topicSourceFrom;

	public WeightAdvertisementItemView(Context context, AdvertisementBean.AdvertisementBeanItem item, int position) {
		super(context);
		this.item = item;
		this.position = position;
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (item != null) {
			ImageLoader.getInstance().displayImage(item.files, imageView);
		}
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onAdClick(v);
			}
		});
		addView(imageView);
	}

	private void onAdClick(View v) {
		// A null item shows no image and makes clicks do nothing.
		if (item == null) {
			return;
		}
		if (adListener != null) {
			adListener.onclick(v, position, item.url, item.brushurls);
		}
		Bundle bundle = new Bundle();
		bundle.putString("typeId", item.type);
		bundle.putString("typeValue", item.url); // 跳转值 "x:y"（adshow 的 typevalue），如 PregAppManagerImpl.startjumpAD
		// Zero unless setTopicSourceFrom was called before the click.
		bundle.putInt("mFrom", topicSourceFrom);
		if (item.tid != null) {
			bundle.putString("tid", item.tid);
		}
		Common.JumpFromAD(getContext(), bundle);
	}

	public void setAdListener(WeightAdvertisementView.ADListener adListener) {
		this.adListener = adListener;
	}

	/** 话题来源，跳转话题时带上 */
	public void setTopicSourceFrom(int from) {
		this.topicSourceFrom = from;
	}

	/** 显示广告的 View（广告图） */
	public View getView() {
		// Detaches the image so the caller can place it in another parent; the click handler goes
		// with it and this frame is left empty.
		if (imageView.getParent() == this) {
			removeView(imageView);
		}
		return imageView;
	}
}
