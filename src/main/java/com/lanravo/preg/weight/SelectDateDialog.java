/*
 * Shows a bottom-anchored date picker. The constructor inflates the layout and hands the date area
 * to SelectDateViewPlugin, with this dialog as its change listener. It then sizes the window and
 * builds the slide-in and slide-out animators. show() plays the slide-in. Every click goes through
 * onClick, which passes the last date built by dateChanged to the listener and then calls
 * hideDialog. The slide-out animation dismisses the dialog when it ends. setListener must be
 * called before any click, or onClick throws.
 */
package com.lanravo.preg.weight;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.weight.SelectDateViewPlugin;

public class SelectDateDialog extends Dialog implements View.OnClickListener, SelectDateViewPlugin.DateChangeListener{
	
	/**
	 * Kept only so dp2px can read the screen density.
	 */
	private Context mContext=null;
	
	private DateSelectListener mSureBtnClickListener = null;
	
	/**
	 * Filled once in the constructor from the activity's display; setWindowSize and initAnim both
	 * depend on it.
	 */
	private DisplayMetrics mDm=null;
	
	private final int mAnimDuration=400;
	
	private ObjectAnimator mShowAnim=null;
	
	private ObjectAnimator mHideAnim=null;
	
	private LinearLayout mPitcureView=null;
	
	private View mBackground=null;
	
	private Button mCancel=null;
	
	private Button mSure=null;
	
	/**
	 * Stays empty until the plugin calls dateChanged; onClick reports nothing while it is empty.
	 */
	private String mDate="";
	
	public SelectDateDialog(Activity context, String time) {
		super(context, R.style.select_date_dialog_style);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weight_select_date_dialog);
		// Passing this as the DateChangeListener is what routes picker changes into dateChanged
		// and mDate.
		SelectDateViewPlugin viewPlugin=new SelectDateViewPlugin(context, findViewById(R.id.weight_select_date_dialog_date_layout), this, time);
		mContext=context;
		mDm=new DisplayMetrics();
		// The metrics must be read here, before setWindowSize and initAnim, because both use mDm.
		context.getWindowManager().getDefaultDisplay().getMetrics(mDm);
		initView();
		setWindowSize();
		
		setCanceledOnTouchOutside(true);
		initAnim();
	}

	private void initView()
	{
		mPitcureView=(LinearLayout) findViewById(R.id.weight_select_date_dialog_layout);
		mBackground=findViewById(R.id.weight_select_date_dialog_background);
		mCancel=(Button) findViewById(R.id.weight_select_date_dialog_cancle);
		mSure=(Button) findViewById(R.id.weight_select_date_dialog_sure);
		mBackground.setOnClickListener(this);
		// The background starts not clickable so a tap during the slide-in cannot start hiding;
		// the show animation's end listener enables it.
		mBackground.setClickable(false);
		mCancel.setOnClickListener(this);
		mSure.setOnClickListener(this);
	}
	
	public void setWindowSize()
	{
		Window window =this.getWindow();
		window.setBackgroundDrawableResource(R.color.transparent);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;
		Rect rect = new Rect();
		// 取得整个视图
		View view = window.getDecorView();
		// 取得整个视图的可视区域，第一个参数是左边距离屏幕左边的位置，第二个参数是距离顶部的位置
		view.getWindowVisibleDisplayFrame(rect);
		// 设置视图的高度，
		wl.height = mDm.heightPixels - rect.top;
		wl.width=mDm.widthPixels;
		window.setAttributes(wl);
	}
	
	//初始化动画
	private void initAnim()
	{
		// Slides the panel from half the display height down to 25dp above its laid-out position.
		// For example, with a height of 1920 and density 3.0, it moves from 960 px to -75 px.
		mShowAnim=ObjectAnimator.ofFloat(mPitcureView, "translationY", mDm.heightPixels/2,-dp2px(25));
		mShowAnim.setDuration(mAnimDuration);
		mShowAnim.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationEnd(Animator arg0) {
				mBackground.setClickable(true);
			}
			
			@Override
			public void onAnimationStart(Animator arg0) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator arg0) {
				
			}
			
			@Override
			public void onAnimationCancel(Animator arg0) {
				
			}
		});
		
		// Exact reverse of the show animation, so the panel leaves from where the slide-in left
		// it.
		mHideAnim=ObjectAnimator.ofFloat(mPitcureView, "translationY", -dp2px(25),mDm.heightPixels/2);
		mHideAnim.setDuration(mAnimDuration);
		mHideAnim.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationEnd(Animator arg0) {
				// Clickability is restored before dismiss so the same dialog object works again on
				// its next show; dismissing only at the end keeps the slide-out visible.
				mBackground.setClickable(false);
				mSure.setClickable(true);
				mCancel.setClickable(true);
				dismiss();
			}
			
			@Override
			public void onAnimationStart(Animator arg0) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator arg0) {
				
			}
			
			@Override
			public void onAnimationCancel(Animator arg0) {
				
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Sure, cancel and background taps all throw here if no listener was set, and hideDialog
		// is never reached.
		if(null == mSureBtnClickListener) {
			throw new RuntimeException("请调用setListener(DialogButtonClickListener listener)方法设置回调对象");
		} else {
			if (v == mSure) {
				// A date is reported only once the picker has sent one; the dialog hides either
				// way.
				if (!TextUtils.isEmpty(mDate)) {
					mSureBtnClickListener.dateSelectClick(mDate);
				}
			} else if (v == mCancel) {
				
			}
		}
		// Every click path that gets past the listener check ends here, including cancel and the
		// background.
		hideDialog();
	}
	
	@Override
	public void dateChanged(String year, String month, String day) {
		// Builds the Chinese year-month-day form, e.g. year "1", month "2", day "3" gives
		// "1年2月3日".
		StringBuilder sb= new StringBuilder();
		sb.append(year).append("年");
		sb.append(month).append("月");
		sb.append(day).append("日");
		mDate = sb.toString();
	}
	
	@Override
	public void show() {
		super.show();
		// super.show() comes first so the panel is attached before it is animated.
		mShowAnim.start();
	}
	
	public void hideDialog() {
		// Disabling all three views first stops a second tap from restarting the hide animation or
		// calling the listener twice.
		mBackground.setClickable(false);
		mSure.setClickable(false);
		mCancel.setClickable(false);
		mHideAnim.start();
	}

	/**
	 * Returns this so it can be chained after the constructor.
	 */
	public SelectDateDialog setListener(DateSelectListener listener) {
		mSureBtnClickListener = listener;
		return this;
	}

	/**
	 * Converts dp to pixels with the context's display metrics; the cast truncates toward zero.
	 */
	private int dp2px(int dpValue) {
		return (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
						mContext.getResources().getDisplayMetrics());
	}

	public interface DateSelectListener {
		public void dateSelectClick(String date);
	}

	
}
