/*
 * A product card for the local-service section. It binds a LocalListChildBean's picture, name,
 * corner tag, price and struck-through original price. When the bean has a url, tapping the card
 * records a tracking event and then opens the url in a way chosen by link_type.
 */
package com.lanravo.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.imageload.DefaultImageLoadConfig;
import com.imageload.ImageLoaderNew;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.view.RoundAngleImageView;
import com.lanravo.entity.FoundLocalServiceBean;
import com.lanravo.lib_share.utils.ShareFunctionUtil;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.ToolCollecteData;

public class FoundLocalItemView  extends LinearLayout {
	private RoundAngleImageView mIv_picture_img;
	private TextView mTxt_picture_title;
	private TextView mTxt_text_tag;
	private TextView mTxt_price;
	private TextView mTxt_un_price;
	private RelativeLayout rl_product_layout;

	public FoundLocalItemView(Context context) {
		super(context);
		inflate(context, R.layout.found_local_service_item, this);
		mIv_picture_img = (RoundAngleImageView) findViewById(R.id.iv_picture_img);
		mTxt_picture_title = (TextView) findViewById(R.id.txt_picture_title);
		mTxt_text_tag = (TextView) findViewById(R.id.txt_text_tag);
		mTxt_price = (TextView) findViewById(R.id.txt_price);
		mTxt_un_price = (TextView) findViewById(R.id.txt_un_price);
		rl_product_layout = (RelativeLayout) findViewById(R.id.rl_product_layout);

	}

	/**
	 * cid is captured by the click listener and included in the tracking string.
	 */
	public void setData(final FoundLocalServiceBean.LocalListChildBean sBean,final  String cid) {
		ImageLoaderNew.loadStringRes(mIv_picture_img, sBean.picture, DefaultImageLoadConfig.defConfigMidle());
		mTxt_picture_title.setText(sBean.name);
		mTxt_picture_title = (TextView) findViewById(R.id.txt_picture_title);

		// The corner tag is shown only when the bean has one. Otherwise it is removed from the
		// layout.
		if (!TextUtils.isEmpty(sBean.corner)) {
			mTxt_text_tag.setVisibility(View.VISIBLE);
			mTxt_text_tag.setText(sBean.corner);
		} else {
			mTxt_text_tag.setVisibility(View.GONE);
		}
		mTxt_price.setText(sBean.price);
		// The original price is drawn with strike-through and anti-aliasing, and is hidden when
		// empty.
		if (!TextUtils.isEmpty(sBean.original_price)) {
			mTxt_un_price.setVisibility(View.VISIBLE);
			mTxt_un_price.setText(sBean.original_price);
			mTxt_un_price.getPaint().setAntiAlias(true);
			mTxt_un_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		} else {
			mTxt_un_price.setVisibility(GONE);
		}

		// A card without a url gets no click listener.
		if (!TextUtils.isEmpty(sBean.url)) {
			rl_product_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The event value joins cid and the item id with "|". Example: cid "5" and id
					// "9" give "5|9| | | ".
					ToolCollecteData.collectStringData(getContext(), "21623",  (cid+ "|"+sBean.id+"| | | "));
					// "1" opens startBaseWebView, "2" opens startMangoActivity, and "3" opens a
					// mini program with mini_path. For any other value the tap only records the
					// event.
					if ("1".equals(sBean.link_type)) {
						AppManagerWrapper.getInstance().getAppManger().startBaseWebView(getContext(), sBean.url);
					} else if ("2".equals(sBean.link_type)) {
						AppManagerWrapper.getInstance().getAppManger().startMangoActivity(getContext(), sBean.url);
					} else if ("3".equals(sBean.link_type)) {
						if (!TextUtils.isEmpty(sBean.url)) {
							ShareFunctionUtil.startMiniProgram(getContext(), sBean.url, sBean.mini_path);
						}
					}
				}
			});
		}
	}

}
