/*
 * Base class for fragments that cover their content with a loading, load-failed or empty overlay.
 * onCreateView is final: it builds a FrameLayout, adds the subclass view from
 * onCreateViewComplete, then adds the hidden overlay on top. The set methods switch the overlay's
 * visibility and mode. They need onCreateView to have run, because clickToReload is null before
 * that.
 */
package com.lanravo.MaMaHelp.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.base.widget.ClickScreenToReload;

/**
 * 带“加载中/加载失败点击重试/暂无数据”遮罩的碎片基类；子类在 onCreateViewComplete 中给出内容
 */
public abstract class TabBaseFragment extends LmbBaseFragment {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected ClickScreenToReload clickToReload;

	public abstract View onCreateViewComplete(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new FrameLayout is made for every view creation, and the overlay is made again with
		// it.
		FrameLayout root = new FrameLayout(inflater.getContext());
		clickToReload = new ClickScreenToReload(inflater.getContext());
		clickToReload.setVisibility(View.GONE);
		// root is passed as the container but is not yet in any window. The returned view is added
		// here, so a subclass should not attach it to root itself.
		View content = onCreateViewComplete(inflater, root, savedInstanceState);
		// A null result leaves only the overlay in the fragment.
		if (content != null) {
			root.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		}
		// Added last, so when visible it covers the content and takes its touches.
		root.addView(clickToReload, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		return root;
	}

	public void setReloadListener(ClickScreenToReload.Reload reload) {
		clickToReload.setReloadClick(reload);
	}

	public void setLoadingVisiable() {
		clickToReload.setVisibility(View.VISIBLE);
		clickToReload.setLoading();
	}

	public void setReloadVisiable() {
		clickToReload.setVisibility(View.VISIBLE);
		clickToReload.setloadfail();
	}

	public void setLoadDataEmpty() {
		clickToReload.setVisibility(View.VISIBLE);
		clickToReload.setloadEmpty();
	}

	public void setClickToReloadGone() {
		clickToReload.setVisibility(View.GONE);
	}

	/** 显示大图（子类可换加载参数） */
	protected void setBigImageView(String picUrl, android.widget.ImageView ivPic) {
		// Uses ImageLoader's default display options; subclasses can override this to change them.
		imageLoader.displayImage(picUrl, ivPic);
	}

	public void showLoadingDialog(LmbBaseActivity act) {
		// Goes through the activity's single loading dialog, and a null activity is ignored.
		if (act != null) {
			act.showLoadingDialog(act);
		}
	}

	public void dismissLoading(LmbBaseActivity act) {
		if (act != null) {
			act.dismissLoading(act);
		}
	}
}
