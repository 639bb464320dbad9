package com.lanravo.guide;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 引导层上的提示：镂空处的提示 view 与说明 view，及说明相对镂空的位置（gravity 0~12，见 Guide）
 */
public class GuideView {
    public View mFHoleView;
    public View mGuideViewDesc;
    public boolean isClickable = true;
    public int gravity;
    public int marginX;
    public int marginY;

    public GuideView(View holeView, View descView, int gravity) {
        mFHoleView = holeView;
        mGuideViewDesc = descView;
        this.gravity = gravity;
    }

    /** 说明 view 淡入 */
    public void startAnim() {
        if (mGuideViewDesc != null) {
            AlphaAnimation anim = new AlphaAnimation(0f, 1f);
            anim.setDuration(300);
            anim.setFillAfter(true);
            mGuideViewDesc.startAnimation(anim);
        }
    }

    public void stopAnim() {
        if (mGuideViewDesc != null) {
            Animation anim = mGuideViewDesc.getAnimation();
            if (anim != null) {
                anim.cancel();
            }
            mGuideViewDesc.clearAnimation();
        }
    }
}
