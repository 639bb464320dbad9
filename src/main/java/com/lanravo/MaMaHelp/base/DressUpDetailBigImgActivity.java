/*
 * Before calling super.onCreate, rewrites its own intent into the extras the picture viewer reads.
 * "urlList" comes from the pic list of the serialized "dressUpBean". "position" comes from
 * "currSelectIndex".
 */
package com.lanravo.MaMaHelp.base;

import android.os.Bundle;

import com.lanravo.base.domain.DressUpBean;
import com.lanravo.pregnancypartner.ManyPictureViewerAct;

import java.util.ArrayList;

/**
 * 装扮大图预览：extra "dressUpBean" 的图片交给 ManyPictureViewerAct 左右翻看，从 "currSelectIndex" 张开始
 */
public class DressUpDetailBigImgActivity extends ManyPictureViewerAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DressUpBean bean = (DressUpBean) getIntent().getSerializableExtra("dressUpBean");
		// A missing bean or pic list gives an empty list instead of null.
		getIntent().putStringArrayListExtra("urlList", bean == null || bean.pic == null ? new ArrayList<String>() : bean.pic);
		// The start index defaults to 0 when "currSelectIndex" is absent.
		getIntent().putExtra("position", getIntent().getIntExtra("currSelectIndex", 0));
		super.onCreate(savedInstanceState);
	}
}
