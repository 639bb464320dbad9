/*
 * Static helpers that apply named resources to views through SkinManager. Colors come only from
 * the app's color resources, with #333333 as the fallback. Drawables are tried in the skin folder
 * first, then drawable, then mipmap, then as a flat color of the same name. The setters leave the
 * view unchanged when nothing is found, and injectSkin walks a view tree applying tags of the form
 * skin:name:attribute.
 */
package com.lanravo.skin;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 按名字取皮肤资源：颜色来自应用的 color/&lt;名字&gt;，图片先找皮肤包再找 drawable/&lt;名字&gt;。
 * injectSkin 处理 tag 为 "skin:名字:属性"（属性为 textColor、background、src）的控件。
 */
public class SkinUtil {

	private static final int DEFAULT_COLOR = Color.parseColor("#333333");

	private static SkinManager sm() {
		return SkinManager.getInstance();
	}

	/**
	 * An unknown name, or a lookup that throws, gives dark grey rather than failing.
	 */
	public static int getColorByName(String name) {
		int id = sm().getResId(name, "color");
		if (id != 0) {
			try {
				return sm().getContext().getResources().getColor(id);
			} catch (Resources.NotFoundException e) {
			}
		}
		return DEFAULT_COLOR;
	}

	/**
	 * The setters use this to skip missing colors instead of applying the default.
	 */
	private static boolean hasColor(String name) {
		return sm().getResId(name, "color") != 0;
	}

	/**
	 * Order for "bg": skin bg.png, then drawable/bg, then mipmap/bg, then color/bg as a
	 * ColorDrawable, else null. A .9.png in the skin folder is not looked at here.
	 */
	public static Drawable getdrawableByName(String name) {
		Drawable d = sm().getSkinDrawable(name, false);
		if (d != null) {
			return d;
		}
		int id = sm().getResId(name, "drawable");
		if (id == 0) {
			id = sm().getResId(name, "mipmap");
		}
		if (id != 0) {
			try {
				return sm().getContext().getResources().getDrawable(id);
			} catch (Resources.NotFoundException e) {
			}
		}
		if (hasColor(name)) {
			return new ColorDrawable(getColorByName(name));
		}
		return null;
	}

	public static Drawable getNinePatchDrawable(String name) {
		// Tries the skin's .9.png and then .png; failing both, it uses the same fallback chain as
		// getdrawableByName.
		Drawable d = sm().getSkinDrawable(name, true);
		return d != null ? d : getdrawableByName(name);
	}

	public static void setTextColor(TextView tv, String colorName) {
		// Unlike getColorByName, a missing color keeps the current text color instead of turning
		// it dark grey.
		if (tv != null && hasColor(colorName)) {
			tv.setTextColor(getColorByName(colorName));
		}
	}

	/** 名字可以是图片也可以是颜色 */
	public static void setBackground(View view, String name) {
		if (view == null) {
			return;
		}
		// Color names also work here, because getdrawableByName ends with a ColorDrawable
		// fallback.
		Drawable d = getdrawableByName(name);
		if (d != null) {
			view.setBackgroundDrawable(d);
		}
	}

	public static void setBackgroundNinePatch(View view, String name) {
		if (view == null) {
			return;
		}
		Drawable d = getNinePatchDrawable(name);
		if (d != null) {
			view.setBackgroundDrawable(d);
		}
	}

	public static void setImageSrc(ImageView iv, String name) {
		if (iv == null) {
			return;
		}
		Drawable d = getdrawableByName(name);
		if (d != null) {
			iv.setImageDrawable(d);
		}
	}

	/** 优先用名为 selectorName 的资源，没有时用两个颜色拼一个按下态背景 */
	public static void setBackgroundSelector(View view, String selectorName, String normalColor, String pressedColor) {
		if (view == null) {
			return;
		}
		// Only an app drawable is checked for the selector, not the skin folder or mipmap.
		int id = sm().getResId(selectorName, "drawable");
		if (id != 0) {
			view.setBackgroundResource(id);
			return;
		}
		StateListDrawable sld = new StateListDrawable();
		// The pressed state is added first because StateListDrawable uses the first matching
		// entry; the empty state set matches everything, so it must come last.
		sld.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(getColorByName(pressedColor)));
		sld.addState(new int[] {}, new ColorDrawable(getColorByName(normalColor)));
		view.setBackgroundDrawable(sld);
	}

	public static void setBackgroudAndColor(TextView tv, String bgName, String colorName) {
		setBackground(tv, bgName);
		setTextColor(tv, colorName);
	}

	public static void setBackgroud9AndColor(TextView tv, String bgName, String colorName) {
		setBackgroundNinePatch(tv, bgName);
		setTextColor(tv, colorName);
	}

	public static void setDrawableLeftAndColor(TextView tv, String drawableName, int drawablePadding, String colorName) {
		if (tv == null) {
			return;
		}
		Drawable d = getdrawableByName(drawableName);
		if (d != null) {
			// setCompoundDrawables needs explicit bounds, or the drawable has zero size. Padding
			// is set only when a drawable was found; the text color is applied either way.
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			tv.setCompoundDrawables(d, null, null, null);
			tv.setCompoundDrawablePadding(drawablePadding);
		}
		setTextColor(tv, colorName);
	}

	public static void injectSkin(View view) {
		if (view == null) {
			return;
		}
		Object tag = view.getTag();
		if (tag instanceof String && ((String) tag).startsWith("skin:")) {
			// "skin:bg_main:background" splits into three parts. A name containing a colon gives
			// more parts and is ignored, as are an unknown attribute and a view of the wrong type.
			String[] parts = ((String) tag).split(":");
			if (parts.length == 3) {
				if ("textColor".equals(parts[2]) && view instanceof TextView) {
					setTextColor((TextView) view, parts[1]);
				} else if ("background".equals(parts[2])) {
					setBackground(view, parts[1]);
				} else if ("src".equals(parts[2]) && view instanceof ImageView) {
					setImageSrc((ImageView) view, parts[1]);
				}
			}
		}
		// Children are visited depth-first whether or not the parent had a tag.
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			for (int i = 0; i < vg.getChildCount(); i++) {
				injectSkin(vg.getChildAt(i));
			}
		}
	}
}
