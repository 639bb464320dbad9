package com.lanravo.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;

public class CourseUiExt {

    /**
     * The discount colour takes priority; any other case shows the default price colour.
     */
    public static void renderMainPriceInfo(TextView t, boolean hasDiscount, String priceText) {
        t.setText(priceText);
        t.setTextColor(Color.parseColor(hasDiscount ? "#FFDE9C40" : "#FFF76045"));
    }

    //needDiscountInfo 是否存在优惠类
    public static void renderSecondPriceInfo(TextView t,
                                             boolean needDiscountInfo,
                                             boolean vipCanBuy,
                                             String vipPriceText,
                                             String priceText) {
        boolean isVipPrice = false;
        //有vip购买价
        if (!TextUtils.isEmpty(vipPriceText)) {
            isVipPrice = true;
        }

        //判断现在展示的是vip还是优惠
        if (isVipPrice || needDiscountInfo) {
            t.setVisibility(View.VISIBLE);
            // The VIP price is shown only when it exists, the user cannot buy at it, and no
            // discount applies. Every other visible case shows the original price struck through.
            if (!vipCanBuy && isVipPrice && !needDiscountInfo) {
                // & binds before |, so this clears only strike-through, keeps the other flags and
                // adds anti-aliasing.
                t.setPaintFlags(t.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG) | Paint.ANTI_ALIAS_FLAG);
                t.setText(vipPriceText);
            } else {
                // This replaces every paint flag rather than adding to the existing ones.
                t.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                t.setText(priceText);
            }
        } else {
            t.setVisibility(View.GONE);
        }

        t.setGravity(Gravity.CENTER);
        // This must match the condition above, or the VIP styling will not match the text shown.
        boolean isVipDisplay = !vipCanBuy && isVipPrice && !needDiscountInfo;
        GradientDrawable drawable = new GradientDrawable();
        if (isVipDisplay) {
            t.setTextColor(Color.parseColor("#FFFCE3C0"));
            int padding = SizeUtils.dp2px(4f);
            t.setPadding(padding, 0, padding, 0);
            drawable.setColor(Color.parseColor("#222222"));
            drawable.setCornerRadius(SizeUtils.dp2px(3f));
        } else {
            t.setTextColor(Color.parseColor("#FF999999"));
            t.setPadding(0, 0, 0, 0);
            // Passing null clears any VIP background left from an earlier call on the same view.
            drawable = null;
        }
        t.setBackgroundDrawable(drawable);
    }
}
