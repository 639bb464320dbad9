/*
 * Shows a short message with an icon in its own overlay window and removes it after its animation
 * ends. A call to showToast builds a fresh instance, which inflates the layout, prepares window
 * parameters and a chained animation, and then applies the optional resource array, the type's
 * background and icon, and the text. show attaches the root view to the WindowManager and starts
 * the animation; when it ends the listener detaches the view and drops it. setResource has to run
 * before setType, because setType reads the stored array to choose between app resources and skin
 * assets.
 */
package com.lanravo.lib_topic.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanravo.lib_topic.R;
import com.lanravo.skin.SkinUtil;

/**
 * Toast提示类
 */
@SuppressLint("InflateParams")
public final class IToast {

    /**
     * 显示ToastView
     * @param context
     * @param str
     * @param type
     */
    public static void showToast(Context context, String str, Toast_Type type) {
        // Passing null for res makes setType fall back to the skin assets for the chosen type.
        showToast(context, str, type, null);
    }

    /**
     * 显示ToastView
     * @param context
     * @param str
     * @param type
     * @param res bg-icon
     */
    public static void showToast(Context context, String str, Toast_Type type, int[] res) {
        // Each call gets its own view, window and animators, so overlapping toasts do not share
        // state.
        IToast toast = new IToast(context);
        // This must come before setType; otherwise setType sees a null array and uses the skin
        // assets even when res was given.
        if(res != null)
            toast.setResource(res);
        toast.setType(type);
        toast.setText(str);
        toast.show();
    }

    /**
     * 动画实现
     */
    private ObjectAnimator                                               mShowAnim       = null;
    private ObjectAnimator                                               mHideAnim       = null;
    private ObjectAnimator                                               mHideAphaAnim   = null;
    private AnimatorSet                                                  mSetAnim        = null;

    private View                                                         mRootView       = null;
    private RelativeLayout                                               mContentView    = null;
    private TextView                                                     mText           = null;
    private RelativeLayout                                               mTextBg         = null;
    private ImageView                                                    mIcon           = null;
    private Context                                                      mContext        = null;
    private int[]                                                        mRes            = null;
    private WindowManager.LayoutParams                                   mParams;
    private WindowManager                                                mWM;

    public static enum Toast_Type {
        ADD,
        MINUS
    }

    /**
     * Builds the view and animators once per toast; a parent of null in inflate means the root
     * layout params are replaced by the window params set in initParams.
     */
    private IToast(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.i_toast_view, null);
        mContentView = (RelativeLayout) mRootView.findViewById(R.id.i_toast_view_root);
        mText = (TextView) mRootView.findViewById(R.id.i_toast_view_text);
        mTextBg = (RelativeLayout) mRootView.findViewById(R.id.i_toast_view_text_bg);
        mIcon =(ImageView) mRootView.findViewById(R.id.i_toast_view_icon);
        mWM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initParams();
        // Timing: a 30 px rise over 800 ms, then a 125 px upward drift and a fade to transparent,
        // both over 1000 ms, so a toast lasts about 1800 ms in all.
        mShowAnim = ObjectAnimator.ofFloat(mContentView, "translationY", 30, 0);
        mShowAnim.setDuration(800);
        mShowAnim.setInterpolator(new DecelerateInterpolator());
        mHideAnim = ObjectAnimator.ofFloat(mContentView, "translationY", 0, -125);
        mHideAnim.setDuration(1000);
        mHideAnim.setInterpolator(new DecelerateInterpolator());
        mHideAphaAnim = ObjectAnimator.ofFloat(mContentView, "alpha", 1, 0);
        mHideAphaAnim.setDuration(1000);
        mHideAphaAnim.setInterpolator(new DecelerateInterpolator());
        mSetAnim = new AnimatorSet();
        // The hide and fade animators start together, and only after the show animator has
        // finished.
        mSetAnim.play(mHideAnim).after(mShowAnim).with(mHideAphaAnim);
        mSetAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            	// The null check keeps a second end callback from acting on a view that is already
            	// gone, and removeView runs only if the view is still attached.
            	if(mRootView != null){
            		if(mRootView.getParent() != null)
            			mWM.removeView(mRootView);
            		
            		// After this the instance cannot be shown again, which fits showToast creating
            		// a new one on every call.
            		mRootView = null;
            	}
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
    }

    /**
     * height is assigned twice, and the later value wins: half the display height, so a 1920 px
     * tall screen gives a 960 px window centred on screen.
     */
    private void initParams() {
        mParams = new WindowManager.LayoutParams();
        mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mParams.setTitle("Toast");
        mParams.gravity = Gravity.CENTER;
        mParams.height = mContext.getResources().getDisplayMetrics().heightPixels / 2;
        // NOT_TOUCHABLE and NOT_FOCUSABLE let touches and key input reach the window below, and
        // KEEP_SCREEN_ON keeps the display awake while the toast is attached.
        mParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    }

    private void show() {
    	// Adding a view that already has a parent throws, so an attached root is detached first.
    	if(mRootView.getParent() != null)
			mWM.removeView(mRootView);
        mWM.addView(mRootView, mParams);
        mSetAnim.start();
    }

    private void setResource(int[] res) {
        mRes = res;
    }

    /**
     * With a custom array, ADD reads indices 0 and 1 and MINUS reads 2 and 3, so MINUS needs at
     * least four entries. Without one, the skin background is applied only when its nine-patch
     * exists, while the icon is always set. A null type matches neither branch and keeps the
     * layout's defaults.
     */
    private void setType(Toast_Type type) {
        if (type == Toast_Type.ADD) {
            if(mRes != null){
                mTextBg.setBackgroundResource(mRes[0]);
                mIcon.setImageResource(mRes[1]);
            }else {
                if(SkinUtil.getNinePatchDrawable("ts_add_bg") != null)
                    SkinUtil.setBackgroundNinePatch(mTextBg, "ts_add_bg");
                SkinUtil.setImageSrc(mIcon, "ts_add_icon");
            }
        } else if (type == Toast_Type.MINUS) {
            if(mRes != null){
                mTextBg.setBackgroundResource(mRes[2]);
                mIcon.setImageResource(mRes[3]);
            }else {
                if(SkinUtil.getNinePatchDrawable("ts_cancel_bg") != null)
                    SkinUtil.setBackgroundNinePatch(mTextBg, "ts_cancel_bg");
                SkinUtil.setImageSrc(mIcon, "ts_cancel_icon");
            }
        }
    }

    private void setText(String text) {
        mText.setText(text);
    }

}
