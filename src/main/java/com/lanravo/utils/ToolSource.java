package com.lanravo.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.lanravo.base.BaseTools;

/**
 * 资源/背景工具
 */
public class ToolSource {

	public static void setDrawable2ltrb(Context context, TextView tv, int left, int top, int right, int bottom) {
		BaseTools.setDrawable2ltrb(context, tv, left, top, right, bottom);
	}

	/** 线宽、圆角、线色、填充色、虚线长、虚线间隔 */
	public static Drawable getBorder(int strokeWidth, int radius, int strokeColor, int fillColor, int dashWidth, int dashGap) {
		return BaseTools.getBorder(strokeWidth, radius, strokeColor, fillColor, dashWidth, dashGap);
	}

	/** 同上，虚线长与间隔按像素小数给出 */
	public static Drawable getBorder(int strokeWidth, int radius, int strokeColor, int fillColor, float dashWidth, float dashGap) {
		return getBorder(strokeWidth, radius, strokeColor, fillColor, (int) dashWidth, (int) dashGap);
	}

	public static void setBackground(View view, Drawable d) {
		if (view != null) {
			view.setBackgroundDrawable(d);
		}
	}

	/** 文字前加一个标签图标（淘宝/天猫） */
	public static void setTag(Context context, TextView tv, int resId, String text) {
		if (tv == null) {
			return;
		}
		tv.setText(text == null ? "" : text);
		BaseTools.addTagText(tv, java.util.Collections.singletonList(resId));
	}
}
