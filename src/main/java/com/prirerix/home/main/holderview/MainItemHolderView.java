/*
 * Base row for the home feed, a vertical LinearLayout. Subclasses implement bindData and turn
 * their bean into calls to renderModule, renderText or renderItems. All three end in the static
 * renderItems, which clears the box and rebuilds it from plain TextViews. A subclass changes where
 * a line leads by overriding itemClick, and each render call replaces every child view.
 */
package com.prirerix.home.main.holderview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravo.base.AppManagerWrapper;
import com.lanravo.pregnancypartner.WebViewAct;
import com.lanravo.utils.ToolOthers;
import com.prirerix.home.main.bean.PPFetusMainBean;
import com.prirerix.home.utils.PregToolsJump;

import java.util.List;

/**
 * 首页信息流一行的基类：子类在构造里 inflate 布局并 initUI，数据通过 bindData 绑定。
 */
public abstract class MainItemHolderView extends LinearLayout {

	/**
	 * Set only when the context is an Activity and null otherwise; mContext always holds the
	 * constructor's context.
	 */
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

	/** 通用内容：标题 + 条目（标题、简介），条目按 itemClick 打开，否则工具条目按类型打开，带 url 的条目点开网页，话题条目点开话题 */
	protected void renderItems(String title, List<PPFetusMainBean.ContentItem> items) {
		renderItems(this, title, items);
	}

	/** 在 box 里画标题 + 条目；新首页的栏目行（BaseHolder）也用它 */
	public static void renderItems(LinearLayout box, String title, List<? extends PPFetusMainBean.ContentItem> items) {
		box.removeAllViews();
		Context context = box.getContext();
		// 12dp converted to pixels. At density 2.0 this is 24px, and half of it, 12px, is used
		// above and below each item line.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		// The heading is added only for a non-empty title, so the first item is child 0 or child
		// 1. Callers that map children to items must allow for this.
		if (!TextUtils.isEmpty(title)) {
			TextView tv = new TextView(context);
			tv.setText(title);
			tv.setTextColor(0xFF333333);
			tv.setTextSize(16);
			tv.setPadding(pad, pad, pad, pad / 2);
			box.addView(tv);
		}
		// A null list leaves only the heading, the same result as an empty list.
		if (items == null) {
			return;
		}
		for (final PPFetusMainBean.ContentItem item : items) {
			TextView tv = new TextView(context);
			// One line per item: the title alone, or the title and desc on two lines when desc is
			// non-empty.
			tv.setText(TextUtils.isEmpty(item.desc) ? item.title : item.title + "\n" + item.desc);
			tv.setTextColor(0xFF666666);
			tv.setTextSize(14);
			tv.setPadding(pad, pad / 2, pad, pad / 2);
			// The row's own itemClick takes priority. It is asked only when the box is a
			// MainItemHolderView, so a plain LinearLayout box always uses the generic cases below.
			OnClickListener open = box instanceof MainItemHolderView ? ((MainItemHolderView) box).itemClick(item) : null;
			if (open != null) {
				tv.setOnClickListener(open);
			} else if (!TextUtils.isEmpty(item.typeid)) {
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// typeid is parsed to an int for PregToolsJump; the item's url and title
						// go along, and the other arguments are fixed.
						PregToolsJump.jump(v.getContext(), ToolOthers.inParseInt(item.typeid), item.url, "", null, null, "", item.title, 1);
					}
				});
			} else if (!TextUtils.isEmpty(item.url)) {
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						WebViewAct.startInstance(v.getContext(), item.title, item.url);
					}
				});
			} else if (!TextUtils.isEmpty(item.tid)) {
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						AppManagerWrapper.getInstance().getAppManger().startTopicDetail(v.getContext(), item.tid, -1);
					}
				});
			}
			box.addView(tv);
		}
	}

	/** 这一行的条目点开哪里；null 时按 renderItems 的通用做法。课程、视频行按条目 id 打开自己的页面 */
	protected OnClickListener itemClick(PPFetusMainBean.ContentItem item) {
		return null;
	}

	/**
	 * A missing module empties the row rather than leave old lines behind; otherwise the module's
	 * title and list are drawn.
	 */
	protected void renderModule(PPFetusMainBean.ContentModule module) {
		if (module == null) {
			removeAllViews();
			return;
		}
		renderItems(module.title, module.list);
	}

	/**
	 * Wraps one text as a single item: text becomes the line, title the heading, and a non-null
	 * url makes the line open a web page. No desc, typeid or tid is set, so without a url the line
	 * is clickable only if the row overrides itemClick.
	 */
	protected void renderText(String title, String text, final String url) {
		PPFetusMainBean.ContentItem item = new PPFetusMainBean.ContentItem();
		item.title = text;
		item.url = url;
		renderItems(title, java.util.Collections.singletonList(item));
	}

	/**
	 * Accepts any object. Each subclass checks the type itself and decides whether other input
	 * clears the row or leaves it as it was.
	 */
	public abstract void bindData(Object bean);
}
