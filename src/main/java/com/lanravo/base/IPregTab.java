package com.lanravo.base;

/**
 * 首页底部tab对应的fragment
 */
public interface IPregTab {

	/** 首页 tab 上显示红点/引导的图标，没有时为 null */
	default android.widget.ImageView getHoldeView() {
		return null;
	}
}
