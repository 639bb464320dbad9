/*
 * Builds a horizontal avatar widget in code: a 32dp image, a small red dot and a hidden text
 * bubble, with a click that opens PregMineActivity. Each instance registers for the red-dot local
 * broadcast and joins a static list of attached views while it is in a window. sendRedDotBroadcast
 * reaches avatars through the broadcast, while sendPopNotify and sendDismissPopNotify walk the
 * static list directly to show or hide the coin bubble.
 */
package com.prirerix.home.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravo.base.domain.CoinsInfo;
import com.lanravo.pregnancypartner.PregMineActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirerix.home.utils.PregHomeTools;
import com.prirerix.home.utils.PregImageOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页/发现页标题栏左上角的用户头像：头像、红点、金币到账提示；点击进入"我的"。
 */
public class UserFaceView extends LinearLayout {

	public static final String ACTION_RED_DOT = "com.prirerix.home.user_face_red_dot";
	/**
	 * Holds a view only between onAttachedToWindow and onDetachedFromWindow, so the static
	 * notifiers reach on-screen avatars only.
	 */
	private static final List<UserFaceView> attached = new ArrayList<>();

	private final ImageView faceIv;
	private final View redDot;
	private final TextView popTv;
	private boolean showPop;
	private boolean supportSwingAnim;
	private String from = "";

	private final BroadcastReceiver redDotReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any status other than "1", including a missing one, hides the dot.
			redDot.setVisibility("1".equals(intent.getStringExtra("status")) ? View.VISIBLE : View.GONE);
		}
	};

	public UserFaceView(Context context) {
		this(context, null);
	}

	public UserFaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// 32dp in pixels, e.g. density 3 gives 96px; the dot is then 19px (96/5) and the bubble's
		// left padding 24px (96/4).
		int size = (int) (32 * getResources().getDisplayMetrics().density);
		faceIv = new ImageView(context);
		addView(faceIv, new LayoutParams(size, size));
		redDot = new View(context);
		redDot.setBackgroundColor(0xFFFF4747);
		redDot.setVisibility(View.GONE);
		int dot = size / 5;
		addView(redDot, new LayoutParams(dot, dot));
		popTv = new TextView(context);
		popTv.setVisibility(View.GONE);
		popTv.setPadding(size / 4, 0, 0, 0);
		addView(popTv);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PregMineActivity.startActivity(getContext());
			}
		});
	}

	public void setShowPop(boolean showPop) {
		this.showPop = showPop;
	}

	/** 统计来源：1 首页，4 发现 */
	public void setFrom(String from) {
		this.from = from;
	}

	public void setSupportSwingAnim(boolean support) {
		this.supportSwingAnim = support;
	}

	public void setTextColor(int color) {
		popTv.setTextColor(color);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The face image is reloaded on every attach, so an avatar changed elsewhere shows once
		// the view is re-attached.
		attached.add(this);
		String face = PregHomeTools.getFace(getContext());
		ImageLoader.getInstance().displayImage(face, faceIv, PregImageOption.roundedBlueOptions);
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(redDotReceiver, new IntentFilter(ACTION_RED_DOT));
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing here keeps detached views out of later coin notices.
		attached.remove(this);
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(redDotReceiver);
		super.onDetachedFromWindow();
	}

	private void showCoinsPop() {
		// With setShowPop never called, showPop is false and coin notices do nothing for this
		// instance.
		if (!showPop) {
			return;
		}
		popTv.setText("金币到账");
		popTv.setVisibility(View.VISIBLE);
		if (supportSwingAnim) {
			// Tilts 10 degrees over 150ms, then returns to 0 over another 150ms.
			faceIv.animate().rotation(10).setDuration(150).withEndAction(new Runnable() {
				@Override
				public void run() {
					faceIv.animate().rotation(0).setDuration(150);
				}
			});
		}
		// Each notice schedules its own hide 3 seconds later, so back-to-back notices can hide the
		// bubble earlier than the latest one expects.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				popTv.setVisibility(View.GONE);
			}
		}, 3000);
	}

	/** 红点状态（"1" 显示）通知给所有头像 */
	public static void sendRedDotBroadcast(Context context, String status) {
		Intent intent = new Intent(ACTION_RED_DOT);
		// A null or empty status is sent as "0", which receivers treat as hidden.
		intent.putExtra("status", TextUtils.isEmpty(status) ? "0" : status);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/** 金币到账提示 */
	public static void sendPopNotify(CoinsInfo coinsInfo) {
		// The CoinsInfo content is never read; it only decides whether the notice goes out.
		if (coinsInfo == null) {
			return;
		}
		// Looping over a copy keeps a view that detaches during the loop from breaking the
		// iteration.
		for (UserFaceView v : new ArrayList<>(attached)) {
			v.showCoinsPop();
		}
	}

	public static void sendDismissPopNotify() {
		for (UserFaceView v : new ArrayList<>(attached)) {
			v.popTv.setVisibility(View.GONE);
		}
	}
}
