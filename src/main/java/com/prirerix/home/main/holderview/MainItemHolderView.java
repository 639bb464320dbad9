package com.prirerix.home.main.holderview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 首页信息流一行的基类：子类在构造里 inflate 布局并 initUI，数据通过 bindData 绑定。
 */
public abstract class MainItemHolderView extends LinearLayout {

	protected Activity mActivity;
	protected Context mContext;

	public MainItemHolderView(Context context) {
		this(context, null);
	}

	public MainItemHolderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		if (context instanceof Activity) {
			mActivity = (Activity) context;
		}
		setOrientation(VERTICAL);
	}

	void initUI(View view) {
	}

	public abstract void bindData(Object bean);
}
