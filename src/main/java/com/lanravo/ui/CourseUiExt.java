/*
 * Renders the fields of a course list item (title, description, cover, lecturer, lesson and
 * learner counts, prices, trial tag and button text) onto Android views. Each instance method that
 * takes a LearnCourseDataBean unwraps its content through c(...) and passes it to a
 * CourseContentBean overload or helper, and a null bean blanks or hides the view. Price output
 * goes through the two static methods: one colours the main price by whether a discount exists,
 * and the other chooses between a VIP price badge, a struck-through original price or a hidden
 * view. The class keeps no state between calls.
 */
package com.lanravo.ui;

import com.prirerix.home.utils.PregImageOption;
import com.prirerix.home.main.study.entitys.LearnCourseDataBean;
import com.prirerix.home.main.study.entitys.CourseContentBean;
import com.prirerix.home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.widget.ImageView;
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
     * The text is set exactly as given, and hasDiscount only chooses which of the two colours it
     * gets.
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
        // A VIP price exists whenever vipPriceText is non-empty, and a null value counts as empty.
        boolean isVipPrice = false;
        //有vip购买价
        if (!TextUtils.isEmpty(vipPriceText)) {
            isVipPrice = true;
        }

        //判断现在展示的是vip还是优惠
        if (isVipPrice || needDiscountInfo) {
            t.setVisibility(View.VISIBLE);
            // The badge case needs all three: a VIP price, no discount info, and vipCanBuy false.
            // For example, a VIP price with vipCanBuy true falls to the else branch and shows
            // priceText struck through.
            if (!vipCanBuy && isVipPrice && !needDiscountInfo) {
                // This clears only the strike-through bit so a strike left by an earlier call on
                // this view disappears, while the other existing paint flags stay.
                t.setPaintFlags(t.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG) | Paint.ANTI_ALIAS_FLAG);
                t.setText(vipPriceText);
            } else {
                // This replaces the whole flag set, so any other paint flags on the view are
                // dropped.
                t.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                t.setText(priceText);
            }
        } else {
            t.setVisibility(View.GONE);
        }

        t.setGravity(Gravity.CENTER);
        // The badge condition is computed again because the styling below also runs when the view
        // was set to GONE, and then it gets the plain style.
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
            // A null background removes the badge shape that an earlier badge call may have set on
            // this view.
            drawable = null;
        }
        t.setBackgroundDrawable(drawable);
    }

    // 课程条目的展示（学习模块的课程列表）：标题、简介、封面、讲师、价格、试听标记与按钮文字。
    private static CourseContentBean c(LearnCourseDataBean bean) {
        // Every LearnCourseDataBean overload uses this, so a null bean or null content reaches the
        // helpers as null.
        return bean == null ? null : bean.content;
    }

    public boolean isSingleCourse(LearnCourseDataBean bean) {
        // Either check is enough. For example, content_type "1" with null content gives false, and
        // content_type "2" gives true even when content is null.
        return bean != null && ("2".equals(bean.content_type) || (bean.content != null && "1".equals(bean.content.course_type)));
    }

    public void renderTitle(TextView t, LearnCourseDataBean bean) {
        renderTitle(t, c(bean));
    }

    public void renderTitle(TextView t, CourseContentBean bean) {
        t.setText(bean == null ? "" : bean.title);
    }

    public void renderDesc(TextView title, TextView desc, LearnCourseDataBean bean) {
        renderDesc(title, desc, c(bean));
    }

    public void renderDesc(TextView title, TextView desc, CourseContentBean bean) {
        String text = bean == null ? "" : bean.desc;
        desc.setText(text);
        desc.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void renderImage(ImageView iv, LearnCourseDataBean bean) {
        renderImage(iv, c(bean));
    }

    public void renderImage(ImageView iv, CourseContentBean bean) {
        ImageLoader.getInstance().displayImage(bean == null ? null : bean.pic, iv,
                PregImageOption.customImageOptions(R.drawable.pp_defualt_pic_new_small));
    }

    public void renderExpert(TextView t, LearnCourseDataBean bean) {
        CourseContentBean b = c(bean);
        // An empty expert_title gives just the name; otherwise the result is name, a space, then
        // title.
        t.setText(b == null ? "" : TextUtils.isEmpty(b.expert_title) ? b.expert_name : b.expert_name + " " + b.expert_title);
    }

    /** 讲师 · 共 N 节 · M 人学过 */
    public void renderInfo(TextView t, LearnCourseDataBean bean) {
        renderInfo(t, c(bean));
    }

    public void renderInfo(TextView t, CourseContentBean b) {
        if (b == null) {
            t.setText("");
            return;
        }
        // Example: expert_name "A", episode_num 12 and learn_num "300" give "A · 共12节 · 300人学过".
        // The count segment is always present, and the other two are dropped when their fields are
        // empty.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(b.expert_name)) {
            sb.append(b.expert_name).append(" · ");
        }
        sb.append("共").append(b.episode_num).append("节");
        if (!TextUtils.isEmpty(b.learn_num)) {
            sb.append(" · ").append(b.learn_num).append("人学过");
        }
        t.setText(sb.toString());
    }

    private static boolean hasDiscount(CourseContentBean b) {
        return b != null && !TextUtils.isEmpty(b.discount_price);
    }

    private static String mainPrice(CourseContentBean b) {
        if (b == null) {
            return "";
        }
        // A discount price takes precedence over price. An empty value or "0" becomes "免费", and
        // for example "9.9" becomes "¥9.9".
        String p = hasDiscount(b) ? b.discount_price : b.price;
        return TextUtils.isEmpty(p) || "0".equals(p) ? "免费" : "¥" + p;
    }

    public void renderMainPriceInfo(TextView t, LearnCourseDataBean bean) {
        renderMainPriceInfo(t, c(bean));
    }

    public void renderMainPriceInfo(TextView t, CourseContentBean b) {
        renderMainPriceInfo(t, hasDiscount(b), mainPrice(b));
    }

    /** 第二价格：VIP 价或划线原价；mode 仅决定是否显示优惠信息（1 显示） */
    public void renderSecondPriceInfo(TextView t, LearnCourseDataBean bean, int mode) {
        renderSecondPriceInfo(t, c(bean), mode);
    }

    public void renderSecondPriceInfo(TextView t, CourseContentBean b, int mode) {
        if (b == null) {
            t.setVisibility(View.GONE);
            return;
        }
        // Example: mode 0, vip_price "19" and vip_can_buy 0 produce the dark badge "会员¥19". With
        // mode 1 and a discount, the struck-through "¥" plus price appears instead.
        renderSecondPriceInfo(t, mode == 1 && hasDiscount(b), b.vip_can_buy == 1,
                TextUtils.isEmpty(b.vip_price) ? null : "会员¥" + b.vip_price, "¥" + b.price);
    }

    /** 价格一行：现价（有优惠时附原价） */
    public void renderPriceInfo(TextView t, LearnCourseDataBean bean, int mode) {
        CourseContentBean b = c(bean);
        String text = mainPrice(b);
        if (mode == 1 && hasDiscount(b)) {
            // hasDiscount is false for a null b, so b.price is only read on a non-null bean.
            // Example result: "¥9.9  原价¥29".
            text += "  原价¥" + b.price;
        }
        t.setText(text);
    }

    public void renderTryTag(TextView t, LearnCourseDataBean bean) {
        renderTryTag(t, c(bean));
    }

    public void renderTryTag(TextView t, CourseContentBean b) {
        // The view is visible only when is_try equals exactly 1.
        t.setVisibility(b != null && b.is_try == 1 ? View.VISIBLE : View.GONE);
    }

    public void renderBtnText(TextView t, LearnCourseDataBean bean) {
        CourseContentBean b = c(bean);
        // "去学习" is used when there is no bean or btn_text is empty.
        t.setText(b == null || TextUtils.isEmpty(b.btn_text) ? "去学习" : b.btn_text);
    }
}
