/*
 * Builds a small translucent text label from the overlay config, with a default text, and places
 * it in the content frame by group id.
 */
package com.ad.sesdk.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ad.sesdk.model.ReplaceController;

/**
 * 广告标识浮层：在广告一角显示配置的文字(默认"广告")，不拦截触摸，点击仍落在广告本身
 */
public class ClickOverlay extends BaseOverlay {

    public ClickOverlay(Context context) {
        super(context);
    }

    @Override
    public View createView(Activity activity, ReplaceController mask) {
        TextView label = new TextView(activity);
        label.setText(mask.opt("label", "广告"));
        label.setTextSize(10);
        label.setTextColor(Color.WHITE);
        // Black at alpha 0x66, which is 102 of 255, about 40% opacity.
        label.setBackgroundColor(0x66000000);
        // Padding is in raw pixels, while the text size above is in scaled pixels.
        label.setPadding(8, 2, 8, 2);
        label.setClickable(false);
        label.setFocusable(false);
        // 分组0(开屏)放左下角，其余放右上角
        int gravity = mask.getGroupId() == 0 ? Gravity.BOTTOM | Gravity.START : Gravity.TOP | Gravity.END;
        // FrameLayout parameters because the content frame places children by gravity.
        label.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
        return label;
    }
}
