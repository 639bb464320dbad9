/*
 * Binds expert rows in a quick-adapter list, each showing the avatar, name and title. When the
 * expert has button data, the row also shows a styled ask button and an optional struck-through
 * price. Binding an item that has a button reports an exposure, and tapping the button reports a
 * click and opens the question form. Tapping the row itself opens the expert's page. The
 * department id from setDepartmentId is read at bind time and at click time, so it should be set
 * before rows are bound.
 */
package com.prirerix.home.main.study.adapters;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.imageload.DefaultImageLoadConfig;
import com.imageload.ImageLoaderNew;
import com.prirerix.home.R;
import com.prirerix.home.main.study.entitys.LearnExpertBean;
import com.lanravo.base.AppManagerWrapper;

import java.util.ArrayList;

public class LearnExpertAdapter extends BaseQuickAdapter<LearnExpertBean.ExpertsBean, BaseViewHolder> {

    /**
     * Read when a row is bound and read again when its button is clicked, so a later change
     * affects clicks on rows already on screen.
     */
    private String departmentId;

    public LearnExpertAdapter() {
        // Starts with an empty mutable list and the single row layout.
        super(R.layout.preg_learn_list_item_expert_item, new ArrayList<LearnExpertBean.ExpertsBean>());
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final LearnExpertBean.ExpertsBean expertsBean) {
        ImageView iv_avatar = holder.getView(R.id.iv_avatar);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_info = holder.getView(R.id.tv_info);
        TextView tv_question = holder.getView(R.id.tv_question);
        TextView btnCardDesc = holder.getView(R.id.btn_card_desc);

        // The tag holds the last avatar URL loaded into this view, so a recycled row showing the
        // same face skips reloading; a different URL loads and replaces the tag.
        Object tag = iv_avatar.getTag(R.id.tag_1);
        if (tag == null || !tag.equals(expertsBean.face)) {
            ImageLoaderNew.loadStringRes(iv_avatar, expertsBean.face,
                    DefaultImageLoadConfig.roundedOptions());
            iv_avatar.setTag(R.id.tag_1, expertsBean.face);
        }
        tv_name.setText(expertsBean.name);
        tv_info.setText(expertsBean.professional);
        LearnExpertBean.ExpertsBean.Ext ext = expertsBean.btn;
        // Hiding both views and clearing the listener matters because rows are recycled and would
        // otherwise keep the previous expert's button.
        if (ext == null) {
            tv_question.setVisibility(View.GONE);
            tv_question.setOnClickListener(null);
            btnCardDesc.setVisibility(View.GONE);
        } else {
            tv_question.setVisibility(View.VISIBLE);
            tv_question.setBackgroundDrawable(getOrCreateDrawable(ext.border_hexColor));
            tv_question.setTextColor(getTextColor(ext.text_hexColor));
            tv_question.setText(ext.submit_desc);

            // Copied to a final local so the click listener sends the question type from bind
            // time.
            final int question_type = ext.question_type;
            // Reports an exposure each time the row is bound, so a row scrolled back into view
            // reports again.
            AppManagerWrapper.getInstance().getAppManger().expertExposure(tv_question.getContext(), "47", question_type, departmentId);

            tv_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppManagerWrapper.getInstance().getAppManger().expertClick(v.getContext(), "47", question_type, departmentId);
                    AppManagerWrapper.getInstance().getAppManger().startProblemDescriptionActivity(v.getContext(), departmentId, expertsBean.expert_uid, "47");
                }
            });

            if (!TextUtils.isEmpty(ext.price_desc)) {
                btnCardDesc.setVisibility(View.VISIBLE);
                btnCardDesc.setText(ext.price_desc);
                // The price is drawn struck through; the else branch clears the flag so a recycled
                // row does not keep it.
                btnCardDesc.setPaintFlags(btnCardDesc.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                btnCardDesc.setVisibility(View.GONE);
                btnCardDesc.setPaintFlags(btnCardDesc.getPaintFlags() & ~(Paint.STRIKE_THRU_TEXT_FLAG));
            }

        }

        // The row click opens the expert's page whether or not the ask button is shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManagerWrapper.getInstance().getAppManger().startExpertIndexActivity(holder.itemView.getContext(), expertsBean.expert_uid);
            }
        });
    }

    /**
     * Builds a new outline drawable on each call: a 0.5 dp stroke with 14 dp corners in the given
     * color. It falls back to a fixed color when parsing fails for any reason, such as null or a
     * malformed string.
     */
    private Drawable getOrCreateDrawable(String borderHexColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        int bgStokeSize = SizeUtils.dp2px(0.5f);
        int radius = SizeUtils.dp2px(14f);
        int color;
        try {
            color = Color.parseColor(borderHexColor);
        } catch (Exception e) {
            color = Color.parseColor("#FFFFEEEB");
        }
        gradientDrawable.setStroke(bgStokeSize, color);
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }

    /**
     * Parses the text color and falls back to a fixed color on any parse failure, in the same way
     * as the border.
     */
    private int getTextColor(String textHexColor) {
        try {
            return Color.parseColor(textHexColor);
        } catch (Exception e) {
            return Color.parseColor("#FFF76045");
        }
    }
}
