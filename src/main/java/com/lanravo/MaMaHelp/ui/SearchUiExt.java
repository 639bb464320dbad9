/*
 * Builds a clickable search tag in code and attaches it to a caller's container. The tag is a
 * light grey horizontal strip that holds an optional 14dp icon and a 13sp grey label.
 */
package com.lanravo.MaMaHelp.ui;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 搜索页的界面小件
 */
public class SearchUiExt {

	/** 在容器里加一个标签（可带小图标），点击回调 */
	public static View createTag(ViewGroup container, String name, String icon, View.OnClickListener listener) {
		// Every size below is a dp value multiplied by the screen density; at density 3 the 12dp
		// side padding becomes 36 px.
		float d = container.getResources().getDisplayMetrics().density;
		LinearLayout tag = new LinearLayout(container.getContext());
		tag.setOrientation(LinearLayout.HORIZONTAL);
		tag.setGravity(Gravity.CENTER_VERTICAL);
		tag.setPadding((int) (12 * d), (int) (5 * d), (int) (12 * d), (int) (5 * d));
		tag.setBackgroundColor(0xFFF5F5F5);
		// A null or empty icon URL skips the ImageView entirely, so the tag holds only its text.
		if (!TextUtils.isEmpty(icon)) {
			ImageView iv = new ImageView(container.getContext());
			int s = (int) (14 * d);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(s, s);
			lp.rightMargin = (int) (4 * d);
			tag.addView(iv, lp);
			ImageLoader.getInstance().displayImage(icon, iv);
		}
		TextView tv = new TextView(container.getContext());
		tv.setText(name);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		tv.setTextColor(0xFF666666);
		tag.addView(tv);
		tag.setOnClickListener(listener);
		// The right and bottom margins of 8dp space out tags that are added one after another to
		// the same container.
		ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mlp.rightMargin = mlp.bottomMargin = (int) (8 * d);
		container.addView(tag, mlp);
		return tag;
	}
}
