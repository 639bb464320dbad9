/*
 * Binds each score record to a row with its description, a signed and coloured score, and a date
 * formatted from a Unix timestamp in seconds.
 */
package com.lanravo.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanravo.entity.ScoreDetail;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.ToolDate;

public class ScoreDetailAdapterNew extends BaseQuickAdapter<ScoreDetail, BaseViewHolder>{

    public ScoreDetailAdapterNew() {
        super(R.layout.score_detail_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScoreDetail item) {

        helper.setText(R.id.title_tv,item.getDesc());

        //积分值
        final String score = item.getScore();
        // Any '-' marks the score as negative, and it is shown as-is in the deep colour. Otherwise
        // a plus sign is added, so "5" becomes "+5" in green.
        if(score.contains("-")){
            //负数
            helper.setText(R.id.score_tv,score);
            helper.setTextColor(R.id.score_tv, ContextCompat.getColor(mContext,R.color.text_color_deep));
        } else {
            //正数
            helper.setText(R.id.score_tv,"+"+score);
            helper.setTextColor(R.id.score_tv, ContextCompat.getColor(mContext,R.color.text_color_green));
        }

        //时间
        final String time = item.getDateline();
        if (time != null && time.length() > 0) {
            String date = "";
            try {
                // The value is in seconds, so it is multiplied by 1000 to get milliseconds. A
                // non-numeric value is caught and leaves the date empty.
                long dateline = Long.parseLong(time);
                date = ToolDate.getDate(dateline * 1000L, "yyyy-MM-dd");
            } catch (Exception e) {
                e.printStackTrace();
            }
            helper.setText(R.id.time_tv,date);
        } else {
            helper.setText(R.id.time_tv,"");
        }

    }

}
