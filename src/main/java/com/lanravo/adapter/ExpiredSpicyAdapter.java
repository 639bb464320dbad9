/*
 * Binds each expired-bean record to an item_expired_spicy row showing its amount and expiry text.
 * Both texts turn grey when the record is flagged expired; otherwise the amount uses the accent
 * colour and the text dark grey.
 */
package com.lanravo.adapter;

import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prirerix.home.R;
import com.prirerix.home.entity.ExpiredSpicy;

public class ExpiredSpicyAdapter extends BaseQuickAdapter<ExpiredSpicy, BaseViewHolder>{

    public ExpiredSpicyAdapter() {
        super(R.layout.item_expired_spicy);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, ExpiredSpicy item) {
        helper.setText(R.id.tv_num, item.getAmount())
                .setText(R.id.tv_date_msg, item.getExpire_desc());
        // Only the exact string "1" counts as expired, and null or any other value gets the normal
        // colours. Both branches set both colours, so a recycled row never keeps the grey of an
        // earlier one.
        if("1".equals(item.getIs_expired())){
            int grayColor = ContextCompat.getColor(mContext, R.color.gray_9);
            helper.setTextColor(R.id.tv_num,grayColor)
                    .setTextColor(R.id.tv_date_msg,grayColor);
        }else{
            helper.setTextColor(R.id.tv_num,ContextCompat.getColor(mContext, R.color.color_52d0c6))
                    .setTextColor(R.id.tv_date_msg,ContextCompat.getColor(mContext, R.color.gray_2));
        }
    }
}
