/*
 * A title-less dialog whose showListData builds its whole content in code and then shows it: a
 * heading, a title and subtitle pair for each map in the list, and a confirm text that dismisses.
 * The rounded white panel sits on a transparent window background so only the panel is visible.
 */
package com.lanravo.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravo.utils.Tools;

import java.util.HashMap;
import java.util.List;

/**
 * 首次启动时说明应用用到的权限（每项 title、subTitle）
 */
public class PermissionNotifyDialog extends Dialog {

	public PermissionNotifyDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	private int dp(float v) {
		// Converts dp to pixels through Tools.dip2px, used for every padding and the corner
		// radius.
		return Tools.dip2px(getContext(), v);
	}

	public void showListData(List<HashMap<String, String>> list) {
		Context c = getContext();
		LinearLayout root = new LinearLayout(c);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(dp(24), dp(20), dp(24), dp(12));
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(dp(8));
		root.setBackgroundDrawable(bg);
		TextView head = new TextView(c);
		head.setText("为了给您提供更好的服务，孕期伴侣需要以下权限");
		head.setTextColor(Color.parseColor("#222222"));
		head.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		root.addView(head);
		// A null list still shows the heading and the confirm text; a map lacking the 'title' or
		// 'subTitle' key leaves that TextView empty.
		if (list != null) {
			for (HashMap<String, String> item : list) {
				TextView title = new TextView(c);
				title.setText(item.get("title"));
				title.setTextColor(Color.parseColor("#333333"));
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				title.setPadding(0, dp(14), 0, 0);
				root.addView(title);
				TextView sub = new TextView(c);
				sub.setText(item.get("subTitle"));
				sub.setTextColor(Color.parseColor("#999999"));
				sub.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				root.addView(sub);
			}
		}
		TextView ok = new TextView(c);
		ok.setText("我知道了");
		ok.setGravity(Gravity.CENTER);
		ok.setTextColor(Color.parseColor("#FF6699"));
		ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		ok.setPadding(0, dp(20), 0, dp(8));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		root.addView(ok);
		// Content is rebuilt and set on each call, replacing whatever an earlier call set.
		setContentView(root);
		if (getWindow() != null) {
			// Makes the window itself transparent so only the rounded panel shows.
			getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
		}
		show();
	}
}
