package com.lanravo.guide;

import android.graphics.Color;

/**
 * 引导遮罩的样式：背景色、镂空形状、镂空比高亮 view 外扩的距离
 */
public class Overlay {
    public enum Style {
        Circle, Rectangle
    }

    public int mBackgroundColor = Color.parseColor("#99000000");
    public Style mStyle = Style.Circle;
    public int mHolePadding = 10;
}
